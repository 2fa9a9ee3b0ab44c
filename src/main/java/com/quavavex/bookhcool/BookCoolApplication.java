/*
 * Application subclass that stores itself in a static field, starts the map engine manager in
 * onCreate, and keeps a list of registered activities so exit() can finish them together. Its
 * nested general listener sets m_bKeyRight from the engine's permission result and shows toasts
 * for network state codes.
 */
package com.quavavex.bookhcool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.LinkedList;
import java.util.List;

public class BookCoolApplication extends Application {
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	private static BookCoolApplication mInstance = null;
	static BMapManager mBMapManager = null;
	public boolean m_bKeyRight = true;
	
	private List<Activity> activityList = new LinkedList<Activity>();
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		initEngineManager(this);
	}
	
	public void initEngineManager(Context context) {
		// The manager is created once and kept static, but init runs on every call with the key
		// and a fresh listener; a false return only shows a toast.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns the object stored by onCreate; if called before then, it builds and keeps a new
	 * instance.
	 */
	public static BookCoolApplication getInstance() {
		if (mInstance == null) {
			mInstance = new BookCoolApplication();
		}
		return mInstance;
	}
	
	public static BMapManager getMBMapManagerInstance() {
		return mBMapManager;
	}
	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			// 2: network connection error, 3: network data error
			if (iError == 2) {
				Toast.makeText(BookCoolApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(BookCoolApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero permission code marks the key as wrong, and zero marks it right again.
			if (iError != 0) {
				// 授权Key错误：
				BookCoolApplication.getInstance().m_bKeyRight = false;
			}else{
				BookCoolApplication.getInstance().m_bKeyRight = true;
			}
		}
	}
	
	public void addActivity(Activity activity){
		activityList.add(activity);
	}
	
	/** Called as an activity is destroyed, so the list holds only live activities. */
	public void removeActivity(Activity activity){
		activityList.remove(activity);
	}
	
	/**
	 * Finishes every activity still in the list; entries leave the list only through
	 * removeActivity.
	 */
	public void exit(){
		for (Activity activity : activityList) {
			activity.finish();
		}
	}
}
