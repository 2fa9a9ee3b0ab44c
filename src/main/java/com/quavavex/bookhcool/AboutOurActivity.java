/*
 * Shows an about screen whose back button closes the activity and whose text view displays the
 * label followed by the inherited getVersionName result.
 */
package com.quavavex.bookhcool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutOurActivity extends BaseActivity {
	Button btn_back;
	TextView tv_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_our_layout);
		initui();
	}
	

	private void initui() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_version = (TextView)findViewById(R.id.tv_version);
		// Any failure while reading the version is only logged, so the version view keeps whatever
		// text the layout gave it.
		try {
			tv_version.setText("版本号:"+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
