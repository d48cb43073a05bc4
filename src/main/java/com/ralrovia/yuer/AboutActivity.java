/*
 * Shows the about screen: the installed package version, a row that runs an update check and
 * reports its state in a label, and a row that opens the feedback screen. onCreate binds the views
 * and attaches the click handlers, then creates the feedback agent and starts its sync. The update
 * handler builds a Version whose overridden callback turns each reported state into a label.
 */
package com.ralrovia.yuer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.ralrovia.yuer.util.SpocketHelper;
import com.ralrovia.yuer.util.Version;

/**
 * 适用范围：
 * 此页面主要是关于多多妈咪相关，包括版本信息，版本更新，反馈
 * 
 */
public class AboutActivity extends BaseActivity {

	ImageView iv_back;
	TextView tv_version_info, tv_updata_state;
	RelativeLayout rl_sys_updata, rl_feedback;
	/**
	 * Created in onCreate after setLister has run, which works because the feedback row can only
	 * be clicked after onCreate returns.
	 */
	FeedbackAgent fb;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		setLister();

		// 意见反馈
		fb = new FeedbackAgent(this);
		fb.sync();

		// Assigned last in onCreate. The update handler reads it only when the row is clicked, and
		// by then it is set.
		mContext = this;
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_version_info = (TextView) findViewById(R.id.tv_version_info);
		// The version gets a " v" prefix, so "1.2" shows as " v1.2".
		tv_version_info.setText(" v"
				+ SpocketHelper.getPackageVersion(AboutActivity.this));
		rl_sys_updata = (RelativeLayout) findViewById(R.id.rl_sys_updata);
		tv_updata_state = (TextView) findViewById(R.id.tv_updata_state);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);

	}

	private void setLister() {
		// 返回
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myfinish();
			}
		});
		// 升级检测
		rl_sys_updata.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_updata_state.setText("正在检查...");
				Version version = new Version(mContext, true, true) {

					@Override
					public void showVersionState(int versionState) {
						// A state other than 2, 3 or 4 leaves the "正在检查..." text that was set
						// before the check.
						switch (versionState) {
						case 2:// 不需要升级
							tv_updata_state.setText("已是最新版本");
							break;
						case 3:
							tv_updata_state.setText("正在下载最新版本");
							break;
						case 4:// 检测到新版本,发现新版本
							tv_updata_state.setText("有新版本");
							break;
						default:
							break;
						}

					}

					// The latest version's details are ignored here; only the state label changes.
					@Override
					public void showLatestVersion(String latestVersion,
							String desc, String downloadurl, String datetime) {

					}
				};
				// Starts the check. This screen learns the result only through the overridden
				// showVersionState.
				version.init(mContext, null, true, "正在检查...").execute();
			}
		});
		// 意见反馈
		rl_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fb.startFeedbackActivity();
				startAnimationLeftToRight();// 启动指定的动画效果--左向右
			}
		});
	}
}
