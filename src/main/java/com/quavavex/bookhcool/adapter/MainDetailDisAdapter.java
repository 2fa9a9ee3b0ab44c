/*
 * Shows a topic's top-level comments as list rows and lets the signed-in user like them, reply to
 * them, reply to their replies and delete their own entries. getView binds one DiscussInfo per
 * row, fills two nested reply lists from its child comments, and wires click handlers that either
 * open LoginActivity (when the stored U_ID is "0") or open one of three dialogs. The dialogs hand
 * off to GoDiscuss, GoLike and GoDelete, which POST to WsConstant endpoints and parse the answer
 * as LoginInfoResp. Replies, counts and likes are written into the row models before or after the
 * server answers, and the adapter is then refreshed so getView rebuilds rows from those models.
 * The childcomts field is shared state: a click in a nested reply list must set it before GoDelete
 * runs with type 1.
 */
package com.quavavex.bookhcool.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.quavavex.bookhcool.LoginActivity;
import com.quavavex.bookhcool.OthersPersonInfoActivity;
import com.quavavex.bookhcool.PersonInfosActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.model.DiscussInfo;
import com.quavavex.bookhcool.model.DiscussItemInfo;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the base adapter through getItem; each click handler fetches the item again by
 * its row position at click time rather than using the bound object.
 */
public class MainDetailDisAdapter extends BaseListAdaper<DiscussInfo> {

    /**
     * Used for inflating dialogs, reading stored settings, starting activities and creating each
     * HttpCaller.
     */
    Context context;
    /**
     * Sent as the topicid field with every new reply in GoDiscuss.
     */
    String topicid;
    /**
     * The constructor's list; GoDelete removes top-level comments from it by row index before
     * RefreshDelete copies it back into the adapter.
     */
    List<DiscussInfo> list;
    /**
     * Reply list of the row whose nested list was last clicked; GoDelete with type 1 removes from
     * this list, so it must be set by that click before a reply can be deleted.
     */
    List<DiscussItemInfo> childcomts;

    public MainDetailDisAdapter(Context context, String topicid, List<DiscussInfo> list) {
        this.context = context;
        this.topicid = topicid;
        this.list = list;
    }

    /**
     * Rebinds every visible row, which is how locally added replies and changed reply counts in
     * the models reach the screen.
     */
    private void Refresh() {
        notifyDataSetChanged();
    }

