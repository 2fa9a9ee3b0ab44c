package com.quavavex.bookhcool;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.quavavex.bookhcool.model.LoginInfo;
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
	CircleImageView head_image;
	TextView reg_person_name, reg_person_idcard, reg_person_sex, reg_person_address, reg_person_nickname;
	/** Values to save; null ones are left as they are on the server. */
	String username, sex, area, signature, roleid;
	String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_personinfo_layout);
		File dir = new File(WsConstant.SD_PATH + "/" + WsConstant.HEAD);
		dir.mkdirs();
		imgPath = dir.getPath() + "/background.jpg";
		head_image = (CircleImageView) findViewById(R.id.head_image);
		reg_person_name = (TextView) findViewById(R.id.reg_person_name);
		reg_person_idcard = (TextView) findViewById(R.id.reg_person_idcard);
		reg_person_sex = (TextView) findViewById(R.id.reg_person_sex);
		reg_person_address = (TextView) findViewById(R.id.reg_person_address);
		reg_person_nickname = (TextView) findViewById(R.id.reg_person_nickname);
		int[] clickable = { R.id.button_back, R.id.button_save, R.id.head_image, R.id.rel_name, R.id.rel_cord,
				R.id.rel_sex, R.id.rel_area, R.id.rel_nickname };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		GetData();
	}

	@Override
	public void onClick(View v) {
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
			startActivityForResult(new Intent(this, PersonUpdateActivity.class).putExtra("type", "100")
					.putExtra("name", reg_person_name.getText().toString()), 100);
			break;
		case R.id.rel_nickname:
			startActivityForResult(new Intent(this, PersonUpdateActivity.class).putExtra("type", "600")
					.putExtra("name", reg_person_nickname.getText().toString()), 600);
			break;
		case R.id.rel_sex:
			startActivityForResult(new Intent(this, SexChoiceActivity.class).putExtra("type", sex), 300);
			break;
		case R.id.rel_area:
			startActivityForResult(new Intent(this, ChoiceAreaActivity.class), 400);
			break;
		case R.id.rel_cord:
			startActivityForResult(new Intent(this, ChoiceCardActivity.class), 500);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 1 camera, 2 gallery, 3 crop (as in PersonInfosActivity)
			if (requestCode == 1) {
				startPhotoZoom(Uri.fromFile(new File(imgPath)));
			} else if (requestCode == 2) {
				startPhotoZoom(data.getData());
			} else if (requestCode == 3) {
				SavePhoto((Bitmap) data.getExtras().getParcelable("data"));
			}
			return;
		}
		if (data == null) {
			return;
		}
		String name = data.getStringExtra("name");
		switch (resultCode) {
		case 100:
			username = name;
			reg_person_name.setText(name);
			break;
		case 300:
			sex = name;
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

	private static String sexText(String sex) {
		return "0".equals(sex) ? "男" : "1".equals(sex) ? "女" : "";
	}

	private void GetData() {
		String url = WsConstant.REG_PERSONINFO + "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
		new HttpCaller(this).sendGetRequest(url, null, LoginInfoResp.class, new AsyncHttpCallHandle() {
			@Override
			public void onComplete(HttpCallResponse callresp) {
				if (callresp == null || !callresp.isSuccess()) {
					return;
				}
				LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
				LoginInfo info = respobj.getData();
				if (respobj.getStatus() != 200 || info == null) {
					DialogUtils.showToast(RegPersonInfoActivity.this, respobj.getMsg());
					return;
				}
				ImageViewUtils.setImagefromUrl(RegPersonInfoActivity.this, info.getFace_120(), head_image);
				reg_person_name.setText(info.getUsername());
				reg_person_idcard.setText(info.getRolename());
				reg_person_sex.setText(sexText(info.getSex()));
				reg_person_address.setText(info.getArea());
				reg_person_nickname.setText(info.getSigned());
				sex = info.getSex();
			}
		});
	}

	private void GoSaveInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
		String[] keys = { "username", "sex", "area", "signature", "roleid" };
		String[] values = { username, sex, area, signature, roleid };
		for (int i = 0; i < keys.length; i++) {
			if (values[i] != null) {
				map.put(keys[i], values[i]);
			}
		}
		new HttpCaller(this).sendPostRequest(WsConstant.REG_PERSONINFO, map, LoginInfoResp.class, new AsyncHttpCallHandle() {
			@Override
			public void onComplete(HttpCallResponse callresp) {
				if (callresp == null || !callresp.isSuccess()) {
					return;
				}
				LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
				if (respobj.getStatus() != 200) {
					DialogUtils.showToast(RegPersonInfoActivity.this, respobj.getMsg());
					return;
				}
				SettingUtils.putSettingProp(RegPersonInfoActivity.this, WsConstant.U_NAME, respobj.getData().getUsername());
				if ("1".equals(getIntent().getStringExtra("mark"))) {
					ToActivity(WXEntryActivity.class, null);
				}
				finish();
			}
		});
	}

	/** Camera / album / cancel dialog for the avatar. */
	private void ShowDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.personinfo_dialog_layout);
		dialog.findViewById(R.id.btn_perinfo_dialog_zhaoxiang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgPath))), 1);
			}
		});
		dialog.findViewById(R.id.btn_perinfo_dialog_xiangce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(Intent.ACTION_PICK)
						.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 2);
			}
		});
		dialog.findViewById(R.id.btn_perinfo_dialog_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** Writes the cropped avatar to imgPath and uploads it through SET_USER_TX. */
	private void SavePhoto(Bitmap photo) {
		if (photo == null) {
			DialogUtils.showToast(this, "设置失败");
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(imgPath);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			DialogUtils.showToast(this, "设置失败");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
		map.put("avatar", ImageViewUtils.GetImageStr(imgPath));
		new HttpCaller(this).sendPostRequest(WsConstant.SET_USER_TX, map, LoginInfoResp.class, new AsyncHttpCallHandle() {
			@Override
			public void onComplete(HttpCallResponse callresp) {
				LoginInfoResp respobj = callresp != null && callresp.isSuccess() ? (LoginInfoResp) callresp.getResponseEntiy() : null;
				if (respobj != null && respobj.getStatus() == 200) {
					DialogUtils.showToast(RegPersonInfoActivity.this, "头像设置成功");
					ImageViewUtils.setImagefromUrl(RegPersonInfoActivity.this, respobj.getData().getAvatar(), head_image);
				} else {
					DialogUtils.showToast(RegPersonInfoActivity.this, "头像设置失败");
				}
			}
		});
	}
}
