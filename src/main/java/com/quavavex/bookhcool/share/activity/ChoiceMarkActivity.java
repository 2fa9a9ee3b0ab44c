/*
 * Shows a list of categories fetched from the server and hands the one the user taps back to the
 * calling activity. On creation the back button and list are wired up and an empty adapter is
 * attached. GetMark then fires an asynchronous GET whose callback fills the adapter only when a
 * response arrives with status 200 and a non-empty data list. Tapping a row puts that Mark's name
 * and id into the launching intent and finishes with result code 100. The back button finishes
 * without calling setResult.
 */
package com.quavavex.bookhcool.share.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quavavex.bookhcool.BaseActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.share.adapter.ChoiceMarkListAdapter;
import com.quavavex.bookhcool.share.model.Mark;
import com.quavavex.bookhcool.share.model.MarkResp;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class ChoiceMarkActivity extends BaseActivity implements View.OnClickListener {
	ListView listView;
	private Button button_back;
	ChoiceMarkListAdapter choiceMarkListAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_mark_layout);
		initui();
	}

	private void initui() {
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		choiceMarkListAdapter = new ChoiceMarkListAdapter(this);
		listView.setAdapter(choiceMarkListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Mark mark = (Mark) parent.getItemAtPosition(position);
				// The intent that started this activity is reused as the result, so any extras it
				// arrived with are returned alongside the new ones.
				Intent intent = getIntent();
				intent.putExtra("name", mark.getCatename());
				intent.putExtra("cateid", mark.getCateid());
				// Callers must check for result code 100 and read the "name" and "cateid" extras
				// under exactly these keys.
				setResult(100, intent);
				finish();
			}
		});
		GetMark();
	}

	/***
	 * 获取分类列表
	 */
	private void GetMark() {
		try {
			// The dialog is shown before the custom layout is set because the first show()
			// installs ProgressDialog's default layout, which would replace a layout set earlier.
			final ProgressDialog pd = new ProgressDialog(this);
			pd.show();
			pd.setContentView(R.layout.myprogressdialog);
			pd.setCanceledOnTouchOutside(false);
			HttpCaller httpCaller = new HttpCaller(this);
			String url = WsConstant.GET_CIRCLE_CATES;
			Class<MarkResp> c = MarkResp.class;
			AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
				public void onComplete(HttpCallResponse callresp) {
					try {
						// The dialog is closed first so it goes away on every outcome, including a
						// failed call or an empty list.
						DialogUtils.safeCloseProgressDialog(pd);
						if (callresp != null && callresp.isSuccess()) {
							MarkResp respobj = (MarkResp) callresp.getResponseEntiy();
							if (respobj.getStatus() == 200) {
								// A missing or empty list leaves the adapter untouched, so the
								// screen keeps what it had, which is nothing on first load.
								if (respobj.getData() != null && respobj.getData().size() > 0) {
									choiceMarkListAdapter.setItemdatas(respobj.getData());
									choiceMarkListAdapter.notifyDataSetChanged();
									
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// No request parameters are sent; the body is parsed into MarkResp, which the callback
			// casts back.
			httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
