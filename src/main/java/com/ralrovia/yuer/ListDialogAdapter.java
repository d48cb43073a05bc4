/*
 * Supplies the rows of a suggestion list for a question input. Each row shows one string from
 * fdatas, and tapping it records that string as the current question, opens QuestionAnswerActivity
 * and closes the host activity. Callers fill the list through getFDatasList, which hands back the
 * adapter's own list, and must notify the adapter after changing it.
 */
package com.ralrovia.yuer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrovia.yuer.util.DuoDuoUrl;
import com.ralrovia.yuer.util.UserInfo;

import java.util.ArrayList;

/**
 * 适用范围：
 * 此页面主要是提问话题中的补全输入框的数据填充-模糊搜索
 * 
 */
public class ListDialogAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Starts empty, so getCount is 0 until a caller adds entries.
	 */
	private ArrayList<String> fdatas;
	private LayoutInflater mInflater;
	/**
	 * Used only for its window token, to hide the keyboard.
	 */
	EditText reg_question;

	public ListDialogAdapter(Activity mActivity, EditText reg_question) {
		super();
		this.mActivity = mActivity;
		this.fdatas = new ArrayList<String>();
		mInflater = LayoutInflater.from(mActivity);
		this.reg_question = reg_question;
	}

	@Override
	public int getCount() {
		return fdatas.size();
	}

	@Override
	public Object getItem(int position) {
		return fdatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<String> getFDatasList() {
		return fdatas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycles row views: a new row is inflated once and keeps its TextView in a ViewHolder
		// tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_dialog_item, null);
			holder.tv_dialog_item = (TextView) convertView
					.findViewById(R.id.tv_dialog_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Captured per bind, and the click listener is replaced on every bind, so a recycled row
		// always opens its current string.
		final String item = fdatas.get(position);
		holder.tv_dialog_item.setText(item);

		holder.tv_dialog_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen text is recorded in UserInfo.q, in the "q" preference with "oid"
				// reset to -1, and appended to DuoDuoUrl.answerUrl to form DuoDuoUrl.lastAnswerUrl
				// before the answer page opens.
				UserInfo.q = item;
				SharedPreferences sp = mActivity.getSharedPreferences(
						"edituser", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("q", item);
				editor.putInt("oid", -1);
				editor.commit();
				// The chosen text is joined straight onto answerUrl; for "fever" the URL ends in
				// "fever".
				DuoDuoUrl.lastAnswerUrl = DuoDuoUrl.answerUrl + item;
				Intent intent = new Intent(mActivity,
						QuestionAnswerActivity.class);
				mActivity.startActivity(intent);

				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before the host finishes.
				imm.hideSoftInputFromWindow(reg_question.getWindowToken(), 0);

				// Finishing the host means back from the answer page skips the suggestion screen.
				mActivity.finish();
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_dialog_item;
	}
}
