/*
 * Shows PersonInfo rows with avatar, name, role text, a VIP badge and a follow button whose look
 * matches the row's follow state. Tapping the button sends a follow GET request for that row's
 * user id. On a 200 status the reply goes through a Handler, which calls the registered
 * UpdateNotifyFensiDataSetChangedListener and then shows the server message as a toast. Rows,
 * getItem and the layout inflater come from BaseListAdaper.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class FenSiListAdapter extends BaseListAdaper<PersonInfo> {
	Context context;
	
	public FenSiListAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview = null;
		// Any exception while binding is printed, and the method returns whatever view it had,
		// which is null if inflation itself failed.
		try {
			LayoutInflater inflater = getLayoutInflater(parentView);
			if (cachedview == null) {
				itemview = inflater.inflate(R.layout.fensi_item_layout, null);
			} else {
				itemview = cachedview;
			}

			PersonInfo rowdata = (PersonInfo) this.getItem(pos);
			// AQuery wraps the row view so a child can be found by id and set in one call.
			AQuery helper = new AQuery(itemview);
			ImageViewUtils.setImagefromUrl(context, rowdata.getFace(),
					helper.id(R.id.img_guanzhu_head).getImageView());
			helper.id(R.id.tv_guanzhu_name).text(rowdata.getUsername());
			helper.id(R.id.tv_guanzhu_introduce).text(rowdata.getRolename());
             final LinearLayout btn_guanzhu=(LinearLayout) itemview.findViewById(R.id.layout_guanzhu);
             final ImageView iView=(ImageView) itemview.findViewById(R.id.img_guanzhu_oc);
             final TextView tView=(TextView) itemview.findViewById(R.id.tv_guanzhu_oc);
             // The badge shows only when isvip is exactly the string "1"; null or any other value
             // hides it.
             if ("1".equals(rowdata.getIsvip())) {
				helper.id(R.id.img_auther_headSign).visible();
			} else {
				helper.id(R.id.img_auther_headSign).gone();
			}
            // Follow codes: 1 shows the follow icon and label and enables the button; 2 shows the
            // followed label and 3 the mutual label, both disabled. Any other value leaves the
            // recycled view's earlier icon, label and enabled state.
            if (rowdata.isIsfollow()==2) {
				iView.setBackgroundResource(R.drawable.ic_unlike);
				tView.setText("已关注");
				btn_guanzhu.setEnabled(false);
			}else if (rowdata.isIsfollow()==1) {
				iView.setBackgroundResource(R.drawable.ic_like);
				tView.setText("关注");
				btn_guanzhu.setEnabled(true);
			} else if (rowdata.isIsfollow() == 3) {
				iView.setBackgroundResource(R.drawable.xianghu);
				tView.setText("相互关注");
				btn_guanzhu.setEnabled(false);
			}
            // A fresh listener is set on each bind, and it looks the row up again from pos when
            // clicked.
            btn_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonInfo rArtsInfo = (PersonInfo) getItem(pos);
					GOFollow(rArtsInfo.getUserid());
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return itemview;
	}

	// 关注
	private void GOFollow(String followid) {
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			// Both ids are appended as query values after WsConstant.DO_FOLLOW, without URL
			// encoding.
			String url = WsConstant.DO_FOLLOW
					+ "&userid="
					+ SettingUtils.getSettingPropAsString(context,
							WsConstant.U_ID) + "&followid=" + followid;

			Class<ArtsInfoResp> responseClass = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// A null or failed reply is dropped. A 200 status goes through the
						// handler, while any other status shows the server message at once.
						if (callresp != null && callresp.isSuccess()) {
							ArtsInfoResp respobj = (ArtsInfoResp) callresp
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
			httpCaller.sendGetRequest(url, null, responseClass,
					wscallhanCallHandle);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 定义事件回调接口
	public interface UpdateNotifyFensiDataSetChangedListener {
		public void updateNotifyDataSetChanged();
	}

	/**
	 * Optional; when unset, a successful follow only shows the toast.
	 */
	private UpdateNotifyFensiDataSetChangedListener updateNotifyDataSetChangedListener;

	public UpdateNotifyFensiDataSetChangedListener getUpdateNotifyDataSetChangedListener() {
		return updateNotifyDataSetChangedListener;
	}

	public void setUpdateNotifyDataSetChangedListener(
			UpdateNotifyFensiDataSetChangedListener updateNotifyDataSetChangedListener) {
		this.updateNotifyDataSetChangedListener = updateNotifyDataSetChangedListener;
	}
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the adapter. Message 1000 is the only one acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				if (updateNotifyDataSetChangedListener != null) {
					updateNotifyDataSetChangedListener
							.updateNotifyDataSetChanged();
				}
				DialogUtils.showToast(context, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Packs the code and text into a new Message; code 1000 triggers the listener callback
	 * followed by the toast.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		handler.sendMessage(mes);
	}
}
