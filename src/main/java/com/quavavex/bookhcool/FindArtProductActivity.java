/*
 * Shows a paged list of art works fetched from HOT_ARTPRODUCT for the stored user id. GetList is
 * the only loader: onCreate asks for page 0, onLoadMore asks for the page after the last one
 * loaded, and onResume asks for page 0 again when the REFRESH setting is present. The callback
 * moves pageNum forward only on a good response and clears the adapter for page 0. It then appends
 * the rows and allows further loading only while pages come back full.
 */
package com.quavavex.bookhcool;

import android.os.Bundle;
import android.view.View;

import com.quavavex.bookhcool.adapter.HotArtsProductMoreListAdapter;
import com.quavavex.bookhcool.model.ArtProducInfo;
import com.quavavex.bookhcool.model.ArtProductInfoResp;
import com.quavavex.bookhcool.utils.SettingUtils;
import com.quavavex.bookhcool.view.CustomListView;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Art works, 10 per page; the rows' actions are the adapter's. Reloads on return when a detail
 * screen set REFRESH.
 */
public class FindArtProductActivity extends BaseActivity implements CustomListView.OnLoadMoreListener {
	CustomListView listView;
	HotArtsProductMoreListAdapter adapter;
	/**
	 * Last page loaded successfully; it is set only in the response callback.
	 */
	int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arts_product_layout);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		listView = (CustomListView) findViewById(R.id.arts_product_listview);
		adapter = new HotArtsProductMoreListAdapter(this);
		listView.setAdapter(adapter);
		// Clears any leftover flag so the first onResume after creation does not load page 0 a
		// second time.
		SettingUtils.removeSettingProp(this, WsConstant.REFRESH);
		GetList(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SettingUtils.getSettingPropAsString(this, WsConstant.REFRESH) != null) {
			SettingUtils.removeSettingProp(this, WsConstant.REFRESH);
			// Paging is switched off while the list reloads from the start, so a scroll cannot ask
			// for a page after the old ones.
			listView.setCanLoadMore(false);
			GetList(0);
		}
	}

	@Override
	public void onLoadMore() {
		GetList(pageNum + 1);
	}

	private void GetList(final int page) {
		String url = WsConstant.HOT_ARTPRODUCT + "&userid="
				+ SettingUtils.getSettingPropAsString(this, WsConstant.U_ID) + "&page=" + page;
		try {
			new HttpCaller(this).sendGetRequest(url, null, ArtProductInfoResp.class, new AsyncHttpCallHandle() {
				@Override
				public void onComplete(HttpCallResponse callresp) {
					// Runs first so the loading footer stops even when the request failed.
					listView.onLoadMoreComplete();
					if (callresp == null || !callresp.isSuccess()) {
						return;
					}
					ArtProductInfoResp respobj = (ArtProductInfoResp) callresp.getResponseEntiy();
					if (respobj.getStatus() != 200) {
						DialogUtils.showToast(FindArtProductActivity.this, respobj.getMsg());
						return;
					}
					List<ArtProducInfo> data = respobj.getData();
					// pageNum moves only after a good response, so a failed load-more asks for the
					// same page next time.
					pageNum = page;
					if (page == 0) {
						adapter.setItemdatas(new ArrayList<ArtProducInfo>());
					}
					adapter.addItemDatas(data);
					adapter.notifyDataSetChanged();
					// The load-more listener is attached only once a page has arrived.
					listView.setOnLoadListener(FindArtProductActivity.this);
					// A short page means the end. For example, 7 rows turn loading off, 10 rows
					// keep it on, and a null list turns it off.
					listView.setCanLoadMore(data != null && data.size() >= 10);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
