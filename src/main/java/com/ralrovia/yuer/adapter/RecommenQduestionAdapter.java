/*
 * Lists recommended question strings; tapping one saves it as q with oid -1 in the edituser
 * preferences, copies it into UserInfo.q and opens QuestionAnswerActivity with a slide-in
 * transition.
 */
package com.ralrovia.yuer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovia.yuer.MainActivity;
import com.ralrovia.yuer.QuestionAnswerActivity;
import com.ralrovia.yuer.R;
import com.ralrovia.yuer.util.UserInfo;

import java.util.ArrayList;

public class RecommenQduestionAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Question texts in display order, filled by callers through getFDatasList.
	 */
	private ArrayList<String> fdatas;

	public RecommenQduestionAdapter(Context context) {
		this.mContext = context;
		fdatas = new ArrayList<String>();
		mInflater = LayoutInflater.from(context);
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
		// Views are inflated once per row; recycled rows reuse the holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_recommend_question,
					null);

			holder.ll_recommend_question = (LinearLayout) convertView
					.findViewById(R.id.ll_recommend_question);
			holder.tv_question_item = (TextView) convertView
					.findViewById(R.id.tv_question_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Held final so the click listener below captures this row's text.
		final String question = fdatas.get(position);
		holder.tv_question_item.setText(question);
		// The listener is rebuilt on each bind, so a recycled row submits the question it now
		// shows.
		holder.ll_recommend_question
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences sp = mContext.getSharedPreferences(
								"edituser", Context.MODE_PRIVATE);
						Editor edit = sp.edit();
						edit.putString("q", question);
						// The opinion adapters store a real oid under this same key, so writing -1
						// here replaces any oid left from an earlier opinion tap.
						edit.putInt("oid", -1);
						edit.commit();
						// The launch goes through the static MainActivity.mContext rather than
						// this adapter's own context, so that field must hold an Activity when a
						// row is tapped.
						UserInfo.q = question;
						((Activity) MainActivity.mContext)
								.startActivity(new Intent(
										MainActivity.mContext,
										QuestionAnswerActivity.class));
						((Activity) MainActivity.mContext)
								.overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
					}
				});

		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_recommend_question;
		TextView tv_question_item;

	}
}
