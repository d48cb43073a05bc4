/*
 * Draws the nested entries of one timeline row: a label, a time alias, a completion circle and a
 * connecting line. TimeLineAdaper builds each instance with the shared Handler and the isgo flag,
 * and that flag picks one of two styles for the alias background and line colour of all entries in
 * the instance. Tapping the label stores the entry's event_id in the "edituser" preferences and
 * opens TimeLineStateActivity from this adapter's context, which must be an Activity. Tapping the
 * circle background posts a message to the Handler instead.
 */
package com.ralrovia.yuer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovia.yuer.MainActivity;
import com.ralrovia.yuer.R;
import com.ralrovia.yuer.TimeLineStateActivity;
import com.ralrovia.yuer.bean.TimeLineRightBean;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.view.CircleImageView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class TimeLineRightAdaper extends BaseAdapter {

	private Context mContext;
	private ArrayList<TimeLineRightBean> fdatas;
	private LayoutInflater mInflater;
	/**
	 * Set once in the constructor. True selects the time_alias2 and time_line_bg2 style, false
	 * selects the 1 variants.
	 */
	Boolean isgo = true;
	Handler nHandler;

	/**
	 * go must not be null, because getView unboxes it in the isgo test.
	 */
	public TimeLineRightAdaper(Context context,Handler hand,Boolean go) {
		mContext = context;
		nHandler = hand;
		isgo = go;
		fdatas = new ArrayList<TimeLineRightBean>();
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
	 * Returns the field itself; TimeLineAdaper adds entries to it and then calls
	 * notifyDataSetChanged.
	 */
	public ArrayList<TimeLineRightBean> getFDatasList() {
		return fdatas;
	}

	class ViewHolder {
		TextView tv_right_info;
		View v_line;
		CircleImageView crv_is_completed;
		CircleImageView crv_is_completed_bg;
		TextView event_time_alias;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_time_line_right, null);
			holder.tv_right_info = (TextView) convertView.findViewById(R.id.tv_right_info);
			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.crv_is_completed = (CircleImageView) convertView.findViewById(R.id.crv_is_completed);
			holder.crv_is_completed_bg = (CircleImageView) convertView.findViewById(R.id.crv_is_completed_bg);
			holder.event_time_alias = (TextView) convertView.findViewById(R.id.event_time_alias);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TimeLineRightBean rightBean = fdatas.get(position);
		holder.tv_right_info.setText(rightBean.getEvent_anchor());
		
		holder.event_time_alias.setText(rightBean.getEvent_time_alias());
		// The alias is shown for every entry, even one whose anchor is empty.
		holder.event_time_alias.setVisibility(View.VISIBLE);
		// An empty anchor hides the label and both circles but keeps their space, so the line and
		// alias stay in place.
		if (Common.empty(rightBean.getEvent_anchor())) {
			holder.tv_right_info.setVisibility(View.INVISIBLE);
			holder.crv_is_completed.setVisibility(View.INVISIBLE);
			holder.crv_is_completed_bg.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_right_info.setVisibility(View.VISIBLE);
			holder.crv_is_completed.setVisibility(View.VISIBLE);
			holder.crv_is_completed_bg.setVisibility(View.VISIBLE);
		}		
		
		// Only a value of 1 gets the completed colour and the filled icon; any other value, such
		// as 0 or 2, gets white and the plain icon. Both branches set the images, so a recycled
		// view never shows an old state.
		if(rightBean.getIs_completed() == 1){
			holder.crv_is_completed_bg.setImageResource(R.color.is_completed);
			holder.crv_is_completed.setImageResource(R.drawable.time_line_time_s);
		}else{
			holder.crv_is_completed_bg.setImageResource(R.color.white);
			holder.crv_is_completed.setImageResource(R.drawable.time_line_time);
		}

		// Both branches set the backgrounds, so a recycled view never keeps another adapter's
		// style.
		if (isgo) {
			holder.event_time_alias.setBackgroundResource(R.drawable.time_alias2);
			holder.v_line.setBackgroundResource(R.color.time_line_bg2);
		} else {
			holder.event_time_alias.setBackgroundResource(R.drawable.time_alias1);
			holder.v_line.setBackgroundResource(R.color.time_line_bg1);
		}
		holder.tv_right_info.setOnClickListener(new OnClickListener() {
			@SuppressLint("CommitPrefEdits") @Override
			public void onClick(View v) {
					// The id is written with commit, which finishes the write before the activity
					// is started.
					SharedPreferences spf = mContext.getSharedPreferences("edituser", Context.MODE_PRIVATE);
					android.content.SharedPreferences.Editor speditor = spf.edit();
					speditor.putString("event_id", rightBean.getEvent_id());
					speditor.commit();
					((Activity) mContext).startActivity(new Intent(mContext, TimeLineStateActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		// A tap on the circle sends TIME_LINE_TASK_COMPLETE with event_id and is_completed as
		// strings to the handler from the constructor. For example, 1 becomes "1". nHandler must
		// not be null.
		holder.crv_is_completed_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// rightBean is fixed when the row is bound, so a tap reports the values as they
				// were last drawn.
				Message msg =new Message();
				Bundle data = new Bundle();
				data.putString("event_id", rightBean.getEvent_id());
				data.putString("is_completed", rightBean.getIs_completed()+"");
				msg.setData(data);
				msg.what = MainActivity.TIME_LINE_TASK_COMPLETE;
				nHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

}
