/*
 * Shows a paged list of artists fetched by GET from the HOT_ARTER endpoint, with the query form
 * chosen by the word intent extra. Pages start at 0, and each non-empty status-200 page is
 * appended to the adapter. The load-more listener is registered only after a page returns ten or
 * more items. Reaching the end of the list posts message 1 to the handler, which either advances
 * pageNum and fetches again or, once hasMore is false, toggles the list's load-more flag. Tapping
 * a row opens either the user's own profile or another user's profile.
 */
package com.quavavex.bookhcool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;

import com.quavavex.bookhcool.adapter.FindArtsListAdapter;
import com.quavavex.bookhcool.model.ArtsInfo;
import com.quavavex.bookhcool.model.ArtsInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CustomListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.net.URLEncoder;

/**      
 * FindArters Activity   
 * 类说明     发现艺术家页面
 */
public class FindArtersActivity extends BaseActivity implements View.OnClickListener{
	
	FindArtsListAdapter findArtsListAdapter;
	CustomListView listView;
	/**
	 * Cleared on a short page, an empty page or a non-200 status, and never set back to true.
	 */
	boolean hasMore = true;//能否加载下一页
	int pageNum = 0;//页码
	Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arts_layout);
		initui();
		GetList();
	}
	
	private void initui(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		listView = (CustomListView) findViewById(R.id.art_listview);
		// The header takes position 0, so each row position is one greater than its adapter index.
		final View mHeader = getLayoutInflater().inflate(R.layout.head, null);
        if (listView.getHeaderViewsCount() <= 0) {
            listView.addHeaderView(mHeader);
        }
		findArtsListAdapter = new FindArtsListAdapter(this);
		listView.setAdapter(findArtsListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Once a header is added, the list wraps the adapter in a HeaderViewListAdapter,
				// so the original adapter is unwrapped before the lookup.
				HeaderViewListAdapter hViewListAdapter = (HeaderViewListAdapter)parent.getAdapter();
            	findArtsListAdapter = (FindArtsListAdapter)hViewListAdapter.getWrappedAdapter();
				// Subtracting 1 skips the header: tapping the first artist gives position 1, which
				// maps to item 0.
				ArtsInfo artsInfo =(ArtsInfo) findArtsListAdapter.getItem(position-1);
				Intent intent;
				// Compares the artist with the stored user id; on a match the user's own profile
				// opens without an id extra.
				if(artsInfo.getUserid().equals(SettingUtils.getSettingPropAsString(FindArtersActivity.this, WsConstant.U_ID))){
					intent = new Intent(FindArtersActivity.this, PersonInfosActivity.class);
				}else {
					intent = new Intent(FindArtersActivity.this, OthersPersonInfoActivity.class);
					intent.putExtra(WsConstant.OTHER_U_ID, artsInfo.getUserid());
				}
				startActivity(intent);
			}
		});
	}
	
	private void initListLoadMore() {
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            	// 加载更多
            	Message msg_two = handler.obtainMessage(1);
            	handler.sendMessage(msg_two);
            }
        });
    }
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				if(!hasMore){
					listView.setCanLoadMore(!listView.isCanLoadMore());
				}else {
					// pageNum is incremented before the request and is not rolled back if the
					// request fails.
					pageNum++;
					GetList();
				}
				break;
			default:
				break;
			}
		}
	};
	
	//获取列表
	private void GetList() {
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			// Called after show, so the custom layout replaces the default dialog body.
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url;
			// There are three query forms. "all" sends only userid and page, an empty word adds
			// morehotartist=1, and any other word is URL-encoded as UTF-8 and sent as words. For
			// example, page 2 of a search ends with &words=<encoded>&page=2.
			if(getIntent().getStringExtra("word").equals("all")){
				url = WsConstant.HOT_ARTER+"&userid="+SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)+"&page="+pageNum;
			}else if(getIntent().getStringExtra("word").equals("")){
				url = WsConstant.HOT_ARTER+"&userid="+SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)+"&morehotartist=1"+"&page="+pageNum;
			}else {
				url = WsConstant.HOT_ARTER+"&userid="+SettingUtils.getSettingPropAsString(this, WsConstant.U_ID)+"&words="+URLEncoder.encode(getIntent().getStringExtra("word"), "UTF-8")+"&page="+pageNum;
			}
			Class<ArtsInfoResp> c= ArtsInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle(){

				@Override
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if(null !=callresp){
							if(callresp.isSuccess()){
								ArtsInfoResp respobj = (ArtsInfoResp)callresp.getResponseEntiy();
								if(respobj.getStatus()==200){
									// An empty page ends the paging.
									if(respobj.getData() != null &&respobj.getData().size()>0){
										findArtsListAdapter.addItemDatas(respobj.getData());
										findArtsListAdapter.notifyDataSetChanged();
										// Ends the footer's loading state; each status-200 branch
										// and the non-200 branch call this.
										listView.onLoadMoreComplete();
										// Ten items count as a full page: 10 or more keeps paging
										// on, while 9 or fewer marks this as the last page.
										if(respobj.getData().size()>=10){
											initListLoadMore();
										}else {
											hasMore = false;
										}
									}else {
										hasMore = false;
										listView.onLoadMoreComplete();
									}
								}else {
									hasMore = false;	
									listView.onLoadMoreComplete();
									DialogUtils.showToast(FindArtersActivity.this, respobj.getMsg());					
								}
							}
						}
	   
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back :
			this.finish();
			// Applies the slide-right animation as this screen closes.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
		
	}

}
