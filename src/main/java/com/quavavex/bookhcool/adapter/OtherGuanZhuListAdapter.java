/*
 * Lists the users someone follows, built like the follower list. Each PersonInfo row shows avatar,
 * name, role name, VIP badge and a follow button driven by the follow status. The button either
 * opens login or sends a follow request through GOFollow. GOFollow's callback updates the captured
 * row views and posts the server message to the Handler for a toast. A separate more button opens
 * either the signed-in user's own profile or another user's profile, passing that user's id.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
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

/**
 * 关注列表的适配器
 */
public class OtherGuanZhuListAdapter extends BaseListAdaper<PersonInfo> {
	Context context;

	public OtherGuanZhuListAdapter(Context context){
		this.context=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview=  null;
		try{
			LayoutInflater inflater=getLayoutInflater(parentView);
			if(cachedview==null) {
				itemview=inflater.inflate(R.layout.guanzhu_fensi_item_layout, null);
				
			}
			else {
				itemview=cachedview;
			}
			final PersonInfo rowdata= (PersonInfo) getItem(pos);
			AQuery helper=new AQuery(itemview);
			ImageViewUtils.setImagefromUrl(context, rowdata.getFace(), helper.id(R.id.img_guanzhu_head).getImageView());
			helper.id(R.id.tv_guanzhu_name).text(rowdata.getUsername());
			helper.id(R.id.tv_guanzhu_introduce).text(rowdata.getRolename());
			// These views are captured as finals so that the click listener and the network
			// callback change this exact row, not whichever row is on screen later.
			final LinearLayout btn_guanzhu= (LinearLayout) itemview.findViewById(R.id.layout_guanzhu);
			final ImageView iView = (ImageView) itemview.findViewById(R.id.img_guanzhu_oc);
			final TextView tView = (TextView) itemview.findViewById(R.id.tv_guanzhu_oc);
			if("1".equals(rowdata.getIsvip())){
				helper.id(R.id.img_auther_headSign).visible();
			}else{
				helper.id(R.id.img_auther_headSign).gone();
			}
			// On the signed-in user's own row the follow icon and label are hidden, though the
			// layout still receives taps.
			if(rowdata.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID))){
				
				iView.setVisibility(View.GONE);
				tView.setVisibility(View.GONE);
			}else{
			
				iView.setVisibility(View.VISIBLE);
				tView.setVisibility(View.VISIBLE);
			}
			// Status 1 means not followed and is the only state with the button enabled. Status 2
			// shows the followed label and 3 the mutual-follow label, both disabled. Any other
			// value leaves a recycled row's previous icon, label and enabled state in place.
			if(rowdata.isIsfollow()==2){
				iView.setBackgroundResource(R.drawable.ic_unlike);
				tView.setText("已关注");
				btn_guanzhu.setEnabled(false);
			}else if(rowdata.isIsfollow()==1){
				iView.setBackgroundResource(R.drawable.ic_like);
				tView.setText("关注");
				btn_guanzhu.setEnabled(true);
			}else if(rowdata.isIsfollow()==3){
				iView.setBackgroundResource(R.drawable.xianghu);
				tView.setText("相互关注");
				btn_guanzhu.setEnabled(false);
			}
			btn_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A stored id of "0" counts as signed out, so the tap opens login instead of
					// sending the request.
					if(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")){
						Intent intent=new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else {
						PersonInfo rArtsInfo = (PersonInfo) getItem(pos);
						GOFollow(rArtsInfo.getUserid(),iView,tView,btn_guanzhu);
					}
					
				}
				
			});
			// Compares the row's user id with the stored U_ID to pick the screen. Only the
			// other-user intent carries the OTHER_U_ID extra.
			helper.id(R.id.btn_more).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					PersonInfo arts=(PersonInfo) getItem(pos);
					if(arts.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID))){
						intent = new Intent(context,
								PersonInfosActivity.class);
					}else{
						intent = new Intent(context,
								OthersPersonInfoActivity.class);
					
					intent.putExtra(WsConstant.OTHER_U_ID, arts.getUserid());
					}
					context.startActivity(intent);
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return itemview;
	}
	/**
	 * 关注该用户，成功后把按钮改为已关注
	 */
	private void GOFollow(String followid, final ImageView iView,final TextView tView,final LinearLayout btn_guanzhu) {
		
		// The URL is DO_FOLLOW followed by "&userid=" with the stored id and "&followid=" with the
		// target. For followid 7 it ends in "&followid=7". The reply is parsed into ArtsInfoResp.
		try{
			HttpCaller httpCaller = new HttpCaller(context);
			String url=WsConstant.DO_FOLLOW+
					"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)+
					"&followid="+followid;
			Class<ArtsInfoResp> c = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					
					try{
						// A null or unsuccessful response is dropped without feedback. Status 200
						// marks the row as followed and disables the button against repeat taps.
						// Any other status toasts the server's message.
						if (callresp != null && callresp.isSuccess()) {
							ArtsInfoResp respobj = (ArtsInfoResp) callresp.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								iView.setBackgroundResource(R.drawable.ic_unlike);
								tView.setText("已关注");
								btn_guanzhu.setEnabled(false);
								sendMessage(1000,respobj.getMsg());
							}
							else {
								
								DialogUtils.showToast(context, respobj.getMsg());
							}
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
		
			};
			
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	
		
	}
	/**
	 * Created on the adapter's constructing thread, so queued messages are handled on that
	 * thread's looper. Code 1000 shows msg.obj as a toast.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1000:
				DialogUtils.showToast(context, (String) msg.obj);
				break;

			default:
				break;
			}
		}
		
	};
	/**
	 * Builds a Message from what and obj and queues it on handler; the toast is shown when the
	 * looper processes it.
	 */
	private void sendMessage(int what,String obj){
		Message mes=new Message();
		mes.what=what;
		mes.obj=obj;
		handler.sendMessage(mes);
	}
	
}
