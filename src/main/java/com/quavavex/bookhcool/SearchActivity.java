/*
 * Search screen that starts by loading hot search words into a grid, then shows results for a
 * keyword typed in or picked from that grid. GetWord fills sGridViewAdapter once on create.
 * GetList sends the current text of edit_content and, on success, swaps the hint text and grid for
 * a scroll view holding a horizontal artist list and a works list. Tapping an artist opens either
 * the user's own profile or another user's page, depending on the id saved under WsConstant.U_ID.
 * The more link hands the same keyword to FindArtersActivity.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavavex.bookhcool.adapter.HotArtsListAdapter;
import com.quavavex.bookhcool.adapter.SearchGridViewAdapter;
import com.quavavex.bookhcool.adapter.SearchProductsMainAdapter;
import com.quavavex.bookhcool.model.ArtsInfo;
import com.quavavex.bookhcool.model.SearchHotWordInfo;
import com.quavavex.bookhcool.model.SearchHotWordResp;
import com.quavavex.bookhcool.model.SearchInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.HorizontalListView;
import com.quavavex.bookhcool.view.MyListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.net.URLEncoder;

public class SearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	Button btn_back;
	EditText edit_content;
	/**
	 * tv_search and gridView make up the pre-search state, and GetList hides them once results
	 * arrive.
	 */
	TextView tv_arts,tv_arts_more,tv_artpro,tv_search;
	Button btn_search;
	
	ScrollView scrollView;
	GridView gridView;
	SearchGridViewAdapter sGridViewAdapter;
	
	HorizontalListView arts_listview;
	HotArtsListAdapter hotArtsListAdapter;
	
	MyListView artproduct_listview;
	SearchProductsMainAdapter mainAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initui();
		GetWord();
	}
	
	@SuppressWarnings("deprecation")
	private void initui(){
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		edit_content = (EditText)findViewById(R.id.edit_find_search);
		tv_arts = (TextView)findViewById(R.id.tv_arts);
		tv_arts_more = (TextView)findViewById(R.id.tv_arts_more);
		tv_arts_more.setOnClickListener(this);
		tv_artpro = (TextView)findViewById(R.id.tv_artpro);
		tv_search = (TextView)findViewById(R.id.tv_Search);
		btn_search = (Button)findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView_search);
		
		gridView = (GridView)findViewById(R.id.search_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击热搜词，隐藏软键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(   
                         INPUT_METHOD_SERVICE);
                // The keyboard is hidden before searching so it does not cover the results.
                imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);   
				//点击热搜词，自动填充搜索内容，搜索
				sGridViewAdapter = (SearchGridViewAdapter)parent.getAdapter();
				SearchHotWordInfo sHotWordInfo = (SearchHotWordInfo)sGridViewAdapter.getItem(position);
				edit_content.setText(sHotWordInfo.getKeyname());
				GetList();
			}
		});
		sGridViewAdapter= new SearchGridViewAdapter(this);
		gridView.setAdapter(sGridViewAdapter);
		
		arts_listview=(HorizontalListView)findViewById(R.id.search_arts_listview);
		hotArtsListAdapter=new HotArtsListAdapter(this);
		arts_listview.setAdapter(hotArtsListAdapter);
		arts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				hotArtsListAdapter = (HotArtsListAdapter)parent.getAdapter();
				ArtsInfo artsInfo = (ArtsInfo)hotArtsListAdapter.getItem(position);
				Intent intent = null ;
				// Compares the artist's user id with the id saved under WsConstant.U_ID, which
				// RegActivity writes on registration. A match starts the own-profile screen
				// without an id extra. Otherwise OTHER_U_ID carries the artist's id.
				if(artsInfo.getUserid().equals(SettingUtils.getSettingPropAsString(SearchActivity.this,WsConstant.U_ID))){
					//点击艺术家，是自己去自己的主页
					intent = new Intent(SearchActivity.this,PersonInfosActivity.class);
				}else{
					//点击艺术家不是自己，去别人的页面
					intent = new Intent(SearchActivity.this,OthersPersonInfoActivity.class);
					intent.putExtra(WsConstant.OTHER_U_ID,artsInfo.getUserid());
				}
				startActivity(intent);
			}
		});
		
		artproduct_listview=(MyListView)findViewById(R.id.search_product_listview);
		mainAdapter=new SearchProductsMainAdapter(this);
		artproduct_listview.setAdapter(mainAdapter);
	}
	
	/**
	 * Loads hot words with a GET to WsConstant.HOT_WORD. Items are added only when the list is
	 * non-null and non-empty, so an empty list leaves the grid as it was.
	 */
	private void GetWord(){
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			// show() comes before setContentView because ProgressDialog builds its default layout
			// when first shown, and the custom layout then replaces it. Touches outside cannot
			// dismiss it, so it stays until the callback closes it.
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			final String url = WsConstant.HOT_WORD;
			Class<SearchHotWordResp> c = SearchHotWordResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							SearchHotWordResp respobj = (SearchHotWordResp) callresp.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								if(respobj.getData() != null && respobj.getData().size()>0){
									sGridViewAdapter.addItemDatas(respobj.getData());
									sGridViewAdapter.notifyDataSetChanged();
								}
							} else {
								DialogUtils.showToast(SearchActivity.this, respobj.getMsg());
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
	
	/**
	 * Searches the first page only: page is fixed at 0, and the keyword is URL-encoded as UTF-8,
	 * so "oil paint" is sent as "oil+paint".
	 */
	private void GetList(){
		try {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			final String url = WsConstant.SEARCH+"&page="+0+"&words="+URLEncoder.encode(edit_content.getText().toString(), "UTF-8");
			Class<SearchInfoResp> c = SearchInfoResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					try {
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							SearchInfoResp respobj = (SearchInfoResp) callresp.getResponseEntiy();
							// On status 200 the grid and hint are hidden and the scroll view is
							// reset to the top, so each new search starts at its first result.
							if (respobj.getStatus() == 200) {
								tv_search.setVisibility(View.GONE);
								gridView.setVisibility(View.GONE);
								scrollView.setVisibility(View.VISIBLE);
								scrollView.scrollTo(0, 0);
								
								// Each section is handled on its own. With data, its header is
								// shown and clearItemDatas, addItemDatas and notifyDataSetChanged
								// run in that order. With null or empty data, its header is hidden
								// and clearItemDatas gets the adapter's own current items.
								if(respobj.getData().getArtistdata() != null && respobj.getData().getArtistdata().size() > 0){
									tv_arts.setVisibility(View.VISIBLE);
									tv_arts_more.setVisibility(View.VISIBLE);
									hotArtsListAdapter.clearItemDatas(respobj.getData().getArtistdata());
									hotArtsListAdapter.addItemDatas(respobj.getData().getArtistdata());
									hotArtsListAdapter.notifyDataSetChanged();
								}else{
									tv_arts.setVisibility(View.GONE);
									tv_arts_more.setVisibility(View.GONE);
									hotArtsListAdapter.clearItemDatas(hotArtsListAdapter.getItemdatas());
								}
								if(respobj.getData().getArtsdata() != null && respobj.getData().getArtsdata().size() > 0){
									tv_artpro.setVisibility(View.VISIBLE);
									mainAdapter.clearItemDatas(respobj.getData().getArtsdata());
									mainAdapter.addItemDatas(respobj.getData().getArtsdata());
									mainAdapter.notifyDataSetChanged();
								}else{
									tv_artpro.setVisibility(View.GONE);
									mainAdapter.clearItemDatas(mainAdapter.getItemdatas());
								}
							} else {
								// A non-200 status shows the server message and leaves the
								// previous results and visibilities as they were.
								DialogUtils.showToast(SearchActivity.this, respobj.getMsg());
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
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			InputMethodManager imm = (InputMethodManager)getSystemService(   
		                 INPUT_METHOD_SERVICE);
		         imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0); 
		         // The keyboard is hidden even when the box is empty, but only a non-empty keyword
		         // triggers GetList.
		         if(edit_content.getText().toString().equals("")){
		        	 DialogUtils.showToast(SearchActivity.this, "请输入搜索内容");
		         }else{
					GetList();
		         }
			break;
		case R.id.tv_arts_more:
			// Passes the box's current text as "word", which can differ from the last searched
			// keyword if it was edited since.
			Intent intent=new Intent(this, FindArtersActivity.class);
			intent.putExtra("word", edit_content.getText().toString());
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

	/**
	 * Left empty; grid and artist taps go through the anonymous listeners set in initui.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}

}
