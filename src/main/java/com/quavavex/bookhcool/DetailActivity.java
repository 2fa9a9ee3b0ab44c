/*
 * Shows one group post, its images and its comments, loaded from the server when a network is
 * active and from a local JSON cache when none is. onCreate builds the list header and buttons,
 * then either reads the cached file named in the Detail_Info table or calls GetList, which fills
 * the screen and writes the cache for later offline use. Like, collect, comment and share taps
 * need a stored user id other than "0" and otherwise open LoginActivity. Returning from the
 * comment screen with request code 1000 triggers GetDis, which reloads the post and its comments.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.MainDetailDisAdapter;
import com.quavavex.bookhcool.db.DBHelp;
import com.quavavex.bookhcool.model.LoginInfoResp;
import com.quavavex.bookhcool.model.MainDetailResp;
import com.quavavex.bookhcool.utils.ImageViewUtils;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CircleImageView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.JsonUtils;
import com.quavavex.bookhcool.ws.WsConstant;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * The fields are shared by the two load paths and by onClick: the post ids, title and image list
 * are filled when a post loads, then read later by the share, comment and profile taps.
 */
public class DetailActivity extends BaseActivity implements OnClickListener {

    /** 返回 */
    Button btn_back;
    /** 列表 */
    ListView listview;
    /** 头像 */
    CircleImageView img_head;
    /** 名字 */
    TextView tv_name;
    /** 时间 */
    TextView tv_time;
    /** 地址 */
    TextView tv_address;
    /** 内容 */
    TextView tv_content;
    /** 点赞数 */
    TextView tv_zan;
    /** 点赞 */
    Button btn_like;

    /** 是否点赞 */
    boolean islike;

    /** 收藏数 */
    TextView tv_collect;
    /** 收藏按钮 */
    Button btn_collect;

    /** 是否收藏 */
    boolean iscollect;

    /** 评论数 */
    TextView tv_discuss;
    /** 评论按钮 */
    Button btn_diss;

    /** 分享按钮 */
    Button btn_share;

    /** 帖子ID */
    String topicid;
    /** 用户ID */
    String uid;
    /** 小组ID */
    String groupid;
    /** 简介 */
    String summary;

    /**
     * Container inside the list header that gets one ImageView per post image, in list order.
     */
    LinearLayout layout_auto;
    /**
     * Running view id for post images; it doubles as the image's index into the image list that is
     * passed to ImageShowActivity.
     */
    int img_id = 0;

    /**
     * Image paths of the loaded post; also passed to DialogShare, so it stays null until a post
     * has loaded.
     */
    List<String> list;

    /**
     * Cache directory for post JSON files; each file is named after its topic id with a .txt
     * suffix.
     */
    String path = WsConstant.SD_PATH + "/DetailCache/";
    /**
     * Built when the activity object is constructed; its database holds the Detail_Info rows that
     * map a topicid to a cache file path.
     */
    DBHelp dHelp = new DBHelp(this);

