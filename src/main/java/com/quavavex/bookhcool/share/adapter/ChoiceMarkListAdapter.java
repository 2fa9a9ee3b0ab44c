/*
 * Adapter that draws each Mark as a row showing only its category name, reading items through the
 * inherited getItem.
 */
package com.quavavex.bookhcool.share.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.adapter.BaseListAdaper;
import com.quavavex.bookhcool.share.model.Mark;

public class ChoiceMarkListAdapter extends BaseListAdaper<Mark> {
	Context context;

	public ChoiceMarkListAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View cachedview, ViewGroup parentView) {
		View itemview = null;
		try {
			LayoutInflater inflater = getLayoutInflater(parentView);
			// A new row is inflated only when there is no recycled view; a recycled view is reused
			// and only its name text is overwritten.
			if (cachedview == null) {
				itemview = inflater.inflate(R.layout.share_item_mark_image_grid, null);
			} else {
				itemview = cachedview;
			}
			Mark rowdata = (Mark) getItem(pos);
			AQuery aq = new AQuery(itemview);
			aq.id(R.id.mark_name).text(rowdata.getCatename());
		} catch (Exception ex) {
			// On any failure the error is logged and the view obtained so far is returned, which
			// is null if inflation itself failed.
			ex.printStackTrace();
		}
		return itemview;
	}
}
