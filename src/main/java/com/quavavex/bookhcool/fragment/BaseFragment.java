package com.quavavex.bookhcool.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the person-page fragments: the inflated view and its context, set by the subclasses.
 */
public class BaseFragment extends Fragment {
	/**
	 * Both stay null until a subclass assigns them.
	 */
	protected View view;
	protected Context context;
}
