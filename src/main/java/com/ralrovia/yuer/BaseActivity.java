/*
 * Gives every screen a shared base. onCreate records the screen width in pixels and adds the
 * activity to a static list of live activities. onDestroy removes it from that list and from every
 * named group. openActivity starts a screen with optional extras, and myfinish closes the current
 * one with the reverse slide. exit finishes all listed activities when it is called twice within
 * two seconds, and destroyGroup finishes the activities of one named group.
 */
package com.ralrovia.yuer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrovia.yuer.util.Common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every screen's base: the screen width, opening activities with the slide animations, the
 * two-press exit and the named activity groups.
 */
public class BaseActivity extends Activity {
	protected int mScreenWidth;
	private long mExitTime;
	/**
	 * Static, so one list is shared across every subclass instance; onCreate adds to it and
	 * onDestroy removes from it.
	 */
	private static ArrayList<Activity> allActivities = new ArrayList<Activity>();
	private static HashMap<String, ArrayList<Activity>> groups = new HashMap<String, ArrayList<Activity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		allActivities.add(this);
	}

	@Override
	protected void onDestroy() {
		allActivities.remove(this);
		for (ArrayList<Activity> group : groups.values()) {
			group.remove(this);
		}
		super.onDestroy();
	}

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	// 启动指定的动画效果--左向右
	public void startAnimationLeftToRight() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 关闭当前页面，反向滑出
	public void myfinish() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_to);
	}

	// 再按一次退出程序
	public void exit() {
		// mExitTime starts at 0, so the first call shows the tip; a second call within 2000 ms of
		// it finishes everything.
		if (System.currentTimeMillis() - mExitTime > 2000) {
			Common.tip(this, "再按一次退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			// Iterates over a copy, so the loop does not depend on onDestroy changing
			// allActivities while it runs.
			for (Activity activity : new ArrayList<Activity>(allActivities)) {
				activity.finish();
			}
		}
	}

	public void addActToGroup(String name, Activity activity) {
		ArrayList<Activity> group = groups.get(name);
		if (group == null) {
			group = new ArrayList<Activity>();
			groups.put(name, group);
		}
		group.add(activity);
	}

	public void destroyGroup(String name) {
		// The group is taken out of the map before its activities finish, so their onDestroy no
		// longer finds it among the groups.
		ArrayList<Activity> group = groups.remove(name);
		if (group != null) {
			for (Activity activity : group) {
				activity.finish();
			}
		}
	}
}
