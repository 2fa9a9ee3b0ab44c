/*
 * Inflates a fixed layout and keeps the hosting activity as its context; none of its views are
 * wired to any code.
 */
package com.quavavex.bookhcool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavavex.bookhcool.R;

public class FragmentThree extends BaseFragmentV {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.three_layout, container, false);
		context=getActivity();
		return view;
	}
}
