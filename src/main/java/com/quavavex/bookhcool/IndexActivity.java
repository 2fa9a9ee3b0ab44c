/*
 * Splash screen: one image grows slightly and fades in over three seconds. When the animation
 * ends, the screen opens the main entry activity with a left-push transition and closes itself, so
 * pressing Back does not return here.
 */
package com.quavavex.bookhcool;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.quavavex.bookhcool.wxapi.WXEntryActivity;

public class IndexActivity extends BaseActivity {
	private ScaleAnimation myAnimation_Scale;
	private AlphaAnimation myAnimation_ala;
	ImageView img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		img = (ImageView) findViewById(R.id.img_index);
		// Scales from 100% to 107% on both axes about the view's top-left corner, since no pivot
		// is given. Fill-after keeps the enlarged size once the animation stops.
		myAnimation_Scale = new ScaleAnimation(1.0f, 1.07f, 1.0f, 1.07f);
    	myAnimation_Scale.setFillAfter(true);
	    myAnimation_Scale.setDuration(3000);
	    myAnimation_ala = new AlphaAnimation(0.4f, 1.0f);
		myAnimation_ala.setDuration(3000);
		// Passing true makes both child animations share the set's interpolator; the two run
		// together over the same 3000 ms.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(myAnimation_Scale);
		animationSet.addAnimation(myAnimation_ala);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the image before navigating, so the held final frame is not drawn during
				// the transition.
				img.setVisibility(View.GONE);
				ToActivityPushLeft(WXEntryActivity.class, null);
				finish();
			}
		});
		img.startAnimation(animationSet);
	}
}
