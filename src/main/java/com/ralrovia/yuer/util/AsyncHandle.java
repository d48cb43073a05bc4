/*
 * Base for one-off background requests. init stores the parameter map and may show a progress
 * dialog, and execute then runs runTask off the main thread. onPostExecute dismisses the dialog
 * and parses the returned text. A parsed object goes to handleData, while text that fails to
 * parse, or a JSONException from handleData, goes to errorFinally.
 */
package com.ralrovia.yuer.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步请求：runTask 在后台运行并返回应答文本，JSON 对象交给 handleData，其余交给 errorFinally
 */
public abstract class AsyncHandle extends AsyncTask<Object, Integer, String> {
	private Map<String, Object> paramMap;
	private ProgressDialog dialog;

	/**
	 * Call init before execute, since doInBackground reads paramMap.
	 */
	public AsyncHandle init(Map<String, Object> paramMap) {
		this.paramMap = paramMap;
		return this;
	}

	public AsyncHandle init(Context context, Map<String, Object> paramMap,
			boolean showDialog, String message) {
		this.paramMap = paramMap;
		if (showDialog) {
			dialog = ProgressDialog.show(context, null, message);
		}
		return this;
	}

	@Override
	protected String doInBackground(Object... params) {
		return runTask(paramMap);
	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			errorFinally(paramMap);
			return;
		}
		try {
			handleData(jsonObject, paramMap);
		} catch (JSONException e) {
			errorFinally(paramMap);
		}
	}

	// 异步处理
	protected abstract String runTask(Map<String, Object> paramMap);

	// 处理数据
	protected abstract void handleData(JSONObject paramJSONObject,
			Map<String, Object> paramMap) throws JSONException;

	// 处理失败
	protected abstract void errorFinally(Map<String, Object> paramMap);
}
