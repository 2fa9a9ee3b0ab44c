/*
 * Loads the current profile for the stored user id, and lets each row open a picker activity.
 * Picked values are kept in fields and posted to REG_PERSONINFO on save. Pickers reply with their
 * own result codes, 100 to 600, which choose the field to update. The avatar uses RESULT_OK with
 * request codes 1 to 3: first camera or gallery, then the crop from BaseActivity, then SavePhoto,
 * which writes the bitmap to imgPath and uploads it as encoded by ImageViewUtils.GetImageStr. Each
 * of the three network calls shows a progress dialog that its callback closes first.
 */
package com.quavavex.bookhcool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Profile completion / editing: avatar, name, role card, sex, area and signature, each row opening
 * its picker. Extra mark "1" (after registration) goes on to the main screen after saving.
 */
public class RegPersonInfoActivity extends BaseActivity implements View.OnClickListener {
	Button button_back, button_save;
	CircleImageView head_image;
	RelativeLayout rel_name, rel_cord, rel_sex, rel_area, rel_nickname;
	TextView reg_person_name, reg_person_idcard, reg_person_sex, reg_person_address, reg_person_nickname;
	/** Values to save; null ones are left as they are on the server. */
	String username, sex, area, signature, roleid;
	/**
	 * One file serves as the camera's output, the cropped avatar and the upload source; it is set
	 * in onCreate before any click can use it.
	 */
	String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_personinfo_layout);
		// The head folder is created up front so the camera and SavePhoto can write to imgPath.
		File dir = new File(WsConstant.SD_PATH + "/" + WsConstant.HEAD);
		dir.mkdirs();
		imgPath = dir.getPath() + "/background.jpg";
		initui();
		// initui must run before GetData, whose callback writes into the text views.
		GetData();
	}

	private void initui() {
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_save = (Button) findViewById(R.id.button_save);
		button_save.setOnClickListener(this);
		head_image = (CircleImageView) findViewById(R.id.head_image);
		head_image.setOnClickListener(this);
		rel_name = (RelativeLayout) findViewById(R.id.rel_name);
		rel_name.setOnClickListener(this);
		rel_cord = (RelativeLayout) findViewById(R.id.rel_cord);
		rel_cord.setOnClickListener(this);
		rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
		rel_sex.setOnClickListener(this);
		rel_area = (RelativeLayout) findViewById(R.id.rel_area);
		rel_area.setOnClickListener(this);
		rel_nickname = (RelativeLayout) findViewById(R.id.rel_nickname);
		rel_nickname.setOnClickListener(this);
		reg_person_name = (TextView) findViewById(R.id.reg_person_name);
		reg_person_idcard = (TextView) findViewById(R.id.reg_person_idcard);
		reg_person_sex = (TextView) findViewById(R.id.reg_person_sex);
		reg_person_address = (TextView) findViewById(R.id.reg_person_address);
		reg_person_nickname = (TextView) findViewById(R.id.reg_person_nickname);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// For the picker rows the request codes equal the result codes the pickers are expected to
		// reply with, because onActivityResult switches on resultCode, not requestCode.
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			GoSaveInfo();
			break;
		case R.id.head_image:
			ShowDialog();
			break;
		case R.id.rel_name:
			intent = new Intent(this, PersonUpdateActivity.class);
			// Sends the type string and the current text to PersonUpdateActivity. The reply is
			// expected with result code 100 (600 for the signature row below) and the new value in
			// extra name.
			intent.putExtra("type", "100");
			intent.putExtra("name", reg_person_name.getText().toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.rel_nickname:
			intent = new Intent(this, PersonUpdateActivity.class);
			intent.putExtra("type", "600");
			intent.putExtra("name", reg_person_nickname.getText().toString());
			startActivityForResult(intent, 600);
			break;
		case R.id.rel_sex:
			intent = new Intent(this, SexChoiceActivity.class);
			// Passes the current sex code, which is null until GetData has returned.
			intent.putExtra("type", sex);
			startActivityForResult(intent, 300);
			break;
		case R.id.rel_area:
			intent = new Intent(this, ChoiceAreaActivity.class);
			// The reply is expected with result code 400 and the area in extra name.
			startActivityForResult(intent, 400);
			break;
		case R.id.rel_cord:
			intent = new Intent(this, ChoiceCardActivity.class);
			// The reply is expected with result code 500, extra name for display and extra roleid
			// for saving.
			startActivityForResult(intent, 500);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is -1, so it marks the photo flow; picker replies use positive custom codes,
		// so the two paths never overlap.
		if (resultCode == RESULT_OK) {
			// 1 camera, 2 gallery, 3 crop (as in PersonInfosActivity)
			if (requestCode == 1) {
				// The camera wrote to imgPath through EXTRA_OUTPUT, so the crop is fed that file
				// rather than the returned intent.
				startPhotoZoom(Uri.fromFile(new File(imgPath)));
			} else if (requestCode == 2) {
				// The gallery returns the picked image's content URI in data.
				startPhotoZoom(data.getData());
			} else if (requestCode == 3) {
				SavePhoto((Bitmap) data.getExtras().getParcelable("data"));
			}
			// Photo results never fall through to the picker switch.
			return;
		}
		// A non-OK result with no intent, such as a cancelled picker, changes nothing.
		if (data == null) {
			return;
		}
		// Every picker returns its value in extra name; for the card this is the display name, and
		// roleid carries the value to save.
		String name = data.getStringExtra("name");
		switch (resultCode) {
		case 100:
			username = name;
			reg_person_name.setText(name);
			break;
		case 300:
			sex = name;
			// The field keeps the code while the row shows its label; for example, "1" is stored
			// and its label displayed.
			reg_person_sex.setText(sexText(name));
			break;
		case 400:
			area = name;
			reg_person_address.setText(name);
			break;
		case 500:
			roleid = data.getStringExtra("roleid");
			reg_person_idcard.setText(name);
			break;
		case 600:
			signature = name;
			reg_person_nickname.setText(name);
			break;
		}
	}

	/**
	 * Turns a sex code into its display label: "0" and "1" map to two fixed labels, and null or
	 * any other value maps to an empty string.
	 */
	private static String sexText(String sex) {
		if ("0".equals(sex)) {
			return "男";
		} else if ("1".equals(sex)) {
			return "女";
		} else {
			return "";
		}
	}

	/**
	 * Fetches the profile with a GET and fills every row. Only sex is copied into its save field,
	 * so rows the user does not touch are not sent again on save.
	 */
	private void GetData() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			// setContentView follows show, so the custom layout replaces the default progress
			// layout that is built on first show.
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.REG_PERSONINFO + "&userid="
					+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closed first, so it goes away on every outcome, including failures and
						// exceptions below.
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
								// A 200 with null data takes the toast branch and shows the
								// server's msg.
								if (respobj.getStatus() == 200 && respobj.getData() != null) {
									ImageViewUtils.setImagefromUrl(RegPersonInfoActivity.this,
											respobj.getData().getFace_120(), head_image);
									reg_person_name.setText(respobj.getData().getUsername());
									reg_person_idcard.setText(respobj.getData().getRolename());
									reg_person_sex.setText(sexText(respobj.getData().getSex()));
									reg_person_address.setText(respobj.getData().getArea());
									reg_person_nickname.setText(respobj.getData().getSigned());
									// Only sex is copied back, because the sex picker is given the
									// current code; the other save fields stay null until picked.
									sex = respobj.getData().getSex();
								} else {
									DialogUtils.showToast(RegPersonInfoActivity.this, respobj.getMsg());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the user id plus only the fields picked on this screen. For example, after picking
	 * just an area the body holds userid and area.
	 */
	private void GoSaveInfo() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.REG_PERSONINFO;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
			if (username != null) {
				map.put("username", username);
			}
			if (sex != null) {
				map.put("sex", sex);
			}
			if (area != null) {
				map.put("area", area);
			}
			if (signature != null) {
				map.put("signature", signature);
			}
			if (roleid != null) {
				map.put("roleid", roleid);
			}
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									SettingUtils.putSettingProp(RegPersonInfoActivity.this, WsConstant.U_NAME,
											respobj.getData().getUsername());
									// Any other or missing mark just closes the screen.
									if ("1".equals(getIntent().getStringExtra("mark"))) {
										ToActivity(WXEntryActivity.class, null);
									}
									finish();
								} else {
									DialogUtils.showToast(RegPersonInfoActivity.this, respobj.getMsg());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, map, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Camera / album / cancel dialog for the avatar. */
	private void ShowDialog() {
		// Each button below dismisses the dialog before it acts.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.personinfo_dialog_layout);
		Button btn_zhaoxiang = (Button) dialog.findViewById(R.id.btn_perinfo_dialog_zhaoxiang);
		Button btn_xiangce = (Button) dialog.findViewById(R.id.btn_perinfo_dialog_xiangce);
		Button btn_cancle = (Button) dialog.findViewById(R.id.btn_perinfo_dialog_cancle);
		btn_zhaoxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to imgPath, and onActivityResult then crops
				// that file under request code 1.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgPath)));
				startActivityForResult(intentFromCapture, 1);
			}
		});
		btn_xiangce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The picked image comes back under request code 2.
				startActivityForResult(intentFromGallery, 2);
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Writes the cropped avatar to imgPath and uploads it through SET_USER_TX. */
	private void SavePhoto(Bitmap photo) {
		// A crop that returned no bitmap stops here with the failure toast.
		if (photo == null) {
			DialogUtils.showToast(this, "设置失败");
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(imgPath);
			// JPEG at quality 100, overwriting the camera file at the same path.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// If the write fails, nothing is uploaded.
			DialogUtils.showToast(this, "设置失败");
			return;
		}
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.SET_USER_TX;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
			// The file must be fully written before this line, since GetImageStr reads it to fill
			// the avatar field.
			map.put("avatar", ImageViewUtils.GetImageStr(imgPath));
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(RegPersonInfoActivity.this, "头像设置成功");
									// The shown avatar is reloaded from the URL the server
									// returns, not from the local bitmap.
									ImageViewUtils.setImagefromUrl(RegPersonInfoActivity.this,
											respobj.getData().getAvatar(), head_image);
								} else {
									DialogUtils.showToast(RegPersonInfoActivity.this, "头像设置失败");
								}
							} else {
								// A failed call gets the same failure toast, while a null response
								// shows nothing.
								DialogUtils.showToast(RegPersonInfoActivity.this, "头像设置失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url, map, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
