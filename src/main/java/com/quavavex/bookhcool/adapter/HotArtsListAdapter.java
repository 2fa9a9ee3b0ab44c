/*
 * Shows one row per ArtsInfo with the user's avatar, loaded from its URL, and the user name,
 * reusing a recycled row view when one is passed in.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.ArtsInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;

public class HotArtsListAdapter extends BaseListAdaper<ArtsInfo> {
    Context context;

    public HotArtsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int pos, View cachedview, ViewGroup parentView) {
        // Stays null until inflation succeeds, so a failure while inflating returns null from the
        // catch, while a failure during binding returns the partly bound view.
        View itemview = null;
        try {
            LayoutInflater inflater = getLayoutInflater(parentView);
            if (cachedview == null) {
                itemview = inflater.inflate(R.layout.hot_arts_item_layout, null);
            } else {
                itemview = cachedview;
            }
            ArtsInfo rowdata = (ArtsInfo) getItem(pos);
            AQuery helper = new AQuery(itemview);
            ImageViewUtils.setImagefromUrl(this.context, rowdata.getAvatar(), helper.id(R.id.hot_arts_item_head).getImageView());
            helper.id(R.id.hot_arts_item_name).text(rowdata.getUsername());
            return itemview;
        } catch (Exception e) {
            e.printStackTrace();
            return itemview;
        }
    }
}
