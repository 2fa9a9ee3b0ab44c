/*
 * Binds a user's shared posts to list rows, showing author, time, text, counters and an image
 * strip, and wires each row's buttons to detail screens, sharing, like, collect, comment and
 * delete. Like, collect and delete build a URL from the stored user id and post it through
 * HttpCaller. Each reply callback turns a status-200 result into message 1000 on the adapter's
 * Handler. That handler runs on the thread that created the adapter, notifies the registered
 * refresh listener, then toasts the server message. Any other status is toasted straight from the
 * callback.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.ArtsProductDetailActivity;
import com.quavavex.bookhcool.DetailActivity;
import com.quavavex.bookhcool.DiscussActivity;
import com.quavavex.bookhcool.ImageShowActivity;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.OneDetailActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainListInfo;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;

/**
 * getItem and getLayoutInflater come from BaseListAdaper, which holds the row list this adapter
 * reads by position.
 */
public class PersonShareAdapter extends BaseListAdaper<MainListInfo> {

	Context context;
	boolean is_zan = false;

	/**
	 * The context is used to start activities, read settings, build dialogs and create HttpCaller
	 * instances, so it must be able to start activities.
	 */
	public PersonShareAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		// A recycled row keeps its old listeners, so every bind below sets them again to point at
		// the current pos; if an exception is thrown partway, the partly bound view or null is
		// returned.
		View itemview = null;
		try {
			LayoutInflater inflater = getLayoutInflater(parentView);
			if (cachedview == null) {
				itemview = inflater.inflate(
						R.layout.person_share_list_item_layout, null);
			} else {
				itemview = cachedview;
			}
			final MainListInfo rowdata = (MainListInfo) getItem(pos);

			AQuery helper = new AQuery(itemview);
			helper.id(R.id.person_share_name).text(rowdata.getUsername());
			helper.id(R.id.person_share_time).text(rowdata.getAddtime());
			helper.id(R.id.person_share_content).text(rowdata.getContent());
			// Listeners look the item up again by pos when clicked instead of using rowdata,
			// reading whatever item sits at that position at click time. An isarts value of "1"
			// opens ArtsProductDetailActivity, and any other value, null included, opens
			// DetailActivity.
			helper.id(R.id.person_share_content).clicked(new OnClickListener() {
				public void onClick(View v) {

					MainListInfo artsInfo = (MainListInfo) getItem(pos);

					if ("1".equals(artsInfo.getIsarts())) {

						Intent intent = new Intent(context,
								ArtsProductDetailActivity.class);
						intent.putExtra("topicid", artsInfo.getTopicid());
						context.startActivity(intent);

					} else {
						Intent intent = new Intent(context,
								DetailActivity.class);
						intent.putExtra("topicid", artsInfo.getTopicid());
						context.startActivity(intent);
					}
				}
			});

			final TextView tv_zan = (TextView) itemview
					.findViewById(R.id.tv_person_share_zan);
			final TextView tv_collect = (TextView) itemview
					.findViewById(R.id.tv_person_share_collect);
			TextView tv_discuss = (TextView) itemview
					.findViewById(R.id.tv_person_share_discuss);
			final Button btn_zan = (Button) itemview
					.findViewById(R.id.btn_person_share_zan);
			final Button btn_collect = (Button) itemview
					.findViewById(R.id.btn_person_share_collect);
			final Button btn_discuss = (Button) itemview
					.findViewById(R.id.btn_person_share_discuss);
			// The counters are shown as strings from the model; the like and collect handlers
			// later parse these same TextViews back into ints.
			tv_zan.setText(rowdata.getCount_like());
			tv_collect.setText(rowdata.getCount_collect());
			tv_discuss.setText(rowdata.getCount_comment());

			helper.id(R.id.tv_person_share_share).clicked(
					new OnClickListener() {
						public void onClick(View v) {

							// A stored user id of "0" is treated as signed out here and in the
							// like, collect and comment handlers, which send the user to
							// LoginActivity instead.
							if (!SettingUtils.getSettingPropAsString(
									PersonShareAdapter.this.context,
									WsConstant.U_ID).equals("0")) {

								MainListInfo mainListInfo = (MainListInfo) getItem(pos);
								// The title is passed twice, along with the image paths, topic id
								// and group id.
								DialogShare(context, mainListInfo.getTitle(),
										mainListInfo.getTitle(),
										mainListInfo.getImgPath(),
										mainListInfo.getTopicid(),mainListInfo.getGroupid());

							} else {
								Intent intent = new Intent(
										PersonShareAdapter.this.context,
										LoginActivity.class);
								PersonShareAdapter.this.context
										.startActivity(intent);
							}

						}
					});

			Button btn_delete = (Button) itemview
					.findViewById(R.id.btn_person_delete);

			btn_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					// The final argument 0 makes the dialog's confirm button call GoDelete with
					// type "0", the topic delete URL.
					ShowDeleteDialog(mainListInfo.getTopicid(), pos, 0);
				}
			});

			// Delete is offered only when the row's author id equals the stored user id.
			if (rowdata.getUserid().equals(
					SettingUtils.getSettingPropAsString(context,
							WsConstant.U_ID))) {
				btn_delete.setVisibility(View.VISIBLE);
			} else {
				btn_delete.setVisibility(View.GONE);
			}

			MainImgAdapter mainImgAdapter = new MainImgAdapter(context,
					rowdata.getImgPath());
			helper.id(R.id.img_listview).adapter(mainImgAdapter);

			// The whole image path list goes to ImageShowActivity with the tapped position as
			// "index", so the viewer can open at that image.
			helper.id(R.id.img_listview).itemClicked(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					MainListInfo mainListInfo = (MainListInfo) getItem(pos);

					Intent intent = new Intent(context,
							ImageShowActivity.class);
					intent.putExtra("img", (Serializable) mainListInfo
							.getImgPath());
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			});

			helper.id(R.id.btn_more).clicked(new OnClickListener() {
				public void onClick(View v) {

					MainListInfo mainListInfo = (MainListInfo) getItem(pos);
					Intent intent = new Intent(context,
							OneDetailActivity.class);
					intent.putExtra("topicid", mainListInfo.getTopicid());
					// The like and collect flags are passed as "yes" or "no" strings rather than
					// booleans.
					intent.putExtra("islike", mainListInfo.isIslike() ? "yes" : "no");
					intent.putExtra("iscollect", mainListInfo.isIscollect() ? "yes" : "no");
					context.startActivity(intent);
				}
			});

			if (rowdata.isIslike()) {
				btn_zan.setBackgroundResource(R.drawable.ic_love_select);
			} else {
				btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
			}

			// The screen and model change at once, without waiting for the server reply. For
			// example, shown count "5" and not liked: GoLike(topic, 0) is sent, the icon turns
			// selected, the text and count_like become "6", and islike becomes true. Clicking
			// again sends type 1 and goes back to "5".
			btn_zan.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					if (!SettingUtils.getSettingPropAsString(
							PersonShareAdapter.this.context, WsConstant.U_ID)
							.equals("0")) {

						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						int num = Integer.parseInt(tv_zan.getText().toString());

						if (!mainListInfo.isIslike()) {
							GoLike(mainListInfo.getTopicid(), 0);
							btn_zan.setBackgroundResource(R.drawable.ic_love_select);
							num++;
							String count = String.valueOf(num);
							mainListInfo.setCount_like(count);
							tv_zan.setText(count);
							mainListInfo.setIslike(true);
						} else if (mainListInfo.isIslike()) {

							GoLike(mainListInfo.getTopicid(), 1);
							btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
							num--;
							String count = String.valueOf(num);
							mainListInfo.setCount_like(count);
							tv_zan.setText(count);
							mainListInfo.setIslike(false);

						}

					} else {
						Intent intent = new Intent(
								PersonShareAdapter.this.context,
								LoginActivity.class);
						PersonShareAdapter.this.context.startActivity(intent);
					}

				}
			});

			if (rowdata.isIscollect()) {
				btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
			} else {
				btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
			}

			// Collect follows the same optimistic toggle as like, through GoCollect and the
			// count_collect and iscollect fields.
			btn_collect.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					if (!SettingUtils.getSettingPropAsString(
							PersonShareAdapter.this.context, WsConstant.U_ID)
							.equals("0")) {

						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						int num = Integer.parseInt(tv_collect.getText()
								.toString());

						if (!mainListInfo.isIscollect()) {
							GoCollect(mainListInfo.getTopicid(), 0);
							btn_collect
									.setBackgroundResource(R.drawable.ic_collect_select);
							num++;
							String count = String.valueOf(num);
							mainListInfo.setCount_collect(count);
							tv_collect.setText(count);
							mainListInfo.setIscollect(true);
						} else if (mainListInfo.isIscollect()) {

							GoCollect(mainListInfo.getTopicid(), 1);
							btn_collect
									.setBackgroundResource(R.drawable.ic_collect_nom);
							num--;
							String count = String.valueOf(num);
							mainListInfo.setCount_collect(count);
							tv_collect.setText(count);
							mainListInfo.setIscollect(false);
						}
					} else {
						Intent intent = new Intent(
								PersonShareAdapter.this.context,
								LoginActivity.class);
						PersonShareAdapter.this.context.startActivity(intent);
					}
				}
			});

			// The comment screen gets the post's topic id and its author as "touserId".
			btn_discuss.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!SettingUtils.getSettingPropAsString(
							PersonShareAdapter.this.context, WsConstant.U_ID)
							.equals("0")) {

						MainListInfo mainListInfo = (MainListInfo) getItem(pos);
						Intent intent = new Intent(
								PersonShareAdapter.this.context,
								DiscussActivity.class);
						intent.putExtra("topicId", mainListInfo.getTopicid());
						intent.putExtra("touserId", mainListInfo.getUserid());
						PersonShareAdapter.this.context.startActivity(intent);
					} else {
						Intent intent = new Intent(
								PersonShareAdapter.this.context,
								LoginActivity.class);
						PersonShareAdapter.this.context.startActivity(intent);
					}

				}
			});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return itemview;
	}

	/**
	 * type 0 builds a DO_LIKE URL and any other value an UN_LIKE URL. The user id, topic id and
	 * fixed like_type and object values are appended with "&" directly after the constant.
	 */
	private void GoLike(String tieId, int type) {
		try {

			HttpCaller httpCaller = new HttpCaller(context);
			String url = "";

			if (type == 0) {
				url = WsConstant.DO_LIKE + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&row_id=" + tieId + "&like_type=group_topic"
						+ "&object=group";
			} else {
				url = WsConstant.UN_LIKE + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&row_id=" + tieId + "&like_type=group_topic"
						+ "&object=group";
			}

			Class<LoginInfoResp> c = LoginInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// A null or unsuccessful response is dropped without any message; only a
						// parsed reply reaches the status check.
						if (callresp != null && callresp.isSuccess()) {

							LoginInfoResp respobj = (LoginInfoResp) callresp
									.getResponseEntiy();

							if (respobj.getStatus() == 200) {
								sendMessage(1000, respobj.getMsg());
							} else {
								DialogUtils.showToast(context,
										respobj.getMsg());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			// The body is null, so every parameter travels in the URL, and the reply is parsed as
			// LoginInfoResp.
			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Same request and reply flow as GoLike: type 0 collects and anything else uncollects, with a
	 * fixed collect_kbn of 3 and the topic id as collect_id.
	 */
	private void GoCollect(String tieId, int type) {
		try {

			HttpCaller httpCaller = new HttpCaller(context);
			String url = "";

			if (type == 0) {
				url = WsConstant.DO_COLLECT + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&collect_kbn=3" + "&collect_id=" + tieId;
			} else {
				url = WsConstant.UN_COLLECT + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&collect_kbn=3" + "&collect_id=" + tieId;
			}

			Class<LoginInfoResp> c = LoginInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null && callresp.isSuccess()) {

							LoginInfoResp respobj = (LoginInfoResp) callresp
									.getResponseEntiy();

							if (respobj.getStatus() == 200) {
								sendMessage(1000, respobj.getMsg());
							} else {
								DialogUtils.showToast(context,
										respobj.getMsg());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * hoz picks the delete kind: 0 maps to GoDelete type "0" and anything else to "1". The dialog
	 * can only be closed by its two buttons, since outside touches are disabled.
	 */
	@SuppressLint("InflateParams")
	private void ShowDeleteDialog(final String topicid, final int posindex,
			final int hoz) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflate = LayoutInflater.from(context);

		View diaView = inflate.inflate(R.layout.delete_dialog_layout, null);

		Button btn_ok = (Button) diaView.findViewById(R.id.btn_dialog_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (hoz == 0) {

					GoDelete(context, topicid, "0");
				} else {
					GoDelete(context, topicid, "1");
				}

				// Dismissing right after starting the request keeps the dialog from waiting on the
				// network; the result arrives later as a toast.
				dialog.dismiss();
			}
		});

		Button btn_cancle = (Button) diaView.findViewById(R.id.btn_dialog_cancle);
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(diaView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	/**
	 * type "0" deletes a topic and "1" uses DELETE_OTHERDIS, both by topicid. Any other value
	 * posts to DELETE_DIS and sends the id as "commented". The context parameter shadows the field
	 * and is used for both the request and its toasts.
	 */
	public void GoDelete(final Context context, String topicid, String type) {
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			String url = "";

			if (type.equals("0")) {

				url = WsConstant.DELETE_HUATI + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&topicid=" + topicid;
			} else if (type.equals("1")) {

				url = WsConstant.DELETE_OTHERDIS + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&topicid=" + topicid;
			} else {
				url = WsConstant.DELETE_DIS + "&userid="
						+ SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+ "&commented=" + topicid;
			}

			Class<LoginInfoResp> c = LoginInfoResp.class;

			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null && callresp.isSuccess()) {

							LoginInfoResp respobj = (LoginInfoResp) callresp
									.getResponseEntiy();

							if (respobj.getStatus() == 200) {
								sendMessage(1000, respobj.getMsg());
							} else {
								DialogUtils.showToast(context,
										respobj.getMsg());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};

			httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * The message carries the server text as obj, which the handler casts back to String for the
	 * toast.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		handler.sendMessage(mes);
	}

	/**
	 * Created with the no-argument constructor, the handler binds to the looper of the thread
	 * constructing the adapter. The listener and toast therefore run there, not on the network
	 * callback's thread. Only what 1000 is handled, and other codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Without a listener, a success still shows its toast, but the list is not
				// refreshed.
				if (updateShareNotifyListener != null) {
					updateShareNotifyListener.updateNotifyDataSetChanged();
				}
				DialogUtils.showToast(context, (String) msg.obj);
			}
		}
	};

	private UpdateNotifyShardDataSetChangedListener updateShareNotifyListener;

	public UpdateNotifyShardDataSetChangedListener getUpdateShareNotifyListener() {
		return updateShareNotifyListener;
	}

	public void setUpdateShareNotifyListener(
			UpdateNotifyShardDataSetChangedListener updateShareNotifyListener) {
		this.updateShareNotifyListener = updateShareNotifyListener;
	}

	/**
	 * Lets the list's owner reload its data after a like, collect or delete call succeeds.
	 */
	public static interface UpdateNotifyShardDataSetChangedListener {
		void updateNotifyDataSetChanged();
	}
}
