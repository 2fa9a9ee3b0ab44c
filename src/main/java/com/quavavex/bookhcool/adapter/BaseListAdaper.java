/*
 * Generic list adapter that keeps its rows in an in-memory list and adds a bottom share sheet that
 * subclasses and their screens can open. Subclasses override getView, reading rows through getItem
 * and inflating through getLayoutInflater; the base getView builds no row. Callers fill data with
 * addItemDatas or setItemdatas and call notifyDataSetChanged themselves after adding. DialogShare
 * builds a six-entry grid whose positions map one to one onto its click switch, and each entry
 * shares a link made from the share URL plus group and topic ids to Weibo, WeChat, QQ or QZone, or
 * opens the repost screen. The SDK handles it creates are kept in fields and replaced on each tap.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.ZhuanFaActivity;
import com.quavavex.bookhcool.utils.AccessTokenKeeper;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.WsConstant;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BaseListAdaper<T> extends BaseAdapter {

	/**
	 * Backing list for every count and lookup; it starts empty so getCount and getItem work before
	 * any data arrives.
	 */
	private List<T> itemdatas = new ArrayList<T>();
	
	/***
	 * 	--------------------------------------------------分享代码
	 */
	public QQAuth mQQAuth;
	/**
	 * Created in the QQ-friend branch of DialogShare and read by doShareToQQ, so it is set before
	 * that method runs.
	 */
	private QQShare mQQShare = null;
	/**
	 * Sent as the QZone req_type and checked in the QQ cancel callback.
	 */
	private int shareType = 1;
	/**
	 * Title for the WeChat and QQ shares; the Weibo post sends only the summary and link.
	 */
	private String qq_string_title = "来自书画酷客户端";
	/**
	 * Set in the QZone branch just before doShareToQzone reads it.
	 */
	private Tencent mTencent;
	
	private WeiboAuth mWeiboAuth;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
	private Oauth2AccessToken mAccessToken;
	/**
	 * Weibo single sign-on handler, created only when no valid stored token exists.
	 */
	private SsoHandler mSsoHandler;
	
	/**
	 * WeChat API handle, recreated and registered with the app id on each WeChat tap before the
	 * background thread uses it.
	 */
	private IWXAPI api;
	
	/**
	 * 获取颜色
	 */
	public int getColorFromRes(View contextview, int colorResid) {

        return contextview.getContext().getResources().getColor(colorResid);
    }

	/**
	 * 添加列表数据
	 * @param addlistdatas
	 */
	public void addItemDatas(Collection<T> addlistdatas) {
		// Null or empty input is ignored; the adapter is not notified here, so callers call
		// notifyDataSetChanged after adding.
		if (addlistdatas == null || addlistdatas.isEmpty()) {
			return;
		}
		// Items are appended in order and duplicates are kept.
		itemdatas.addAll(addlistdatas);
	}

	/**
	 * 清空ListView 中所有数据
	 * @param addlistdatas
	 */
	public void clearItemDatas(Collection<T> addlistdatas) {
		itemdatas.removeAll(addlistdatas);
		// clear runs after removeAll, so the list ends empty; the view is then told to refresh.
		itemdatas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int datatotal = 0;

		// Also covers a null list, which setItemdatas(null) would leave behind.
		if (itemdatas == null || itemdatas.isEmpty()) {
			datatotal = 0;
		} else {
			datatotal = getItemdatas().size();
		}

		return datatotal;
	}

	public List<T> getItemdatas() {

		return itemdatas;
	}

	public void setItemdatas(List<T> itemdatas) {
		// Stores the caller's list itself, so later adds and clears change that list; the view is
		// not notified.
		this.itemdatas = itemdatas;
	}

	@Override
	public Object getItem(int pos) {

		Object rowdata = null;

		if (itemdatas == null || itemdatas.isEmpty()) {
			rowdata = null;
		} else {
			// A pos outside 0..size-1 throws IndexOutOfBoundsException from the list, while a null
			// or empty list gives null instead.
			rowdata = getItemdatas().get(pos);
		}

		return rowdata;
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the id, so ids shift when rows are inserted or removed.
		return pos;
	}

	/**
	 * Uses the parent view's context, which lets subclasses inflate without holding a Context.
	 */
	protected LayoutInflater getLayoutInflater(View pview) {

		return (LayoutInflater) pview.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected View buildViewFomrConfig(LayoutInflater layoutInflater,
			int layoutid) {

		// With a null parent the root's XML layout attributes are not applied.
		return layoutInflater.inflate(layoutid, null);

	}

	@Override
	public View getView(int pos, View cachedview, ViewGroup parentView) {
		// Subclasses override this to build rows; the base class draws none.
		return null;
	}
	
	/**
	 *      设置 活动 评论 的分享界面
	 * @param context
	 */
	@SuppressLint("InflateParams")
	public void DialogShare(final Context context,final String title,final String summary,final List<String> img_list,final String topicid,final String groupid) {

		// The dialog is local to this call, and each grid branch dismisses it before starting its
		// share.
		final Dialog dialog = new Dialog(context, R.style.popDown);
		
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflate.inflate(
				R.layout.share_dialog_layout, null);
		// A width beyond any screen, so the sheet stretches to the full width the window allows.
		layout.setMinimumWidth(10000);
		
		GridView gridView = (GridView) layout.findViewById(R.id.share_grid);
		// The entry order set in GridData must match the case numbers below: 0 Weibo, 1 WeChat
		// moments, 2 WeChat friend, 3 QQ friend, 4 QZone, 5 repost.
		GridData(gridView,context);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0://新浪微博
					dialog.dismiss();
					mWeiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"); 
					// The stored token is read first; only a still-valid session posts right away.
					mAccessToken = AccessTokenKeeper.readAccessToken(context);
					if (mAccessToken.isSessionValid()) {
						StatusesAPI sApi = new StatusesAPI(mAccessToken);
						// Posts the summary followed by the share link, with the first image or an
						// empty image URL when the list is empty; e.g. summary "Hi", groupid "7",
						// topicid "42" gives "Hi" + WEB_SHARE_URL + "&groupid=7&topicid=42".
						sApi.uploadUrlText(summary + WsConstant.WEB_SHARE_URL + "&groupid="+groupid+"&topicid="+topicid, img_list.isEmpty() ? "" : img_list.get(0), "", "", "", new RequestListener() {
							@Override
							public void onIOException(IOException e) {
								DialogUtils.showToast(context, "分享到新浪微博失败");
							}
							@Override
							public void onError(WeiboException e) {
								DialogUtils.showToast(context, "分享到新浪微博失败");
							}
							@Override
							public void onComplete4binary(ByteArrayOutputStream out) {}
							@Override
							public void onComplete(String response) {
								DialogUtils.showToast(context, "分享到新浪微博成功");
							}
						});
					}else {
						// The context must be an Activity for this cast. On success the new token
						// is only saved and a toast shown; the status is not posted during this
						// tap.
						mSsoHandler = new SsoHandler((Activity) context, mWeiboAuth);
						mSsoHandler.authorize(new WeiboAuthListener() {
							@Override
							public void onWeiboException(WeiboException e) {
								Toast.makeText(context, R.string.sina_fail,
										Toast.LENGTH_LONG).show();
							}
							@Override
							public void onComplete(Bundle values) {
								// Parses the token fields from the returned bundle; a token whose
								// session is not valid is not saved.
								mAccessToken = Oauth2AccessToken.parseAccessToken(values);
								if (mAccessToken.isSessionValid()) {
									AccessTokenKeeper.writeAccessToken(context, mAccessToken);
									Toast.makeText(context, R.string.sina_success, Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(context, R.string.sina_fail, Toast.LENGTH_LONG).show();
								}
							}
							@Override
							public void onCancel() {
								Toast.makeText(context, R.string.sina_cancle, Toast.LENGTH_LONG).show();
							}
						});
					}
					break;
				case 1://微信朋友圈
					dialog.dismiss();
					api = WXAPIFactory.createWXAPI(context, WsConstant.WX_APPID);
					api.registerApp(WsConstant.WX_APPID);
					// The thumbnail is downloaded here, so this work runs off the main thread. A topic
					// without images is shared with no thumbnail; a failure, such as a bad image URL,
					// drops the share with no message.
					new Thread(new Runnable() {
						public void run() {
							try {
								WXWebpageObject webpage = new WXWebpageObject();
								// Same link format as the Weibo text, without the summary in
								// front.
								webpage.webpageUrl = WsConstant.WEB_SHARE_URL + "&groupid="+groupid+"&topicid="+topicid;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = qq_string_title;
								msg.description = summary;
								if (!img_list.isEmpty()) {
									InputStream in = new URL(img_list.get(0)).openStream();
									Bitmap  bmp = BitmapFactory.decodeStream(in);
									in.close();
							        // The first image is decoded, scaled to a 70 by 70 thumbnail,
							        // and the full-size bitmap is recycled once scaled.
							        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 70, 70, true);
							        bmp.recycle();
							        msg.thumbData =SettingUtils.bmpToByteArray(thumb, true);
								}
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage");
								req.message = msg;
								// The timeline scene posts to moments; the friend branch below
								// differs only in using the session scene.
								req.scene = SendMessageToWX.Req.WXSceneTimeline;
								api.sendReq(req);
							} catch (Exception e) {}
						}
					}).start();
					break;
				case 2://微信好友
					dialog.dismiss();
					api = WXAPIFactory.createWXAPI(context, WsConstant.WX_APPID);
					api.registerApp(WsConstant.WX_APPID);
					new Thread(new Runnable() {
						public void run() {
							try {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = WsConstant.WEB_SHARE_URL + "&groupid="+groupid+"&topicid="+topicid;
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = qq_string_title;
								msg.description = summary;
								if (!img_list.isEmpty()) {
									InputStream in = new URL(img_list.get(0)).openStream();
									Bitmap  bmp = BitmapFactory.decodeStream(in);
									in.close();
							        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 70, 70, true);
							        bmp.recycle();
							        msg.thumbData =SettingUtils.bmpToByteArray(thumb, true);
								}
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage");
								req.message = msg;
								// The session scene sends to a single chat instead of moments.
								req.scene = SendMessageToWX.Req.WXSceneSession;
								api.sendReq(req);
							} catch (Exception e) {}
						}
					}).start();
					break;
				case 3://QQ好友
					dialog.dismiss();
					mQQAuth = QQAuth.createInstance(WsConstant.QQ_APPID,context);
					// The QQ share object is built from the token of a fresh QQAuth for the app
					// id; doShareToQQ then reads the field.
					mQQShare = new QQShare(context, mQQAuth.getQQToken());
					Bundle params = new Bundle();
					params.putString("title",qq_string_title);
					params.putString("summary", summary);
					params.putString("targetUrl", WsConstant.WEB_SHARE_URL + "&groupid="+groupid+"&topicid="+topicid);
					// QQ takes one image URL; an empty list sends an empty string.
					params.putString("imageUrl", img_list.isEmpty() ? "" : img_list.get(0));
					doShareToQQ(context,params);
					break;
				case 4://QQ空间
					dialog.dismiss();
					mTencent = Tencent.createInstance(WsConstant.QQ_APPID, context);
					Bundle params2 = new Bundle();
					params2.putInt("req_type", shareType);
					params2.putString("title", qq_string_title);
					params2.putString("summary", summary);
					params2.putString("targetUrl",WsConstant.WEB_SHARE_URL + "&groupid="+groupid+"&topicid="+topicid);
					// QZone takes every image, copied into an ArrayList because a Bundle stores
					// string lists only as ArrayList.
					ArrayList<String> imageUrls = new ArrayList<String>();
					for(int i=0;i<img_list.size();i++){
						imageUrls.add(img_list.get(i));
					}
					params2.putStringArrayList("imageUrl", imageUrls);
					doShareToQzone(context,params2);
					break;
				case 5://转发
					dialog.dismiss();
					Intent intent;
					// A stored user id of "0" is treated as logged out and opens the login screen;
					// otherwise the repost screen receives the topic id.
					if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
						intent = new Intent(context, ZhuanFaActivity.class);
						intent.putExtra("topicId", topicid);
					} else {
						intent = new Intent(context, LoginActivity.class);
					}
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});

		Button btn_cancle = (Button) layout.findViewById(R.id.btn_share_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	
		// The window is anchored to the bottom of the screen, so the sheet opens there.
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
    }
	
	  /**
     * gridview数据列表
     * 
     * @param gridView
     */
	private void GridData(GridView gridView,Context context) {
	 	// Each map is one grid cell: "dialogname" fills share_text and "img", a drawable id, fills
	 	// share_img.
	 	ArrayList<HashMap<String, Object>> dialis = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> diahs = new HashMap<String, Object>();
		diahs.put("dialogname", "新浪微博");
		diahs.put("img", R.drawable.sina_blog_logo);
		dialis.add(diahs);
		HashMap<String, Object> diahs1 = new HashMap<String, Object>();
		diahs1.put("dialogname", "微信朋友圈");
		diahs1.put("img", R.drawable.pengyou);
		dialis.add(diahs1);
		HashMap<String, Object> diahs2 = new HashMap<String, Object>();
		diahs2.put("dialogname", "微信好友");
		diahs2.put("img", R.drawable.weixin);
		dialis.add(diahs2);
		HashMap<String, Object> diahs3 = new HashMap<String, Object>();
		diahs3.put("dialogname", "QQ好友");
		diahs3.put("img", R.drawable.tenqq);
		dialis.add(diahs3);
		HashMap<String, Object> diahs4 = new HashMap<String, Object>();
		diahs4.put("dialogname", "QQ空间");
		diahs4.put("img", R.drawable.tenqz);
		dialis.add(diahs4);
		HashMap<String, Object> diahs5 = new HashMap<String, Object>();
		diahs5.put("dialogname", "转发");
		diahs5.put("img", R.drawable.ic_share);
		dialis.add(diahs5);
		/**
		 * 绑定适配器
		 */
		SimpleAdapter simpleAdapter = new SimpleAdapter(context,
				dialis, // 内容
				R.layout.share_dialog_item, // 界面
				new String[] { "dialogname", "img" }, // 数据来源
				new int[] { R.id.share_text, R.id.share_img}); // 显示的控件id
		gridView.setAdapter(simpleAdapter);
	}
			
	
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, e.g. "webpage" at 1234 ms gives
		// "webpage1234"; a null type gives just "1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * QQ好友分享
	 * @param context
	 * @param params
	 */
	private void doShareToQQ(final Context context, final Bundle params) {
		// The share call runs on a new thread; the callbacks toast through the context cast to
		// Activity, so the context must be an Activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ((Activity)context, params, new IUiListener() {
					@Override
					public void onCancel() {
						if(shareType != 5) {
							DialogUtils.toastMessage((Activity)context, "取消分享");
						}
					}

					@Override
					public void onComplete(Object response) {
						DialogUtils.toastMessage((Activity)context, "分享QQ好友成功");
					}

					@Override
					public void onError(UiError e) {
						DialogUtils.toastMessage((Activity)context, "分享失败");
					}
				});
			}
		}).start();
	}
	
	/**
	 * QQ空间分享
	 * @param context
	 * @param params
	 */
	private void doShareToQzone(final Context context,final Bundle params) {
    	// Same threading and Activity requirement as doShareToQQ; mTencent is set by the QZone
    	// branch before this runs.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone((Activity)context, params,new IUiListener() {
					
					@Override
					public void onCancel() {
						DialogUtils.toastMessage((Activity)context, "取消分享");
					}
					
					@Override
					public void onError(UiError e) {
						DialogUtils.toastMessage((Activity)context, "分享失败");
					}
					
					@Override
					public void onComplete(Object response) {
						DialogUtils.toastMessage((Activity)context, "分享QQ空间成功");
					}
				});
			}
		}).start();
	}

}
