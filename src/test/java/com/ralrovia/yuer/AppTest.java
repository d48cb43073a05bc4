package com.ralrovia.yuer;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrovia.yuer.stubs.ApiServer;
import com.ralrovia.yuer.util.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test runs the app on a fresh install, as a new user of the API server replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Phone phone = new Phone();

	@Before
	public void newUser() {
		ApiServer.start();
		UserInfo.uid = "";
		UserInfo.q = "";
		prefs().edit().putString("uid", "test" + System.nanoTime()).commit();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("edituser", Context.MODE_PRIVATE);
	}
}
