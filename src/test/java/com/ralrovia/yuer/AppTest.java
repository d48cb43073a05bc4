package com.ralrovia.yuer;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrovia.yuer.stubs.ApiServer;
import com.ralrovia.yuer.util.MD5Util;
import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.web.IsSyncApi;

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

	/** Stands for an earlier use that saved this profile, on the phone and on the server. */
	protected static void savedProfile(int stage, String expectedDate, String birthDate, String gender, String name) {
		prefs().edit().putInt("stage", stage).putString("expected_date", expectedDate).putString("birth_date", birthDate)
				.putString("gender", gender).putString("name", name).commit();
		UserInfo.uid = prefs().getString("uid", "");
		UserInfo.sign = MD5Util.getMD5String(UserInfo.uid + "YOUR_SIGN_SALT").toLowerCase();
		IsSyncApi.userUpdate(String.valueOf(stage), expectedDate, birthDate, gender, name);
		UserInfo.uid = "";
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("edituser", Context.MODE_PRIVATE);
	}
}
