/*
 * Shows one timeline event's description in a WebView. onCreate reads the title and the response
 * key through getEventTitle and getEventName, which subclasses may override, then starts
 * getEventDesc. That task fetches the description for the stored event_id in the background. It
 * then loads the JSON field named by event_name as HTML, or it shows a failure tip.
 */
package com.ralrovia.yuer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovia.yuer.util.AsyncHandle;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.web.IsSyncApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间轴事件详情：event_id、event_name 和标题由调用方写入 "edituser"
 */
public class time_line_details extends BaseActivity {
	ImageView iv_back;
	TextView time_line_datails_title;
	WebView webView1;
	SharedPreferences sp;
	String event_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_line_details);
		sp = getSharedPreferences("edituser", MODE_PRIVATE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		time_line_datails_title = (TextView) findViewById(R.id.time_line_datails_title);
		webView1 = (WebView) findViewById(R.id.webView1);
		time_line_datails_title.setText(getEventTitle());
		// This is read before the task starts, because handleData later uses it as the JSON key.
		event_name = getEventName();
		// 返回
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myfinish();
			}
		});
		// A progress dialog shows while loading, and AsyncHandle dismisses it when the reply
		// arrives.
		new getEventDesc().init(this, null, true, "加载中...").execute();
	}

	/** The key of the text to show in the answer. */
	protected String getEventName() {
		return sp.getString("event_name", "");
	}

	protected String getEventTitle() {
		return sp.getString("time_line_datails_title", "");
	}

	protected class getEventDesc extends AsyncHandle {

		@Override
		protected String runTask(Map<String, Object> paramMap) {
			return IsSyncApi.getEventDesc(sp.getString("event_id", ""));
		}

		@Override
		protected void handleData(JSONObject paramJSONObject,
				Map<String, Object> paramMap) throws JSONException {
			// A missing key throws JSONException, which AsyncHandle routes to errorFinally.
			webView1.loadDataWithBaseURL(null,
					paramJSONObject.getString(event_name), "text/html",
					"UTF-8", null);
		}

		@Override
		protected void errorFinally(Map<String, Object> paramMap) {
			Common.tip(time_line_details.this, "加载失败");
		}
	}
}
