/*
 * Tests the home screen and the time line against due or birth dates set relative to today, so the
 * weeks and reminders shown stay the same whatever day the tests run. pregnant saves a due date
 * and then goes through the 孕中 first use. drawn reads back which drawable resource a view was
 * given, which tells the completed, reached and to-come states apart.
 */
package com.ralrovia.yuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.ralrovia.yuer.util.MD5Util;

import java.net.URL;
import java.time.LocalDate;

import org.junit.Test;

public class HomeTimeLineTest extends AppTest {

	/** A saved due date, saved again through the first use of 孕中, as the server needs it. */
	private String pregnant(int daysToDue) {
		// A due date counted from today.
		String due = LocalDate.now().plusDays(daysToDue).toString();
		prefs().edit().putString("expected_date", due).commit();
		phone.launch().tap("孕中").tap("保存").tap("以后再说");
		return due;
	}

	private String scrollToEnd(String list) {
		// Repeats until scroll reports that nothing moves, which means the list's end shows.
		while (phone.scroll(list)) {
		}
		return phone.screen();
	}

	/** The picture that the n-th view x shows: an image's own, else its background. */
	private int drawn(String x, int n) {
		View v = phone.find(x, n);
		// getCreatedFromResId gives the resource the drawable was loaded from, so tests can
		// compare it with R.drawable ids.
		return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	private void assertShows(String screen, String... texts) {
		for (String text : texts) {
			assertTrue(text + " in\n" + screen, screen.contains(text));
		}
	}

	@Test
	public void homeShowsTheDueDateWeekAndRemindersAndLeadsToTheTimeLine() {
		String due = pregnant(30);
		// A due date 30 days away is day 250 of 280, which matches 孕35周5天 and about 89%.
		assertShows(phone.screen(), "预产时间：" + due, "[tv_week_num] 孕35周5天", "[tv_expected_date] 30", "89%");
		assertShows(scrollToEnd("recommend_question_list"), "[tv_hint_info1] 胎位检查", "[tv_hint_info2] 准备待产包",
				"[tv_hint_info3] 两周一次产检", "[tv_hint_info4] 报名孕妇学校");
		// Tapping a reminder opens the time line at its week, where the home screen's hint rows no
		// longer show.
		String screen = phone.tap("胎位检查").screen();
		assertShows(screen, "[tv_event_time_name] 孕32周", "[tv_remind_event_title_1] 胎位检查");
		assertFalse(screen, screen.contains("tv_hint"));
		// Back from the time line, then back from home, closes the app and leaves no activity.
		phone.back().back();
		assertNull(phone.top());
	}

	@Test
	public void aCompletionTapIsStoredOnTheServerAndShown() throws Exception {
		pregnant(30);
		phone.tap("时间轴");
		assertEquals(R.drawable.time_line_no_finish, drawn("iv_is_completed_1", 1));
		phone.tap("iv_is_completed_1");
		assertEquals(R.drawable.time_line_finish, drawn("iv_is_completed_1", 1));
		String uid = prefs().getString("uid", "");
		// Reads the stub server's event list directly, signed the same way savedProfile signs, to
		// see that the tap's completion reached the server.
		String page = new String(new URL("http://api.service.example/yr_api/get_all_remind_event_new.php?page_num=1&uid="
				+ uid + "&sign=" + MD5Util.getMD5String(uid + "YOUR_SIGN_SALT").toLowerCase()).openStream().readAllBytes(), "UTF-8");
		assertShows(page, "\"is_completed\":\"1##0\"");
	}

	@Test
	public void developmentAndReminderLinesOpenTheirDetailsTexts() {
		pregnant(30);
		phone.tap("时间轴").tap("宝宝发育：体重增加");
		assertShows(phone.screen(), "[time_line_datails_title] 体重增加", "[webView1] 胎儿约1.7公斤，长得很快。");
		phone.tap("iv_back").tap("胎位检查");
		assertShows(phone.screen(), "[time_line_datails_title] 胎位检查", "[webView1] 检查胎位是否正常。");
	}

	@Test
	public void theFooterLoadsPagesUntilTheLastStyledByTheCurrentPoint() {
		// 280 − 220 = 60 days, which falls in week 8.
		pregnant(220); // 孕8周, on the third page
		assertShows(phone.tap("时间轴").screen(), "查看更多");
		assertShows(phone.tap("查看更多").screen(), "[tv_event_time_name] 孕24周");
		// time_alias1 marks a point still to come, and time_alias2 marks one already reached.
		assertEquals("孕24周 is to come", R.drawable.time_alias1, drawn("孕24周", 1));
		scrollToEnd("list_time_line");
		phone.tap("查看更多");
		assertShows(scrollToEnd("list_time_line"), "[tv_event_time_name] 孕4周", "没有更多数据了");
		assertEquals("孕4周 is reached", R.drawable.time_alias2, drawn("孕4周", 1));
	}

	@Test
	public void aBabyPastTheLastPointSeesTheTimeLineOpenAtItReached() {
		// A birth 400 days back is more than a year ago, so the time line is expected to open at
		// 1岁, already reached.
		prefs().edit().putString("birth_date", LocalDate.now().minusDays(400).toString()).commit();
		phone.launch().tap("宝宝").tap("保存").tap("以后再说");
		assertShows(phone.tap("时间轴").screen(), "[tv_event_time_name] 1岁");
		assertEquals(R.drawable.time_alias2, drawn("1岁", 1));
	}
}
