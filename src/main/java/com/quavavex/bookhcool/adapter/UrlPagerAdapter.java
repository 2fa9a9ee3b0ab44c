/*
 * Backs a GalleryViewPager with one TouchImageView page per URL. Each page is built when the pager
 * asks for it and removed when the pager drops it. setPrimaryItem keeps the pager's mCurrentView
 * on the page now in front.
 */
package com.quavavex.bookhcool.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quavavex.bookhcool.touchview.TouchImageView;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.view.GalleryViewPager;

import java.util.List;

/** Pages of a GalleryViewPager: one zoomable TouchImageView per image URL. */
public class UrlPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView iv = new TouchImageView(context);
		// The page fills the pager, and the view itself is the page key that isViewFromObject
		// matches.
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageViewUtils.setImagefromUrlArt(context, urls.get(position), iv);
		return iv;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The container must be a GalleryViewPager; any other pager fails this cast.
		super.setPrimaryItem(container, position, object);
		((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; a page that comes back is built anew.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
