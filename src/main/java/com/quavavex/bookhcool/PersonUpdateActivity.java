/*
 * Edits one text value for the caller, prefilled from the "name" extra: a name when the "type"
 * extra is "100", or a signature when it is "600". Save puts the text in the "name" extra of the
 * same intent, returns the type as the result code and closes the screen. Back closes it without
 * setting a result.
 */
package com.quavavex.bookhcool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavex.bookhcool.ws.DialogUtils;

public class PersonUpdateActivity extends BaseActivity implements View.OnClickListener {
	Button button_back,button_save;
	EditText edit_name;
	TextView title;
	/**
	 * 100 or 600 from the type extra; it stays 0 when the extra is missing or holds anything else.
	 */
	int updateType;

	@Override
	public void onClick(View v) {
		if(v==button_save){
			Intent intent=getIntent();
			// Non-empty text is returned only for types 100 and 600. With updateType still 0, save
			// neither sets a result nor closes the screen.
			if(edit_name.getText()!=null&&!edit_name.getText().toString().equals("")){
				intent.putExtra("name",edit_name.getText().toString());
				// Signatures must be shorter than 16 characters: 15 are accepted, while 16 show a
				// toast and keep the screen open.
				if(updateType==600){//个性签名
					if(edit_name.getText().toString().length()<16){
						setResult(updateType, intent);
						finish();
					}else{
						DialogUtils.showToast(PersonUpdateActivity.this,"签名长度不能超过15个字符!");
					}
				}else if(updateType==100){//姓名
					setResult(updateType, intent);
					finish();
				}
			}else{
				// Empty text goes back as "" with the type as the result code, and the screen
				// closes in this branch whatever the type; with updateType 0 no result is set.
				intent.putExtra("name", "");
				if(updateType==100){//姓名
					setResult(updateType, intent);
				}else if(updateType==600){
					setResult(updateType, intent);
				}
				finish();
			}
		}else if(v==button_back){
			finish();
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_update_layout);
		initui();
	}
	
	private void initui(){
		button_back=(Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(this);
		button_save=(Button)findViewById(R.id.button_save);
		button_save.setOnClickListener(this);
		
		// Both extras may be absent; a null type leaves updateType at 0, and a null name leaves
		// the field empty.
		String type=getIntent().getStringExtra("type");
		String name=getIntent().getStringExtra("name");
		
		title=(TextView)findViewById(R.id.title);
		edit_name= (EditText)findViewById(R.id.edit_name);
		if(type!=null){
			if(type.equals("100")){
				updateType=100;
				title.setText("修改姓名");
			}else if(type.equals("600")){
				updateType=600;
				title.setText("修改个性签名");
			}
		}
		if(name!=null){
			edit_name.setText(name);
		}

		
	}

}
