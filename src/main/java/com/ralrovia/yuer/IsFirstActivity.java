/*
 * First-run stage picker. If the "edituser" preferences already hold a stage, it forwards straight
 * to MainActivity; otherwise it offers three choices. Stage 0 is saved here and leads to
 * MainActivity. Stages 1 and 2 open EditUserActivity with "fromfirst" and "fromstage" extras and
 * save nothing here, so that screen stores the stage only when its save runs. Each choice finishes
 * this screen.
 */
package com.ralrovia.yuer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 适用范围：
 * 此页面主要是当用首次使用此页面登陆时，选择当前的阶段，以便显示不同的首页信息
 * 
 */
public class IsFirstActivity extends BaseActivity {
	LinearLayout ll_stage_0, ll_stage_1, ll_stage_2;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isfirst);
		sp = getSharedPreferences("edituser", MODE_PRIVATE);
		// Returns before initView so that no views are bound or listeners attached on a screen
		// that is already finishing.
		if (sp.contains("stage")) {
			openActivity(MainActivity.class);
			finish();
			return;
		}
		initView();
		setLister();
	}

	private void initView() {
		ll_stage_0 = (LinearLayout) findViewById(R.id.ll_stage_0);
		ll_stage_1 = (LinearLayout) findViewById(R.id.ll_stage_1);
		ll_stage_2 = (LinearLayout) findViewById(R.id.ll_stage_2);
	}

	private void setLister() {
		// 跳转到主页面
		ll_stage_0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存选择的阶段
				SharedPreferences.Editor edit = sp.edit();
				// Only stage 0 is decided here; it needs no further details.
				edit.putInt("stage", 0);
				edit.commit();
				openActivity(MainActivity.class);
				IsFirstActivity.this.finish();
				startAnimationLeftToRight();// 启动指定的动画效果--左向右
			}
		});
		// 跳转到保存资料页面
		ll_stage_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromfirst", true);
				// fromstage tells EditUserActivity which section to preselect. Nothing is stored,
				// so leaving that screen without saving brings this picker back on the next start.
				bundle.putInt("fromstage", 1);
				openActivity(EditUserActivity.class, bundle);
				IsFirstActivity.this.finish();
				startAnimationLeftToRight();// 启动指定的动画效果--左向右
			}
		});
		ll_stage_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromfirst", true);
				bundle.putInt("fromstage", 2);
				openActivity(EditUserActivity.class, bundle);
				IsFirstActivity.this.finish();
				startAnimationLeftToRight();// 启动指定的动画效果--左向右
			}
		});
	}

	@Override
	public void onBackPressed() {
		exit();
	}

}
