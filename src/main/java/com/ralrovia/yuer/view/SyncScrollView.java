/*
 * A ScrollView that adds only the two usual view constructors and no behaviour of its own.
 */
package com.ralrovia.yuer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SyncScrollView extends ScrollView {

	public SyncScrollView(Context context) {
		super(context);
	}

	public SyncScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
