/*
 * Builds a home tab with an auto-rotating ad image carousel and its dot indicators, plus two
 * horizontal lists of recommended artists and art works. onCreateView inflates the layout and
 * stores the context, and onActivityCreated wires the views through initui. It then either shows a
 * no-network panel or fires three asynchronous GET requests, whose callbacks fill the pager and
 * the two list adapters; the panel's button repeats the same three requests. While the fragment is
 * resumed, a single-thread scheduler advances currentItem every 7 seconds and posts to a Handler
 * that moves the pager, and onPause shuts that scheduler down. Taps on list items open a profile
 * or a work's detail page, and the two "more" links open search screens.
 */
package com.quavavex.bookhcool.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.quavavex.bookhcool.ArtsProductDetailActivity;
import com.quavavex.bookhcool.FindArtProductActivity;
import com.quavavex.bookhcool.FindArtersActivity;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.adapter.HotArtsListAdapter;
import com.quavavex.bookhcool.adapter.HotArtsProductListAdapter;
import com.quavavex.bookhcool.model.AdInfoResp;
import com.quavavex.bookhcool.model.ArtProducInfo;
import com.quavavex.bookhcool.model.ArtProductInfoResp;
import com.quavavex.bookhcool.model.ArtsInfo;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.HorizontalListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FragmentTwo extends BaseFragmentV implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Ad carousel; ScrollTask also uses it as its lock object.
	 */
	private ViewPager mPager;
	private LinearLayout mDotsLayout;
	/**
	 * Image URLs of the ads, read by ScrollTask on the scheduler thread; it stays null until an ad
	 * response arrives with at least one entry.
	 */
	List<String> ad_list;
	HorizontalListView arter_ListView;
	HotArtsListAdapter hotArtsListAdapter;
	HorizontalListView artproduct_ListView;
	HotArtsProductListAdapter hotArtProductListAdapter;
	TextView tv_art;
	TextView tv_artproduct;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Index of the ad page to show next, written on the scheduler thread and read by the Handler.
	 */
	private int currentItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view and context are fields of the base fragment; initui and every request use them, so
		// they must be set here before onActivityCreated.
		view = inflater.inflate(R.layout.hot_fragment_layout, container, false);
		context = this.getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initui();
		// A null active network means no connection: the panel is shown and no request is sent
		// until the retry button is tapped.
		ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() == null) {
			layout_notework.setVisibility(View.VISIBLE);
		} else {
			GetAd();
			GetArter();
			GetArtProduct();
		}

	}

	@Override
	public void onResume() {
		// A shut-down executor cannot be restarted, so each resume creates a new one; the first
		// switch comes after 6 seconds, then one every 7.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每隔7秒钟切换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 6, 7,
				TimeUnit.SECONDS);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the timer so no further ScrollTask runs while the fragment is paused. onResume
		// creates a fresh executor on the way back.
		scheduledExecutorService.shutdown();
		super.onPause();
	}

	private void initui() {
		mPager = (ViewPager) view.findViewById(R.id.vp_guid_ad);
		mPager.setOnPageChangeListener(this);
		mDotsLayout = (LinearLayout) view.findViewById(R.id.guide_dots);

		arter_ListView = (HorizontalListView) view
				.findViewById(R.id.arter_listview);
		arter_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reassigns the field from the list's own adapter, which is the one set on
						// this list further down.
						hotArtsListAdapter = (HotArtsListAdapter) parent
								.getAdapter();
						ArtsInfo artsInfo = (ArtsInfo) hotArtsListAdapter
								.getItem(position);
						Intent intent;
						// If the tapped artist is the logged-in user, their own profile opens; any
						// other artist opens the other-profile page, with their id as an extra.
						if (artsInfo.getUserid().equals(
								SettingUtils.getSettingPropAsString(context,
										WsConstant.U_ID))) {
							intent = new Intent(context,
									PersonInfosActivity.class);
						} else {
							intent = new Intent(context,
									OthersPersonInfoActivity.class);
							intent.putExtra(WsConstant.OTHER_U_ID,
									artsInfo.getUserid());
						}
						context.startActivity(intent);
					}

				});
		hotArtsListAdapter = new HotArtsListAdapter(context);
		arter_ListView.setAdapter(hotArtsListAdapter);

		artproduct_ListView = (HorizontalListView) view
				.findViewById(R.id.artproduct_listview);
		artproduct_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						hotArtProductListAdapter = (HotArtsProductListAdapter) parent
								.getAdapter();
						ArtProducInfo artProducInfo = (ArtProducInfo) hotArtProductListAdapter
								.getItem(position);
						Intent intent = new Intent(context,
								ArtsProductDetailActivity.class);
						// The detail page gets the tapped work's topic id under the "topicid" key.
						intent.putExtra("topicid", artProducInfo.getTopicid());
						startActivity(intent);
					}
				});
		hotArtProductListAdapter = new HotArtsProductListAdapter(context);
		artproduct_ListView.setAdapter(hotArtProductListAdapter);

		tv_art = (TextView) view.findViewById(R.id.btn_hot_art_more);
		tv_art.setOnClickListener(this);
		tv_artproduct = (TextView) view.findViewById(R.id.btn_hot_artproduct_more);
		tv_artproduct.setOnClickListener(this);

		// This no-network panel is hidden again only when an ad response comes back with status
		// 200.
		layout_notework = (LinearLayout) view.findViewById(R.id.layout_netework);
		btn_setting = (Button) view.findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetAd();
				GetArter();
				GetArtProduct();
			}
		});
	}

	/**
	 * Unlike the two list requests, it shows no progress dialog. On status 200 with data, it
	 * rebuilds the dots and gives the pager a new adapter; any other status toasts the server
	 * message, and a failed call does nothing.
	 */
	private void GetAd() {
		try {
			HttpCaller httpCaller = new HttpCaller(context);
			String url = WsConstant.AD;
			Class<AdInfoResp> c = AdInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						if (callresp != null && callresp.isSuccess()) {
							AdInfoResp respobj = (AdInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								layout_notework.setVisibility(View.GONE);
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {
									// The dots are replaced, so a retry shows one dot per ad.
									initDots(respobj.getData().size());
									ad_list = new ArrayList<String>();
									ad_list = respobj.getData();
									mPager.setAdapter(new ViewPagerAdapter(
											ad_list));
								}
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
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches page 0 of the artist list. The progress dialog is closed first in the callback, so
	 * it also goes away when the call fails. An empty result leaves the current items in place.
	 */
	private void GetArter() {
		try {
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(context);
			// Every parameter is joined with '&', e.g. HOT_ARTER +
			// "&page=0&userid=<id>&recommend=1&verified=1"; the id comes from the stored settings.
			String url = WsConstant.HOT_ARTER + "&page=0" + "&userid="
					+ SettingUtils.getSettingPropAsString(context,WsConstant.U_ID)
					+ "&recommend=1"+"&verified=1";
			Class<ArtsInfoResp> c = ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							ArtsInfoResp respobj = (ArtsInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {
									hotArtsListAdapter.setItemdatas(respobj
											.getData());
									hotArtsListAdapter.notifyDataSetChanged();
								}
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
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as GetArter but for art works, with only the page number appended and no user id.
	 */
	private void GetArtProduct() {
		try {
			final ProgressDialog pd = new ProgressDialog(context);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(context);
			String url = WsConstant.HOT_ARTPRODUCT + "&page=0";
			Class<ArtProductInfoResp> c = ArtProductInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							ArtProductInfoResp respobj = (ArtProductInfoResp) callresp
									.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								if (respobj.getData() != null
										&& respobj.getData().size() > 0) {
									hotArtProductListAdapter
											.setItemdatas(respobj.getData());
									hotArtProductListAdapter
											.notifyDataSetChanged();
								}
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
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caller must pass a count of at least 1, since child 0 is selected afterwards; GetAd only
	 * calls this with a non-empty list. Clearing first keeps one dot per ad when the request is
	 * repeated.
	 */
	private void initDots(int count) {
		mDotsLayout.removeAllViews();
		for (int j = 0; j < count; j++) {
			mDotsLayout.addView(initDot());
		}
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	@SuppressLint("InflateParams")
	private View initDot() {
		// Inflating with a null parent drops the layout_* attributes of the dot's root, which is
		// what the lint suppression covers.
		return LayoutInflater.from(context).inflate(R.layout.layout_dot, null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Exactly one dot is selected: with 3 dots and position 2, dots 0 and 1 are deselected and
		// dot 2 is selected.
		for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
			if (i == position) {
				mDotsLayout.getChildAt(i).setSelected(true);
			} else {
				mDotsLayout.getChildAt(i).setSelected(false);
			}
		}
	}

	/**
	 * One page per image URL; the pager asks for pages as they come near the visible one.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<String> data;

		public ViewPagerAdapter(List<String> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// matches them.
			return view == object;
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			// SmartImageView fetches the picture from the URL itself; FIT_XY stretches it to fill
			// the whole page.
			SmartImageView imageView = new SmartImageView(context);
			imageView.setImageUrl(data.get(position));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			((ViewPager) view).addView(imageView, 0);
			// Returning the view makes it the key that isViewFromObject and destroyItem receive.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	// 更新图片的handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The Handler is bound to the looper of the thread that constructs the fragment, so the
		// pager is moved there and not on the scheduler thread.
		public void handleMessage(android.os.Message msg) {
			mPager.setCurrentItem(currentItem);
		};
	};

	// 图片自动切换实现类
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (mPager) {
				// no ads loaded yet
				if (ad_list == null || ad_list.isEmpty()) {
					// Without this check, the modulo below would divide by zero before the first
					// ad response.
					return;
				}
				// Wraps around: with 3 ads, 0 becomes 1, then 2, then 0 again.
				currentItem = (currentItem + 1) % ad_list.size();
				// The message carries no data; handleMessage reads currentItem when it runs.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hot_art_more:
			Intent intent = new Intent(context, FindArtersActivity.class);
			intent.putExtra("word", "");
			// The cast holds because context was set from getActivity(); the slide animation
			// replaces the default transition for this launch.
			startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);

			break;
		case R.id.btn_hot_artproduct_more:
			Intent intent2 = new Intent(context, FindArtProductActivity.class);
			// The works search is started with no extras, unlike the artist search, which gets an
			// empty word.
			startActivity(intent2);
			((Activity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);

			break;
		}
	}
}