    /**
     * After a top-level removal, the adapter's items are cleared and refilled from list and the
     * view notified, so row positions match list again.
     */
    private void RefreshDelete() {
        clearItemDatas(list);
        addItemDatas(list);
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int pos, View cachedview, ViewGroup parentView) {
        // If an exception is thrown before the view is inflated or reused, itemview is still null
        // when it is returned.
        View itemview = null;
        try {
            LayoutInflater inflater = getLayoutInflater(parentView);
            // A recycled row view is reused, but every listener and both nested adapters are set
            // again below, so nothing from the previous row's binding survives.
            if (cachedview == null) {
                itemview = inflater.inflate(R.layout.one_fragment_detail_dis_layout, null);
            } else {
                itemview = cachedview;
            }
            final DiscussInfo rowdata = (DiscussInfo) getItem(pos);
            AQuery helper = new AQuery(itemview);
            ImageViewUtils.setImagefromUrl(context, rowdata.getFace(),
                    helper.id(R.id.detail_dis_img_head).getImageView());
            helper.id(R.id.detail_dis_img_head).clicked(new OnClickListener() {
                public void onClick(View v) {
                    DiscussInfo discussInfo = (DiscussInfo) getItem(pos);
                    Intent intent = null;
                    // The comment's author is compared by user id with the stored U_ID: the user's
                    // own avatar opens PersonInfosActivity, anyone else's opens
                    // OthersPersonInfoActivity with that id as OTHER_U_ID.
                    if (discussInfo.getUserid().equals(
                            SettingUtils.getSettingPropAsString(context, WsConstant.U_ID))) {
                        intent = new Intent(context, PersonInfosActivity.class);
                    } else {
                        intent = new Intent(context, OthersPersonInfoActivity.class);
                        intent.putExtra(WsConstant.OTHER_U_ID, discussInfo.getUserid());
                    }
                    context.startActivity(intent);
                }
            });
            // The like count is shown from the model's string; the like handler below parses this
            // same text as an int and writes the new value back.
            helper.id(R.id.tv_detail_auther_zan_item_zan).text(rowdata.getCount_cmts_like());
            final Button btn_like = (Button) itemview.findViewById(R.id.btn_detail_auther_zan);
            final TextView tv_like = (TextView) itemview.findViewById(R.id.tv_detail_auther_zan_item_zan);
            // The badge over the avatar shows only when isvip is exactly "1"; any other value,
            // null included, hides it.
            if ("1".equals(rowdata.getIsvip())) {
                helper.id(R.id.img_auther_headSign).visible();
            } else {
                helper.id(R.id.img_auther_headSign).gone();
            }
            // tv_dis holds the row's reply count as text; each dialog receives its current text as
            // the base to add or subtract one.
            final TextView tv_dis = (TextView) itemview.findViewById(R.id.tv_detail_auther_discuss_item_dis);
            tv_dis.setText(rowdata.getCount_child_cmts());
            // Name and content are HTML-escaped, so the font tag is the only markup Html.fromHtml
            // applies; the name appears coloured and followed by ": ".
            helper.id(R.id.detail_dis_tv_name_and_content).text(
                    Html.fromHtml("<font color=\"#3c73cd\">" + TextUtils.htmlEncode(rowdata.getUsername()) + ": </font>"
                            + TextUtils.htmlEncode(rowdata.getContent())));
            helper.id(R.id.detail_dis_tv_name_and_content).clicked(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A U_ID of "0" is handled as signed out and sends the user to
                            // LoginActivity. When signed in, the author is matched by username,
                            // not by id: the user's own comment opens the delete dialog with type
                            // 0 and the row position as index, any other opens a reply dialog.
                            if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
                                DiscussInfo discussInfo = (DiscussInfo) getItem(pos);
                                if (discussInfo.getUsername().equals(
                                        SettingUtils.getSettingPropAsString(context, WsConstant.U_NAME))) {
                                    // 删除
                                    ShowDeleteDialog(discussInfo.getCommentid(), pos, 0, discussInfo, tv_dis.getText().toString());
                                } else {
                                    // 评论
                                    DiscussDialog(discussInfo, tv_dis.getText().toString());
                                }
                            } else {
                                Intent in = new Intent(context, LoginActivity.class);
                                context.startActivity(in);
                            }
                        }
                    });
            // The main list previews at most the first three replies; the backup list (beitai)
            // holds all of them and stays hidden until the more button is pressed.
            final ListView listView_main = (ListView) itemview.findViewById(R.id.detail_descuss_listview);
            final ListView listView_beitai = (ListView) itemview.findViewById(R.id.detail_descuss_listview_beitai);
            final MainDetailDisItemDisAdapter mItemDisAdapter = new MainDetailDisItemDisAdapter(context);
            final MainDetailDisItemDisAdapter mItemDisAdapter_beitai = new MainDetailDisItemDisAdapter(context);
            // position is taken as an index into the row's full reply list; that holds for the
            // preview list because it copies the first three replies in their original order.
            listView_main.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
                        DiscussInfo dItemInfo = (DiscussInfo) getItem(pos);
                        // Set before the delete dialog can open, so GoDelete with type 1 removes
                        // from this row's reply list.
                        childcomts = dItemInfo.getChildcomts();
                        if (dItemInfo.getChildcomts().get(position).getUsername()
                                .equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_NAME))) {
                            // 删除
                            ShowDeleteDialog(dItemInfo.getChildcomts().get(position).getCommentid(),
                                    position, 1, dItemInfo, tv_dis.getText().toString());
                        } else {
                            // 评论
                            DiscussItemDisDialog(dItemInfo, dItemInfo.getChildcomts().get(position).getUsername(),
                                    dItemInfo.getChildcomts().get(position).getUserid(), tv_dis.getText().toString());
                        }
                    } else {
                        Intent in = new Intent(context, LoginActivity.class);
                        context.startActivity(in);
                    }
                }
            });
            // Same handling as the preview list, but positions here cover the full reply list.
            listView_beitai.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
                        DiscussInfo dItemInfo = (DiscussInfo) getItem(pos);
                        childcomts = dItemInfo.getChildcomts();
                        if (dItemInfo.getChildcomts().get(position).getUsername()
                                .equals(SettingUtils.getSettingPropAsString(context, WsConstant.U_NAME))) {
                            // 删除
                            ShowDeleteDialog(dItemInfo.getChildcomts().get(position).getCommentid(),
                                    position, 1, dItemInfo, tv_dis.getText().toString());
                        } else {
                            // 评论
                            DiscussItemDisDialog(dItemInfo, dItemInfo.getChildcomts().get(position).getUsername(),
                                    dItemInfo.getChildcomts().get(position).getUserid(), tv_dis.getText().toString());
                        }
                    } else {
                        Intent in = new Intent(context, LoginActivity.class);
                        context.startActivity(in);
                    }
                }
            });
            // Example: with 5 replies the preview gets copies of the first 3, the backup list gets
            // all 5, and the button below shows the total of 5; with 2 replies the preview is
            // given the model's list itself.
            if (rowdata.getChildcomts().size() > 0) {
                listView_main.setVisibility(View.VISIBLE);
                if (rowdata.getChildcomts().size() >= 3) {
                    // This local list shadows the field of the same name within this block only.
                    List<DiscussItemInfo> list = new ArrayList<DiscussItemInfo>();
                    for (int i = 0; i < 3; i++) {
                        // Only id, content, target comment, target user and author fields are
                        // copied into each preview entry.
                        DiscussItemInfo dInfo = new DiscussItemInfo();
                        dInfo.setCommentid(rowdata.getChildcomts().get(i).getCommentid());
                        dInfo.setContent(rowdata.getChildcomts().get(i).getContent());
                        dInfo.setTo_comment_id(rowdata.getChildcomts().get(i).getTo_comment_id());
                        dInfo.setTo_user(rowdata.getChildcomts().get(i).getTo_user());
                        dInfo.setTo_userid(rowdata.getChildcomts().get(i).getTo_userid());
                        dInfo.setUserid(rowdata.getChildcomts().get(i).getUserid());
                        dInfo.setUsername(rowdata.getChildcomts().get(i).getUsername());
                        list.add(dInfo);
                    }
                    mItemDisAdapter.addItemDatas(list);
                    mItemDisAdapter.notifyDataSetChanged();
                    listView_main.setAdapter(mItemDisAdapter);
                } else {
                    // With one or two replies the preview adapter is given the model's reply list
                    // itself.
                    mItemDisAdapter.addItemDatas(rowdata.getChildcomts());
                    mItemDisAdapter.notifyDataSetChanged();
                    listView_main.setAdapter(mItemDisAdapter);
                }
                // The backup list is always filled, even when the branch below keeps it hidden
                // because there are three replies or fewer.
                mItemDisAdapter_beitai.addItemDatas(rowdata.getChildcomts());
                mItemDisAdapter_beitai.notifyDataSetChanged();
                listView_beitai.setAdapter(mItemDisAdapter_beitai);
            } else {
                // With no replies both nested lists and the more button end up hidden, because 0
                // also fails the size check below.
                listView_main.setVisibility(View.GONE);
            }
            final Button btn_more = (Button) itemview.findViewById(R.id.btn_item_detail_more);
            // With exactly 3 replies the preview already shows them all, so no button appears;
            // only 4 or more show it.
            if (rowdata.getChildcomts().size() > 3) {
                btn_more.setVisibility(View.VISIBLE);
                listView_beitai.setVisibility(View.GONE);
                btn_more.setText("总共" + rowdata.getChildcomts().size() + "条评论,点击展开查看");
                // Expansion lives only in view visibility; any rebind, for example after Refresh,
                // runs the branch above again and collapses the row.
                btn_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btn_more.setVisibility(View.GONE);
                        listView_main.setVisibility(View.GONE);
                        listView_beitai.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                btn_more.setVisibility(View.GONE);
                listView_beitai.setVisibility(View.GONE);
            }
            // Replying through this button goes to DiscussDialog, the same as tapping someone
            // else's comment text.
            final Button btn_discuss = (Button) itemview.findViewById(R.id.btn_detail_auther_discuss);
            btn_discuss.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
                        DiscussInfo discussInfo = (DiscussInfo) getItem(pos);
                        DiscussDialog(discussInfo, tv_dis.getText().toString());
                    } else {
                        Intent in = new Intent(context, LoginActivity.class);
                        context.startActivity(in);
                    }
                }
            });
            // The icon starts from the model's like flag; the click handler below flips both the
            // icon and the flag.
            if (rowdata.isIslike()) {
                btn_like.setBackgroundResource(R.drawable.ic_love_select);
            } else {
                btn_like.setBackgroundResource(R.drawable.ic_love_nom);
            }
            btn_like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SettingUtils.getSettingPropAsString(context, WsConstant.U_ID).equals("0")) {
                        DiscussInfo mainListInfo = (DiscussInfo) getItem(pos);
                        // Example: text "7" on a row not yet liked sends GoLike type 0 and sets
                        // icon, model and text to "8"; a second tap sends type 1 and returns to
                        // "7". The change is made at once and is not undone whatever the server
                        // answers.
                        int num = Integer.parseInt(tv_like.getText().toString());
                        if (!mainListInfo.isIslike()) {
                            GoLike(mainListInfo.getCommentid(), 0);
                            btn_like.setBackgroundResource(R.drawable.ic_love_select);
                            int all = num + 1;
                            String count = String.valueOf(all);
                            mainListInfo.setCount_cmts_like(count);
                            tv_like.setText(count);
                            mainListInfo.setIslike(true);
                        } else if (mainListInfo.isIslike()) {
                            GoLike(mainListInfo.getCommentid(), 1);
                            btn_like.setBackgroundResource(R.drawable.ic_love_nom);
                            int all = num - 1;
                            String count = String.valueOf(all);
                            mainListInfo.setCount_cmts_like(count);
                            tv_like.setText(count);
                            mainListInfo.setIslike(false);
                        }
                    } else {
                        Intent in = new Intent(context, LoginActivity.class);
                        context.startActivity(in);
                    }
                }
            });
        } catch (Exception e1) {
            // Any failure while binding is printed, and the row is returned partly bound.
            e1.printStackTrace();
        }
        return itemview;
    }

    /**
     * 评论弹出框
     */
    @SuppressLint("InflateParams")
    private void DiscussDialog(final DiscussInfo disInfo, final String dis_count) {
        // The reply dialog shows 100 minus the typed length, e.g. 30 characters show 70. The
        // number is not clamped, so typing past 100 shows a negative value.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View diaView = LayoutInflater.from(context).inflate(
                R.layout.discuss_dialog_layout, null);
        final TextView tv_count = (TextView) diaView.findViewById(R.id.tv_dialog_count);
        tv_count.setText("还可输入 100 个字");
        final EditText editText = (EditText) diaView.findViewById(R.id.edit_discuss_content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int num = 100 - s.length();
                String str_num = String.valueOf(num);
                tv_count.setText("还可输入 " + str_num + " 个字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button btn_commit = (Button) diaView.findViewById(R.id.btn_dialog_commit);
        btn_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry only shows a toast; the dismiss below still closes the dialog, so
                // the user has to open it again.
                if (editText.getText().toString().equals("")) {
                    DialogUtils.showToast(context, "请填写评论内容");
                } else {
                    // The new reply is added to the row's model before the request is sent, with
                    // only the username and content set. The count is the dialog's starting count
                    // plus one, e.g. "4" becomes "5". The model keeps both changes even if the
                    // server rejects the reply, and a later rebind will show them.
                    List<DiscussItemInfo> list = disInfo.getChildcomts();
                    int num = Integer.parseInt(dis_count);
                    int all = num + 1;
                    String count = String.valueOf(all);
                    disInfo.setCount_child_cmts(count);
                    DiscussItemInfo dInfo = new DiscussItemInfo();
                    dInfo.setUsername(SettingUtils.getSettingPropAsString(context, WsConstant.U_NAME));
                    dInfo.setContent(editText.getText().toString());
                    list.add(dInfo);
                    // "0" as to_userid marks a reply to the top-level comment itself rather than
                    // to another reply.
                    GoDiscuss("0", editText.getText().toString(), disInfo.getCommentid());
                }
                dialog.dismiss();
            }
        });
        Button btn_cancle = (Button) diaView.findViewById(R.id.btn_dialog_cancle);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(diaView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 评论的评论弹出框
     */
    @SuppressLint("InflateParams")
    private void DiscussItemDisDialog(final DiscussInfo disInfo, String hint, final String touserid, final String dis_count) {
        // Works like DiscussDialog, but the reply targets one reply: hint is that reply's author
        // name and touserid is that author's id.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View diaView = LayoutInflater.from(context).inflate(R.layout.discuss_dialog_layout, null);
        final TextView tv_count = (TextView) diaView.findViewById(R.id.tv_dialog_count);
        tv_count.setText("还可输入 100 个字");
        final EditText editText = (EditText) diaView.findViewById(R.id.edit_discuss_content);
        // An empty name leaves the layout's own hint in place.
        if (!hint.equals("")) {
            editText.setHint("回复: " + hint);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int num = 100 - s.length();
                String str_num = String.valueOf(num);
                tv_count.setText("还可输入 " + str_num + " 个字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button btn_commit = (Button) diaView.findViewById(R.id.btn_dialog_commit);
        btn_commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().equals("")) {
                    DialogUtils.showToast(context, "请填写评论内容");
                } else {
                    List<DiscussItemInfo> list = disInfo.getChildcomts();
                    int num = Integer.parseInt(dis_count);
                    int all = num + 1;
                    String count = String.valueOf(all);
                    disInfo.setCount_child_cmts(count);
                    DiscussItemInfo dInfo = new DiscussItemInfo();
                    dInfo.setUsername(SettingUtils.getSettingPropAsString(context, WsConstant.U_NAME));
                    dInfo.setContent(editText.getText().toString());
                    // The name is also stored as to_user on the local entry, so the reply shows
                    // whom it answers before any reload.
                    dInfo.setTo_user(hint);
                    list.add(dInfo);
                    // The id of the reply's author named in hint is sent as to_userid.
                    GoDiscuss(touserid, editText.getText().toString(), disInfo.getCommentid());
                }
                dialog.dismiss();
            }
        });
        Button btn_cancle = (Button) diaView.findViewById(R.id.btn_dialog_cancle);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(diaView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 评论
     */
    private void GoDiscuss(String touserid, String content, String commentid) {
        try {
            // All the fields are form parameters: the signed-in user, this adapter's topic, the
            // target user and the top-level comment id (as to_comment_id) under which the reply is
            // filed.
            HttpCaller httpCaller = new HttpCaller(context);
            String url = WsConstant.DISCUSS;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", SettingUtils.getSettingPropAsString(context, WsConstant.U_ID));
            map.put("topicid", topicid);
            map.put("to_userid", touserid);// 评论评论的userid
            map.put("to_comment_id", commentid);
            map.put("content", content);
            @SuppressWarnings("rawtypes")
            Class c = LoginInfoResp.class;
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {
                        // A null or unsuccessful response is dropped silently. A status of 200
                        // rebinds the rows and shows the server's message, and any other status
                        // only shows the message.
                        if (callresp != null && callresp.isSuccess()) {
                            LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
                            if (respobj.getStatus() == 200) {
                                Refresh();
                                DialogUtils.showToast(context, respobj.getMsg());
                            } else {
                                DialogUtils.showToast(context, respobj.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            httpCaller.sendPostRequest(url, map, c, wscallhanCallHandle);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 点赞或取消点赞
     */
    private void GoLike(String commentid, int type) {
        try {
            HttpCaller httpCaller = new HttpCaller(context);
            String url;
            // Type 0 calls the like endpoint and any other value calls the unlike endpoint. User,
            // comment id and the fixed like_type and object values are appended to the URL, and no
            // form body is sent.
            if (type == 0) {
                url = WsConstant.DO_LIKE + "&userid="
                        + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
                        + "&row_id=" + commentid + "&like_type="
                        + "topic_comment" + "&object=" + "api";
            } else {
                url = WsConstant.UN_LIKE + "&userid="
                        + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID)
                        + "&row_id=" + commentid + "&like_type="
                        + "topic_comment" + "&object=" + "api";
            }
            @SuppressWarnings("rawtypes")
            Class c = LoginInfoResp.class;
            // Nothing in this callback changes the UI; the caller in getView has already changed
            // the icon, count and model.
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {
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

    /**
     * 删除弹出框
     */
    @SuppressLint("InflateParams")
    private void ShowDeleteDialog(final String commentid, final int index, final int type, final DiscussInfo dInfo, final String discount) {
        // type 0 means a top-level comment, with index as its row position; type 1 means a reply,
        // with index as its position in childcomts.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View diaView = LayoutInflater.from(context).inflate(R.layout.delete_dialog_layout, null);
        TextView title = (TextView) diaView.findViewById(R.id.tv_dialog_title);
        title.setText("确定删除此条评论吗?");
        Button btn_ok = (Button) diaView.findViewById(R.id.btn_dialog_ok);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply count drops for type 1 (a reply), e.g. "5" to "4", only once the server
                // confirms the delete.
                GoDelete(commentid, index, type, dInfo, discount);
                dialog.dismiss();
            }
        });
        Button btn_cancle = (Button) diaView.findViewById(R.id.btn_dialog_cancle);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(diaView);
        // Unlike the reply dialogs, touching outside does not close this one, so the user must
        // choose confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除
     */
    public void GoDelete(String commentid, final int index, final int type, final DiscussInfo dInfo, final String discount) {
        try {
            HttpCaller httpCaller = new HttpCaller(context);
            // Only the user id and comment id go in the URL; the request carries no body.
            String url = WsConstant.DELETE_DIS + "&userid="
                    + SettingUtils.getSettingPropAsString(context, WsConstant.U_ID) + "&commentid=" + commentid;
            @SuppressWarnings("rawtypes")
            Class c = LoginInfoResp.class;
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {
                        if (callresp != null && callresp.isSuccess()) {
                            LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();
                            // Nothing changes locally unless the server answers with status 200;
                            // on any other status only its message is shown.
                            if (respobj.getStatus() == 200) {
                                if (type == 0) {
                                    // Removes from the field list, not from the base adapter's
                                    // items, so RefreshDelete is needed to make the change
                                    // visible.
                                    list.remove(index);
                                    RefreshDelete();
                                } else {
                                    // The count is taken from the text passed in when the dialog
                                    // opened; a second delete from the same row before a rebind
                                    // would start from the same text.
                                    childcomts.remove(index);
                                    int num = Integer.parseInt(discount);
                                    int all = num - 1;
                                    String count = String.valueOf(all);
                                    dInfo.setCount_child_cmts(count);
                                    Refresh();
                                }
                                DialogUtils.showToast(context, respobj.getMsg());
                            } else {
                                DialogUtils.showToast(context, respobj.getMsg());
                            }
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
