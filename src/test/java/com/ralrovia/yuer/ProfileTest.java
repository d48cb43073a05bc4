/*
 * Tests the baby profile on EditUserActivity. saveBaby stands for an earlier save with stage 2.
 * The tests then change the birth-date wheels or the name and check what the My tab, the saved
 * preferences and any toast show afterwards.
 */
package com.ralrovia.yuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.view.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

	private void saveBaby(String birthDate, String name) {
		savedProfile(2, "", birthDate, "M", name);
	}

	@Test
	public void firstUseWithABabyReachesTheMyTabWithTheProfile() {
		// The assertion expects year item 3 to read two years back, month item 1 to read February,
		// and day item 9 to read the 10th.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
		phone.launch().tap("宝宝");
		phone.tap("ed_baobao_date_info");
		((WheelView) phone.find("wheel_year")).setCurrentItem(3);
		((WheelView) phone.find("wheel_month")).setCurrentItem(1);
		((WheelView) phone.find("wheel_day")).setCurrentItem(9);
		phone.tap("确定").type("ed_baobao_name_info", "豆豆").tap("女").tap("保存");
		assertTrue(phone.top() instanceof MainActivity);
		phone.tap("tv_main_my");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("[tv_baobao_date_info] " + year + "-02-10"));
		assertTrue(screen, screen.contains("[tv_baobao_sex] 女"));
		assertTrue(screen, screen.contains("[tv_baobao_name] 豆豆"));
	}

	@Test
	public void savingOnlyANewNameKeepsTheSavedBirthDate() {
		String birthDate = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-03-05";
		saveBaby(birthDate, "豆豆");
		phone.launch().tap("tv_main_my").tap("rl_check_type3");
		phone.type("ed_baobao_name_info", "果果").tap("保存");
		// Only the name was typed, so the stored birth date must come through the save unchanged.
		assertEquals(birthDate, prefs().getString("birth_date", ""));
		String screen = phone.screen();
		assertTrue(screen, screen.contains("[tv_baobao_date_info] " + birthDate));
		assertTrue(screen, screen.contains("[tv_baobao_name] 果果"));
	}

	@Test
	public void theDayWheelFollowsTheMonthsLength() {
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		saveBaby(year + "-01-31", "豆豆");
		phone.launch().tap("tv_main_my").tap("rl_check_type3").tap("ed_baobao_date_info");
		// The second increment arrow is the month wheel's. Going from January 31 to February,
		// where day 31 does not exist, WheelView.setAdapter sends the day back to item 0, so 01 is
		// expected.
		phone.tap("increment", 2).tap("确定");
		assertTrue(phone.screen(), phone.screen().contains("[ed_baobao_date_info] " + year + "-02-01"));
	}

	@Test
	public void aBirthDateMoreThanFiveYearsBackKeepsItsYearOnTheWheel() {
		String birthDate = (Calendar.getInstance().get(Calendar.YEAR) - 7) + "-03-05";
		saveBaby(birthDate, "豆豆");
		// Confirming without moving any wheel must leave a birth date seven years back exactly as
		// it was.
		phone.launch().tap("tv_main_my").tap("rl_check_type3").tap("ed_baobao_date_info").tap("确定");
		assertTrue(phone.screen(), phone.screen().contains("[ed_baobao_date_info] " + birthDate));
	}

	@Test
	public void aRefusedSaveToastsAndStays() {
		saveBaby("2024-03-05", "豆豆");
		phone.launch().tap("tv_main_my").tap("rl_check_type3");
		// A wrong sign makes the server refuse the save, so the app must toast 保存失败, stay on
		// EditUserActivity and keep the old name.
		UserInfo.sign = "not the sign";
		phone.type("ed_baobao_name_info", "果果").tap("保存");
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof EditUserActivity);
		assertEquals("豆豆", prefs().getString("name", ""));
	}
}
