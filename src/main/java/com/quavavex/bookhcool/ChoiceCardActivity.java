/*
 * Shows a list of card roles fetched from the server and hands the one the user taps back to the
 * screen that started this activity. onCreate inflates the layout and initui wires the back
 * button, adapter and row click handler before calling Get. Get shows a progress dialog and sends
 * a GET request to WsConstant.USER_ROLE. Its callback closes the dialog, then fills the adapter
 * when the status is 200 and the list is non-empty, or shows a toast for an empty list or another
 * status. Tapping a row returns the card's role name and id with result code 500 and finishes.
 */
package com.quavavex.bookhcool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quavavex.bookhcool.adapter.ChoiceCardListAdapter;
import com.quavavex.bookhcool.model.CardInfo;
import com.quavavex.bookhcool.model.CardInfoResp;
import com.quavavex.bookhcool.ws.AsyncHttpCallHandle;
import com.quavavex.bookhcool.ws.DialogUtils;
import com.quavavex.bookhcool.ws.HttpCallResponse;
import com.quavavex.bookhcool.ws.HttpCaller;
import com.quavavex.bookhcool.ws.WsConstant;

public class ChoiceCardActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
	ListView listView;
    ChoiceCardListAdapter choiceCardListAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Finishing without setResult leaves the caller with Android's default canceled
                // result.
                ChoiceCardActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_card_layout);
        initui();
    }

    private void initui() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.listview);
        choiceCardListAdapter=new ChoiceCardListAdapter(ChoiceCardActivity.this);
        listView.setAdapter(choiceCardListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardInfo card = (CardInfo) parent.getItemAtPosition(position);
                // The activity's own launch intent is reused as the result, so any extras it
                // arrived with are returned along with "name" and "roleid".
                Intent intent = getIntent();
                intent.putExtra("name",card.getRolename());
                intent.putExtra("roleid",card.getRoleid());
                // Callers must check for result code 500 rather than RESULT_OK to read the chosen
                // card.
                ChoiceCardActivity.this.setResult(500, intent);
                ChoiceCardActivity.this.finish();
            }
        });
        // Get runs last so the adapter it fills is already attached to the list.
        Get();
    }


    private void Get(){
        try {
            final ProgressDialog pd = new ProgressDialog(ChoiceCardActivity.this);
            pd.setMessage("获取中...");
            pd.show();
            HttpCaller httpCaller = new HttpCaller(ChoiceCardActivity.this);
            String url = WsConstant.USER_ROLE;
            Class<CardInfoResp> c = CardInfoResp.class;
            AsyncHttpCallHandle wscallhanCallHandle = new AsyncHttpCallHandle() {
                @Override
                public void onComplete(HttpCallResponse callresp) {
                    try {

                        // The dialog is closed before any check, so it goes away on every response
                        // that reaches this callback.
                        DialogUtils.safeCloseProgressDialog(pd);
                        // A null or unsuccessful response closes the dialog without telling the
                        // user anything.
                        if (callresp != null && callresp.isSuccess()) {
                            CardInfoResp respobj = (CardInfoResp) callresp.getResponseEntiy();
                            if (respobj.getStatus() == 200) {
                                if (respobj.getData() != null && respobj.getData().size() > 0) {
                                    choiceCardListAdapter.setItemdatas(respobj.getData());
                                    choiceCardListAdapter.notifyDataSetChanged();
                                }else{
                                    DialogUtils.showToast(ChoiceCardActivity.this,"暂无数据");
                                }

                            } else {
                                DialogUtils.showToast(ChoiceCardActivity.this,"获取失败");
                            }

                        }

                    } catch (Exception e) {
                        // Any exception here is only printed, leaving the list unchanged.
                        e.printStackTrace();
                    }
                }

            };
            httpCaller.sendGetRequest(url, null, c, wscallhanCallHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
