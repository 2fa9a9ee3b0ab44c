/*
 * Shows the send-message layout; onCreate inflates it and wires no views or requests.
 */
package com.quavavex.bookhcool;

import android.os.Bundle;

public class SendMsgActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_msg_layout);
	}

}
