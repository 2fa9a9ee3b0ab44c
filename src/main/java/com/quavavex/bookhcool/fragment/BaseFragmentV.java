package com.quavavex.bookhcool.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavavex.bookhcool.BaseActivity;

import java.io.IOException;

/**
 * Base of the main tab fragments: the view, its context and the no-network and retry panels,
 * all assigned by the subclasses.
 */
public class BaseFragmentV extends Fragment {
	protected View view;
	protected Context context;
	/**
	 * Null until a subclass assigns them. The views are only declared here.
	 */
	protected LinearLayout layout_notework, layout_refresh;
	protected Button btn_setting, btn_refresh;

	/**
	 * Instance form of BaseActivity.readSDFile: the whole file as UTF-8.
	 */
	public String readSDFile(String path) throws IOException {
		return BaseActivity.readSDFile(path);
	}
}
