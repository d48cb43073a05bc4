package com.ralrovia.yuer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list for a SectionedBaseAdapter. It sits inside a scroll view, so it is measured in full
 * like MyListView.
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
