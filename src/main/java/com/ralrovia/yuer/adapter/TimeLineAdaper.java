/*
 * Feeds a list of timeline rows, each holding a left label and a nested list, into an Android list
 * view. Callers fill the list returned by getFDatasList and then notify the adapter. For each
 * row's nested MyListView, getView builds a fresh TimeLineRightAdaper, passing it the shared
 * Handler and a flag that is true when the row index is at or before current_time_line. Tapping
 * the left label stores the row's event_id under "event_id" in the "edituser" preferences and then
 * opens TimeLineStateActivity from MainActivity.mContext.
 */
package com.ralrovia.yuer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovia.yuer.MainActivity;
import com.ralrovia.yuer.R;
import com.ralrovia.yuer.TimeLineStateActivity;
import com.ralrovia.yuer.bean.TimeLineBean;
import com.ralrovia.yuer.view.MyListView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class TimeLineAdaper extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing rows; they start empty and are changed only through the list that getFDatasList
	 * returns, so callers must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<TimeLineBean> fdatas;
	private LayoutInflater mInflater;
	/**
	 * Index of the last row that passes true to its nested adapter; rows with position up to and
	 * including it get true. For example, with 2, rows 0, 1 and 2 get true and row 3 gets false.
	 */
	int current_time_line = 0;
	Handler nHandler;

	public TimeLineAdaper(Context context,
			Handler handler) {
		mContext = context;
		nHandler = handler;
		fdatas = new ArrayList<TimeLineBean>();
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

	/**
	 * Returns the field itself, so additions made by the caller change the adapter's data
	 * directly.
	 */
	public ArrayList<TimeLineBean> getFDatasList() {
		return fdatas;
	}

	/**
	 * Only stores the value; visible rows pick it up after notifyDataSetChanged makes getView run
	 * again.
	 */
	public void setcurrent_time_line(int current_time_line) {
		this.current_time_line = current_time_line;
	}

	class ViewHolder {
		TextView tv_left_info;
		MyListView list_right_view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A new row is inflated and its two child views are looked up once; a recycled row reuses
		// the ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_time_line, null);
			holder.tv_left_info = (TextView) convertView
					.findViewById(R.id.tv_left_info);
			holder.list_right_view = (MyListView) convertView
					.findViewById(R.id.list_right_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TimeLineBean timeLine = fdatas.get(position);
		holder.tv_left_info.setText(timeLine.getEvent_anchor());

		// An event_id of "-1" hides the label with INVISIBLE, which still takes layout room, so
		// the row keeps its width and alignment.
		if ("-1".equals(timeLine.getEvent_id())) {
			holder.tv_left_info.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_left_info.setVisibility(View.VISIBLE);
		}
		Boolean isgo = false;

		if (current_time_line >= position) {
			isgo = true;
		}
		// 时间轴
		TimeLineRightAdaper rightAdaper = new TimeLineRightAdaper(mContext,nHandler,isgo);
		// A new nested adapter is made on every bind, even for recycled rows, so nothing from the
		// previous row carries over; the row's entries are copied in after setAdapter and then
		// announced.
		holder.list_right_view.setAdapter(rightAdaper);
		rightAdaper.getFDatasList().addAll(timeLine.getTimeLineRightBeans());
		rightAdaper.notifyDataSetChanged();

		holder.tv_left_info.setOnClickListener(new OnClickListener() {
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onClick(View v) {
				    // The id is written with commit, which finishes the write before the activity
				    // is started.
				    SharedPreferences spf = mContext.getSharedPreferences("edituser", Context.MODE_PRIVATE);
					android.content.SharedPreferences.Editor speditor = spf.edit();
					speditor.putString("event_id", timeLine.getEvent_id());
					speditor.commit();
					((Activity) MainActivity.mContext).startActivity(new Intent(MainActivity.mContext, TimeLineStateActivity.class));
					((Activity) MainActivity.mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		return convertView;
	}

}
