/*
 * Login screen with three sign-in paths: account and password, QQ, and Weibo. Each path posts to
 * the server, and on status 200 stores the returned user id and name in settings before moving to
 * another screen. The password path then fetches the first page of the main list, and its status
 * alone picks the next screen. The QQ and Weibo paths send only an open id and route on the
 * returned username instead. The screen also creates the static Tencent instance and configures
 * the static ImageLoader singleton.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainListInfoResp;
import com.quavavex.bookhcool.utils.AccessTokenKeeper;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;
import com.quavavex.bookhcool.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	Button btn_qq,btn_sina,btn_login,btn_go_reg;
	EditText ed_name,ed_password;
	TextView name;
	ScrollView scrollView;
	CircleImageView img_head;
	/**
	 * Static, so once created in onCreate the same instance is reused by later instances of this
	 * activity.
	 */
	public static Tencent mTencent;
	private UserInfo mInfo;
	/**
	 * Public static, so other classes can reach the loader after initImageLoader has configured
	 * it.
	 */
	public static ImageLoader imageLoader;
	private WeiboAuth mWeiboAuth;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    /**
     * Handles no messages; it exists only so changeScrollView can post a delayed runnable on the
     * main thread.
     */
    Handler h = new Handler() {
		public void handleMessage(Message msg) {
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		if (mTencent == null) {
			mTencent = Tencent.createInstance(WsConstant.QQ_APPID, this);
		}
		// Builds the Weibo OAuth client from an app key, redirect URL and comma-separated scope
		// list; onClick hands it to a new SsoHandler on each Weibo tap.
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		initui();
		initImageLoader();
	}
	
	private void initui(){
		img_head = (CircleImageView) findViewById(R.id.img_login_head);
		btn_qq = (Button) findViewById(R.id.btn_login_QQ);
		btn_qq.setOnClickListener(this);
		btn_sina = (Button) findViewById(R.id.btn_login_sina);
		btn_sina.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_go_reg =  (Button) findViewById(R.id.btn_login_reg);
		btn_go_reg.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		ed_name = (EditText) findViewById(R.id.ed_login_name);
		ed_password = (EditText) findViewById(R.id.ed_login_password);
		ed_password.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeScrollView();
				// Returning false leaves the touch unconsumed, so the EditText still gets focus
				// and the cursor as usual.
				return false;
			}
		});
	}
	
	private void changeScrollView(){
		final Runnable r = new Runnable() {
			public void run() {
				// Scrolls to a fixed vertical offset of 200 pixels, not to the field's actual
				// position.
				scrollView.scrollTo(0, 200);
			}
		};
		// The runnable executes 300 ms after the touch, on the main thread through h.
		h.postDelayed(r, 300);
	}
	
	/**
	 * Sends the trimmed account and password to the login endpoint behind a progress dialog. On
	 * status 200 it shows the server message, saves the user id and name, then calls GetMark. Any
	 * other status only shows the message. A null or unsuccessful response closes the dialog
	 * silently.
	 */
	private void GoLogin() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("登录中..");
			pd.show();
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.LOGIN;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("account", ed_name.getText().toString().trim());
			map.put("pwd", ed_password.getText().toString().trim());
	
			Class<LoginInfoResp> c = LoginInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						// Closing the dialog first means it is dismissed on every response path,
						// including failures and exceptions below.
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null) {
							if (callresp.isSuccess()) {
								LoginInfoResp respobj = (LoginInfoResp) callresp
										.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(LoginActivity.this, respobj.getMsg());
									// The user id must be saved before GetMark runs, because
									// GetMark reads it back from settings to build its URL.
									SettingUtils.putSettingProp(LoginActivity.this,WsConstant.U_ID, respobj.getData().getUserid());
									SettingUtils.putSettingProp(LoginActivity.this,WsConstant.U_NAME, respobj.getData().getUsername());
									GetMark();
								}else{
									DialogUtils.showToast(LoginActivity.this, respobj.getMsg());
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
	
	/**
	 * Third-party login: posts nickname, platform tag "android", open id and avatar URL. Both
	 * callers pass an empty nickname and avatar, so only the open id varies. On status 200 it
	 * saves the id and name, chooses the next screen by the returned username, and finishes.
	 */
	private void GoOtherLogin(String name,String open_id,String url) {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("登录中..");
			pd.show();
			HttpCaller httpCaller = new HttpCaller(this);
			String url1 = WsConstant.OTHER_LOGIN;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("nicname", name);
			map.put("userfrom","android");
			map.put("openid", open_id);
			map.put("face", url);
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
								if (respobj.getStatus() == 200) {
									DialogUtils.showToast(LoginActivity.this, respobj.getMsg());
									SettingUtils.putSettingProp(LoginActivity.this,WsConstant.U_ID, respobj.getData().getUserid());
									SettingUtils.putSettingProp(LoginActivity.this,WsConstant.U_NAME, respobj.getData().getUsername());
									// A username equal to this fixed value opens
									// RegPersonInfoActivity with mark "1" and marks this as a
									// first login. A null username throws here; the catch only
									// logs it and the activity stays open.
									if (respobj.getData().getUsername().equals("游客")) {
										Intent intent = new Intent(LoginActivity.this,RegPersonInfoActivity.class);
										intent.putExtra("mark", "1");
										startActivity(intent);
										SettingUtils.putSettingProp(LoginActivity.this,WsConstant.IS_FIRST_LOGIN, "yes");
									}else {
										Intent intent = new Intent(LoginActivity.this,WXEntryActivity.class);
										startActivity(intent);
									}
									finish();
								}else{
									DialogUtils.showToast(LoginActivity.this, respobj.getMsg());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendPostRequest(url1, map, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_login:
				// The untrimmed text is checked, so input of only spaces passes and is sent as an
				// empty string after GoLogin trims it.
				if (ed_name.getText().toString().equals("")) {
					DialogUtils.showToast(LoginActivity.this, "请填写您的账号");
				}else {
					if (ed_password.getText().toString().equals("")) {
						DialogUtils.showToast(LoginActivity.this, "请填写密码");
					}else {
						GoLogin();
					}
				}
				break;
			case R.id.btn_login_reg:
				ToActivity(RegActivity.class, null);
				break;
			case R.id.btn_login_QQ:
				// The QQ button toggles: without a valid session it starts login with scope "all".
				// With a valid session it logs out and sends nothing to the server.
				if (!mTencent.isSessionValid()) {
					mTencent.login(this, "all", loginListener);
				} else {
					mTencent.logout(this);
				}
				break;
			case R.id.btn_login_sina:
				// Kept in a field so onActivityResult can pass the SSO result back to it; a new
				// handler replaces the old one on every tap.
				mSsoHandler = new SsoHandler(this, mWeiboAuth);
	            mSsoHandler.authorize(new AuthListener());
				break;
		}
	}
	
	/**
	 * Requests page 0 of the main list for the stored user id and uses only the response status.
	 * Status 201 opens FindArtersIndexActivity. Every other outcome opens WXEntryActivity,
	 * including any other status, a null or unsuccessful response, and an exception. Every path
	 * finishes this activity.
	 */
	private void GetMark() {
		try {
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.MAIN_LIST + "&userid="+SettingUtils.getSettingPropAsString(LoginActivity.this, WsConstant.U_ID)+"&page=0";

			Class<MainListInfoResp> c = MainListInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
	
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null) {
							if (callresp.isSuccess()) {
								MainListInfoResp respobj = (MainListInfoResp) callresp.getResponseEntiy();
								if (respobj.getStatus() == 200) {
									ToActivity(WXEntryActivity.class, null);
									finish();
								} else if (respobj.getStatus() == 201) {
									ToActivity(FindArtersIndexActivity.class, null);
									finish();
								} else {
									ToActivity(WXEntryActivity.class, null);
									finish();
								}
							} else {
								ToActivity(WXEntryActivity.class, null);
								finish();
							}
						} else {
							ToActivity(WXEntryActivity.class, null);
							finish();
						}
					} catch (Exception e) {
						ToActivity(WXEntryActivity.class, null);
						finish();
					}
				}
			};
			// No progress dialog is shown for this request; the one from GoLogin has already
			// closed.
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			ToActivity(WXEntryActivity.class, null);
			finish();
		}

	}
	
	/**
	 * Listener passed to mTencent.login for the QQ button; completions reach the onComplete
	 * inherited from BaseUiListener.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
		
			mInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
			mInfo.getUserInfo(loginListener);
		}
	};
	
	private class BaseUiListener implements IUiListener
	{

		@Override
		public void onComplete(Object response)
		{
			// The cast assumes a JSON object. If "openid" is missing, getString throws, open_id
			// stays null, and null is still sent to GoOtherLogin.
			JSONObject json = (JSONObject) response;
			String open_id = null;
			try {
				open_id = json.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GoOtherLogin("", open_id, "");
			// This toast appears as soon as the request is sent, before the server replies.
			DialogUtils.showToast(LoginActivity.this, "授权成功");
		}

		protected void doComplete(JSONObject values)
		{

		}

		@Override
		public void onError(UiError e)
		{
			DialogUtils.showToast(LoginActivity.this, "授权失败");
		}

		@Override
		public void onCancel()
		{
			DialogUtils.showToast(LoginActivity.this, "授权取消");
		}
	}
	
	class AuthListener implements WeiboAuthListener {
        
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid token leads to a server call; otherwise a failure toast is shown and
            // nothing is sent.
            if (mAccessToken.isSessionValid()) {
            	// Takes the Bundle's string form, drops its first six characters and parses the
            	// rest as a JSON array, reading "uid" from the first element. If parsing fails,
            	// open_id stays null and the login request is still sent.
            	String re = values.toString().substring(6, values.toString().length());
            	String open_id = null;
            	try {
					JSONArray res = new JSONArray(re);
					JSONObject obj = res.getJSONObject(0);
					// getString throws when the key is absent rather than returning null, so a
					// missing uid lands in the catch, not the else.
					if (obj.getString("uid") != null) {
						open_id = obj.getString("uid");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	GoOtherLogin("", open_id, "");
                // The token is saved through AccessTokenKeeper after the login request has been
                // started; it does not wait for the reply.
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                Toast.makeText(LoginActivity.this, 
                        R.string.sina_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginActivity.this, 
                        R.string.sina_fail, Toast.LENGTH_LONG).show();
            }
        }

        public void onCancel() {
            Toast.makeText(LoginActivity.this, 
                    R.string.sina_cancle, Toast.LENGTH_LONG).show();
        }

        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, 
                    R.string.sina_fail, Toast.LENGTH_LONG).show();
        }
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // Forwards the activity result to the SSO handler so AuthListener receives its
            // callback; the handler stays null until the Weibo button is tapped.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	
	/**
	 * Brings the home screen to the front, then kills this process and exits the VM, so no code
	 * after this call runs.
	 */
	public void ExitApp()
	{
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	/**
	 * Configures the global ImageLoader: three loader threads at just below normal priority, FIFO
	 * order, and a disk cache in the app cache directory with hash-code file names. It also sets a
	 * 2 MB LRU memory cache holding one size per image, the base downloader and decoder, and debug
	 * logging.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils.getCacheDirectory(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
			    .diskCacheExtraOptions(480, 800, null)
			    .threadPoolSize(3)//线程池内加载的数量
			    .threadPriority(Thread.NORM_PRIORITY - 1)
			    .tasksProcessingOrder(QueueProcessingType.FIFO)
			    .diskCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
			    .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
			    .diskCacheFileCount(100)//可以缓存的文件数量
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)// 内存缓存的最大值
				.memoryCacheSizePercentage(13)// 内存缓存大小占可用内存百分比
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();

		// 配置好的参数初始化ImageLoader
		imageLoader.init(config);
	}
}
