/*
 * Shows ArtsInfo rows as a follow list with avatar, user name, space name, a VIP badge and a
 * follow toggle. The label text currently shown decides what each tap does: it sends a follow or
 * unfollow GET request, then at once switches the icon, the label and the row's isfollow value
 * without waiting for the reply. The reply only produces a toast with the server message. When the
 * stored user id is "0", a tap opens LoginActivity instead.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.ArtsInfo;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class FindArtsListAdapter extends BaseListAdaper<ArtsInfo> {
	Context context;

	public FindArtsListAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview = null;
		// Binding exceptions are printed, and the current view is returned, which may be null.
		try {
			LayoutInflater inflater = getLayoutInflater(parentView);
			if (cachedview == null) {
				itemview = inflater.inflate(R.layout.guanzhu_fensi_item_layout,
						null);
			} else {
				itemview = cachedview;
			}

			// Every field is rebound on each call because the view may be recycled from another
			// row.
			ArtsInfo rowdata = (ArtsInfo) this.getItem(pos);
			AQuery helper = new AQuery(itemview);
			ImageViewUtils.setImagefromUrl(context, rowdata.getAvatar(),
					helper.id(R.id.img_guanzhu_head).getImageView());
			helper.id(R.id.tv_guanzhu_name).text(rowdata.getUsername());
			helper.id(R.id.tv_guanzhu_introduce).text(rowdata.getSpacename());
            final LinearLayout btn_guanzhu=(LinearLayout) itemview.findViewById(R.id.layout_guanzhu);
            final ImageView iView=(ImageView) itemview.findViewById(R.id.img_guanzhu_oc);
            final TextView tView=(TextView) itemview.findViewById(R.id.tv_guanzhu_oc);
            // On the current user's own row the icon and label are hidden and the surrounding
            // layout is disabled.
            if (rowdata.getUserid().equals(SettingUtils.getSettingPropAsString(
					this.context, WsConstant.U_ID))) {
				iView.setVisibility(View.GONE);
				tView.setVisibility(View.GONE);
				btn_guanzhu.setEnabled(false);
			} else {
				iView.setVisibility(View.VISIBLE);
				tView.setVisibility(View.VISIBLE);
				btn_guanzhu.setEnabled(true);
            }
            if ("1".equals(rowdata.getIsvip())) {
				helper.id(R.id.img_auther_headSign).visible();
			} else {
				helper.id(R.id.img_auther_headSign).gone();
			}
            // Codes 1, 2 and 3 map to follow, followed and mutual. Any other value keeps the label
            // left from a previous row, and the click handler then acts on that label.
            if (rowdata.isIsfollow()==2) {
				iView.setBackgroundResource(R.drawable.ic_unlike);
				tView.setText("已关注");
			}else if (rowdata.isIsfollow()==1) {
				iView.setBackgroundResource(R.drawable.ic_like);
				tView.setText("关注");
			} else if (rowdata.isIsfollow() == 3) {
				iView.setBackgroundResource(R.drawable.xianghu);
				tView.setText("相互关注");
			}
            btn_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A stored user id of "0" sends the user to the login screen and calls no
					// server.
					if (!SettingUtils.getSettingPropAsString(context,WsConstant.U_ID).equals("0")) {
						ArtsInfo rArtsInfo = (ArtsInfo) getItem(pos);
						// The label, not isfollow, picks the action. For example, a row showing
						// 相互关注 sends an unfollow, then shows 关注 and stores isfollow 1, so a later
						// rebind also shows 关注.
						if (tView.getText().equals("关注")) {
							GOFollow(rArtsInfo.getUserid());
							iView.setBackgroundResource(R.drawable.ic_unlike);
							tView.setText("已关注");
							// Updating the model keeps the new state when the row scrolls away and
							// is rebound.
							rArtsInfo.setIsfollow(2);
						} else if (tView.getText().equals("已关注")){
							GoUnFollow(rArtsInfo.getUserid());
							iView.setBackgroundResource(R.drawable.ic_like);
							tView.setText("关注");
							rArtsInfo.setIsfollow(1);
						} else if (tView.getText().equals("相互关注")){
							GoUnFollow(rArtsInfo.getUserid());
							iView.setBackgroundResource(R.drawable.ic_like);
							tView.setText("关注");
							rArtsInfo.setIsfollow(1);
						}
					} else {
						Intent in=new Intent(context, LoginActivity.class);
						context.startActivity(in);
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return itemview;
	}
	/**
	 * Sends DO_FOLLOW with the current user id and the target id as query values; a null or failed
	 * reply is ignored.
	 */
	private void GOFollow(String followid) {
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			String url = WsConstant.DO_FOLLOW
					+ "&userid="
					+ SettingUtils.getSettingPropAsString(context,
							WsConstant.U_ID) + "&followid=" + followid;

			Class<ArtsInfoResp> responseClass = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null && callresp.isSuccess()) {
							ArtsInfoResp respobj = (ArtsInfoResp) callresp
									.getResponseEntiy();
							// Both status branches show the server message, so the state the click
							// handler already set stays whatever the server answers.
							if (respobj.getStatus() == 200) {
								DialogUtils.showToast(context,
										respobj.getMsg());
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
	/**
	 * Works like GOFollow but against UN_FOLLOW. The click handler switches the UI right after
	 * this call returns, before any reply arrives.
	 */
	private void GoUnFollow(String followid) {
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			String url = WsConstant.UN_FOLLOW
					+ "&userid="
					+ SettingUtils.getSettingPropAsString(context,
							WsConstant.U_ID) + "&followid=" + followid;

			Class<ArtsInfoResp> responseClass = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null && callresp.isSuccess()) {
							ArtsInfoResp respobj = (ArtsInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								DialogUtils.showToast(context,
										respobj.getMsg());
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
	
}
