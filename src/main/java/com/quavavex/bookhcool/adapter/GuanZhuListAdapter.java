/*
 * Renders a list of followed users and lets each row send an unfollow request. getView binds the
 * avatar, name, role text, VIP badge and a follow-state icon from each PersonInfo. It also wires
 * two click targets: the follow button calls GoUnFollow, and the more button opens a profile
 * screen. GoUnFollow sends a GET request; on status 200 its callback posts message 1000 to the
 * handler, which notifies the registered UpdateNotifyDataSetChangedListener and shows the server
 * message. The adapter never removes a row itself, so reloading the list after an unfollow is left
 * to that listener.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.model.PersonInfo;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class GuanZhuListAdapter extends BaseListAdaper<PersonInfo> {
    /**
     * Used for image loading, preference reads, building the HTTP caller and starting activities.
     */
    Context context;

    public GuanZhuListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reuses the recycled row view when one is given and otherwise inflates a new one without a
     * parent. Any exception is printed and the view built so far is returned, which is null if
     * inflation itself failed.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(final int pos, View cachedview, ViewGroup parentView) {
        View itemview = null;
        try {
            LayoutInflater inflater = getLayoutInflater(parentView);
            if (cachedview == null) {
                itemview = inflater.inflate(R.layout.guanzhu_fensi_item_layout, null);
            } else {
                itemview = cachedview;
            }
            // pos is final so the click listeners below can fetch the item again at click time.
            // The listeners are replaced on every bind, so a recycled row always acts on its
            // current position.
            final PersonInfo rowdata = (PersonInfo) getItem(pos);
            AQuery helper = new AQuery(itemview);
            ImageViewUtils.setImagefromUrl(this.context, rowdata.getFace(), helper.id(R.id.img_guanzhu_head).getImageView());
            helper.id(R.id.tv_guanzhu_name).text(rowdata.getUsername());
            helper.id(R.id.tv_guanzhu_introduce).text(rowdata.getRolename());
            LinearLayout btn_guanzhu = (LinearLayout) itemview.findViewById(R.id.layout_guanzhu);
            ImageView iView = (ImageView) itemview.findViewById(R.id.img_guanzhu_oc);
            TextView tView = (TextView) itemview.findViewById(R.id.tv_guanzhu_oc);
            // Only the exact string "1" shows the VIP badge; null or any other value hides it with
            // gone, so it takes no space.
            if ("1".equals(rowdata.getIsvip())) {
                helper.id(R.id.img_auther_headSign).visible();
            } else {
                helper.id(R.id.img_auther_headSign).gone();
            }
            // Follow states 1, 2 and 3 each set their own icon and label. Any other value sets
            // neither, so the view keeps whatever it showed before.
            if (rowdata.isIsfollow() == 2) {
                iView.setBackgroundResource(R.drawable.ic_unlike);
                tView.setText("已关注");
            } else if (rowdata.isIsfollow() == 1) {
                iView.setBackgroundResource(R.drawable.ic_like);
                tView.setText("关注");
            } else if (rowdata.isIsfollow() == 3) {
                iView.setBackgroundResource(R.drawable.xianghu);
                tView.setText("相互关注");
            }
            btn_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the unfollow request for this row's user id whatever its current
                    // follow state.
                    PersonInfo rArtsInfo = (PersonInfo) GuanZhuListAdapter.this.getItem(pos);
                    GuanZhuListAdapter.this.GoUnFollow(rArtsInfo.getUserid());
                }
            });
            helper.id(R.id.btn_more).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    PersonInfo rArtsInfo = (PersonInfo) GuanZhuListAdapter.this.getItem(pos);
                    // Compares the row's user id with the logged-in id stored under U_ID. A match
                    // opens the user's own profile screen; otherwise the other-user screen
                    // receives the id through the OTHER_U_ID extra.
                    if (rArtsInfo.getUserid().equals(SettingUtils.getSettingPropAsString(GuanZhuListAdapter.this.context, WsConstant.U_ID))) {
                        intent = new Intent(GuanZhuListAdapter.this.context, PersonInfosActivity.class);
                    } else {
                        intent = new Intent(GuanZhuListAdapter.this.context, OthersPersonInfoActivity.class);
                        intent.putExtra(WsConstant.OTHER_U_ID, rArtsInfo.getUserid());
                    }
                    GuanZhuListAdapter.this.context.startActivity(intent);
                }
            });
            return itemview;
        } catch (Exception e) {
            e.printStackTrace();
            return itemview;
        }
    }

    /**
     * Builds the URL by appending the stored user id and the target followid to UN_FOLLOW, sends
     * it as a GET and parses the reply into ArtsInfoResp.
     */
    private void GoUnFollow(String followid) {
        try {
            HttpCaller httpCaller = new HttpCaller(this.context);
            String url = WsConstant.UN_FOLLOW + "&userid=" + SettingUtils.getSettingPropAsString(this.context, WsConstant.U_ID) + "&followid=" + followid;
            Class<ArtsInfoResp> c = ArtsInfoResp.class;
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {
                        // A null or unsuccessful response is dropped silently; only a parsed reply
                        // leads to a toast or a refresh.
                        if (callresp != null && callresp.isSuccess()) {
                            ArtsInfoResp respobj = (ArtsInfoResp) callresp.getResponseEntiy();
                            if (respobj.getStatus() == 200) {
                                // Status 200 is routed through the handler rather than handled
                                // here, so the listener call and toast run on the handler's
                                // thread.
                                GuanZhuListAdapter.this.sendMessage(1000, respobj.getMsg());
                            } else {
                                DialogUtils.showToast(GuanZhuListAdapter.this.context, respobj.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the adapter. Code 1000 is the only message it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (GuanZhuListAdapter.this.updateNotifyDataSetChangedListener != null) {
                        GuanZhuListAdapter.this.updateNotifyDataSetChangedListener.updateNotifyDataSetChanged();
                    }
                    // msg.obj is the server message string.
                    DialogUtils.showToast(GuanZhuListAdapter.this.context, (String) msg.obj);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Set by the owner of the list and may stay null; in that case a successful unfollow only
     * shows the toast.
     */
    private UpdateNotifyDataSetChangedListener updateNotifyDataSetChangedListener;

    public interface UpdateNotifyDataSetChangedListener {
        void updateNotifyDataSetChanged();
    }

    public UpdateNotifyDataSetChangedListener getUpdateNotifyDataSetChangedListener() {
        return this.updateNotifyDataSetChangedListener;
    }

    public void setUpdateNotifyDataSetChangedListener(UpdateNotifyDataSetChangedListener updateNotifyDataSetChangedListener) {
        this.updateNotifyDataSetChangedListener = updateNotifyDataSetChangedListener;
    }

    /**
     * Packs the code and the server message into a Message so that handleMessage reads them back
     * as what and obj.
     */
    private void sendMessage(int what, String obj) {
        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        this.handler.sendMessage(mes);
    }
}
