/*
 * Fills each grid cell with the keyword name of a SearchHotWordInfo item, reusing a recycled cell
 * view when one is given.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.SearchHotWordInfo;

public class SearchGridViewAdapter extends BaseListAdaper<SearchHotWordInfo> {

	Context context;

	public SearchGridViewAdapter(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int pos, View cachedview, ViewGroup parentView) {

		View itemview = null;
		try {
			LayoutInflater inflater = getLayoutInflater(parentView);
			if (cachedview == null) {
				itemview = inflater.inflate(
						R.layout.search_gridview_iten_layout, null);
			} else {
				itemview = cachedview;
			}
			// The item is read by position from BaseListAdaper's list. Any exception is only
			// printed, so the returned view may keep stale text or be null.
			SearchHotWordInfo rowdata = (SearchHotWordInfo) getItem(pos);

			AQuery mainQuery = new AQuery(itemview);

			mainQuery.id(R.id.search_gridview_item_name).text(
					rowdata.getKeyname());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemview;

	}

}
