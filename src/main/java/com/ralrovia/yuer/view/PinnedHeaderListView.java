package com.ralrovia.yuer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list for a SectionedBaseAdapter. It sits inside a scroll view, so it is measured in full
 * as MyListView is.
 */
public class PinnedHeaderListView extends MyListView {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
