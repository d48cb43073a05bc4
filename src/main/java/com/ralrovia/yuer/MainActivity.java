/*
 * The app's main screen: a three-page ViewPager of profile, home and timeline pages, switched by
 * three tab labels above a sliding underline. On creation it fills the static UserInfo fields,
 * inflates the pages and starts two server loads. UpMyData fetches stage, reminders and
 * recommended questions, caches part of them in the "edituser" preferences and redraws the home
 * header through updataView. LoadData fetches the timeline page by page into TimeLine2Adaper and
 * records where the current time point sits. Timeline rows report completion toggles through
 * nHandler, which sends them to the server and updates the matching row; returning with the
 * "isedit" flag set reloads both.
 */
package com.ralrovia.yuer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovia.yuer.adapter.RecommenQduestionAdapter;
import com.ralrovia.yuer.adapter.TimeLine2Adaper;
import com.ralrovia.yuer.bean.TimeLineBean2;
import com.ralrovia.yuer.util.AsyncHandle;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.util.LoadDataUtil;
import com.ralrovia.yuer.util.MD5Util;
import com.ralrovia.yuer.util.MyDate;
import com.ralrovia.yuer.util.SpocketHelper;
import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.util.Version;
import com.ralrovia.yuer.view.PullToRefreshListView;
import com.ralrovia.yuer.view.PullToRefreshListView.IXListViewListener;
import com.ralrovia.yuer.view.SeekArc;
import com.ralrovia.yuer.view.ViewPagerFixed;
import com.ralrovia.yuer.view.ViewPagerScroller;
import com.ralrovia.yuer.web.IsSyncApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends BaseActivity {
	View MainView;
	View Myview;
	View TimeView;
	RecommenQduestionAdapter adapterMian;
	TimeLine2Adaper timeLineAdaper;
	ViewPagerFixed pager;
	private ArrayList<View> listViews = null;
	TextView tv_main_my, tv_main, tv_main_time_line, mian_line;
	ProgressBar progressBar1Mian, progressBar1TimeLine;
	PullToRefreshListView list_time_line;
	ListView recommend_question_list;
	String event_id = "", event_anchor = "", user_event_time = "",
			event_time_alias = "";
	LinearLayout rl_check_type1, rl_check_type2, rl_check_type2_head,
			rl_check_type3, rl_check_type3_head, rl_hint1, rl_hint2, rl_hint3,
			rl_hint4;
	TextView et_baobao_due_date_info, tv_baobao_date_info, tv_baobao_sex,
			tv_baobao_name, seekArcProgress, tv_expected_date, tv_hint,
			tv_hint_info1, tv_hint_info2, tv_hint_info3, tv_hint_info4,
			tv_question;

	RelativeLayout rl_about, rl_question;

	LinearLayout ll_expected_date_tip;
	SeekArc seekArc;

	RelativeLayout rl_head_bg;
	TextView tv_week_num;
	TextView tv_baobao_due_date_info;
	ImageView iv_baobao_head;
	TextView tv_baobao_name_main;
	TextView tv_baobao_age_show;

	TextView tv_baobao_name_time, tv_baobao_date;

	/**
	 * Stage, dates, name and age are filled by UpMyData.handleData and read by updataView; name
	 * and age are also overwritten by LoadData.handleServerSuccess, which does not redraw the
	 * header, so those values only show on the next updataView call.
	 */
	int stage = 0;
	String expected_date = "";
	String birth_date = "";
	String gender = "";
	String name = "";
	String age = "";

	private SharedPreferences sp;

	TextView seekArc_p;

	String pregnant_time = "";
	/**
	 * Days left until the due date, as sent by the server; updataView turns it into the arc's
	 * percentage.
	 */
	int days_to_expected_date = 0;

	public final static int TIME_LINE_TASK_COMPLETE = 0;
	/**
	 * Position in the timeline adapter's list of the item matching the server's current time
	 * point, or the list size when no loaded item matched; list selections add one to it to step
	 * over the list header.
	 */
	int current_time_line = 0;
	boolean current_found = false; // whether a loaded page holds the current time point
	/**
	 * Equal values of these two mark the timeline as having no further pages.
	 */
	int max_page_num = 0;
	int current_page_num = 0;

	/**
	 * Static handle on the activity, used by timeTaskComplete to show its failure tip.
	 */
	public static Context mContext;

	/**
	 * Handed to TimeLine2Adaper in initTimeLineViews so timeline rows can post
	 * TIME_LINE_TASK_COMPLETE; the bundle strings default to empty ids and a "0" state.
	 */
	Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_LINE_TASK_COMPLETE:
				Map<String, Object> cParamMap = new HashMap<String, Object>();
				cParamMap.put("event_id",
						msg.getData().getString("event_id", ""));
				cParamMap.put("is_completed",
						msg.getData().getString("is_completed", "0"));

				cParamMap.put("event_ids",
						msg.getData().getString("event_ids", ""));
				cParamMap.put("is_completeds",
						msg.getData().getString("is_completeds", "0"));

				// event_id and is_completed feed the server call in runTask, while event_ids and
				// is_completeds are read afterwards in handleData to find and update the local
				// row.
				new timeTaskComplete().init(cParamMap).execute();

				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mains);
		mContext = this;
		sp = this.getSharedPreferences("edituser", MODE_PRIVATE);
		// Runs before intiView so the UserInfo fields are set before intiView starts the first
		// server requests.
		initUserInfo();
		intiView();
		setLister();
		upVersion();
	}

	private void intiView() {
		tv_main_my = (TextView) findViewById(R.id.tv_main_my);
		tv_main = (TextView) findViewById(R.id.tv_main);
		tv_main_time_line = (TextView) findViewById(R.id.tv_main_time_line);
		mian_line = (TextView) findViewById(R.id.mian_line);

		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mian_line
				.getLayoutParams();
		// One third of the screen per tab; anim moves the underline in steps of the same width.
		lp.width = mScreenWidth / 3;
		mian_line.setLayoutParams(lp);
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);

		// Attached before the first setCurrentItem so selection changes drive anim and the
		// timeline jump.
		pager.setOnPageChangeListener(pageChangeListener);
		// Must run before the adapter is built, because MyPageAdapter fixes its page count from
		// the list size at construction.
		initListViews();
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		pager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.ui_10_dip));
		// Opens on the home page; the indices 0, 1 and 2 come from the order in which
		// initListViews adds the pages.
		pager.setCurrentItem(1);
		adapter.notifyDataSetChanged();
		initViewPagerScroll();
	}

	private void setLister() {
		// Clicks only switch pages; the page-change listener handles the underline and the
		// timeline scroll.
		tv_main_my.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		tv_main.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		tv_main_time_line.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pager.setCurrentItem(2);
			}
		});
	}

	private void initListViews() {
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		// The add order inside these init methods defines page indices 0 (profile), 1 (home) and 2
		// (timeline).
		initMyViews();
		initMainViews();
		progressBar1Mian.setVisibility(View.VISIBLE);
		// UpMyData hides progressBar1Mian again in handleData on success and in errorFinally on
		// failure.
		new UpMyData().init(null).execute();

		initTimeLineViews();
		progressBar1TimeLine.setVisibility(View.VISIBLE);
		// getParameters then sets current_page_num to 1, so the first timeline request is page 1,
		// which clears the list on return.
		current_page_num = 0;
		loadData = new LoadData();
		loadData.setContext(MainActivity.this);
		loadData.refresh(getParameters());

	}

	private void initMyViews() {
		Myview = LayoutInflater.from(this).inflate(R.layout.activty_my, null);
		listViews.add(Myview);
		rl_check_type1 = (LinearLayout) Myview
				.findViewById(R.id.rl_check_type1);
		rl_check_type2 = (LinearLayout) Myview
				.findViewById(R.id.rl_check_type2);
		rl_check_type2_head = (LinearLayout) Myview
				.findViewById(R.id.rl_check_type2_head);
		et_baobao_due_date_info = (TextView) Myview
				.findViewById(R.id.et_baobao_due_date_info);
		rl_check_type3 = (LinearLayout) Myview
				.findViewById(R.id.rl_check_type3);
		rl_check_type3_head = (LinearLayout) Myview
				.findViewById(R.id.rl_check_type3_head);
		tv_baobao_date_info = (TextView) Myview
				.findViewById(R.id.tv_baobao_date_info);
		tv_baobao_sex = (TextView) Myview.findViewById(R.id.tv_baobao_sex);
		tv_baobao_name = (TextView) Myview.findViewById(R.id.tv_baobao_name);

		// All three profile rows open the same editor.
		rl_check_type1.setOnClickListener(new EditUserInfo());
		rl_check_type3.setOnClickListener(new EditUserInfo());
		rl_check_type2.setOnClickListener(new EditUserInfo());
		rl_about = (RelativeLayout) Myview.findViewById(R.id.rl_about);
		rl_about.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(AboutActivity.class);
				startAnimationLeftToRight();

			}
		});

		// Shows the values cached in preferences at once, before any server answer.
		updataMyData();

	}

	class EditUserInfo implements OnClickListener {

		@Override
		public void onClick(View v) {
			Bundle b = new Bundle();
			// Passed to EditUserActivity as an extra.
			b.putBoolean("isfrommain", true);
			openActivity(EditUserActivity.class, b);
			startAnimationLeftToRight();
		}

	}

	/**
	 * Fills the profile page from SharedPreferences only; the locals shadow the same-named fields,
	 * which stay untouched. Stage 0 shows only the first row, 1 the due-date row, 2 the birth row;
	 * any other stored stage leaves visibility unchanged.
	 */
	public void updataMyData() {
		int stage = sp.getInt("stage", 0);
		String gender;
		switch (stage) {
		case 0:
			rl_check_type1.setVisibility(View.VISIBLE);
			rl_check_type2.setVisibility(View.GONE);
			rl_check_type3.setVisibility(View.GONE);
			break;
		case 1:
			rl_check_type1.setVisibility(View.GONE);
			rl_check_type2.setVisibility(View.VISIBLE);
			rl_check_type3.setVisibility(View.GONE);
			String expected_date = sp.getString("expected_date", "");
			et_baobao_due_date_info.setText(expected_date);
			break;
		case 2:
			rl_check_type1.setVisibility(View.GONE);
			rl_check_type2.setVisibility(View.GONE);
			rl_check_type3.setVisibility(View.VISIBLE);
			String birth_date = sp.getString("birth_date", "");
			// Spaces are stripped from the cached birth date before display.
			tv_baobao_date_info.setText(birth_date.replace(" ", ""));
			// A missing gender defaults to "M"; every value other than "M" shows the second label.
			gender = sp.getString("gender", "M");
			if ("M".equals(gender)) {
				tv_baobao_sex.setText("男");
			} else {
				tv_baobao_sex.setText("女");
			}
			String name = sp.getString("name", "");
			tv_baobao_name.setText(name);
			break;
		}

	}

	private void initMainViews() {
		MainView = LayoutInflater.from(this).inflate(R.layout.activity_main,
				null);
		listViews.add(MainView);

		rl_question = (RelativeLayout) MainView.findViewById(R.id.rl_question);
		tv_question = (TextView) MainView.findViewById(R.id.tv_question);
		recommend_question_list = (ListView) MainView
				.findViewById(R.id.recommend_question_list);

		// Inflated separately and added as a list header, so the header scrolls together with the
		// question list.
		View main = LayoutInflater.from(this).inflate(
				R.layout.activity_main_head, null);

		rl_head_bg = (RelativeLayout) main.findViewById(R.id.rl_head_bg);
		seekArc = (SeekArc) main.findViewById(R.id.seekArc);
		seekArc.setArcWidth(20);
		seekArc.setProgressWidth(20);
		seekArc.setProgress(10);
		seekArc.setArcRotation(100);
		seekArc.setStartAngle(240);
		// Disabled so the arc only displays progress and cannot be dragged.
		seekArc.setEnabled(false);
		seekArc.invalidate();
		seekArcProgress = (TextView) main.findViewById(R.id.seekArcProgress);
		seekArc_p = (TextView) main.findViewById(R.id.seekArc_p);
		tv_week_num = (TextView) main.findViewById(R.id.tv_week_num);
		ll_expected_date_tip = (LinearLayout) main
				.findViewById(R.id.ll_expected_date_tip);
		tv_expected_date = (TextView) main.findViewById(R.id.tv_expected_date);

		tv_baobao_due_date_info = (TextView) main
				.findViewById(R.id.tv_baobao_due_date_info);
		iv_baobao_head = (ImageView) main.findViewById(R.id.iv_baobao_head);
		tv_baobao_name_main = (TextView) main.findViewById(R.id.tv_baobao_name);
		tv_baobao_age_show = (TextView) main
				.findViewById(R.id.tv_baobao_age_show);

		progressBar1Mian = (ProgressBar) main.findViewById(R.id.progressBar1);
		tv_hint = (TextView) main.findViewById(R.id.tv_hint);
		rl_hint1 = (LinearLayout) main.findViewById(R.id.rl_hint1);
		tv_hint_info1 = (TextView) main.findViewById(R.id.tv_hint_info1);
		rl_hint2 = (LinearLayout) main.findViewById(R.id.rl_hint2);
		tv_hint_info2 = (TextView) main.findViewById(R.id.tv_hint_info2);
		rl_hint3 = (LinearLayout) main.findViewById(R.id.rl_hint3);
		tv_hint_info3 = (TextView) main.findViewById(R.id.tv_hint_info3);
		rl_hint4 = (LinearLayout) main.findViewById(R.id.rl_hint4);
		tv_hint_info4 = (TextView) main.findViewById(R.id.tv_hint_info4);

		recommend_question_list.addHeaderView(main);
		adapterMian = new RecommenQduestionAdapter(this);
		recommend_question_list.setAdapter(adapterMian);
		// Each reminder row jumps to the timeline page and scrolls to the current time point, one
		// position past its index because of the list header.
		rl_hint1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
				list_time_line.setSelection(current_time_line + 1);

			}
		});
		rl_hint2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
				list_time_line.setSelection(current_time_line + 1);

			}
		});
		rl_hint3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
				list_time_line.setSelection(current_time_line + 1);

			}
		});
		rl_hint4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
				list_time_line.setSelection(current_time_line + 1);

			}
		});

		tv_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(SearchActivity.class);
				startAnimationLeftToRight();
			}
		});
		seekArc_p.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Draws the header once with the initial field values; UpMyData redraws it when data
		// arrives.
		updataView();
	}

	/**
	 * Hides every stage-dependent header view first, then shows the set for the current stage, so
	 * a stage change never leaves views of the old stage visible.
	 */
	private void updataView() {
		seekArc.setVisibility(View.INVISIBLE);
		seekArcProgress.setVisibility(View.INVISIBLE);
		tv_week_num.setVisibility(View.INVISIBLE);
		ll_expected_date_tip.setVisibility(View.INVISIBLE);
		tv_expected_date.setVisibility(View.INVISIBLE);
		tv_baobao_due_date_info.setVisibility(View.INVISIBLE);
		tv_baobao_age_show.setVisibility(View.GONE);
		iv_baobao_head.setVisibility(View.VISIBLE);
		tv_baobao_name.setVisibility(View.VISIBLE);
		tv_baobao_name_main.setText(name);

		if (stage == 0) {
			rl_head_bg.setBackgroundResource(R.drawable.mian_head1);
		} else if (stage == 1) {
			rl_head_bg.setBackgroundResource(R.drawable.mian_head0);
			tv_week_num.setText(pregnant_time);
			tv_baobao_due_date_info.setText("预产时间：" + expected_date);
			tv_expected_date.setText(days_to_expected_date + "");
			// 280 days is a full-term pregnancy
			int progress = 280 - days_to_expected_date;
			// Clamped to 0..280: -5 days left gives 285, capped to 280 (100%); 300 days left gives
			// -20, raised to 0 (0%).
			if (progress < 0)
				progress = 0;
			if (progress > 280)
				progress = 280;

			// Integer division truncates, e.g. 100 days left gives 180 * 100 / 280 = 64.
			seekArcProgress.setText(progress * 100 / 280 + "% ");
			seekArc.setVisibility(View.VISIBLE);
			seekArc.setProgress((progress * 100 / 280));
			seekArc.invalidate();
			ll_expected_date_tip.setVisibility(View.VISIBLE);
			tv_week_num.setVisibility(View.VISIBLE);
			tv_baobao_due_date_info.setVisibility(View.VISIBLE);
			seekArcProgress.setVisibility(View.VISIBLE);
			tv_expected_date.setVisibility(View.VISIBLE);
		} else if (stage == 2) {
			// Stage 2 shows the age line; any stage other than 1 keeps the first background.
			tv_baobao_age_show.setText("宝宝今天" + age);
			rl_head_bg.setBackgroundResource(R.drawable.mian_head1);
			tv_baobao_age_show.setVisibility(View.VISIBLE);
		} else {
			rl_head_bg.setBackgroundResource(R.drawable.mian_head1);
		}
		if (!Common.empty(event_anchor)) {
		}

		adapterMian.notifyDataSetChanged();

	}

	private void initTimeLineViews() {
		TimeView = LayoutInflater.from(this).inflate(
				R.layout.activity_time_line, null);
		listViews.add(TimeView);
		progressBar1TimeLine = (ProgressBar) TimeView
				.findViewById(R.id.progressBar1);
		list_time_line = (PullToRefreshListView) TimeView
				.findViewById(R.id.list_time_line);

		list_time_line.setXListViewListener(xListViewListener);
		// Both pull gestures start disabled here.
		list_time_line.setPullLoadEnable(false);
		list_time_line.setPullRefreshEnable(false);
		View head = LayoutInflater.from(this).inflate(
				R.layout.activity_time_line_head, null);
		tv_baobao_name_time = (TextView) head.findViewById(R.id.tv_baobao_name);
		tv_baobao_date = (TextView) head.findViewById(R.id.tv_baobao_date);

		// Added before setAdapter, which ListView requires for header views on older Android
		// releases.
		list_time_line.addHeaderView(head);
		timeLineAdaper = new TimeLine2Adaper(this, nHandler);
		list_time_line.setAdapter(timeLineAdaper);
		timeLineAdaper.notifyDataSetChanged();

	}

	private IXListViewListener xListViewListener = new IXListViewListener() {
		@Override
		public void onRefresh() {
			// Waits 500 ms, then reloads from page 1; getParameters resets current_page_num and
			// handleServerSuccess clears the list when page 1 returns.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadData.refresh(getParameters());
				}
			}, 500);
		}

		@Override
		public void onLoadMore() {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					// The field is raised before the request, and handleServerSuccess compares the
					// same field with max_page_num when the page arrives.
					current_page_num++;
					map.put("current_page_num", current_page_num);
					loadData.load(map);
				}
			}, 150);

		}
	};

	private MyPageAdapter adapter;

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			anim(arg0);
			if (arg0 == 2) {
				// Opening the timeline scrolls to the current time point, offset by one for the
				// header.
				list_time_line.setSelection(current_time_line + 1);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Timeline loader on LoadDataUtil: runServerTask fetches one page, handleServerSuccess parses
	 * it into TimeLine2Adaper, and serverTaskFinally hides the progress bar and stops the list
	 * indicators.
	 */
	class LoadData extends LoadDataUtil {

		@Override
		protected String runServerTask(Map<String, Object> parameters) {
			// Local copy shadowing the field; a parameter judged empty by Common.empty leaves page
			// 0.
			int current_page_num = 0;
			if (!Common.empty(parameters.get("current_page_num"))) {
				current_page_num = (Integer) parameters
						.get("current_page_num");
			}
			return IsSyncApi.getTimeLineInfo(current_page_num);
		}

		@Override
		protected void serverTaskFinally(Map<String, Object> params) {
			progressBar1TimeLine.setVisibility(View.GONE);
			onLoad();
		}

		@Override
		protected boolean handleServerSuccess(JSONObject paramJSONObject,
				Map<String, Object> parameters) {
			onLoad();
			progressBar1TimeLine.setVisibility(View.GONE);
			try {
				// The name and age fields are shared with the home header.
				name = paramJSONObject.getString("name");
			} catch (Exception e) {
				name = "";
			}
			try {
				age = paramJSONObject.getString("age");
			} catch (Exception e) {
				age = "";
			}
			tv_baobao_name_time.setText(name);
			tv_baobao_date.setText(age);
			// Stays empty if the key is missing; items without an event_time_name also default to
			// "", so they would then match it.
			String current_event_time_alias = "";
			try {
				current_event_time_alias = paramJSONObject
						.getString("current_event_time_name");
			} catch (Exception e) {

			}

			try {
				// On failure the previous max_page_num is kept.
				max_page_num = paramJSONObject.getInt("max_page_num");
			} catch (Exception e) {
			}
			// Example: max 3 and current 3 calls listNotData(false); max 3 and current 2 calls
			// listNotData(true).
			if (max_page_num == current_page_num) {
				list_time_line.listNotData(false);
			} else {
				list_time_line.listNotData(true);
			}
			JSONArray jaArray = null;
			JSONObject jsonObject = null;
			TimeLineBean2 timeLineBean = null;
			try {
				jaArray = paramJSONObject.getJSONArray("all_event");
				// Page 1 replaces the list and restarts the search for the current point; later
				// pages append, so positions continue across pages.
				if (current_page_num == 1) {
					timeLineAdaper.getFDatasList().clear();
					current_time_line = 0;
					current_found = false;
				}
				for (int i = 0; i < jaArray.length(); i++) {
					timeLineBean = new TimeLineBean2();
					jsonObject = jaArray.getJSONObject(i);
					try {
						timeLineBean.setEvent_time(jsonObject
								.getString("event_time"));
					} catch (Exception e) {
						timeLineBean.setEvent_time("");
					}

					try {
						timeLineBean.setEvent_time_name(jsonObject
								.getString("event_time_name"));
					} catch (Exception e) {
						timeLineBean.setEvent_time_name("");
					}

					if (timeLineBean.getEvent_time_name().equals(
							current_event_time_alias)) {
						// Taken before the add, so it equals the new item's position in the whole
						// list; if several items match, the last one wins.
						current_time_line = timeLineAdaper.getFDatasList()
								.size();
						current_found = true;
					}

					try {
						timeLineBean.setGrowth_event_id(jsonObject
								.getString("growth_event_id"));
					} catch (Exception e) {
						timeLineBean.setGrowth_event_id("");
					}

					try {
						timeLineBean.setDevelopment_title(jsonObject
								.getString("development_title"));
					} catch (Exception e) {
						timeLineBean.setDevelopment_title("");
					}

					try {
						timeLineBean.setDietary_title(jsonObject
								.getString("dietary_title"));
					} catch (Exception e) {
						timeLineBean.setDietary_title("");
					}

					try {
						timeLineBean.setAttention_title(jsonObject
								.getString("attention_title"));
					} catch (Exception e) {
						timeLineBean.setAttention_title("");
					}

					try {
						timeLineBean.setRemind_event_id(jsonObject
								.getString("remind_event_id"));
					} catch (Exception e) {
						timeLineBean.setRemind_event_id("");
					}

					try {
						timeLineBean.setRemind_event_title(jsonObject
								.getString("remind_event_title"));
					} catch (Exception e) {
						timeLineBean.setRemind_event_title("");
					}

					try {
						timeLineBean.setIs_completed(jsonObject
								.getString("is_completed"));
					} catch (Exception e) {
						timeLineBean.setIs_completed("0");
					}

					timeLineAdaper.getFDatasList().add(timeLineBean);
				}
				timeLineAdaper.notifyDataSetChanged();

				// Example: 20 items loaded and none matched gives current_time_line 20, one past
				// the last item.
				if (!current_found) {
					current_time_line = timeLineAdaper.getFDatasList().size();
				}
				timeLineAdaper.setCurrent_time_line(current_time_line);
				timeLineAdaper.notifyDataSetChanged();

			} catch (Exception e) {

			}
			// Any exception in the array handling above, such as a missing "all_event", skips the
			// remaining list updates and leaves the adapter as it was.
			return false;

		}

		@Override
		protected boolean loadMoreDB(Map<String, Object> parameters,
				boolean refresh) {
			return false;
		}

	}

	/**
	 * Each page object is the page's own View, so isViewFromObject only compares references.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;

		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			// The size is cached; later changes to the list are not seen unless setListViews is
			// called.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged
			// and instantiate it again.
			return POSITION_NONE;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPagerFixed) arg0).removeView(listViews.get(arg1 % size));
		}

		public void finishUpdate(View arg0) {
		}

		/**
		 * Inserts the page at child index 0; any exception from addView is swallowed, and the view
		 * is still returned as the page key. With three pages, arg1 % size maps positions 0 to 2
		 * onto themselves.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPagerFixed) arg0).addView(listViews.get(arg1 % size), 0);

			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private LoadData loadData;

	private Map<String, Object> getParameters() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Side effect: the shared current_page_num is set to 1, the value handleServerSuccess
		// later checks.
		current_page_num = 1;
		map.put("current_page_num", current_page_num);
		return map;
	}

	private void onLoad() {
		// Called from both the success and finally callbacks, so indicators stop whatever the
		// outcome.
		list_time_line.stopRefresh();
		list_time_line.stopLoadMore();
		list_time_line.setRefreshTime(MyDate.getDate());
	}

	int currentType = 0;

	/**
	 * Slides the underline from the slot of currentType to the slot of position. Example: a 1080
	 * px screen gives one = 360 and two = 720, so going from page 0 to page 2 translates from x 0
	 * to 720.
	 */
	private void anim(int position) {
		int one = mScreenWidth / 3;
		int two = one * 2;
		Animation animation = null;

		switch (position) {
		case 0:
			if (currentType == 1) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currentType == 2) {
				animation = new TranslateAnimation(two, 0, 0, 0);
			}

			break;
		case 1:
			if (currentType == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currentType == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			break;
		case 2:
			if (currentType == 0) {
				animation = new TranslateAnimation(0, two, 0, 0);
			} else if (currentType == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			break;
		}

		// Updated even when no animation is built, e.g. when the same page is selected again.
		currentType = position;

		if (animation != null) {
			try {
				// fillAfter keeps the underline at its new slot after the 100 ms animation ends.
				animation.setFillAfter(true);
				animation.setDuration(100);
				mian_line.startAnimation(animation);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Swap the ViewPager's private scroller for a custom one via reflection
	private void initViewPagerScroll() {
		try {
			// Replaces ViewPager's private mScroller with ViewPagerScroller; if reflection fails
			// the exception is ignored and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			ViewPagerScroller mScroller = new ViewPagerScroller(
					pager.getContext());
			mField.set(pager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Loads stage, reminders and recommended questions for the home page, then redraws the header.
	 */
	protected class UpMyData extends AsyncHandle {

		protected void errorFinally(Map<String, Object> paramMap) {
			progressBar1Mian.setVisibility(View.GONE);
		}

		protected void handleData(JSONObject paramJSONObject,
				Map<String, Object> paramMap) throws JSONException {
			progressBar1Mian.setVisibility(View.GONE);
			try {
				stage = paramJSONObject.getInt("stage");
				// Any failure to read "stage" falls back to stage 0.
				if (Common.empty(stage)) {
					stage = 0;
				}
			} catch (Exception e) {
				stage = 0;
			}

			// One try covers both reading and caching: a missing key in the stage branch skips the
			// preferences write, while fields read before the failure keep their new values.
			try {
				if (stage == 0) {

				} else if (stage == 1) {
					expected_date = paramJSONObject.getString("expected_date");
					pregnant_time = paramJSONObject.getString("pregnant_time");
					days_to_expected_date = paramJSONObject
							.getInt("days_to_expected_date");
				} else if (stage == 2) {
					birth_date = paramJSONObject.getString("birth_date");
					name = paramJSONObject.getString("name");
					age = paramJSONObject.getString("age");
				}
				// Fields not read for this stage keep earlier values and are written too; for
				// example, stage 2 still stores the previous expected_date.
				Editor edit = sp.edit();
				edit.putInt("stage", stage);
				edit.putString("expected_date", expected_date);
				edit.putString("birth_date", birth_date);
				edit.putString("name", name);
				edit.commit();
			} catch (Exception e) {
			}

			try {
				// All hints are hidden first, so a missing or empty "remind_event" leaves none
				// visible.
				tv_hint.setVisibility(View.GONE);
				rl_hint1.setVisibility(View.GONE);
				rl_hint2.setVisibility(View.GONE);
				rl_hint3.setVisibility(View.GONE);
				rl_hint4.setVisibility(View.GONE);
				JSONArray remind_evenz = paramJSONObject
						.getJSONArray("remind_event");
				if (!Common.empty(remind_evenz)) {
					for (int i = 0; i < remind_evenz.length(); i++) {
						JSONObject remind_even = remind_evenz.getJSONObject(i);
						// At most four reminders are shown; the first also reveals tv_hint, and
						// entries from index 4 on are ignored.
						if (i == 0) {
							tv_hint.setVisibility(View.VISIBLE);
							rl_hint1.setVisibility(View.VISIBLE);
							tv_hint_info1.setText(remind_even
									.getString("event_anchor"));

						} else if (i == 1) {
							rl_hint2.setVisibility(View.VISIBLE);
							tv_hint_info2.setText(remind_even
									.getString("event_anchor"));
						} else if (i == 2) {
							rl_hint3.setVisibility(View.VISIBLE);
							tv_hint_info3.setText(remind_even
									.getString("event_anchor"));
						} else if (i == 3) {
							rl_hint4.setVisibility(View.VISIBLE);
							tv_hint_info4.setText(remind_even
									.getString("event_anchor"));
						}

					}
				}

			} catch (Exception e) {

			}

			try {
				JSONArray tagdata = paramJSONObject
						.getJSONArray("question_list");
				if (tagdata != null) {
					// The question list is replaced only when a "question_list" array is present;
					// each entry is stored as trimmed text.
					adapterMian.getFDatasList().clear();
					for (int i = 0; i < tagdata.length(); i++) {
						adapterMian.getFDatasList().add(
								tagdata.get(i).toString().trim());
					}
					adapterMian.notifyDataSetChanged();
				}

			} catch (Exception e) {

			}
			// Redraws the header even when earlier parts failed, using whatever field values were
			// set.
			updataView();
		}

		protected String runTask(Map<String, Object> paramMap) {
			return IsSyncApi.getRemindAndQuestion();
		}
	}

	protected class timeTaskComplete extends AsyncHandle {

		protected void errorFinally(Map<String, Object> paramMap) {
			Common.tip(mContext, "任务失败");
		}

		protected void handleData(JSONObject paramJSONObject,
				Map<String, Object> paramMap) throws JSONException {
			// Updates only the first row whose remind_event_id equals event_ids, storing
			// is_completeds as given, without toggling.
			String is_completed = paramMap.get("is_completeds").toString();
			String remind_event_id = paramMap.get("event_ids").toString();

			for (int i = 0; i < timeLineAdaper.getFDatasList().size(); i++) {
				if (remind_event_id.equals(timeLineAdaper.getFDatasList()
						.get(i).getRemind_event_id())) {
					timeLineAdaper.getFDatasList().get(i)
							.setIs_completed(is_completed);
					break;
				}
			}
			timeLineAdaper.notifyDataSetChanged();
		}

		// Sends the toggled completion state to the server
		protected String runTask(Map<String, Object> paramMap) {

			// Flips the state before sending: "1" becomes "0", and anything else, including the
			// default "0", becomes "1".
			String is_completed = paramMap.get("is_completed").toString();
			if ("1".equals(is_completed)) {
				is_completed = "0";
			} else {
				is_completed = "1";
			}
			return IsSyncApi.taskComplete(paramMap.get("event_id").toString(),
					is_completed);
		}
	}

	private void upVersion() {
		// Runs the version check with both result callbacks left empty.
		new Version(this, true, false) {

			@Override
			public void showVersionState(int version_state) {

			}

			@Override
			public void showLatestVersion(String version, String notes,
					String package_url, String online_date) {

			}
		}.init(null).execute();
	}

	private void initUserInfo() {
		// Falls back to the device id when no uid is stored.
		UserInfo.uid = sp.getString("uid", Common.getDeviceId(this));
		// The sign is the lowercase MD5 of the uid followed by a fixed suffix.
		UserInfo.sign = MD5Util.getMD5String(UserInfo.uid + "YOUR_SIGN_SALT")
				.toLowerCase();
		UserInfo.version = "v" + SpocketHelper.getPackageVersion(this);

		Editor sp_edit = sp.edit();
		// Clears the stored "q" value on each launch.
		sp_edit.putString("q", "");
		sp_edit.commit();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	protected void onRestart() {

		super.onRestart();

		// A non-empty UserInfo.q is shown in the question bar.
		if (!Common.empty(UserInfo.q)) {
			tv_question.setText(UserInfo.q);
		}

		// The flag is cleared before reloading, so each set flag triggers one reload: the profile
		// page refreshes from preferences at once, then the home data and timeline page 1 are
		// fetched again.
		if (sp.getBoolean("isedit", false)) {
			Editor edit = sp.edit();
			edit.putBoolean("isedit", false);
			edit.commit();
			updataMyData();
			progressBar1Mian.setVisibility(View.VISIBLE);
			new UpMyData().init(null).execute();

			progressBar1TimeLine.setVisibility(View.VISIBLE);
			current_page_num = 0;
			loadData.refresh(getParameters());

		}

	}

}
