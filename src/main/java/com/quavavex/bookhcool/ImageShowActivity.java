/*
 * Displays a swipeable gallery of image URLs passed in the img intent extra, starting at the index
 * extra. The user can save the shown image into a folder under WsConstant.SD_PATH. onPageSelected
 * keeps index equal to the current page, so the download button saves the page being viewed.
 */
package com.quavavex.bookhcool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quavavex.bookhcool.adapter.UrlPagerAdapter;
import com.quavavex.bookhcool.view.GalleryViewPager;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.File;
import java.util.List;

/**      
 * ImageShow Activity   
 * 类说明     放大图片界面
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

	Button btn_back;
	Button btn_down;
	GalleryViewPager mViewPager;
	/**
	 * Static handler whose handleMessage body is empty, so messages sent to it have no effect.
	 */
	public static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {		
		};
	};
	int index;
	List<String> img_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_layout);
		// Defaults to 0 when no index extra is passed.
		index = getIntent().getIntExtra("index", 0);
		initui();
	}

	private void initui() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_down = (Button)findViewById(R.id.btn_download);
		btn_down.setOnClickListener(this);
		img_list = (List<String>) getIntent().getSerializableExtra("img");
		mViewPager = (GalleryViewPager) findViewById(R.id.image_viewpager);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, img_list);
		// The limit equals the list size, so once pages are created they all stay attached; with 5
		// URLs, up to 5 pages on each side are kept.
		mViewPager.setOffscreenPageLimit(img_list.size());
		
		mViewPager.setAdapter(pagerAdapter);
		// The current item is set before the listener is attached, so onPageSelected does not fire
		// for it, and index keeps the value read in onCreate.
		mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_download :
			// The folder is created when it is missing; the result of mkdirs is not checked.
			String path =  WsConstant.SD_PATH+"/ImageDownLoad/";
			File file = new File(path);
			if(!file.exists()){//判断是否存在 不存在创建文件夹
				file.mkdirs();
			}
			//xutils 下载图片
			//download()4个参数分别是文件地址，下载完成后保存的绝对路径，是否支持断点下载，是否使用服务器端文件名
			HttpUtils http = new HttpUtils();
			// The URL is taken at index, the page currently shown, and the target name is eight
			// random characters followed by .jpg.
			http.download(img_list.get(index), path+getRandomString(8)+".jpg", true, true, new RequestCallBack<File>() {		
				@Override
				public void onFailure(HttpException exception, String msg) {		
					DialogUtils.showToast(ImageShowActivity.this, "保存失败");
				}
				
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					DialogUtils.showToast(ImageShowActivity.this, "已保存到"+path+"文件夹下");
				}
			});
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps index in step with swiping, so the download uses the visible image.
		index = position;
	}
}
