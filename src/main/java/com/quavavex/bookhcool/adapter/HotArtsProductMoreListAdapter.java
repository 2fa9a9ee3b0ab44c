/*
 * Binds the detailed card of an artwork topic: category, text, size, price, a nested image list,
 * and the like, collect and comment counts. Share, like, collect and comment first check the
 * stored U_ID, and when it is "0" they open the login screen instead. Like and collect toggle the
 * row's model and its count text immediately, then call GoLike or GoCollect. Those methods send a
 * POST whose reply does not change the row. Detail, image and comment taps open other screens,
 * passing the topic id, the image list or the author id as extras.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.ArtsProductDetailActivity;
import com.quavavex.bookhcool.DiscussActivity;
import com.quavavex.bookhcool.ImageShowActivity;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.ArtProducInfo;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.Serializable;

public class HotArtsProductMoreListAdapter extends BaseListAdaper<ArtProducInfo> {
    /**
     * Used to read preferences, start activities, build HTTP callers and create the nested image
     * adapter.
     */
    Context context;

    public HotArtsProductMoreListAdapter(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int pos, View cachedview, ViewGroup parentView) {
        View itemview = null;
        try {
            LayoutInflater inflater = getLayoutInflater(parentView);
            if (cachedview == null) {
                itemview = inflater.inflate(R.layout.hot_arts_product_item_more_layout, null);
            } else {
                itemview = cachedview;
            }
            ArtProducInfo rowdata = (ArtProducInfo) getItem(pos);
            AQuery helper = new AQuery(itemview);
            helper.id(R.id.hot_arts_product_item_more_type).text("分类:" + rowdata.getCatename());
            helper.id(R.id.hot_arts_product_item_more_name).text(rowdata.getContent());
            // Height and width are spliced into a fixed label; for example, height 50 and width 80
            // give "高50厘米 , 横长80厘米".
            helper.id(R.id.hot_arts_product_item_more_hw).text("高" + rowdata.getHeight() + "厘米 , 横长" + rowdata.getWidth() + "厘米");
            helper.id(R.id.hot_arts_product_item_more_price).text("市场价格:" + rowdata.getPrice());
            // A new MainImgAdapter is created on every bind and set on the nested list, replacing
            // whatever images a recycled row showed.
            MainImgAdapter mainImgAdapter = new MainImgAdapter(this.context, rowdata.getImgPath());
            helper.id(R.id.hot_arts_product_item_more_listview).adapter(mainImgAdapter);
            final TextView tv_zan = (TextView) itemview.findViewById(R.id.tv_arts_product_item_more_zan);
            final TextView tv_collect = (TextView) itemview.findViewById(R.id.tv_arts_product_item_more_collect);
            TextView tv_discuss = (TextView) itemview.findViewById(R.id.tv_arts_product_item_more_discuss);
            // The counts are set as text. The like and collect handlers later parse these same
            // TextViews back into integers.
            tv_zan.setText(rowdata.getCount_like());
            tv_collect.setText(rowdata.getCount_collect());
            tv_discuss.setText(rowdata.getCount_comment());
            final Button btn_zan = (Button) itemview.findViewById(R.id.btn_arts_product_item_more_zan);
            final Button btn_collect = (Button) itemview.findViewById(R.id.btn_arts_product_item_more_collect);
            Button btn_discuss = (Button) itemview.findViewById(R.id.btn_arts_product_item_more_discuss);
            helper.id(R.id.tv_arts_product_item_more_share).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored U_ID of "0" opens the login screen and skips the share entirely.
                    if (SettingUtils.getSettingPropAsString(HotArtsProductMoreListAdapter.this.context, WsConstant.U_ID).equals("0")) {
                        Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, LoginActivity.class);
                        HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                        return;
                    }
                    ArtProducInfo artProducInfo = (ArtProducInfo) HotArtsProductMoreListAdapter.this.getItem(pos);
                    // The content string is passed twice, followed by the image paths, topic id
                    // and group id of the item at click time.
                    HotArtsProductMoreListAdapter.this.DialogShare(HotArtsProductMoreListAdapter.this.context, artProducInfo.getContent(), artProducInfo.getContent(), artProducInfo.getImgPath(), artProducInfo.getTopicid(), artProducInfo.getGroupid());
                }
            });
            helper.id(R.id.btn_artproduct_detail).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArtProducInfo artProducInfo = (ArtProducInfo) HotArtsProductMoreListAdapter.this.getItem(pos);
                    Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, ArtsProductDetailActivity.class);
                    intent.putExtra("topicid", artProducInfo.getTopicid());
                    HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                    // The stored REFRESH setting is removed right after the detail screen is
                    // launched.
                    SettingUtils.removeSettingProp(HotArtsProductMoreListAdapter.this.context, WsConstant.REFRESH);
                }
            });
            helper.id(R.id.hot_arts_product_item_more_listview).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArtProducInfo artProducInfo = (ArtProducInfo) HotArtsProductMoreListAdapter.this.getItem(pos);
                    Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, ImageShowActivity.class);
                    // The whole image path list is passed as one Serializable extra, with the
                    // tapped position as "index". The cast requires the list object to implement
                    // Serializable.
                    intent.putExtra("img", (Serializable) artProducInfo.getImgPath());
                    intent.putExtra("index", position);
                    HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                }
            });
            // The icon follows the model's islike flag on each bind. A toggle made earlier
            // survives scrolling because the click handler writes the flag back into the model.
            if (rowdata.isIslike()) {
                btn_zan.setBackgroundResource(R.drawable.ic_love_select);
            } else {
                btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
            }
            btn_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingUtils.getSettingPropAsString(HotArtsProductMoreListAdapter.this.context, WsConstant.U_ID).equals("0")) {
                        Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, LoginActivity.class);
                        HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                        return;
                    }
                    ArtProducInfo mainListInfo = (ArtProducInfo) HotArtsProductMoreListAdapter.this.getItem(pos);
                    // The new count is computed from the displayed text, not from the model, so
                    // that text must parse as an integer or parseInt throws out of onClick.
                    // Example: "12" on a topic not yet liked sends GoLike(topic, 0) and shows
                    // "13"; a second tap sends type 1 and shows "12" again.
                    int num = Integer.parseInt(tv_zan.getText().toString());
                    if (!mainListInfo.isIslike()) {
                        HotArtsProductMoreListAdapter.this.GoLike(mainListInfo.getTopicid(), 0);
                        // The icon, model count, text and flag all change before any reply
                        // arrives, and the request's result does not alter them.
                        btn_zan.setBackgroundResource(R.drawable.ic_love_select);
                        String count = String.valueOf(num + 1);
                        mainListInfo.setCount_like(count);
                        tv_zan.setText(count);
                        mainListInfo.setIslike(true);
                    } else if (mainListInfo.isIslike()) {
                        HotArtsProductMoreListAdapter.this.GoLike(mainListInfo.getTopicid(), 1);
                        btn_zan.setBackgroundResource(R.drawable.ic_love_nom);
                        String count = String.valueOf(num - 1);
                        mainListInfo.setCount_like(count);
                        tv_zan.setText(count);
                        mainListInfo.setIslike(false);
                    }
                }
            });
            if (rowdata.isIscollect()) {
                btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
            } else {
                btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
            }
            btn_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingUtils.getSettingPropAsString(HotArtsProductMoreListAdapter.this.context, WsConstant.U_ID).equals("0")) {
                        Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, LoginActivity.class);
                        HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                        return;
                    }
                    ArtProducInfo mainListInfo = (ArtProducInfo) HotArtsProductMoreListAdapter.this.getItem(pos);
                    // Uses the same toggle as likes. Example: "4" on a topic not yet collected
                    // sends GoCollect(topic, 0), shows "5" and sets iscollect to true; a second
                    // tap sends type 1 and returns to "4".
                    int num = Integer.parseInt(tv_collect.getText().toString());
                    if (!mainListInfo.isIscollect()) {
                        HotArtsProductMoreListAdapter.this.GoCollect(mainListInfo.getTopicid(), 0);
                        btn_collect.setBackgroundResource(R.drawable.ic_collect_select);
                        String count = String.valueOf(num + 1);
                        mainListInfo.setCount_collect(count);
                        tv_collect.setText(count);
                        mainListInfo.setIscollect(true);
                    } else if (mainListInfo.isIscollect()) {
                        HotArtsProductMoreListAdapter.this.GoCollect(mainListInfo.getTopicid(), 1);
                        btn_collect.setBackgroundResource(R.drawable.ic_collect_nom);
                        String count = String.valueOf(num - 1);
                        mainListInfo.setCount_collect(count);
                        tv_collect.setText(count);
                        mainListInfo.setIscollect(false);
                    }
                }
            });
            btn_discuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingUtils.getSettingPropAsString(HotArtsProductMoreListAdapter.this.context, WsConstant.U_ID).equals("0")) {
                        Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, LoginActivity.class);
                        HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                        return;
                    }
                    ArtProducInfo mainListInfo = (ArtProducInfo) HotArtsProductMoreListAdapter.this.getItem(pos);
                    Intent intent = new Intent(HotArtsProductMoreListAdapter.this.context, DiscussActivity.class);
                    // The key here is "topicId", while the detail screen receives "topicid". The
                    // author's user id goes in as "touserId".
                    intent.putExtra("topicId", mainListInfo.getTopicid());
                    intent.putExtra("touserId", mainListInfo.getUserid());
                    HotArtsProductMoreListAdapter.this.context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after both success and failure, so a bind error yields the partly bound view, or
        // null if inflation failed.
        return itemview;
    }

    // type 0 likes the topic, any other value removes the like
    private void GoLike(String tieId, int type) {
        try {
            HttpCaller httpCaller = new HttpCaller(this.context);
            String url;
            // Both URLs carry the same query: the stored user id, the topic as row_id,
            // like_type=group_topic and object=group. Only the base endpoint differs.
            if (type == 0) {
                url = WsConstant.DO_LIKE + "&userid=" + SettingUtils.getSettingPropAsString(this.context, WsConstant.U_ID) + "&row_id=" + tieId + "&like_type=group_topic" + "&object=group";
            } else {
                url = WsConstant.UN_LIKE + "&userid=" + SettingUtils.getSettingPropAsString(this.context, WsConstant.U_ID) + "&row_id=" + tieId + "&like_type=group_topic" + "&object=group";
            }
            Class<LoginInfoResp> c = LoginInfoResp.class;
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {
                        // The reply is parsed into LoginInfoResp. A null or failed call is
                        // ignored, and nothing here changes the row, whose state the click handler
                        // already set.
                        if (callresp != null && callresp.isSuccess()) {
                            LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
                            respobj.getStatus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Every parameter is already in the URL, and the second argument is null.
            httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // type 0 collects the topic, any other value removes it from the collection
    private void GoCollect(String tieId, int type) {
        try {
            HttpCaller httpCaller = new HttpCaller(this.context);
            String url;
            // Both URLs send the stored user id, collect_kbn=3 and the topic id as collect_id.
            // Only the base endpoint differs.
            if (type == 0) {
                url = WsConstant.DO_COLLECT + "&userid=" + SettingUtils.getSettingPropAsString(this.context, WsConstant.U_ID) + "&collect_kbn=3" + "&collect_id=" + tieId;
            } else {
                url = WsConstant.UN_COLLECT + "&userid=" + SettingUtils.getSettingPropAsString(this.context, WsConstant.U_ID) + "&collect_kbn=3" + "&collect_id=" + tieId;
            }
            Class<LoginInfoResp> c = LoginInfoResp.class;
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {
                        // As with likes, the reply is only read; the count and icon set by the
                        // click handler stay as they are whatever the server answers.
                        if (callresp != null && callresp.isSuccess()) {
                            LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
                            respobj.getStatus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
