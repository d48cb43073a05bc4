/*
 * Tests the about page's version check and its feedback entry on a fresh install. start saves
 * stage 0, launches and returns the first screen. The installed version from the package info
 * decides whether the start-up dialog and the about page offer an update, and the update path is
 * followed through the download to the installer intent.
 */
package com.ralrovia.yuer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The about page, the version checks against the published 1.1, and feedback. */
public class AboutTest extends AppTest {

	private String start() {
		prefs().edit().putInt("stage", 0).commit();
		return phone.launch().screen();
	}

	/**
	 * Opens the My tab, then the about page, then the update check, and returns what shows
	 * afterwards.
	 */
	private String checkOnAbout() {
		return phone.tap("tv_main_my").tap("rl_about").tap("rl_sys_updata").screen();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		String main = start();
		assertTrue(main, main.contains("发现新版本") && main.contains("立即更新"));
		// Dismissing with 以后再说 must leave no dialog showing.
		assertNull(phone.tap("以后再说").screen(), phone.dialog());
		String about = checkOnAbout();
		assertTrue(about, about.contains("v1.0") && about.contains("[tv_updata_state] 有新版本") && about.contains("发现新版本"));
		about = phone.tap("立即更新").screen();
		assertTrue(about, about.contains("正在下载最新版本"));
		// The installer intent names no component of this app, so Phone records it in outside
		// instead of starting it; its data is the path of the downloaded file.
		Intent install = phone.outside.get(0);
		File apk = new File(install.getData().getPath());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(MyApplication.FILE_PATH_TEMP), apk.getParentFile());
		// The downloaded file must equal, byte for byte, the apk that the stub server serves.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/yuer-1.1.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionIsTheLatestAndTheStartSaysNothing() {
		Context app = RuntimeEnvironment.getApplication();
		// Setting the installed version to 1.1 through Robolectric's package shadow makes it match
		// the published one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		String main = start();
		// With matching versions, start-up shows neither a dialog nor a toast; only the manual
		// check on the about page toasts.
		assertTrue(main, phone.dialog() == null && !main.contains("toast"));
		String about = checkOnAbout();
		assertTrue(about, about.contains("v1.1") && about.contains("[tv_updata_state] 已是最新版本") && about.contains("toast: 已是最新版本"));
		assertNull(about, phone.dialog());
		assertTrue(phone.outside.isEmpty());
	}

	@Test
	public void feedbackStartsTheFeedbackAgent() {
		start();
		phone.tap("tv_main_my").tap("rl_about").tap("rl_feedback");
		assertTrue(phone.top() instanceof AboutActivity);
		// No new activity starts, so the test looks instead for the start call in the
		// FeedbackAgent log.
		assertTrue(ShadowLog.getLogsForTag("FeedbackAgent").stream().anyMatch(l -> l.msg.equals("startFeedbackActivity")));
	}
}
