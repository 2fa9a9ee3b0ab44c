/*
 * Shows the logged-in user's profile page: a list header with avatar, name, signature and five tab
 * buttons with counts, and a single ListView that swaps between five adapters as tabs change. Tabs
 * 1 to 3 load paged share lists through GetList and then GetMore as scrolling reaches the end;
 * tabs 4 and 5 load one unpaged list through GetLastTwo. The fields type, pageNum, hasMore and top
 * carry the current tab and paging state between click handlers, the scroll listener and the
 * network callbacks. Tapping the avatar or the header background sets pickType and starts a camera
 * or gallery pick. The result is written to a temporary JPEG and uploaded by GoSave or
 * GoSaveImage. A downloaded background bitmap reaches the views only through handler.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.FenSiListAdapter;
import com.quavavex.bookhcool.adapter.GuanZhuListAdapter;
import com.quavavex.bookhcool.adapter.PersonShareAdapter;
import com.quavavex.bookhcool.model.GuanZhuFenSiInfoResp;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainListInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.model.PersonInfoResp;
import com.quavavex.bookhcool.utils.FileUtils;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapters call back through these three listener interfaces, which initui registers on all
 * five adapters, so a change in any row reloads the page.
 */
public class PersonInfosActivity extends BaseActivity implements
		View.OnClickListener, PersonShareAdapter.UpdateNotifyShardDataSetChangedListener,
		GuanZhuListAdapter.UpdateNotifyDataSetChangedListener,
		FenSiListAdapter.UpdateNotifyFensiDataSetChangedListener {
	ListView listView;
	View loadMoreView;
	/**
	 * List position of the last visible row, including the header at position 0. onScroll writes
	 * it and onScrollStateChanged compares it with the list's end.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Found by the same id as rel_a_top, so both fields name the pinned tab bar that onScroll
	 * shows once the header scrolls away.
	 */
	RelativeLayout layout_stop;
	/**
	 * One adapter per paged tab (1 share, 2 collect, 3 like), so switching tabs is a setAdapter
	 * call rather than a rebuild of the rows.
	 */
	PersonShareAdapter oneAdapter, twoAdapter, threeAdapter;
	GuanZhuListAdapter fourAdapter;
	FenSiListAdapter fiveAdapter;
	/**
	 * Paging state for tabs 1 to 3. Tab clicks and updateNotifyDataSetChanged reset it to page 0
	 * with more expected, and a page shorter than 10 rows clears hasMore.
	 */
	boolean hasMore = true;
	int pageNum = 0;
	Button btn_back;
	Button btn_person_setting;
	/**
	 * Header tabs and pinned-bar tabs are twins. Clicking one in onClick checks the other, so
	 * either bar shows the current tab.
	 */
	RadioButton rbtn_one, rbtn_two, rbtn_three, rbtn_four, rbtn_five;
	RadioButton rbtn_one_top, rbtn_two_top, rbtn_three_top, rbtn_four_top,
			rbtn_five_top;
	CircleImageView img_head;
	TextView tv_name, tv_person_nickname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity_layout);
		// The folder must exist before the camera is asked to write background.jpg into it.
		File head_file = new File(WsConstant.SD_PATH + "/" + WsConstant.HEAD);
		if (!head_file.exists()) {
			head_file.mkdirs();
		}
		img_path = WsConstant.SD_PATH + "/" + WsConstant.HEAD;
		// This one file is the temporary picture for both avatar and background picks, and every
		// failure path deletes it.
		background = img_path + File.separator + "background.jpg";
		inithead();
		initui();
		// type must be set before GetList, because GetList picks its URL by type and would send a
		// null URL for type 0.
		GetData();
		type = 1;
		GetList();
	}

	/**
	 * Creates the five adapters, registers this activity as their change listener, and wires the
	 * pinned tab bar's buttons to onClick.
	 */
	private void initui() {
		oneAdapter = new PersonShareAdapter(this);
		twoAdapter = new PersonShareAdapter(this);
		threeAdapter = new PersonShareAdapter(this);
		fourAdapter = new GuanZhuListAdapter(this);
		fiveAdapter = new FenSiListAdapter(this);
		oneAdapter.setUpdateShareNotifyListener(this);
		twoAdapter.setUpdateShareNotifyListener(this);
		threeAdapter.setUpdateShareNotifyListener(this);
		fourAdapter.setUpdateNotifyDataSetChangedListener(this);
		fiveAdapter.setUpdateNotifyDataSetChangedListener(this);
		rel_a_top = (RelativeLayout) findViewById(R.id.layout_pop_top);
		rbtn_one_top = (RadioButton) findViewById(R.id.tab_rb_a_top);
		rbtn_two_top = (RadioButton) findViewById(R.id.tab_rb_b_top);
		rbtn_three_top = (RadioButton) findViewById(R.id.tab_rb_c_top);
		rbtn_four_top = (RadioButton) findViewById(R.id.tab_rb_d_top);
		rbtn_five_top = (RadioButton) findViewById(R.id.tab_rb_e_top);
		rbtn_one_top.setOnClickListener(this);
		rbtn_two_top.setOnClickListener(this);
		rbtn_three_top.setOnClickListener(this);
		rbtn_four_top.setOnClickListener(this);
		rbtn_five_top.setOnClickListener(this);

	}

	/**
	 * Builds the list header and footer and installs the item-click and scroll listeners that
	 * drive paging and the pinned bar.
	 */
	private void inithead() {
		View mHeader = getLayoutInflater()
				.inflate(R.layout.person_head_layout, null);
		rel_a = (RelativeLayout) mHeader.findViewById(R.id.rel_a);
		rel_a.setOnClickListener(this);
		view_a = (LinearLayout) mHeader.findViewById(R.id.view_a);
		img_head = (CircleImageView) mHeader.findViewById(R.id.img_person_head);
		img_head.setOnClickListener(this);
		tv_name = (TextView) mHeader.findViewById(R.id.tv_person_name);
		tv_person_nickname = (TextView) mHeader
				.findViewById(R.id.tv_person_nickname);
		btn_person_setting = (Button) mHeader
				.findViewById(R.id.btn_person_setting);
		btn_person_setting.setOnClickListener(this);
		btn_back = (Button) mHeader.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);
		rbtn_one = (RadioButton) mHeader.findViewById(R.id.tab_rb_a);
		rbtn_two = (RadioButton) mHeader.findViewById(R.id.tab_rb_b);
		rbtn_three = (RadioButton) mHeader.findViewById(R.id.tab_rb_c);
		rbtn_four = (RadioButton) mHeader.findViewById(R.id.tab_rb_d);
		rbtn_five = (RadioButton) mHeader.findViewById(R.id.tab_rb_e);
		rbtn_one.setOnClickListener(this);
		rbtn_two.setOnClickListener(this);
		rbtn_three.setOnClickListener(this);
		rbtn_four.setOnClickListener(this);
		rbtn_five.setOnClickListener(this);
		layout_stop = (RelativeLayout) findViewById(R.id.layout_pop_top);
		listView = (ListView) findViewById(R.id.person_listview);
		// Guards against attaching the header a second time if this runs again.
		if (listView.getHeaderViewsCount() <= 0) {
			listView.addHeaderView(mHeader);
		}
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		// The footer is added only here, so once a short page removes it, it stays off. The scroll
		// listener's lastIndex therefore adds getFooterViewsCount instead of assuming a footer.
		listView.addFooterView(loadMoreView);
		// On the fans tab a row opens that user's page, as PersonItemFenSiFragment does for FenSiListAdapter's rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (type == 5 && item instanceof PersonInfo) {
					Intent intent = new Intent(PersonInfosActivity.this, OthersPersonInfoActivity.class);
					intent.putExtra(WsConstant.OTHER_U_ID, ((PersonInfo) item).getUserid());
					startActivity(intent);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For tabs 1 to 3 this is the last adapter index; 10 loaded rows give 9.
				int itemsLastIndex = 0;
				if (type == 1) {
					itemsLastIndex = oneAdapter.getCount() - 1;
				} else if (type == 2) {
					itemsLastIndex = twoAdapter.getCount() - 1;
				} else if (type == 3) {
					itemsLastIndex = threeAdapter.getCount() - 1;
				}
				// The header takes position 0, so the last data row sits at the adapter count
				// and the footer, while the list has it, one past that. For tabs 4 and 5 it stays
				// 0 + 1 = 1; they have no paging, so they never load more.
				int lastIndex = itemsLastIndex + 1;
				if (type <= 3) {
					lastIndex = lastIndex + listView.getFooterViewsCount();
				}
				// More is loaded only when scrolling stops at the list's end (the footer, or the
				// last data row once a short page removed it). pageNum is raised before GetMore
				// because GetMore builds its URL from it.
				if (type <= 3 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == lastIndex) {
					if (hasMore) {
						pageNum += 1;
						GetMore();
					} else {
						listView.removeFooterView(loadMoreView);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With the header at list position 0, data rows sit at positions 1..count and a
				// footer at count + 1. For example, 10 items and first=5, visible=7 gives 11.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				// Position 0 is the header, so the pinned bar shows exactly when the header has
				// scrolled out of view.
				if (firstVisibleItem >= 1) {
					layout_stop.setVisibility(View.VISIBLE);
				} else {
					layout_stop.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Request codes: 1 is the camera shot, 2 is a gallery pick, 3 carries a bitmap in its "data"
	 * extra, and 100 is a return from SettingActivity. Results other than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// the camera wrote its picture to this file
				File temp = new File(img_path, "/background.jpg");
				// Both pick types take the same step here; with pickType 0 nothing happens.
				if (pickType == 1) {
					startPhotoZoom(Uri.fromFile(temp));
				} else if (pickType == 2) {
					startPhotoZoom(Uri.fromFile(temp));
				}
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK:
				if (pickType == 1) {
					// For a gallery pick the chosen image's content URI comes back as the result's
					// data.
					startPhotoZoom(data.getData());
				} else if (pickType == 2) {
					startPhotoZoom(data.getData());
				}
				break;
			}
			break;
		case 3:
			switch (resultCode) {
			case RESULT_OK:
				Bundle extras = data.getExtras();
				// Kept in the photo field. It is written to the same background.jpg path the
				// camera used, overwriting any earlier temporary picture.
				photo = extras.getParcelable("data");
				if (photo != null) {
					FileOutputStream b = null;
					String mypath = img_path + File.separator + "background.jpg"; 
					try {
						b = new FileOutputStream(mypath);
						// JPEG at quality 100, the highest setting.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						DialogUtils.showToast(this, "设置失败");
						FileUtils.delFile(background);
						// Clearing pickType here makes the check in the finally block skip the
						// upload.
						pickType = 0;
					} finally {
						try {
							if (b != null) {
								b.flush();
								b.close();
							}
						} catch (IOException e) {
							DialogUtils.showToast(this, "设置失败");
							FileUtils.delFile(background);
							pickType = 0;
						}
						// The upload runs only after the stream is flushed and closed, so the
						// whole file is on disk before it is encoded. A failed write cleared
						// pickType above, so nothing is uploaded then.
						if (pickType == 1) {
							GoSave(mypath);
						} else if (pickType == 2) {
							GoSaveImage(mypath);
						}
					}
				} else {
					// No bitmap came back, so the temporary file is removed and nothing is
					// uploaded.
					DialogUtils.showToast(this, "设置失败");
					FileUtils.delFile(background);
				}
				break;
			}
			break;
		case 100:
			// Reloads the header after settings, so the settings icon, name and counts reflect any
			// changes made there.
			GetData();
			break;
		}
	}

	/**
	 * Uploads the avatar. The file is turned into a string by ImageViewUtils.GetImageStr and
	 * posted with the user id. If the file is missing, the request goes out without the avatar
	 * key. The field pd is shown here and closed in the callback.
	 */
	private void GoSave(String path) {
		String images = null;
		if (new File(path).exists()) {
			images = ImageViewUtils.GetImageStr(path);
		}
		try {
			pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.SET_USER_TX;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
			if (images != null) {
				map.put("avatar", images);
			}
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								// Only status 200 counts as success. The avatar view is then
								// reloaded from the URL the server returns rather than from the
								// local file.
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(
											PersonInfosActivity.this, "头像设置成功");
									if (respobj.getData().getAvatar() != null) {
										ImageViewUtils.setImagefromUrl(
												PersonInfosActivity.this,
												respobj.getData().getAvatar(),
												img_head);
									}
								} else {
									DialogUtils.showToast(
											PersonInfosActivity.this, "头像设置失败");
									FileUtils.delFile(background);
								}
							} else {
								DialogUtils.showToast(
										PersonInfosActivity.this, "头像设置失败");
								FileUtils.delFile(background);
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

	/**
	 * Uploads the header background. If the file could not be read, no request is sent and the
	 * failure toast is shown at once. On success the new background is downloaded again from the
	 * returned URL.
	 */
	private void GoSaveImage(String path) {
		pd = new ProgressDialog(this);
		pd.show();
		pd.setContentView(R.layout.myprogressdialog);
		pd.setCanceledOnTouchOutside(false);
		HttpCaller httpCaller = new HttpCaller(this);
		String images = null;
		if (new File(path).exists()) {
			images = ImageViewUtils.GetImageStr(path);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", SettingUtils.getSettingPropAsString(this, WsConstant.U_ID));
		if (images != null) {
			map.put("spaceimg", images);
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								final PersonInfoResp respobj = (PersonInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(
											PersonInfosActivity.this, "背景设置成功");
									if (respobj.getData().getSpaceimg() != null) {
										// The download runs on its own thread. Its bitmap or
										// failure code reaches the views only through sendMessage,
										// whose handler was created with the activity on the main
										// thread.
										new Thread(new Runnable() {
											public void run() {
												try {
													Bitmap photo = ImageViewUtils
															.getHttpBitmap(respobj
																	.getData()
																	.getSpaceimg()
																	.toString());
													if (photo != null) {
														sendMessage(1000, photo);
													} else {
														sendMessage(2000, null);
													}
												} catch (Exception e) {
													sendMessage(2000, null);
												}
											}
										}).start();
									}
									// The temporary file is deleted once the server accepts the
									// image, whether or not a background URL came back.
									FileUtils.delFile(background);
								} else {
									DialogUtils.showToast(
											PersonInfosActivity.this, "背景设置失败");
									FileUtils.delFile(background);
								}
							} else {
								DialogUtils.showToast(
										PersonInfosActivity.this, "背景设置失败");
								FileUtils.delFile(background);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			try {
				// A failure to send is reported here, since the callback will not run for it.
				httpCaller.sendPostRequest(WsConstant.PERSION_SPACE_IMAGE, map,
						PersonInfoResp.class, wscallhanCallHandle);
			} catch (Exception e) {
				DialogUtils.showToast(this, "设置失败");
				FileUtils.delFile(background);
			}
		} else {
			DialogUtils.showToast(this, "背景设置失败");
			FileUtils.delFile(background);
		}
	}

	/**
	 * Loads the profile and fills the header and the pinned bar with the same counts. The local pd
	 * shadows the field and is the one the callback closes.
	 */
	private void GetData() {
		try {
			ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.PERSON_ZONE + "&userid="
					+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);
			Class<PersonInfoResp> c = PersonInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								final PersonInfoResp respobj = (PersonInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									// The settings button shows a different icon when the profile
									// reports a pending message.
									if (respobj.getData().isHasmsg()) {
										btn_person_setting
												.setBackgroundResource(R.drawable.ic_setting_msg);
									} else {
										btn_person_setting
												.setBackgroundResource(R.drawable.ic_setting);
									}
									ImageViewUtils.setImagefromUrl(
											PersonInfosActivity.this, respobj
													.getData().getFace(),
											img_head);
									tv_name.setText(respobj.getData()
											.getUsername());
									tv_person_nickname.setText(respobj
											.getData().getSigned());
									rbtn_one.setText("分享\n"
											+ respobj.getData()
													.getCount_topic());
									rbtn_two.setText("收藏\n"
											+ respobj.getData()
													.getCount_collect());
									rbtn_three.setText("喜欢\n"
											+ respobj.getData().getCount_like());
									rbtn_four.setText("关注\n"
											+ respobj.getData().getFollowing());
									rbtn_five.setText("粉丝\n"
											+ respobj.getData().getFollower());
									rbtn_one_top.setText("分享\n"
											+ respobj.getData()
													.getCount_topic());
									rbtn_two_top.setText("收藏\n"
											+ respobj.getData()
													.getCount_collect());
									rbtn_three_top.setText("喜欢\n"
											+ respobj.getData().getCount_like());
									rbtn_four_top.setText("关注\n"
											+ respobj.getData().getFollowing());
									rbtn_five_top.setText("粉丝\n"
											+ respobj.getData().getFollower());
									// The background download fails with 4000, which handler has
									// no case for. A failed load on this path therefore leaves the
									// old background with no toast, unlike 2000 after an upload.
									if (respobj.getData().getSpaceimg() != null) {
										new Thread(new Runnable() {
											public void run() {
												try {
													Bitmap photo = ImageViewUtils
															.getHttpBitmap(respobj
																	.getData()
																	.getSpaceimg()
																	.toString());
													if (photo != null) {
														sendMessage(1000, photo);
													} else {
														sendMessage(4000, null);
													}
												} catch (Exception e) {
													sendMessage(4000, null);
												}
											}
										}).start();
									}
								} else {
									DialogUtils.showToast(
											PersonInfosActivity.this,
											respobj.getMsg());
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
	 * Wraps a code and an optional bitmap in a Message so a worker thread can hand them to
	 * handler.
	 */
	private void sendMessage(int what, Bitmap bitmap) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = bitmap;
		handler.sendMessage(mes);
	}

	/**
	 * Current tab, 1 to 5, and 0 until onCreate sets it. It chooses the URL, the adapter, whether
	 * scrolling pages, and whether a row click opens a profile.
	 */
	int type;

	/**
	 * Header tabs reset paging and load, then check their pinned twin. Pinned tabs do the same and
	 * also set top = 1, so the loaded list jumps just below the header. Tabs 4 and 5 skip the
	 * hasMore reset because they never page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tab_rb_a:
			hasMore = true;
			pageNum = 0;
			type = 1;
			GetList();
			rbtn_one_top.setChecked(true);
			break;
		case R.id.tab_rb_b:
			hasMore = true;
			pageNum = 0;
			type = 2;
			GetList();
			rbtn_two_top.setChecked(true);
			break;
		case R.id.tab_rb_c:
			hasMore = true;
			pageNum = 0;
			type = 3;
			GetList();
			rbtn_three_top.setChecked(true);
			break;
		case R.id.tab_rb_d:
			type = 4;
			GetLastTwo();
			rbtn_four_top.setChecked(true);
			break;
		case R.id.tab_rb_e:
			type = 5;
			GetLastTwo();
			rbtn_five_top.setChecked(true);
			break;
		case R.id.rel_a:
			pickType = 2;
			ShowDialog();
			break;
		case R.id.btn_person_setting:
			Intent intent = new Intent(this, SettingActivity.class);
			// Request code 100 brings control back to onActivityResult, which reloads the profile.
			startActivityForResult(intent, 100);
			break;
		case R.id.img_person_head:
			pickType = 1;
			ShowDialog();
			break;
		case R.id.tab_rb_a_top:
			hasMore = true;
			pageNum = 0;
			type = 1;
			top = 1;
			GetList();
			rbtn_one.setChecked(true);
			break;
		case R.id.tab_rb_b_top:
			hasMore = true;
			pageNum = 0;
			type = 2;
			top = 1;
			GetList();
			rbtn_two.setChecked(true);
			break;
		case R.id.tab_rb_c_top:
			hasMore = true;
			pageNum = 0;
			type = 3;
			top = 1;
			GetList();
			rbtn_three.setChecked(true);
			break;
		case R.id.tab_rb_d_top:
			pageNum = 0;
			type = 4;
			top = 1;
			GetLastTwo();
			rbtn_four.setChecked(true);
			break;
		case R.id.tab_rb_e_top:
			pageNum = 0;
			type = 5;
			top = 1;
			GetLastTwo();
			rbtn_five.setChecked(true);
			break;
		}
	}

	/**
	 * 1 asks the next GetList or GetLastTwo success to scroll to position 1, the first row under
	 * the header. It is then set to 2, so the jump happens once per pinned-tab click.
	 */
	int top;

	/**
	 * Loads page pageNum of the current tab's share list into its adapter. For a type outside 1 to
	 * 3 the URL stays null.
	 */
	private void GetList() {
		String url = null;

		try {
			ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			if (type == 1) {
				url = WsConstant.PERSON_SHARE_LIST
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&page=" + pageNum
						+ "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			} else if (type == 2) {
				url = WsConstant.PERSON_SHARE_COLLECT
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&page=" + pageNum
						+ "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			} else if (type == 3) {
				url = WsConstant.PERSON_SHARE_LIKE
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&page=" + pageNum
						+ "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			}
			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								MainListInfoResp respobj = (MainListInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									if (respobj.getData() != null) {
										// All three share adapters get clearItemDatas with the new
										// data before only the current tab's adapter is refilled.
										oneAdapter.clearItemDatas(respobj
												.getData());
										twoAdapter.clearItemDatas(respobj
												.getData());
										threeAdapter.clearItemDatas(respobj
												.getData());
										if (type == 1) {
											listView.setAdapter(oneAdapter);
											oneAdapter.addItemDatas(respobj
													.getData());
											oneAdapter.notifyDataSetChanged();
										} else if (type == 2) {
											listView.setAdapter(twoAdapter);
											twoAdapter.addItemDatas(respobj
													.getData());
											twoAdapter.notifyDataSetChanged();
										} else {
											listView.setAdapter(threeAdapter);
											threeAdapter.addItemDatas(respobj
													.getData());
											threeAdapter.notifyDataSetChanged();
										}
										// Fewer than 10 rows is taken as the last page. For
										// example, 7 rows clear hasMore and drop the footer, so
										// the scroll listener never calls GetMore.
										if (respobj.getData().size() < 10) {
											hasMore = false;
											listView.removeFooterView(loadMoreView);
										}
										if (top == 1) {
											listView.setSelection(1);
											top = 2;
										}
									} else {
										DialogUtils.showToast(
												PersonInfosActivity.this,
												"数据加载完毕");
									}
								} else {
									// A non-200 reply still refreshes the current tab's adapter
									// with whatever data came back, removes the footer and shows
									// the server's message.
									if (type == 1) {
										listView.setAdapter(oneAdapter);
										oneAdapter.clearItemDatas(respobj
												.getData());
										oneAdapter.addItemDatas(respobj
												.getData());
										oneAdapter.notifyDataSetChanged();
									} else if (type == 2) {
										listView.setAdapter(twoAdapter);
										twoAdapter.clearItemDatas(respobj
												.getData());
										twoAdapter.addItemDatas(respobj
												.getData());
										twoAdapter.notifyDataSetChanged();
									} else {
										listView.setAdapter(threeAdapter);
										threeAdapter.clearItemDatas(respobj
												.getData());
										threeAdapter.addItemDatas(respobj
												.getData());
										threeAdapter.notifyDataSetChanged();
									}
									listView.removeFooterView(loadMoreView);
									DialogUtils.showToast(
											PersonInfosActivity.this,
											respobj.getMsg());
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
	 * Fetches page pageNum, already raised by the scroll listener, and appends it to the current
	 * tab's adapter. It does not remove the footer; once hasMore is false, the next idle stop at
	 * the end removes it.
	 */
	private void GetMore() {
		String url = null;
		try {
			ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			if (type == 1) {
				url = WsConstant.PERSON_SHARE_LIST
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&page=" + pageNum
						+ "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			} else if (type == 2) {
				url = WsConstant.PERSON_SHARE_COLLECT
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&page=" + pageNum
						+ "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			} else if (type == 3) {
				url = WsConstant.PERSON_SHARE_LIKE
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&page=" + pageNum
						+ "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			}
			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								MainListInfoResp respobj = (MainListInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									if (respobj.getData() != null
											&& respobj.getData().size() > 0) {
										if (type == 1) {
											oneAdapter.addItemDatas(respobj
													.getData());
											oneAdapter.notifyDataSetChanged();
										} else if (type == 2) {
											twoAdapter.addItemDatas(respobj
													.getData());
											twoAdapter.notifyDataSetChanged();
										} else {
											threeAdapter.addItemDatas(respobj
													.getData());
											threeAdapter.notifyDataSetChanged();
										}
										// A short page such as 4 rows marks the end. An empty or
										// null page does the same and also shows a toast.
										if (respobj.getData().size() < 10) {
											hasMore = false;
										}
									} else {
										hasMore = false;
										DialogUtils.showToast(
												PersonInfosActivity.this,
												"没有更多数据了");
									}
								} else {
									DialogUtils.showToast(
											PersonInfosActivity.this,
											respobj.getMsg());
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
	 * Loads the whole following list (type 4) or fans list (type 5) in one request with no page
	 * parameter. setItemdatas fills the adapter on success.
	 */
	private void GetLastTwo() {
		String url = null;
		try {
			ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			if (type == 4) {
				url = WsConstant.GUANZHU_LIST
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			} else if (type == 5) {
				url = WsConstant.FENSI_LIST
						+ "&userid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID) + "&loginuserid="
						+ SettingUtils.getSettingPropAsString(this,
								WsConstant.U_ID);
			}
			Class<GuanZhuFenSiInfoResp> c = GuanZhuFenSiInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								GuanZhuFenSiInfoResp respobj = (GuanZhuFenSiInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									if (respobj.getData() != null) {
										fourAdapter.clearItemDatas(respobj
												.getData());
										fiveAdapter.clearItemDatas(respobj
												.getData());
										if (type == 4) {
											listView.setAdapter(fourAdapter);
											fourAdapter.setItemdatas(respobj
													.getData());
											fourAdapter.notifyDataSetChanged();
										} else if (type == 5) {
											listView.setAdapter(fiveAdapter);
											fiveAdapter.setItemdatas(respobj
													.getData());
											fiveAdapter.notifyDataSetChanged();
										}
										if (top == 1) {
											listView.setSelection(1);
											top = 2;
										}
									} else {
										DialogUtils.showToast(
												PersonInfosActivity.this,
												"关注数据加载完毕");
									}
								} else {
									// A non-200 reply refreshes the current adapter with the
									// returned data through addItemDatas and shows the server's
									// message.
									if (type == 4) {
										listView.setAdapter(fourAdapter);
										fourAdapter.clearItemDatas(respobj
												.getData());
										fourAdapter.addItemDatas(respobj
												.getData());
										fourAdapter.notifyDataSetChanged();
									} else if (type == 5) {
										listView.setAdapter(fiveAdapter);
										fiveAdapter.clearItemDatas(respobj
												.getData());
										fiveAdapter.addItemDatas(respobj
												.getData());
										fiveAdapter.notifyDataSetChanged();
									}
									DialogUtils.showToast(
											PersonInfosActivity.this,
											respobj.getMsg());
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
	 * 弹出对话框，可由用户选择相机拍摄或相册选择
	 */
	@SuppressLint("InflateParams")
	public void ShowDialog() {
		// Builds a bottom-anchored dialog. The very large minimum width makes the layout stretch
		// across the dialog window.
		final Dialog dialog = new Dialog(this, R.style.popDown);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.share_item_popupwindows, null);
		layout.setMinimumWidth(10000);
		TextView text = (TextView) layout.findViewById(R.id.text);
		// The title follows pickType, so the caller must set it before calling.
		if (pickType == 1) {
			text.setText("更换头像");
		} else if (pickType == 2) {
			text.setText("更换背景");
		}
		Button bt1 = (Button) layout
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) layout.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) layout
				.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its shot to img_path/background.jpg, the same file request
				// code 1 reads back.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(img_path, "/background.jpg")));
				startActivityForResult(intentFromCapture, 1);
				dialog.dismiss();
			}
		});
		bt2.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Request codes 1 and 2 here must match the cases in onActivityResult.
				startActivityForResult(intentFromGallery, 2);
				dialog.dismiss();
			}
		});
		bt3.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * On each touch-down, hides the keyboard if an EditText has focus and the touch falls outside
	 * it. The event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. For example, a field at left 20 and width 100 gives right 120, so x = 150 hides
	 * the keyboard. The comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// Without a window token there is nothing to hide from, so the call is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Called by the adapters after a change to a row. It refreshes the header counts and reloads
	 * whichever tab is checked in the header bar from its first page. The pinned bar is kept in
	 * step, so checking either bar gives the same answer.
	 */
	@Override
	public void updateNotifyDataSetChanged() {
		// The profile reload and the list reload are separate requests, each with its own progress
		// dialog. If no header tab is checked, only the header is refreshed.
		GetData();
		hasMore = true;
		pageNum = 0;
		if (rbtn_one.isChecked()) {
			type = 1;
			GetList();
		} else if (rbtn_two.isChecked()) {
			type = 2;
			GetList();
		} else if (rbtn_three.isChecked()) {
			type = 3;
			GetList();
		} else if (rbtn_four.isChecked()) {
			type = 4;
			GetLastTwo();
		} else if (rbtn_five.isChecked()) {
			type = 5;
			GetLastTwo();
		}
	}

	/**
	 * rel_a is the header's background area and rel_a_top the pinned bar. handler gives both the
	 * same bitmap so they match.
	 */
	private RelativeLayout rel_a, rel_a_top;
	private LinearLayout view_a;
	Bitmap photo;
	String img_path;
	String background;
	/**
	 * Used only by the two upload methods; the list and profile loads use local dialogs.
	 */
	ProgressDialog pd;

	/**
	 * 1 means the avatar is being changed, 2 the background, and 0 means no pick or a failed
	 * write.
	 */
	int pickType = 0;

	/**
	 * 1000 carries a downloaded background bitmap for both views, and 2000 reports a failed
	 * background download after an upload.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (msg != null && msg.obj != null) {
					rel_a.setBackgroundDrawable(new BitmapDrawable(
							(Bitmap) msg.obj));
					rel_a_top
							.setBackgroundDrawable(new BitmapDrawable(
									(Bitmap) msg.obj));
				}
				break;
			case 2000:
				DialogUtils.showToast(PersonInfosActivity.this, "设置失败");
				break;
			}
		}
	};
}
