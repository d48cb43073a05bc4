package com.ralrovia.yuer.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Put in a ViewPager's mScroller (MainActivity does it by reflection): every page scroll takes
 * mScrollDuration ms, slower than the pager's own.
 */
public class ViewPagerScroller extends Scroller {
	private int mScrollDuration = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}
}
