/*
 * Lets the user pick a stage (0 preparing, 1 pregnant with a due date, 2 baby with birth date,
 * gender and name) and saves it both to the server and to the "edituser" preferences. onCreate
 * binds the views, attaches the listeners, then calls initData, which preselects the stage. On a
 * first run the stage comes from the intent; otherwise it comes from the saved preferences. The
 * date rows open a wheel popup built by chooseDate, which writes the result back into cDate or
 * cDate3. Saving runs upData: runTask reads the form and sends it through IsSyncApi.userUpdate,
 * handleData stores the same values and leaves, and errorFinally shows a failure tip.
 */
package com.ralrovia.yuer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovia.yuer.adapter.NumericWheelAdapter;
import com.ralrovia.yuer.adapter.OnWheelScrollListener;
import com.ralrovia.yuer.util.AsyncHandle;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.util.MD5Util;
import com.ralrovia.yuer.util.SpocketHelper;
import com.ralrovia.yuer.util.Sys;
import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.view.WheelView;
import com.ralrovia.yuer.web.IsSyncApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适用范围：
 * 此页面主要是用户修改资料，分为首页第一次使用和修改使用两种情况
 * 
 */
public class EditUserActivity extends BaseActivity {

	/**
	 * Holds the instance on screen, from onCreate to onDestroy. chooseDate and ColseKeyboard use it
	 * for their inflater and system service.
	 */
	public static EditUserActivity instance;
	/**
	 * True when IsFirstActivity started this screen with "fromfirst". In that case the back arrow
	 * is hidden, and back and save both open MainActivity before closing.
	 */
	Boolean isFromFirst = false;
	RelativeLayout ll_head;
	ImageView iv_back;
	RadioButton rb_check_type1, rb_check_type2, rb_check_type3, rd_man,
			rd_woman;
	LinearLayout ll_check_type2, ll_check_type3;
	TextView et_baobao_due_date_info;
	LinearLayout ll_baobao_date, ll_baobao_name;
	TextView ed_baobao_date_info;
	EditText ed_baobao_name_info;
	Button btn_save;
	private PopupWindow popupDate;
	/**
	 * The "edituser" preferences, also read by IsFirstActivity and written by ListDialogAdapter.
	 * Set in initData; upData reads the uid from it and saves the form into it.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_edit_user_info);
		initView();
		setLister();
		initData();
		// Set only after initData, so nothing called during onCreate may use it.
		instance = this;
	}

	private void initView() {
		ll_head = (RelativeLayout) findViewById(R.id.ll_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rb_check_type1 = (RadioButton) findViewById(R.id.rb_check_type1);
		rb_check_type2 = (RadioButton) findViewById(R.id.rb_check_type2);
		rb_check_type3 = (RadioButton) findViewById(R.id.rb_check_type3);
		rd_man = (RadioButton) findViewById(R.id.rd_man);
		rd_woman = (RadioButton) findViewById(R.id.rd_woman);
		ll_check_type2 = (LinearLayout) findViewById(R.id.ll_check_type2);
		et_baobao_due_date_info = (TextView) findViewById(R.id.et_baobao_due_date_info);
		ll_check_type3 = (LinearLayout) findViewById(R.id.ll_check_type3);
		ll_baobao_date = (LinearLayout) findViewById(R.id.ll_baobao_date);
		ed_baobao_date_info = (TextView) findViewById(R.id.ed_baobao_date_info);
		ll_baobao_name = (LinearLayout) findViewById(R.id.ll_baobao_name);
		ed_baobao_name_info = (EditText) findViewById(R.id.ed_baobao_name_info);
		btn_save = (Button) findViewById(R.id.btn_save);

		// cDate (due date) and cDate3 (birth date) both start as today in yyyy-MM-dd; initData
		// replaces the one that the saved stage shows with its saved date. Both are saved and sent
		// on every save, whichever stage is chosen.
		cDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
				.currentTimeMillis()));// 获取当前日期

		cDate3 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
				.currentTimeMillis()));// 获取当前日期
	}

	private void setLister() {
		// 关闭当前页面
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				ColseKeyboard();
				// On a first run IsFirstActivity has already finished itself, so there is no
				// earlier screen and MainActivity is opened before this one closes.
				if (isFromFirst) {
					openActivity(MainActivity.class);
				}
				myfinish();
			}
		});
		// The three stage buttons only toggle which detail section shows. The stage itself is read
		// from their checked state at save time.
		rb_check_type1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_check_type2.setVisibility(ViewGroup.GONE);
				ll_check_type3.setVisibility(ViewGroup.GONE);

				// 隐藏键盘
				ColseKeyboard();
			}
		});
		rb_check_type2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_check_type2.setVisibility(ViewGroup.VISIBLE);
				ll_check_type3.setVisibility(ViewGroup.GONE);

				// 隐藏键盘
				ColseKeyboard();
			}
		});
		rb_check_type3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_check_type2.setVisibility(ViewGroup.GONE);
				ll_check_type3.setVisibility(ViewGroup.VISIBLE);

				// 隐藏键盘
				ColseKeyboard();
			}
		});
		// 2 edits the due date (cDate); 3 edits the birth date (cDate3).
		ll_check_type2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chooseDate(2);
				// 隐藏键盘
				ColseKeyboard();
			}
		});
		ll_baobao_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chooseDate(3);
				// 隐藏键盘
				ColseKeyboard();
			}
		});
		rd_man.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏键盘
				ColseKeyboard();
			}
		});
		rd_woman.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 隐藏键盘
				ColseKeyboard();
			}
		});

		// 保存
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				ColseKeyboard();
				new upData().init(EditUserActivity.this, null, true, "保存数据中...")
						.execute();
			}
		});
	}

	private void initData() {
		// 首次登陆的跳转
		try {
			// A missing extra yields false; the catch also falls back to false.
			isFromFirst = getIntent().getBooleanExtra("fromfirst", false);
		} catch (Exception e) {
			isFromFirst = false;
		}

		if (isFromFirst) {
			iv_back.setVisibility(ViewGroup.GONE);
		} else {
			iv_back.setVisibility(ViewGroup.VISIBLE);
		}
		try {
			// 加载阶段数据
			sp = getSharedPreferences("edituser", MODE_PRIVATE);
			sp.getBoolean("edituser1", true);
			int stage;
			if (isFromFirst) {
				// A first run has nothing saved yet, so the stage comes from the intent (default
				// 1). Later visits read the saved stage, and a missing value defaults to 0.
				stage = getIntent().getIntExtra("fromstage", 1);
			} else {
				stage = sp.getInt("stage", 0);
			}
			switch (stage) {// 根据不同的阶段显示页面信息
			case 0:
				rb_check_type1.setChecked(true);
				ll_check_type2.setVisibility(ViewGroup.GONE);
				ll_check_type3.setVisibility(ViewGroup.GONE);

				break;
			case 1:// 预产期

				rb_check_type2.setChecked(true);
				ll_check_type2.setVisibility(ViewGroup.VISIBLE);
				ll_check_type3.setVisibility(ViewGroup.GONE);
				// Keeps today's date in cDate if no due date was saved.
				cDate = sp.getString("expected_date", cDate);
				et_baobao_due_date_info.setText(cDate);
				break;
			case 2:// 宝宝信息

				rb_check_type3.setChecked(true);
				ll_check_type2.setVisibility(ViewGroup.GONE);
				ll_check_type3.setVisibility(ViewGroup.VISIBLE);
				cDate3 = sp.getString("birth_date", cDate3);
				ed_baobao_date_info.setText(cDate3);
				// Any saved gender other than "M" checks rd_woman.
				String gender = sp.getString("gender", "M");
				if ("M".equals(gender)) {
					rd_man.setChecked(true);
				} else {
					rd_woman.setChecked(true);
				}
				String name = sp.getString("name", "");
				ed_baobao_name_info.setText(name);
				break;

			// Any other value checks no stage button. upData would then treat it as stage 2.
			default:
				break;
			}
		} catch (Exception e) {

		}

	}

	String cDate = "";
	String cDate3 = "";
	/**
	 * A field because the scroll listener and the OK handler read it after chooseDate returns.
	 * Each chooseDate call overwrites it, so 2014 is replaced before any use.
	 */
	private int year_start = 2014;
	View chooseDate;

