/*
 * Shows one row per ArtProducInfo with the first image of the work and the author name, reusing a
 * recycled row view when given. Exceptions during binding are printed, and the view built so far
 * is returned.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.ArtProducInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;

public class HotArtsProductListAdapter extends BaseListAdaper<ArtProducInfo> {
    Context context;

    public HotArtsProductListAdapter(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int pos, View cachedview, ViewGroup parentView) {
        View itemview = null;
        try {
            LayoutInflater inflater = getLayoutInflater(parentView);
            if (cachedview == null) {
                itemview = inflater.inflate(R.layout.hot_arts_product_item_layout, null);
            } else {
                itemview = cachedview;
            }
            ArtProducInfo rowdata = (ArtProducInfo) getItem(pos);
            AQuery helper = new AQuery(itemview);
            // A work with no image paths hides both the image and the name with gone. Otherwise
            // both are made visible again, because a recycled row may have been hidden earlier.
            if (rowdata.getImgPath().size() == 0) {
                helper.id(R.id.hot_arts_product_item_head).gone();
                helper.id(R.id.hot_arts_product_item_name).gone();
            } else {
                helper.id(R.id.hot_arts_product_item_head).visible();
                helper.id(R.id.hot_arts_product_item_name).visible();
            }
            // Only the first path in the list is loaded, using the art variant of the image
            // loader.
            ImageViewUtils.setImagefromUrlArt(this.context, rowdata.getImgPath().get(0), helper.id(R.id.hot_arts_product_item_head).getImageView());
            helper.id(R.id.hot_arts_product_item_name).text(rowdata.getUsername());
            return itemview;
        } catch (Exception e) {
            e.printStackTrace();
            return itemview;
        }
    }
}
