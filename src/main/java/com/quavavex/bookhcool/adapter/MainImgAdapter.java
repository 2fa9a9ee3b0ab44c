/*
 * Supplies one square image view per URL to a list-style parent. getView reuses a recycled
 * ImageView when one is passed and loads the row's URL through ImageViewUtils on every call.
 */
package com.quavavex.bookhcool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavavex.bookhcool.utils.ImageViewUtils;

import java.util.List;

/** Image strip of a feed row: one square, center-cropped ImageView per image URL. */
public class MainImgAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> imgUrls;

	public MainImgAdapter(Context context, List<String> imgUrls) {
		this.context = context;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still expect a non-null list.
		return imgUrls == null ? 0 : imgUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imgUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			// Converts 80 dp to pixels, with padding of a twentieth of that; at density 3.0 this
			// gives 240 px and 12 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			int pad = size / 20;
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setPadding(pad, pad, pad, pad);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs on every bind, recycled views included, so a reused view shows this row's image.
		ImageViewUtils.setImagefromUrl(context, imgUrls.get(position), iv);
		return iv;
	}
}
