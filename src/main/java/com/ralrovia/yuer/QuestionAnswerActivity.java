/*
 * Shows the answer to the question saved under "q" in the "edituser" preferences. onCreate builds
 * the views, hides the answer fields and starts a getAnswer task. That task's runTask fills in the
 * UserInfo identity if needed and fetches the answer, and its handleData branches on
 * "is_approximate". An approximate reply fills a list of similar answers. An exact reply builds
 * the best answer and the flat and grouped opinion clusters, then calls updataView and
 * updataViewData. The fields answerBean, is_approximate, isoPinionShow and isoPinionGroupShow are
 * written by handleData and read by updataViewData, so the parsing must finish before the view
 * update.
 */
package com.ralrovia.yuer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrovia.yuer.adapter.AnswerOpinionADdapter;
import com.ralrovia.yuer.adapter.AnswerOpinionGroupAdapter;
import com.ralrovia.yuer.adapter.MoreQuestionAnsweAdaper;
import com.ralrovia.yuer.bean.AnswerBean;
import com.ralrovia.yuer.bean.AnswerOpinionBean;
import com.ralrovia.yuer.bean.AnswerOpinionGroupBean;
import com.ralrovia.yuer.util.AsyncHandle;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.util.MD5Util;
import com.ralrovia.yuer.util.SpocketHelper;
import com.ralrovia.yuer.util.UserInfo;
import com.ralrovia.yuer.view.CircleImageView;
import com.ralrovia.yuer.view.MyListView;
import com.ralrovia.yuer.view.PinnedHeaderListView;
import com.ralrovia.yuer.view.SyncScrollView;
import com.ralrovia.yuer.web.IsSyncApi;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswerActivity extends BaseActivity {
	private Context mContext;
	ProgressBar progressBar1;
	SharedPreferences sp;

	MoreQuestionAnsweAdaper AnsweAdaper;
	AnswerOpinionADdapter AnsweOpinionAdaper;
	AnswerOpinionGroupAdapter AnsweOpinionGroupAdaper;

	ImageView iv_back;
	TextView tv_title, tv_question, tv_answer_num, tv_question_info,
			tv_doctor_name, tv_answer_info, tv_opinion_clusters_desc,
			tv_no_answer_tip;
	SyncScrollView sscr_is_answer;
	CircleImageView riv_doctor_avatar;

	LinearLayout ll_agree_noagree;
	MyListView list_opinion_clusters;
	PinnedHeaderListView list_opinion_clusters_group;

	Button btn_more_answer;
	ListView list_is_no_answer;

	/**
	 * Question text read from preferences in initView; it is shown as the title and the question,
	 * and is the query that getAnswer sends.
	 */
	String q = "";
	/**
	 * Set from the response. When true there is no single best answer, so the similar-answers list
	 * is shown and updataViewData leaves the detail panel alone.
	 */
	Boolean is_approximate = false;
	AnswerBean answerBean; // 最佳回复
	/**
	 * Each flag turns true only once at least one opinion entry has been parsed. When both are
	 * true, the grouped list wins in updataViewData.
	 */
	Boolean isoPinionShow = false;
	Boolean isoPinionGroupShow = false;

	int opinionCount = 0, opinionNoCount = 0, count_1 = 0, oid_1 = 0,
			count_2 = 0, oid_2 = 0;
	String name_1 = "", name_2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_answer);
		// Registers this screen under "search", the same key that the question tap later passes to
		// destroyGroup.
		addActToGroup("search", this);

		sp = getSharedPreferences("edituser", MODE_PRIVATE);
		mContext = this;
		initView();
		setLister();

		// Hides the answer fields until the response arrives. handleData runs the same reset again
		// before it fills them.
		updataView();

		// Starts the background fetch with a loading text. Both handleData and errorFinally hide
		// progressBar1, so the spinner ends on either outcome.
		new getAnswer().init(mContext, null, true, "加载中...").execute();

	}

	private void initView() {
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_question = (TextView) findViewById(R.id.tv_question);
		sscr_is_answer = (SyncScrollView) findViewById(R.id.sscr_is_answer);
		// Kept hidden until handleData decides which of the two panels to show.
		sscr_is_answer.setVisibility(View.GONE);
		riv_doctor_avatar = (CircleImageView) findViewById(R.id.riv_doctor_avatar);
		tv_answer_num = (TextView) findViewById(R.id.tv_answer_num);
		tv_question_info = (TextView) findViewById(R.id.tv_question_info);
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_answer_info = (TextView) findViewById(R.id.tv_answer_info);

		ll_agree_noagree = (LinearLayout) findViewById(R.id.ll_agree_noagree);
		tv_opinion_clusters_desc = (TextView) findViewById(R.id.tv_opinion_clusters_desc);

		list_opinion_clusters = (MyListView) findViewById(R.id.list_opinion_clusters);
		View footer = LayoutInflater.from(this).inflate(R.layout.footer, null);
		list_opinion_clusters.addFooterView(footer);
		AnsweOpinionAdaper = new AnswerOpinionADdapter(mContext, mScreenWidth);
		list_opinion_clusters.setAdapter(AnsweOpinionAdaper);

		list_opinion_clusters_group = (PinnedHeaderListView) findViewById(R.id.list_opinion_clusters_group);
		list_opinion_clusters_group.addFooterView(footer);
		AnsweOpinionGroupAdaper = new AnswerOpinionGroupAdapter(mContext,
				mScreenWidth);
		list_opinion_clusters_group.setAdapter(AnsweOpinionGroupAdaper);

		btn_more_answer = (Button) findViewById(R.id.btn_more_answer);

		list_is_no_answer = (ListView) findViewById(R.id.list_is_no_answer);
		View head = LayoutInflater.from(this).inflate(
				R.layout.activity_no_answer_head, null);
		// Looked up on the inflated header rather than on the activity, because the tip lives in
		// the list header. The approximate branch fills it with "result_desc".
		tv_no_answer_tip = (TextView) head.findViewById(R.id.tv_no_answer_tip);
		list_is_no_answer.addHeaderView(head);
		AnsweAdaper = new MoreQuestionAnsweAdaper(mContext);
		list_is_no_answer.setAdapter(AnsweAdaper);

		// Copies the saved question into the static UserInfo.q so other screens see the same
		// value.
		UserInfo.q = sp.getString("q", "");
		q = UserInfo.q;
		tv_title.setText(q);
		tv_question.setText(q);
	}

	private void setLister() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myfinish();
			}
		});

		btn_more_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reachable only when no opinion list was parsed, because the button is made
				// visible only in that case.
				openActivity(MoreQuestionAnsweActivity.class);
				startAnimationLeftToRight();
			}
		});

		tv_question.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to SearchActivity, which prefills its input from the saved "q" so the
				// user can edit the question.
				openActivity(SearchActivity.class);
				startAnimationLeftToRight();
				destroyGroup("search");
			}
		});

	}

	/**
	 * INVISIBLE keeps the text fields' layout space while they are empty. The agree block and the
	 * more button are removed from the layout entirely.
	 */
	private void updataView() {

		tv_answer_num.setVisibility(View.INVISIBLE);
		tv_question_info.setVisibility(View.INVISIBLE);
		tv_doctor_name.setVisibility(View.INVISIBLE);
		tv_answer_info.setVisibility(View.INVISIBLE);

		ll_agree_noagree.setVisibility(View.GONE);
		btn_more_answer.setVisibility(View.GONE);
	}

	private void updataViewData() {
		// answerBean is assigned only in the non-approximate branch, so both checks keep the panel
		// from showing stale or empty data.
		if (!is_approximate && answerBean != null) {
			sscr_is_answer.setVisibility(View.VISIBLE);
			list_is_no_answer.setVisibility(View.GONE);
			tv_answer_num.setText(answerBean.getBest_result_desc());
			tv_question_info.setText(answerBean.getQuestion());
			tv_doctor_name.setText(answerBean.getProvider_title()
					+ answerBean.getProvider());
			tv_answer_info.setText(answerBean.getAnswer());

			// Any replier_type other than these three leaves the avatar the layout already
			// defines.
			if ("expert".equals(answerBean.getReplier_type())) {
				riv_doctor_avatar.setImageResource(R.drawable.doctordefault_3);
			} else if ("normal".equals(answerBean.getReplier_type())) {
				riv_doctor_avatar.setImageResource(R.drawable.doctordefault_2);
			} else if ("book".equals(answerBean.getReplier_type())) {
				riv_doctor_avatar.setImageResource(R.drawable.doctordefault_1);
			}

			// For example, if both the flat and the grouped clusters parsed, the grouped list is
			// shown and the shared description is hidden. With no clusters at all, only the more
			// button appears.
			if (isoPinionShow || isoPinionGroupShow) {
				ll_agree_noagree.setVisibility(View.VISIBLE);
				if(isoPinionGroupShow){
					list_opinion_clusters.setVisibility(View.GONE);
					list_opinion_clusters_group.setVisibility(View.VISIBLE);
					AnsweOpinionGroupAdaper.notifyDataSetChanged();
					tv_opinion_clusters_desc.setVisibility(View.GONE);
				}else{
					list_opinion_clusters.setVisibility(View.VISIBLE);
					list_opinion_clusters_group.setVisibility(View.GONE);
					AnsweOpinionAdaper.notifyDataSetChanged();
					tv_opinion_clusters_desc.setVisibility(View.VISIBLE);
				}
			} else {
				btn_more_answer.setVisibility(View.VISIBLE);
			}

			tv_answer_num.setVisibility(View.VISIBLE);
			tv_question_info.setVisibility(View.VISIBLE);
			tv_doctor_name.setVisibility(View.VISIBLE);
			tv_answer_info.setVisibility(View.VISIBLE);
		}
	}

	protected class getAnswer extends AsyncHandle {

		@Override
		protected String runTask(Map<String, Object> paramMap) {// 异步处理
			// Fills in the identity once per process. uid falls back to the device id, sign is the
			// lowercase MD5 of uid plus a fixed suffix, and version is "v" followed by the package
			// version.
			if (Common.empty(UserInfo.uid)) {
				SharedPreferences sp = getSharedPreferences("edituser",
						MODE_PRIVATE);
				UserInfo.uid = sp.getString("uid",
						Common.getDeviceId(QuestionAnswerActivity.this));
				UserInfo.sign = MD5Util
						.getMD5String((UserInfo.uid + "YOUR_SIGN_SALT"))
						.toLowerCase();
				UserInfo.version = "v"
						+ SpocketHelper.getPackageVersion(QuestionAnswerActivity.this);
			}
			// Runs off the main thread, and its return value is the raw response for question q.
			return IsSyncApi.getAnswer(q, "0", -1, mContext);
		}

		@Override
		protected void errorFinally(Map<String, Object> paramMap) {
			progressBar1.setVisibility(View.GONE);
		}

		@Override
		protected void handleData(JSONObject paramJSONObject,
				Map<String, Object> paramMap) throws JSONException {// 处理数据
			progressBar1.setVisibility(View.GONE);
			try {

				// getBoolean throws if the key is missing. The outer catch then skips all
				// rendering, which leaves both panels as they were set in onCreate.
				is_approximate = paramJSONObject.getBoolean("is_approximate");
				if (is_approximate) {
					sscr_is_answer.setVisibility(View.GONE);
					list_is_no_answer.setVisibility(View.VISIBLE);
					tv_no_answer_tip.setText(paramJSONObject
							.getString("result_desc"));
					JSONArray jsonArray = paramJSONObject
							.getJSONArray("result_list");
					// Entries are appended to the adapter's list without clearing it first. A
					// missing field makes getString throw, which stops the loop and also skips the
					// notify below.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jbJsonObject = jsonArray.getJSONObject(i);
						AnswerBean answerBean = new AnswerBean();

						answerBean.setUrl(jbJsonObject.getString("url"));
						answerBean.setReplier_type(jbJsonObject
								.getString("replier_type"));
						answerBean.setQuestion(jbJsonObject
								.getString("question"));
						answerBean.setProvider_title(jbJsonObject
								.getString("provider_title"));
						answerBean.setProvider(jbJsonObject
								.getString("provider"));
						answerBean.setAnswer(jbJsonObject.getString("answer"));
						AnsweAdaper.getFDatasList().add(answerBean);
					}
					AnsweAdaper.notifyDataSetChanged();
				} else {
					sscr_is_answer.setVisibility(View.VISIBLE);
					list_is_no_answer.setVisibility(View.GONE);
					JSONObject jbJsonObject = paramJSONObject
							.getJSONObject("best_result");
					// Assigns the field rather than a local, unlike the loop above, so
					// updataViewData can read it later.
					answerBean = new AnswerBean();
					answerBean.setUrl(jbJsonObject.getString("url"));
					answerBean.setReplier_type(jbJsonObject
							.getString("replier_type"));
					answerBean.setQuestion(jbJsonObject.getString("question"));
					answerBean.setBest_result_desc(jbJsonObject
							.getString("best_result_desc"));
					answerBean.setProvider_title(jbJsonObject
							.getString("provider_title"));
					answerBean.setProvider(jbJsonObject.getString("provider"));
					answerBean.setAnswer(jbJsonObject.getString("answer"));

					// Wrapped in its own try so that a missing "opinion_clusters" still lets the
					// best answer render.
					try {
						JSONArray jOpinionArray = paramJSONObject
								.getJSONArray("opinion_clusters");
						if (!Common.empty(jOpinionArray)) {
							try {
								tv_opinion_clusters_desc
										.setText(paramJSONObject
												.getString("opinion_clusters_desc"));
							} catch (Exception e) {
								tv_opinion_clusters_desc.setText("观点比例");
							}
							// The largest count and the longest name are passed to the adapter.
							// For example, counts 3, 7 and 5 give a setMaxNum of 7.
							int maximum = 0, namelength = 0;
							for (int i = 0; i < jOpinionArray.length(); i++) {
								// Set inside the loop, so an empty array leaves the flat list
								// hidden.
								isoPinionShow = true;
								AnswerOpinionBean answerOpinionBean = new AnswerOpinionBean();
								int count = jOpinionArray.getJSONObject(i)
										.getInt("count");
								String name = jOpinionArray.getJSONObject(i)
										.getString("name");
								if (count > maximum) {
									maximum = count;
								}
								if (Common.getWordCount(name) > namelength) {
									namelength = Common.getWordCount(name);
								}
								answerOpinionBean.setCount(count);
								answerOpinionBean.setOid(jOpinionArray
										.getJSONObject(i).getInt("oid"));
								answerOpinionBean.setName(name);
								AnsweOpinionAdaper.getFDatasList().add(
										answerOpinionBean);
							}
							AnsweOpinionAdaper.setMaxNum(maximum);
							AnsweOpinionAdaper.setNamelength(namelength);
						}
					} catch (Exception e) {

					}

					try {
						JSONArray jOpinionGroupArray = paramJSONObject
								.getJSONArray("opinion_cluster_group");
						if (!Common.empty(jOpinionGroupArray)) {
							// A missing top-level "opinion_clusters_desc" falls back to the same
							// text as the flat block.
							try {
								// optString supplies the fallback here, so this inner try does not
								// catch a missing description.
								tv_opinion_clusters_desc
										.setText(paramJSONObject
												.optString("opinion_clusters_desc", "观点比例"));
								for (int i = 0; i < jOpinionGroupArray.length(); i++) {

									AnswerOpinionGroupBean answerOpinionGroupBean = new AnswerOpinionGroupBean();
									
									// Each group gets a fresh list, so beans never leak from one
									// group into another.
									ArrayList<AnswerOpinionBean> answerOpinionBeanList = new ArrayList<AnswerOpinionBean>();
									try {
										JSONArray jOpinionArray = jOpinionGroupArray
												.getJSONObject(i).getJSONArray(
														"cluster_list");
										if (!Common.empty(jOpinionArray)) {
											
											// A group without its own description leaves desc
											// unset and resets the shared label instead.
											try {
												answerOpinionGroupBean
														.setDesc(jOpinionGroupArray
																.getJSONObject(i)
																.getString(
																		"opinion_clusters_desc"));
											} catch (Exception e) {
												tv_opinion_clusters_desc
														.setText("观点比例");
											}
											
											// The maximum is tracked per group. For example,
											// counts 2 and 9 give that group a maxcount of 9,
											// independent of the other groups.
											int maximum = 0;
											for (int j = 0; j < jOpinionArray
													.length(); j++) {
												isoPinionGroupShow = true;
												AnswerOpinionBean answerOpinionBean = new AnswerOpinionBean();
												int count = jOpinionArray
														.getJSONObject(j)
														.getInt("count");
												String name = jOpinionArray
														.getJSONObject(j)
														.getString("name");
												if (count > maximum) {
													maximum = count;
												}
												answerOpinionBean
														.setCount(count);
												answerOpinionBean
														.setOid(jOpinionArray
																.getJSONObject(j)
																.getInt("oid"));
												answerOpinionBean
														.setName(name);
												answerOpinionBeanList
														.add(answerOpinionBean);
											}
											answerOpinionGroupBean
													.setAnswerOpinionBean(answerOpinionBeanList);
											answerOpinionGroupBean
													.setMaxcount(maximum);
											
											// A group is added only if its cluster_list is
											// non-empty. A group that fails to parse is skipped by
											// the inner catch, and the loop goes on to the next
											// one.
											AnsweOpinionGroupAdaper.getFDatasList().add(answerOpinionGroupBean);
										}
									} catch (Exception e) {

									}

								}

							} catch (Exception e) {
							}
						}
					} catch (Exception e) {

					}

					// Resets visibility first, so updataViewData only has to reveal the parts that
					// apply.
					updataView();
					updataViewData();
				}

			} catch (Exception e) {

			}
		}
	}
}