    /**
     * The layout must be set before inithead and initui, because both look up views in it, and the
     * header must exist before either load path writes into its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);

        inithead();

        initui();

        // Create the cache directory up front so that GetList can write the post file into it
        // later.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // No active network means the post is shown from the cache only, without like or collect
        // state.
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() == null) {
            String getintent_topicid = getIntent().getStringExtra("topicid");

            // Looks up the cached file path by the topicid from the intent, which is the same key
            // GetList stores.
            SQLiteDatabase database = dHelp.getReadableDatabase();
            String sql = "select * from  Detail_Info where topicid=?";
            Cursor cur = database.rawQuery(sql, new String[]{getintent_topicid});
            if (cur != null && cur.getCount() > 0) {

                String dataString = null;

                // Each successful online load inserts another row, so a topic can have several
                // rows; the loop keeps the path of the last row the cursor returns.
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    dataString = cur.getString(cur.getColumnIndex("path"));
                    cur.moveToNext();
                }

                // A failed read leaves jsonString null, which then flows into the parse below.
                String jsonString = null;
                try {
                    jsonString = readSDFile(dataString);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // The cached JSON was written from a MainDetailResp bean by GetList, so it parses
                // back into the same type.
                final MainDetailResp respobj = (MainDetailResp) JsonUtils.parseJsonToBean(jsonString,
                        MainDetailResp.class);
                // A cache file that is gone or unreadable leaves nothing to show.
                if (respobj == null) {
                    DialogUtils.showToast(DetailActivity.this, "请检查您的网络连接");
                    database.close();
                    cur.close();
                    return;
                }
                // These ids and the title are used later by the profile, comment and share taps.
                uid = respobj.getData().getUserid();
                topicid = respobj.getData().getTopicid();
                groupid = respobj.getData().getGroupid();
                summary = respobj.getData().getTitle();
                // 头像
                ImageViewUtils.setImagefromUrl(this, respobj.getData().getAvatar(), img_head);
                // 名称
                tv_name.setText(respobj.getData().getUsername());
                // 时间
                tv_time.setText(respobj.getData().getAddtime());
                // 地址
                tv_address.setText(respobj.getData().getQdaddress());
                // 内容
                tv_content.setText(respobj.getData().getContent());

                // The counts are put into the views as text; the like and collect taps later parse
                // them back into integers.
                tv_zan.setText(respobj.getData().getCount_like());
                tv_collect.setText(respobj.getData().getCount_collect());
                tv_discuss.setText(respobj.getData().getCount_comment());

                // Kept in the field so the share tap can pass the same image paths.
                list = respobj.getData().getImgPath();

                // One ImageView is appended per image path; with three paths the views get ids 0,
                // 1 and 2.
                for (int i = 0; i < list.size(); i++) {
                    final ImageView iView = new ImageView(this);
                    // These minimum sizes reuse the values of WRAP_CONTENT and MATCH_PARENT.
                    // The real sizing comes from the LayoutParams below and from
                    // setAdjustViewBounds.
                    iView.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    iView.setMinimumWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    iView.setAdjustViewBounds(true);
                    // The id records this image's position in the list, which the click handler
                    // sends as the index.
                    iView.setId(img_id);

                    ImageViewUtils.setImagefromUrlArt(this, respobj.getData().getImgPath().get(i), iView);
                    iView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DetailActivity.this, ImageShowActivity.class);
                            // The whole path list is sent along with this view's id, so the viewer
                            // can open at the tapped image; tapping the second of three sends
                            // index 1.
                            intent.putExtra("img", (Serializable) respobj.getData().getImgPath());
                            intent.putExtra("index", iView.getId());
                            startActivity(intent);
                        }
                    });
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels: 10 on the left and right, 8 on top, none below.
                    lParams.setMargins(10, 8, 10, 0);

                    layout_auto.addView(iView, lParams);

                    img_id = img_id + 1;
                }

                // The comment adapter gets the topic id and the comments, and the list shows it
                // below the header.
                MainDetailDisAdapter disAdapter = new MainDetailDisAdapter(this, respobj.getData().getTopicid(), respobj.getData()
                        .getComments());
                disAdapter.addItemDatas(respobj.getData().getComments());
                disAdapter.notifyDataSetChanged();
                listview.setAdapter(disAdapter);
            } else {
                // No cached row for this topic means there is nothing to show offline.
                DialogUtils.showToast(DetailActivity.this, "请检查您的网络连接");
            }
            // Both the database and the cursor are closed on this path whether or not a row was
            // found.
            database.close();
            cur.close();
        } else {
            // With a network, the post is fetched and the cache is refreshed in the response
            // callback.
            GetList();
        }
    }

    /**
     * Builds the post header, holding the author, time, address, content and image area, and
     * attaches it to the comment list.
     */
    @SuppressLint("InflateParams")
    private void inithead() {

        // Inflated with no parent, because addHeaderView supplies the parent list.
        View mHeader = getLayoutInflater().inflate(R.layout.detail_head_layout, null);

        img_head = (CircleImageView) mHeader.findViewById(R.id.img_detail_auther_head);
        img_head.setOnClickListener(this);

        tv_name = (TextView) mHeader.findViewById(R.id.tv_detail_auther_name);
        tv_name.setOnClickListener(this);

        tv_time = (TextView) mHeader.findViewById(R.id.tv_detail_auther_time);
        tv_address = (TextView) mHeader.findViewById(R.id.tv_detail_auther_address);

        tv_content = (TextView) mHeader.findViewById(R.id.tv_detail_auther_content);

        layout_auto = (LinearLayout) mHeader.findViewById(R.id.head_auto);

        // The list itself is in the activity layout, not in the header.
        listview = (ListView) findViewById(R.id.detail_listView);

        // Adds the header only when the list has none yet, so it is attached at most once.
        if (listview.getHeaderViewsCount() <= 0) {
            listview.addHeaderView(mHeader);
        }
    }

