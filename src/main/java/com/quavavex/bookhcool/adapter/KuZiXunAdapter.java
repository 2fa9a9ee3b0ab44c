/*
 * Binds each KuZiXunInfo row to a recycled list item view, filling the title, the like, collect
 * and comment counters and an image strip, and wiring taps to the detail, image, comment and login
 * screens. Like and collect taps flip the row's flag and counter in the model and the view at
 * once, then fire an asynchronous POST through GoLike or GoCollect. The delete button opens a
 * confirmation dialog whose OK button calls GoDelete. All three request helpers build a query URL
 * from a WsConstant base, the stored user id and the row id, then show the server's message as a
 * toast.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.DetailActivity;
import com.quavavex.bookhcool.DiscussActivity;
import com.quavavex.bookhcool.ImageShowActivity;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.OneDetailActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.KuZiXunInfo;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;

public class KuZiXunAdapter extends BaseListAdaper<KuZiXunInfo> {
	
	/**
	 * Used to inflate views, read settings, show toasts and start activities; intents are started
	 * without FLAG_ACTIVITY_NEW_TASK, so this must be an Activity context.
	 */
	Context context;
	boolean is_zan = false;
	
	public KuZiXunAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int pos, View cachedview, ViewGroup parentView) {
		View itemview = null;
		try { 
			LayoutInflater inflater = getLayoutInflater(parentView);
			// Check if the cached view can be reused 
			if (cachedview == null) {
				itemview = inflater.inflate(R.layout.person_share_list_item_layout, null);
			} else {
				itemview = cachedview;
			}
			// Each listener below calls getItem(pos) again when it is clicked instead of capturing
			// rowdata. It therefore acts on whatever item sits at that position at click time.
			KuZiXunInfo rowdata = (KuZiXunInfo) this.getItem(pos); 
			AQuery helper = new AQuery(itemview);
			
			// Name and time are always blanked, so a recycled view never shows another row's
			// values.
			helper.id(R.id.person_share_name).text("");
			helper.id(R.id.person_share_time).text("");
			helper.id(R.id.person_share_content).text(rowdata.getTitle());		
			
			helper.id(R.id.person_share_content).clicked(new OnClickListener() {	
				@Override
				public void onClick(View v) {	
					KuZiXunInfo artsInfo = (KuZiXunInfo) getItem(pos);
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("topicid", artsInfo.getArticleid());
					context.startActivity(intent);
				}
			});
			
			final TextView tv_zan = (TextView) itemview.findViewById(R.id.tv_person_share_zan);
			final TextView tv_collect = (TextView) itemview.findViewById(R.id.tv_person_share_collect);
			final TextView tv_discuss = (TextView) itemview.findViewById(R.id.tv_person_share_discuss);
			final Button btn_zan = (Button) itemview.findViewById(R.id.btn_person_share_zan);
			final Button btn_collect = (Button) itemview.findViewById(R.id.btn_person_share_collect);
			final Button btn_discuss = (Button) itemview.findViewById(R.id.btn_person_share_discuss);			
			tv_zan.setText(rowdata.getCount_like());
			tv_collect.setText(rowdata.getCount_collect());
			tv_discuss.setText(rowdata.getCount_comment());
			
			helper.id(R.id.tv_person_share_share).clicked(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A stored user id of "0" sends the user to the login screen instead of acting
					// on the row.
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
						KuZiXunInfo item = (KuZiXunInfo) getItem(pos);
					}else{
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}											
				}
			});
			
			Button btn_delete = (Button) itemview.findViewById(R.id.btn_person_delete);
			btn_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					KuZiXunInfo KuZiXunInfo = (KuZiXunInfo) getItem(pos);
					ShowDeleteDialog(KuZiXunInfo.getArticleid(), pos, 0);
				}
			});
			// Only the row's own author sees the delete button. GONE also removes the button's
			// space from the layout, and the else branch is needed to hide a button left visible
			// on a recycled view.
			if (rowdata.getUserid().equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_ID))) {
				btn_delete.setVisibility(View.VISIBLE);
			} else {
				btn_delete.setVisibility(View.GONE);
			}
			 // A new image adapter is built on every bind from the row's path list.
			 MainImgAdapter mainImgAdapter = new MainImgAdapter(context,rowdata.getPath());
			 helper.id(R.id.img_listview).adapter(mainImgAdapter);
			 helper.id(R.id.img_listview).itemClicked(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Passes the whole path list plus the tapped index, so ImageShowActivity
						// can open at that picture. The Serializable cast needs the list's runtime
						// type to implement Serializable.
						KuZiXunInfo kInfo = (KuZiXunInfo) getItem(pos);
						Intent intent = new Intent(context, ImageShowActivity.class);
						intent.putExtra("img", (Serializable)kInfo.getPath());
						intent.putExtra("index", position);
						context.startActivity(intent);
					}
				});

			 helper.id(R.id.btn_more).clicked(new OnClickListener() {
				@Override
				public void onClick(View v) {
					KuZiXunInfo kInfo = (KuZiXunInfo) getItem(pos);
					Intent intent = new Intent(context, OneDetailActivity.class);
					intent.putExtra("topicid", kInfo.getArticleid());
					context.startActivity(intent);
				}
			
			});
			//是否点过赞
			if (rowdata.getIslike().equals("1")) {
				btn_zan.setBackgroundResource(R.drawable.ic_love_select);
			} else {
				btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
			}
			btn_zan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
						KuZiXunInfo kInfo = (KuZiXunInfo) getItem(pos);
						// The current count is read back from the TextView text, so that text must
						// be a plain integer. For example, a shown count of "5" with islike "0"
						// sends GoLike type 0 and shows "6" with islike "1". A second tap sends
						// type 1 and shows "5" again.
						int num= Integer.parseInt(tv_zan.getText().toString());
						// The icon, counter and flag change without waiting for the server reply.
						// The model is updated too, so the new state survives view recycling.
						// Flags other than "0" and "1" do nothing.
						if (kInfo.getIslike().equals("0")) {
							GoLike(kInfo.getArticleid(),0);							
							btn_zan.setBackgroundResource(R.drawable.ic_love_select);
							int all = num+1;
							String count = String.valueOf(all);
							kInfo.setCount_like(count);
							//自加1
							tv_zan.setText(count);
							kInfo.setIslike("1");
						} else if (kInfo.getIslike().equals("1")){
							GoLike(kInfo.getArticleid(),1);
							btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
							int all = num-1;
							String count = String.valueOf(all);
							kInfo.setCount_like(count);
							//自减1
							tv_zan.setText(count);
							kInfo.setIslike("0");

						}
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
				}
			});
			
			//是否收藏
            if (rowdata.getIscollect().equals("1")) {
           	 btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
			} else {
				 btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
			}
			
            btn_collect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
						KuZiXunInfo kInfo = (KuZiXunInfo) getItem(pos);
						// Mirrors the like toggle. For example, a shown "2" with iscollect "0"
						// becomes "3" with iscollect "1" after GoCollect type 0.
						int num= Integer.parseInt(tv_collect.getText().toString());
						if (kInfo.getIscollect().equals("0")) {
				    		 GoCollect(kInfo.getArticleid(),0);
				    		 btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
				    		 int all = num+1;
				    		 String count = String.valueOf(all);
				    		 kInfo.setCount_collect(count);
				    		 tv_collect.setText(count);
				    		   kInfo.setIscollect("1");
						} else if (kInfo.getIscollect().equals("1")) {
				    		 GoCollect(kInfo.getArticleid(),1);
				    		 btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
				    		 int all = num-1;
				    		 String count = String.valueOf(all);
				    		 kInfo.setCount_collect(count);
				    		 tv_collect.setText(count);
				    		 kInfo.setIscollect("0");
						}
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
            btn_discuss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
			    		KuZiXunInfo kInfo = (KuZiXunInfo) getItem(pos);
			    		Intent intent = new Intent(context, DiscussActivity.class);
			    		// The topic id extra uses the key "topicId" here but "topicid" for the
			    		// detail screens, so each receiving activity must read its own spelling.
			    		intent.putExtra("topicId", kInfo.getArticleid());
			    		intent.putExtra("touserId", kInfo.getUserid());
			    		context.startActivity(intent);
			    	} else {
			    		Intent intent = new Intent(context, LoginActivity.class);
			    		context.startActivity(intent);
			    	}
				}
			});
            
		 } catch(Exception e1) {
			e1.printStackTrace(); 
		 }
		
		return itemview;
	}
	
    /**
     * Type 0 builds a DO_LIKE URL and any other value builds UN_LIKE, with the same query
     * parameters. Parameters are appended starting with "&", so each base constant must already
     * hold a query string. The row id is concatenated without URL encoding.
     */
    private void GoLike(String tieId, int type) {
   	 try {
   		HttpCaller httpCaller = new HttpCaller(context);
   		String url;
   		if (type == 0) {
				url = WsConstant.DO_LIKE+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+"&row_id="+tieId+"&like_type=group_topic"+"&object=group";
		  } else {
			   url = WsConstant.UN_LIKE+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
					   +"&row_id="+tieId+"&like_type=group_topic"+"&object=group";
		  }
   		Class<LoginInfoResp> c = LoginInfoResp.class;
   		AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
			@Override
			public void onComplete(HttpCallResponse callresp) {
				try{
					// The reply's message is toasted whatever its status. A null or unsuccessful
					// response shows nothing, and the view state set by the tap stays as it is.
					if (callresp != null && callresp.isSuccess()) {
						LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
						if (respobj.getStatus() == 200) {
							DialogUtils.showToast(context, respobj.getMsg());
						} else {
							DialogUtils.showToast(context, respobj.getMsg());
						}
					} 
				} catch (Exception e)	{
					e.printStackTrace();
				}
			}
		};
		// The body is null, so every parameter travels in the URL; the reply is parsed into a
		// LoginInfoResp.
		httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
   	 }catch(Exception e1){
   		 e1.printStackTrace();
   	 }
   }
   
   /**
    * Same pattern as GoLike: type 0 builds DO_COLLECT, any other value builds UN_COLLECT, and the
    * id goes in collect_id alongside a fixed collect_kbn value.
    */
   private void GoCollect(String tieId, int type) {
   	 try {
   		HttpCaller httpCaller = new HttpCaller(context);
   		String url;
   		if (type == 0) {
				url = WsConstant.DO_COLLECT+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
						+"&collect_kbn=3&collect_id="+tieId;
		  } else {
			   url = WsConstant.UN_COLLECT+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
					   +"&collect_kbn=3&collect_id="+tieId;
		  }
   		Class<LoginInfoResp> c = LoginInfoResp.class;
   		AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
			@Override
			public void onComplete(HttpCallResponse callresp) {
				try{
					if (callresp != null && callresp.isSuccess()) {
						LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
						if (respobj.getStatus() == 200) {
							DialogUtils.showToast(context, respobj.getMsg());
						} else {
							DialogUtils.showToast(context, respobj.getMsg());
						}
					} 
				} catch (Exception e)	{
					e.printStackTrace();
				}
			}
		};
		httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
   	 }catch(Exception e1){
   		 e1.printStackTrace();
   	 }
   }
    @SuppressLint("InflateParams")
	private void ShowDeleteDialog(final String topicid, final int posindex, final int hoz) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
    	View diaView = LayoutInflater.from(context).inflate(R.layout.delete_dialog_layout, null);
    	Button btn_ok = (Button) diaView.findViewById(R.id.btn_dialog_ok);
    	btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hoz == 0) {
					// The request is started before the dialog closes. The adapter's list is not
					// changed, so the deleted row stays shown in this adapter.
					GoDelete(context, topicid, "0");
				} else {
					GoDelete(context, topicid, "1");
				}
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
     * Type "0" and "1" both send the id as topicid, to different endpoints. Any other non-null
     * type sends it as "commented" to DELETE_DIS. A null type throws inside the try, so it is only
     * printed and nothing is sent.
     */
    public void GoDelete(final Context context, String topicid, String type) {
    	try {
    		HttpCaller httpCaller = new HttpCaller(context);
    		String url;
    		if (type.equals("0")) {
    			url = WsConstant.DELETE_HUATI+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
    					+"&topicid="+topicid;
    		} else if (type.equals("1")) {
    			url = WsConstant.DELETE_OTHERDIS+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
    					+"&topicid="+topicid;
    		} else {
    			url = WsConstant.DELETE_DIS+"&userid="+SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
    					+"&commented="+topicid;
    		}
    		Class<LoginInfoResp> c = LoginInfoResp.class;
    		AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
    			@Override
    			public void onComplete(HttpCallResponse callresp) {
    				try{
    					// As in the other helpers, success and failure statuses both toast the
    					// server's message.
    					if (callresp != null && callresp.isSuccess()) {
    						LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
    						if (respobj.getStatus() == 200) {
    							DialogUtils.showToast(context, respobj.getMsg());
    						} else {
    							DialogUtils.showToast(context, respobj.getMsg());
    						}
    					} 
    				} catch (Exception e){
    					e.printStackTrace();
    				}
    			}
    		};
    		httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
    	} catch(Exception e1) {
    		e1.printStackTrace();
    	}
    }
	
}
