/*
 * Lets the user pick one of two options and returns it to the caller with result code 300, as
 * extra "name": "0" for walk_complete and "1" for bus_complete. The caller's "type" extra
 * preselects the matching option when the screen opens.
 */
package com.quavavex.bookhcool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SexChoiceActivity extends BaseActivity implements View.OnClickListener {
	private String choiceType = "0";
	private RelativeLayout bus_complete, walk_complete;
	private Button button_back;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.walk_complete:
			walk_complete.setBackgroundResource(R.drawable.sex_pass);
			bus_complete.setBackgroundResource(R.drawable.sex_nom);
			choiceType = "0";
			// The launching intent is reused as the result, so its extras, including "type", go
			// back along with "name".
			Intent intent = getIntent();
			intent.putExtra("name", choiceType);
			setResult(300, intent);
			finish();
			break;
		case R.id.bus_complete:
			bus_complete.setBackgroundResource(R.drawable.sex_pass);
			walk_complete.setBackgroundResource(R.drawable.sex_nom);
			choiceType = "1";
			Intent i = getIntent();
			i.putExtra("name", choiceType);
			setResult(300, i);
			finish();
			break;
		// Back finishes without setResult, so the caller gets the default cancelled result and no
		// "name".
		case R.id.button_back:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sexchoice_layout);
		initui();
	}

	private void initui() {
		bus_complete = (RelativeLayout) findViewById(R.id.bus_complete);
		bus_complete.setOnClickListener(this);
		walk_complete = (RelativeLayout) findViewById(R.id.walk_complete);
		walk_complete.setOnClickListener(this);
		button_back = (Button) findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		String type = getIntent().getStringExtra("type");
		// A null type, or one that is neither "0" nor "1", leaves both backgrounds as the layout
		// defines them and choiceType at "0".
		if (type != null && type.equals("0")) {
			walk_complete.setBackgroundResource(R.drawable.sex_pass);
			bus_complete.setBackgroundResource(R.drawable.sex_nom);
			choiceType = "0";
		} else if (type != null && type.equals("1")) {
			bus_complete.setBackgroundResource(R.drawable.sex_pass);
			walk_complete.setBackgroundResource(R.drawable.sex_nom);
			choiceType = "1";
		}
	}
}