	/**
	 * tepy = 2预产期选择, tepy = 3宝宝生日选择
	 * */
	private void chooseDate(final int tepy) {
		// 显示时间选择器
		chooseDate = LayoutInflater.from(instance).inflate(
				R.layout.year_month_day, null);
		TextView title = (TextView) chooseDate.findViewById(R.id.wheel_title);
		final WheelView year = (WheelView) chooseDate
				.findViewById(R.id.wheel_year);
		final WheelView month = (WheelView) chooseDate
				.findViewById(R.id.wheel_month);
		final WheelView day = (WheelView) chooseDate
				.findViewById(R.id.wheel_day);
		title.setText("选择日期");
		String tm = "";
		// The wheel starts from the date shown in the field, or from cDate or cDate3 when the
		// field is empty.
		if (tepy == 2) {
			tm = et_baobao_due_date_info.getText().toString().trim();

			if (Common.empty(tm)) {
				tm = cDate;
			}
		} else {
			tm = ed_baobao_date_info.getText().toString().trim();

			if (Common.empty(tm)) {
				tm = cDate3;
			}
		}

		Calendar old = Sys.StringToDate(tm, "yyyy-MM-dd");

		final int tmp_year = old.get(Calendar.YEAR);
		// Calendar months count from 0, so March gives 2 + 1 = 3.
		final int tmp_month = old.get(Calendar.MONTH) + 1;
		final int tmp_day = old.get(Calendar.DAY_OF_MONTH);
		Calendar today = Calendar.getInstance();
		// A due date may fall in this year through five years ahead. A birth date may fall between
		// five years back and this year. For example, in 2024 a birth date starts the wheel at
		// 2019. A saved date from an earlier year (an old due date, a birth date more than five
		// years back) starts the wheel at its own year, so that it shows and is kept.
		if (tepy == 2) {// 预产期开始于今年
			year_start = today.get(Calendar.YEAR);
		} else {
			year_start = today.get(Calendar.YEAR) - 5;
		}
		// year_end is fixed before the min below, so an older saved year only widens the range
		// downward. A 2022 due date viewed in 2024 gives 2022 to 2029.
		int year_end = year_start + 5;
		year_start = Math.min(year_start, tmp_year);
		year.setAdapter(new NumericWheelAdapter(year_start, year_end,
				"%02d"));
		year.setCyclic(true);

		// Wheel items are offsets from year_start: 2025 with a start of 2024 is index 1.
		year.setCurrentItem(tmp_year - year_start);

		month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month.setCyclic(true);

		month.setCurrentItem(tmp_month - 1);

		// 天数按已选日期所在月份计算
		day.setAdapter(new NumericWheelAdapter(1, old
				.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		day.setCyclic(true);
		day.setCurrentItem(tmp_day - 1);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			// Only year and month changes rebuild the day wheel, using that month's length.
			// February 2024 gives 29 days, and a selected day beyond 29 resets to index 0, which
			// is day 1.
			public void onScrollingFinished(WheelView wheel) {
				Calendar tmp = Calendar.getInstance();
				int _year_index = year.getCurrentItem();
				int _month_index = month.getCurrentItem();
				// Day 1, so that today's day of the month cannot roll a short month over.
				tmp.set(Calendar.DAY_OF_MONTH, 1);
				tmp.set(Calendar.YEAR, year_start + _year_index);
				tmp.set(Calendar.MONTH, _month_index);
				int _max_day_of_month = tmp
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				day.setAdapter(new NumericWheelAdapter(1, _max_day_of_month,
						"%02d"));
				if (day.getCurrentItem() > _max_day_of_month - 1) {
					day.setCurrentItem(0);
				}

			}
		};
		year.addScrollingListener(scrollListener);
		month.addScrollingListener(scrollListener);

		Button btn_ok = (Button) chooseDate.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Converts indexes back to values: index 1 with a start of 2024 is 2025, and month
				// index 2 is March (3).
				int nYear = year.getCurrentItem() + year_start;
				int nMonth = month.getCurrentItem() + 1;
				int nDay = day.getCurrentItem() + 1;

				if (tepy == 2) {
					// "%02d" leaves a four-digit year whole, so 2025, 3, 7 becomes "2025-03-07",
					// the same yyyy-MM-dd form used elsewhere.
					cDate = String.format("%02d-%02d-%02d", nYear, nMonth, nDay);
					et_baobao_due_date_info.setText(cDate);
				} else {
					cDate3 = String.format("%02d-%02d-%02d", nYear, nMonth,
							nDay);
					ed_baobao_date_info.setText(cDate3);
				}

				popupDate.dismiss();

			}
		});

		Button btn_cancel = (Button) chooseDate.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupDate.dismiss();

			}
		});

		// A touch outside closes the popup. cDate and cDate3 change only through OK, so dismissing
		// this way keeps the old date.
		popupDate = new PopupWindow(chooseDate, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupDate.setBackgroundDrawable(new BitmapDrawable());
		popupDate.setAnimationStyle(R.style.ModePopupAnimation);
		popupDate.setOutsideTouchable(true);
		popupDate.setFocusable(true);
		// The anchor view only supplies the window. Gravity.CENTER places the popup in the middle
		// of the screen.
		popupDate.showAtLocation(et_baobao_due_date_info, Gravity.CENTER, 0, 0);
	}

	private void ColseKeyboard() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) EditUserActivity.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The name field's window token hides the keyboard for the whole window, whichever field
		// had focus.
		imm.hideSoftInputFromWindow(ed_baobao_name_info.getWindowToken(), 0);
	}

	/**
	 * Runs the save. runTask builds and sends the request; handleData persists the result and
	 * closes the screen.
	 */
	protected class upData extends AsyncHandle {

		@Override
		protected void handleData(JSONObject jsonObject,
				Map<String, Object> extStoreMap) throws JSONException {
			try {
				int stage;
				String gender = "M", name = "";
				// 获取选择的阶段
				if (rb_check_type1.isChecked()) {// 备孕0,孕中1和宝宝中2
					stage = 0;
				} else if (rb_check_type2.isChecked()) {
					stage = 1;
				} else {
					stage = 2;
					// 获取性别和宝宝小名
					if (rd_man.isChecked()) {
						gender = "M";
					} else {
						gender = "F";
					}
					name = ed_baobao_name_info.getText().toString().trim();
				}

				// 保存选择的阶段
				SharedPreferences.Editor edit = sp.edit();
				// Both dates are stored whatever the stage. Once "stage" exists, IsFirstActivity
				// skips the stage picker on later starts.
				edit.putBoolean("edituser1", false);
				edit.putBoolean("isedit", true);
				edit.putInt("stage", stage);
				edit.putString("expected_date", cDate);
				edit.putString("birth_date", cDate3);
				edit.putString("gender", gender);
				edit.putString("name", name);
				edit.commit();

				// Same exit as the back arrow: a first run goes on to MainActivity.
				if (isFromFirst) {
					openActivity(MainActivity.class);
				}
				myfinish();
			} catch (Exception e) {

			}

		}

		@Override
		protected String runTask(Map<String, Object> extStoreMap) {
			int stage;
			String gender = "M", name = "";
			// 获取选择的阶段
			if (rb_check_type1.isChecked()) {// 备孕0,孕中1和宝宝中2
				stage = 0;
			} else if (rb_check_type2.isChecked()) {
				stage = 1;
			} else {
				stage = 2;
				// 获取性别和宝宝小名
				if (rd_man.isChecked()) {
					gender = "M";
				} else {
					gender = "F";
				}
				name = ed_baobao_name_info.getText().toString().trim();
			}

			// A first-run user comes here before MainActivity has set the shared identity.
			if (Common.empty(UserInfo.uid)) {
				UserInfo.uid = sp.getString("uid", Common.getDeviceId(EditUserActivity.this));
				UserInfo.sign = MD5Util.getMD5String(UserInfo.uid + "YOUR_SIGN_SALT").toLowerCase();
				UserInfo.version = "v" + SpocketHelper.getPackageVersion(EditUserActivity.this);
			}
			// The stage is sent as the string "0", "1" or "2".
			return IsSyncApi.userUpdate(String.valueOf(stage), cDate, cDate3,
					gender, name);
		}

		@Override
		protected void errorFinally(Map<String, Object> extStoreMap) {
			// Only shows a tip; the screen stays open for another try.
			Common.tip(EditUserActivity.this, "保存失败");
		}

	}

	@Override
	protected void onDestroy() {
		// Cleared so the static field never points at a destroyed activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Same as the back arrow, except that the keyboard is not hidden first.
		if (isFromFirst) {
			openActivity(MainActivity.class);
		}
		myfinish();
	}

}
