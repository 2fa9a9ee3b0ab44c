/*
 * Shows the discovery screen: three tappable entries open the search, artist-list and art-product
 * screens. A banner appears when no network is active at creation. The banner's button checks
 * connectivity again and shows or hides the banner. The view, context, banner and button fields
 * are inherited from the base fragment.
 */
package com.quavavex.bookhcool.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavavex.bookhcool.FindArtProductActivity;
import com.quavavex.bookhcool.FindArtersActivity;
import com.quavavex.bookhcool.R;
import com.quavavex.bookhcool.SearchActivity;

public class FragmentFour extends BaseFragmentV implements OnClickListener{
	
	RelativeLayout btn_arts,btn_artproduct;
	EditText ed_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_fragment_layout, container, false);
		// Kept so the click handler can start activities after creation.
		context=getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the connectivity check, because the banner reference is assigned in
		// initui.
		initui();
		ConnectivityManager cwjManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The system returns null for getActiveNetworkInfo when no network is active.
		if (cwjManager.getActiveNetworkInfo()==null) {
			layout_notework.setVisibility(View.VISIBLE);
		}
	}

	private void initui() {
		
		btn_arts=(RelativeLayout)view.findViewById(R.id.btn_find_arts);
		btn_arts.setOnClickListener(this);
		btn_artproduct=(RelativeLayout)view.findViewById(R.id.btn_find_artproduct);
		btn_artproduct.setOnClickListener(this);
		ed_search=(EditText) view.findViewById(R.id.edit_find_search);
		// The search box acts as a button: a tap opens the search screen instead of taking input
		// here.
		ed_search.setOnClickListener(this);
		
		layout_notework = (LinearLayout) view.findViewById(R.id.layout_netework);
		btn_setting = (Button) view.findViewById(R.id.btn_setting);
		// Only re-checks connectivity and toggles the banner; it opens no settings screen.
		btn_setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectivityManager cwjManager=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cwjManager.getActiveNetworkInfo()==null) {
					layout_notework.setVisibility(View.VISIBLE);
				}else{
					layout_notework.setVisibility(View.GONE);
				}
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_find_search:
			Intent intent3=new Intent(context, SearchActivity.class);
			context.startActivity(intent3);
			break;
		case R.id.btn_find_arts:
			Intent intent=new Intent(context, FindArtersActivity.class);
			// The artist list is opened with the extra "word" set to "all".
			intent.putExtra("word", "all");
			context.startActivity(intent);
			break;
		case R.id.btn_find_artproduct:
			Intent intent2=new Intent(context, FindArtProductActivity.class);
			context.startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