    /**
     * Binds the back button and the like, collect, comment and share controls with their counters;
     * these live in the activity layout, not in the list header.
     */
    private void initui() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        tv_zan = (TextView) findViewById(R.id.tv_detail_auther_zan);
        tv_collect = (TextView) findViewById(R.id.tv_detail_auther_collect);
        tv_discuss = (TextView) findViewById(R.id.tv_detail_auther_discuss);

        btn_share = (Button) findViewById(R.id.btn_detail_auther_share);
        btn_share.setOnClickListener(this);

        btn_like = (Button) findViewById(R.id.btn_detail_auther_zan);
        btn_like.setOnClickListener(this);

        btn_collect = (Button) findViewById(R.id.btn_detail_auther_collect);
        btn_collect.setOnClickListener(this);

        btn_diss = (Button) findViewById(R.id.btn_detail_auther_discuss);
        btn_diss.setOnClickListener(this);
    }

    /**
     * 获得数据
     */
    private void GetList() {
        // Any exception while building the request is caught and printed, so no request is sent
        // and no message is shown.
        try {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.show();
            // The custom layout is set after show() so that it replaces the one the dialog
            // installs when it is first shown.
            pd.setContentView(R.layout.myprogressdialog);
            pd.setCanceledOnTouchOutside(false);

            HttpCaller httpCaller = new HttpCaller(this);
            // ART_DETAIL is followed directly by &-joined parameters, so it must already contain a
            // query part; the user id is whatever is stored under U_ID.
            String url = WsConstant.ART_DETAIL + "&topicid=" + getIntent().getStringExtra("topicid") + "&userid="
                    + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);

            Class<MainDetailResp> c = MainDetailResp.class;

            // Runs when the GET finishes; every exception inside it, including a null response
            // body, is caught and printed.
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

                @Override
                public void onComplete(HttpCallResponse callresp) {

                    try {

                        // The progress dialog is closed first, so it goes away on both success and
                        // failure.
                        DialogUtils.safeCloseProgressDialog(pd);
                        if (callresp != null && callresp.isSuccess()) {
                            // The entity was parsed as MainDetailResp because that class is passed
                            // to sendGetRequest.
                            final MainDetailResp respobj = (MainDetailResp) callresp.getResponseEntiy();

                            // A status other than 200 shows the server's message as a toast; a 200
                            // with no data shows it too.
                            if (respobj.getStatus() == 200) {

                                if (respobj.getData() != null) {
                                    uid = respobj.getData().getUserid();
                                    topicid = respobj.getData().getTopicid();
                                    groupid = respobj.getData().getGroupid();
                                    summary = respobj.getData().getTitle();

                                    // The whole response bean is saved as JSON so that the offline
                                    // path in onCreate can parse it back with the same class.
                                    String jsoString = JsonUtils.buildJsonContentFromBean(respobj);
                                    String data_path = path + topicid + ".txt";
                                    writeSDFile(data_path, jsoString);

                                    // Records where the file for this topic lives; this runs on
                                    // each successful load, so rows for the same topic build up.
                                    SQLiteDatabase database = dHelp.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("topicid", topicid);
                                    values.put("path", data_path);
                                    database.insert("Detail_Info", null, values);
                                    database.close();

                                    // 头像
                                    ImageViewUtils.setImagefromUrl(DetailActivity.this, respobj.getData().getAvatar(),
                                            img_head);
                                    // 名称
                                    tv_name.setText(respobj.getData().getUsername());
                                    // 时间
                                    tv_time.setText(respobj.getData().getAddtime());
                                    // 地址
                                    tv_address.setText(respobj.getData().getQdaddress());
                                    // 内容
                                    tv_content.setText(respobj.getData().getContent());

                                    tv_zan.setText(respobj.getData().getCount_like());
                                    tv_collect.setText(respobj.getData().getCount_collect());
                                    tv_discuss.setText(respobj.getData().getCount_comment());

                                    // The flags start false and are only switched on here, so they
                                    // match the server state for the first tap.
                                    if (respobj.getData().isIslike()) {
                                        islike = true;
                                        btn_like.setBackgroundResource(R.drawable.ic_love_detail_select);
                                    }
                                    if (respobj.getData().isIscollect()) {
                                        iscollect = true;
                                        btn_collect.setBackgroundResource(R.drawable.ic_collect_detail_select);
                                    }

                                    // Kept for the share tap, like the offline path does.
                                    list = respobj.getData().getImgPath();

                                    // Images are appended to the header's container; GetList runs
                                    // once per onCreate, so the container starts empty.
                                    for (int i = 0; i < list.size(); i++) {
                                        final ImageView iView = new ImageView(DetailActivity.this);
                                        iView.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                                        iView.setMinimumWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                                        iView.setAdjustViewBounds(true);
                                        iView.setId(img_id);

                                        // Image loading is handed to the helper with the path of
                                        // this image.
                                        ImageViewUtils.setImagefromUrlArt(DetailActivity.this, respobj.getData()
                                                .getImgPath().get(i), iView);
                                        iView.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(DetailActivity.this,
                                                        ImageShowActivity.class);
                                                // Sends the full path list plus this view's id as
                                                // the starting index.
                                                intent.putExtra("img", (Serializable) respobj.getData().getImgPath());
                                                intent.putExtra("index", iView.getId());
                                                startActivity(intent);
                                            }
                                        });
                                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lParams.setMargins(10, 8, 10, 0);

                                        layout_auto.addView(iView, lParams);

                                        img_id = img_id + 1;
                                    }

                                    // A new adapter replaces any earlier one, so the list shows
                                    // exactly this response's comments.
                                    MainDetailDisAdapter disAdapter = new MainDetailDisAdapter(DetailActivity.this, respobj.getData()
                                            .getTopicid(), respobj.getData().getComments());
                                    disAdapter.addItemDatas(respobj.getData().getComments());
                                    disAdapter.notifyDataSetChanged();
                                    listview.setAdapter(disAdapter);
                                } else {
                                    // Shown when the status is 200 but the body carries no data.
                                    DialogUtils.showToast(DetailActivity.this, respobj.getMsg());
                                }
                            } else {
                                // The application context is used here; the message comes from the
                                // server body.
                                DialogUtils.showToast(getApplicationContext(), respobj.getMsg());
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            };
            // The request is asynchronous; the screen stays under the progress dialog until
            // onComplete closes it.
            httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得数据
     */
    private void GetDis() {
        // Reloads the same post after the comment screen returns, updating the header text, counts
        // and comment list but not the images or the like and collect state.
        try {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.show();
            pd.setContentView(R.layout.myprogressdialog);
            pd.setCanceledOnTouchOutside(false);

            HttpCaller httpCaller = new HttpCaller(this);
            // Same URL as GetList: the topicid from the intent and the stored user id.
            String url = WsConstant.ART_DETAIL + "&topicid=" + getIntent().getStringExtra("topicid") + "&userid="
                    + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID);

            Class<MainDetailResp> c = MainDetailResp.class;

            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

                @Override
                public void onComplete(HttpCallResponse callresp) {

                    try {

                        DialogUtils.safeCloseProgressDialog(pd);
                        if (callresp != null && callresp.isSuccess()) {
                            MainDetailResp respobj = (MainDetailResp) callresp.getResponseEntiy();

                            // A status other than 200 is ignored here, with no toast.
                            if (respobj.getStatus() == 200) {

                                if (respobj.getData() != null) {
                                    // groupid is not updated here; it keeps the value from the
                                    // first load.
                                    uid = respobj.getData().getUserid();
                                    topicid = respobj.getData().getTopicid();
                                    summary = respobj.getData().getTitle();
                                    // 头像
                                    ImageViewUtils.setImagefromUrl(DetailActivity.this, respobj.getData().getAvatar(),
                                            img_head);
                                    // 名称
                                    tv_name.setText(respobj.getData().getUsername());
                                    // 时间
                                    tv_time.setText(respobj.getData().getAddtime());
                                    // 地址
                                    tv_address.setText(respobj.getData().getQdaddress());
                                    // 内容
                                    tv_content.setText(respobj.getData().getContent());

                                    tv_zan.setText(respobj.getData().getCount_like());
                                    tv_collect.setText(respobj.getData().getCount_collect());
                                    tv_discuss.setText(respobj.getData().getCount_comment());

                                    // Swapping in a new adapter is what makes a freshly posted
                                    // comment appear.
                                    MainDetailDisAdapter disAdapter = new MainDetailDisAdapter(DetailActivity.this, respobj.getData()
                                            .getTopicid(), respobj.getData().getComments());
                                    disAdapter.addItemDatas(respobj.getData().getComments());
                                    disAdapter.notifyDataSetChanged();
                                    listview.setAdapter(disAdapter);
                                } else {
                                    DialogUtils.showToast(DetailActivity.this, respobj.getMsg());
                                }
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            };
            // Same asynchronous GET as GetList, without writing the cache.
            httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1000 is the one the comment tap uses with startActivityForResult, and the
     * reload runs whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            GetDis();
        }
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.btn_back:// 返回键
                finish();
                // The slide-out animation is set right after finish() so that it plays on the way
                // back.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_detail_auther_zan:// 赞
                // A stored user id of "0" counts as logged out, and the tap opens LoginActivity
                // instead.
                if (!SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
                    if (islike) {
                        // Type 1 asks GoLike to remove the like; the button and counter change
                        // right away, without waiting for the server.
                        GoLike(getIntent().getStringExtra("topicid"), 1);
                        btn_like.setBackgroundResource(R.drawable.ic_love_detail_nom);
                        // The counter text must be a plain integer: "5" becomes "4" here, or "6"
                        // in the other branch.
                        int num = Integer.parseInt(tv_zan.getText().toString());
                        int all = num - 1;
                        String count = String.valueOf(all);
                        tv_zan.setText(count);
                        islike = false;
                    } else {
                        // Type 0 asks GoLike to add the like.
                        GoLike(getIntent().getStringExtra("topicid"), 0);
                        btn_like.setBackgroundResource(R.drawable.ic_love_detail_select);
                        int num = Integer.parseInt(tv_zan.getText().toString());
                        int all = num + 1;
                        String count = String.valueOf(all);
                        tv_zan.setText(count);
                        islike = true;
                    }
                } else {
                    in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.btn_detail_auther_collect:// 收藏
                if (!SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
                    if (iscollect) {
                        // Mirrors the like toggle: type 1 removes the collect, and the counter
                        // goes down by one.
                        GoCollect(getIntent().getStringExtra("topicid"), 1);
                        btn_collect.setBackgroundResource(R.drawable.ic_collect_detail_nom);
                        int num = Integer.parseInt(tv_collect.getText().toString());
                        int all = num - 1;
                        String count = String.valueOf(all);
                        tv_collect.setText(count);
                        iscollect = false;
                    } else {
                        // Type 0 adds the collect and raises the counter by one.
                        GoCollect(getIntent().getStringExtra("topicid"), 0);
                        btn_collect.setBackgroundResource(R.drawable.ic_collect_detail_select);
                        int num = Integer.parseInt(tv_collect.getText().toString());
                        int all = num + 1;
                        String count = String.valueOf(all);
                        tv_collect.setText(count);
                        iscollect = true;
                    }
                } else {
                    in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.btn_detail_auther_discuss:// 评论
                // Opens the comment screen for the loaded topicid; on return, onActivityResult
                // reloads the comments.
                if (!SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
                    Intent dIntent = new Intent(DetailActivity.this, DiscussActivity.class);
                    dIntent.putExtra("topicId", topicid);
                    startActivityForResult(dIntent, 1000);
                } else {
                    in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.btn_detail_auther_share:// 分享
                if (!SettingUtils.getSettingPropAsString(this, WsConstant.U_ID).equals("0")) {
                    // Passes the title, the image paths and both ids; all of these are set by a
                    // load, so before one they are null.
                    DialogShare(summary, list, topicid, groupid);
                } else {
                    in = new Intent(this, LoginActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.img_detail_auther_head:// 头像
                Intent intent;
                // uid is set only after a post has loaded, from the network or from the cache.
                // Tapping the author opens the user's own profile when the ids match, and
                // otherwise opens another user's profile with that uid. Before that a tap opens
                // nothing.
                if (uid == null) {
                    break;
                }
                // Compares the author's id with the stored user id to choose between the user's
                // own profile and another user's profile.
                if (uid.equals(SettingUtils.getSettingPropAsString(this, WsConstant.U_ID))) {
                    intent = new Intent(this, PersonInfosActivity.class);

                } else {
                    intent = new Intent(this, OthersPersonInfoActivity.class);
                    intent.putExtra(WsConstant.OTHER_U_ID, uid);
                }
                startActivity(intent);
                break;
            case R.id.tv_detail_auther_name:// 名字
                Intent intent2;
                // Same rule as the avatar tap: nothing opens until a post has loaded and set uid.
                if (uid == null) {
                    break;
                }
                if (uid.equals(SettingUtils.getSettingPropAsString(this, WsConstant.U_ID))) {
                    intent2 = new Intent(this, PersonInfosActivity.class);

                } else {
                    intent2 = new Intent(this, OthersPersonInfoActivity.class);
                    intent2.putExtra(WsConstant.OTHER_U_ID, uid);
                }
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * 点赞 / 取消点赞
     */
    private void GoLike(String tieId, int type) {
        try {
            HttpCaller httpCaller = new HttpCaller(this);
            String url;
            // Both URLs carry the same parameters and differ only in the base address.
            if (type == 0) {
                url = WsConstant.DO_LIKE + "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
                        + "&row_id=" + tieId + "&like_type=group_topic" + "&object=group";
            } else {
                url = WsConstant.UN_LIKE + "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
                        + "&row_id=" + tieId + "&like_type=group_topic" + "&object=group";
            }
            // The reply is parsed as LoginInfoResp, which is only used for its status.
            Class<LoginInfoResp> c = LoginInfoResp.class;

            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

                @Override
                public void onComplete(HttpCallResponse callresp) {

                    try {
                        if (callresp != null && callresp.isSuccess()) {
                            LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();

                            // The status is read but not acted on, so the counter and button set
                            // by onClick stay as they are whatever the reply.
                            respobj.getStatus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // A POST with no body; all parameters travel in the URL.
            httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏 / 取消收藏
     */
    private void GoCollect(String tieId, int type) {
        try {
            HttpCaller httpCaller = new HttpCaller(this);
            String url;
            if (type == 0) {
                // Both URLs pass the same fixed collect_kbn value and the topic id as collect_id.
                url = WsConstant.DO_COLLECT + "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
                        + "&collect_kbn=3" + "&collect_id=" + tieId;
            } else {
                url = WsConstant.UN_COLLECT + "&userid=" + SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)
                        + "&collect_kbn=3" + "&collect_id=" + tieId;
            }
            Class<LoginInfoResp> c = LoginInfoResp.class;

            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {

                @Override
                public void onComplete(HttpCallResponse callresp) {

                    try {
                        if (callresp != null && callresp.isSuccess()) {
                            LoginInfoResp respobj = (LoginInfoResp) callresp.getResponseEntiy();

                            // As in GoLike, the reply status has no effect on the screen.
                            respobj.getStatus();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Sent as a POST with no body, like GoLike; any exception while building it is only
            // printed.
            httpCaller.sendPostRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
