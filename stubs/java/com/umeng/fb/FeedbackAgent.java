/*
 * A stand-in for the Umeng feedback SDK (com.umeng.fb), which no package registry serves.
 * Each call is only logged; nothing is sent and no feedback screen is opened.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";

	public FeedbackAgent(Context context) {
		Log.i(TAG, "new FeedbackAgent");
	}

	public void sync() {
		Log.i(TAG, "sync");
	}

	public void startFeedbackActivity() {
		Log.i(TAG, "startFeedbackActivity");
	}
}
