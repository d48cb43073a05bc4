/*
 * Builds and binds the rows of a timeline list from TimeLineBean2 items. Each row gets a time
 * label and a marker whose style depends on whether its position is below current_time_line, up to
 * four reminder entries cut from "##"-joined strings, and three optional topic links. Tapping a
 * topic or reminder title stores the event's id, kind and title in the "edituser" preferences and
 * opens time_line_details with a slide animation. Tapping a completion icon sends a
 * TIME_LINE_TASK_COMPLETE Message to the Handler given to the constructor, with the flag list that
 * results from the toggle.
 */
package com.ralrovia.yuer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovia.yuer.MainActivity;
import com.ralrovia.yuer.R;
import com.ralrovia.yuer.bean.TimeLineBean2;
import com.ralrovia.yuer.time_line_details;
import com.ralrovia.yuer.view.CircleImageView;

import java.util.ArrayList;

/**
 * Starts with an empty list; rows appear only after callers add items to the list from
 * getFDatasList and the adapter is notified of the change.
 */
public class TimeLine2Adaper extends BaseAdapter {

	/**
	 * The same list object is handed out by getFDatasList, so callers change what this adapter
	 * shows by editing it directly.
	 */
	private ArrayList<TimeLineBean2> fdatas; // 数据集合源
	private Context mContext; // context 上下文
	private LayoutInflater mInflater; // 将布局页面装载到view中
	/**
	 * Rows whose index is strictly below this value use the first style in getView, and all others
	 * use the second; with the default 0, every row uses the second.
	 */
	int current_time_line = 0;//当前时间轴位置
	SharedPreferences sp;
	/**
	 * Receives the completion-toggle messages; this adapter only sends to it and never reads a
	 * reply.
	 */
	Handler nHandler;
	
	/**
	 * The context must be an Activity, because every title click handler casts it to Activity to
	 * call overridePendingTransition.
	 */
	public TimeLine2Adaper(Context context,Handler handler){
		mContext = context;
		nHandler = handler;
		fdatas = new ArrayList<TimeLineBean2>();
		mInflater = LayoutInflater.from(mContext);
		// The click handlers write to this file.
		sp = context.getSharedPreferences("edituser", Context.MODE_PRIVATE);
	}
	
	public int getCount() {
		return fdatas.size();
	}

	public Object getItem(int position) {
		return fdatas.get(position);
	}

	/**
	 * The id is just the position, so it changes when items are inserted or removed ahead of a
	 * row.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the live backing list rather than a copy.
	 */
	public ArrayList<TimeLineBean2> getFDatasList(){
		return fdatas;
	}

	/**
	 * Only stores the value; rows already on screen keep their old style until the list redraws
	 * them.
	 */
	public void setCurrent_time_line(int current_time_line) {
		this.current_time_line = current_time_line;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if (v == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.item_time_line2, null);
			holder.ll_item_time_line = (LinearLayout) v.findViewById(R.id.ll_item_time_line);
			holder.v_line = v.findViewById(R.id.v_line);
			holder.crv_is_completed_time = (CircleImageView) v.findViewById(R.id.crv_is_completed_time);
			holder.tv_event_time_name = (TextView) v
					.findViewById(R.id.tv_event_time_name);
			holder.iv_triangle = (ImageView) v.findViewById(R.id.iv_triangle);
			holder.ll_event = (LinearLayout) v.findViewById(R.id.ll_event);
			
			holder.ll_remind_event_1 = (LinearLayout) v.findViewById(R.id.ll_remind_event_1);
			holder.tv_remind_event_title_1 = (TextView) v.findViewById(R.id.tv_remind_event_title_1);
			holder.iv_is_completed_1 = (ImageView) v.findViewById(R.id.iv_is_completed_1);
			
			holder.ll_remind_event_2 = (LinearLayout) v.findViewById(R.id.ll_remind_event_2);
			holder.tv_remind_event_title_2 = (TextView) v.findViewById(R.id.tv_remind_event_title_2);
			holder.iv_is_completed_2 = (ImageView) v.findViewById(R.id.iv_is_completed_2);
			
			holder.ll_remind_event_3 = (LinearLayout) v.findViewById(R.id.ll_remind_event_3);
			holder.tv_remind_event_title_3 = (TextView) v.findViewById(R.id.tv_remind_event_title_3);
			holder.iv_is_completed_3 = (ImageView) v.findViewById(R.id.iv_is_completed_3);
			
			holder.ll_remind_event_4 = (LinearLayout) v.findViewById(R.id.ll_remind_event_4);
			holder.tv_remind_event_title_4 = (TextView) v.findViewById(R.id.tv_remind_event_title_4);
			holder.iv_is_completed_4 = (ImageView) v.findViewById(R.id.iv_is_completed_4);
			
			holder.ll_development_title = (LinearLayout) v.findViewById(R.id.ll_development_title);
			holder.tv_development_title = (TextView) v.findViewById(R.id.tv_development_title);
			
			holder.ll_attention_title = (LinearLayout) v.findViewById(R.id.ll_attention_title);
			holder.tv_attention_title = (TextView) v.findViewById(R.id.tv_attention_title);
			
			holder.ll_dietary_title = (LinearLayout) v.findViewById(R.id.ll_dietary_title);
			holder.tv_dietary_title = (TextView) v.findViewById(R.id.tv_dietary_title);
			holder.ll_bottom_group = (LinearLayout) v.findViewById(R.id.ll_bottom_group);
			
			// Storing the holder on the row lets a later getView call reuse it through getTag.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Final so the click listeners below can capture it; each listener keeps the item that was
		// bound when it was set.
		final TimeLineBean2 item = fdatas.get(position);
		holder.tv_event_time_name.setText(item.getEvent_time_name());
		// Example: with current_time_line 3, rows 0 to 2 get v_line_n_f, time_alias1 and
		// time_line_no_finish_c, and row 3 onward gets v_line_f, time_alias2 and
		// time_line_finish_c.
		if(position < current_time_line){//未达成
			holder.v_line.setBackgroundColor(mContext.getResources().getColor(R.color.v_line_n_f));
			holder.tv_event_time_name.setBackgroundResource(R.drawable.time_alias1);
			holder.crv_is_completed_time.setImageResource(R.drawable.time_line_no_finish_c);
		}else{//达成
			holder.v_line.setBackgroundColor(mContext.getResources().getColor(R.color.v_line_f));
			holder.tv_event_time_name.setBackgroundResource(R.drawable.time_alias2);
			holder.crv_is_completed_time.setImageResource(R.drawable.time_line_finish_c);
		}

		
		// The title string must not be null, since length() is called on it directly; an empty
		// string means the row has no reminders.
		if (item.getRemind_event_title().length() > 0) {
			holder.iv_triangle.setVisibility(View.VISIBLE);
			holder.ll_event.setVisibility(View.VISIBLE);
			holder.ll_bottom_group.setBackgroundResource(R.drawable.bg_corners_10_bottom);
			// Each flag starts true and turns false only when its slot is shown with a flag other
			// than "1". A slot hidden by its catch keeps true, so it counts as completed in the
			// check below.
			Boolean isevent_bg1 = true,isevent_bg2 = true,isevent_bg3 = true,isevent_bg4 = true;
			// String.split drops trailing empty pieces, so "a##b##" yields two titles. Reading
			// index 2 or 3 then throws ArrayIndexOutOfBoundsException, and the matching catch
			// hides that slot.
			String remind_event_title[] = item.getRemind_event_title().split("##");
			try {
				holder.tv_remind_event_title_1.setText(remind_event_title[0]);
				
				// The completion string runs parallel to the titles. If it has fewer pieces than
				// the titles, this index throws after the title text was set, and the slot is
				// hidden anyway.
				if("1".equals(item.getIs_completed().split("##")[0])){
					holder.iv_is_completed_1.setImageResource(R.drawable.time_line_finish);
				}else{
					holder.iv_is_completed_1.setImageResource(R.drawable.time_line_no_finish);
					isevent_bg1 = false;
				}
				// Visibility is set on every bind because a recycled row may carry GONE from an
				// earlier item with fewer reminders.
				holder.ll_remind_event_1.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				holder.ll_remind_event_1.setVisibility(View.GONE);
			}
			try {
				holder.tv_remind_event_title_2.setText(remind_event_title[1]);
				if("1".equals(item.getIs_completed().split("##")[1])){
					holder.iv_is_completed_2.setImageResource(R.drawable.time_line_finish);
				}else{
					holder.iv_is_completed_2.setImageResource(R.drawable.time_line_no_finish);
					isevent_bg2 = false;
				}
				holder.ll_remind_event_2.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				holder.ll_remind_event_2.setVisibility(View.GONE);
			}
			try {
				holder.tv_remind_event_title_3.setText(remind_event_title[2]);
				if("1".equals(item.getIs_completed().split("##")[2])){
					holder.iv_is_completed_3.setImageResource(R.drawable.time_line_finish);
				}else{
					holder.iv_is_completed_3.setImageResource(R.drawable.time_line_no_finish);
					isevent_bg3 = false;
				}
				holder.ll_remind_event_3.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				holder.ll_remind_event_3.setVisibility(View.GONE);
			}
			try {
				holder.tv_remind_event_title_4.setText(remind_event_title[3]);
				
				if("1".equals(item.getIs_completed().split("##")[3])){
					holder.iv_is_completed_4.setImageResource(R.drawable.time_line_finish);
				}else{
					holder.iv_is_completed_4.setImageResource(R.drawable.time_line_no_finish);
					isevent_bg4 = false;
				}
				holder.ll_remind_event_4.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				holder.ll_remind_event_4.setVisibility(View.GONE);
			}
			// The finished style is used only when no shown slot is incomplete. Example: titles
			// "a##b" with flags "1##0" set isevent_bg2 false, so this row gets bg_corners_10_n_f,
			// triangle_no_finish and white text.
			if(isevent_bg1 && isevent_bg2 && isevent_bg3 && isevent_bg4){
				holder.ll_event.setBackgroundResource(R.drawable.bg_corners_10_f);
				holder.iv_triangle.setImageResource(R.drawable.triangle_finish);
				// All four text colours are set even for hidden slots, so a recycled slot that
				// becomes visible later already has the right colour.
				holder.tv_remind_event_title_1.
				setTextColor(mContext.getResources().getColor(R.color.text2));
				holder.tv_remind_event_title_2.
				setTextColor(mContext.getResources().getColor(R.color.text2));
				holder.tv_remind_event_title_3.
				setTextColor(mContext.getResources().getColor(R.color.text2));
				holder.tv_remind_event_title_4.
				setTextColor(mContext.getResources().getColor(R.color.text2));
			}else{
				holder.ll_event.setBackgroundResource(R.drawable.bg_corners_10_n_f);
				holder.iv_triangle.setImageResource(R.drawable.triangle_no_finish);
				holder.tv_remind_event_title_1.
				setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tv_remind_event_title_2.
				setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tv_remind_event_title_3.
				setTextColor(mContext.getResources().getColor(R.color.white));
				holder.tv_remind_event_title_4.
				setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}else{
			// INVISIBLE keeps the triangle's space in the layout while the event block collapses.
			// The bottom group then takes the fully rounded background in place of the bottom-only
			// one.
			holder.iv_triangle.setVisibility(View.INVISIBLE);
			holder.ll_event.setVisibility(View.GONE);
			holder.ll_bottom_group.setBackgroundResource(R.drawable.bg_corners_10);
		}
		
		// Each topic block shows only when its string is non-empty; these getters must not return
		// null either.
		if(item.getDevelopment_title().length() > 0){
			holder.ll_development_title.setVisibility(View.VISIBLE);
		}else{
			holder.ll_development_title.setVisibility(View.GONE);
		}
		if(item.getAttention_title().length() > 0){
			holder.ll_attention_title.setVisibility(View.VISIBLE);
		}else{
			holder.ll_attention_title.setVisibility(View.GONE);
		}
		if(item.getDietary_title().length() > 0){
			holder.ll_dietary_title.setVisibility(View.VISIBLE);
		}else{
			holder.ll_dietary_title.setVisibility(View.GONE);
		}
		
		
		// The texts are set even for hidden blocks, which is harmless because a hidden block is
		// not drawn.
		holder.tv_development_title.setText("宝宝发育："+item.getDevelopment_title());
		holder.tv_attention_title.setText("注意事项："+item.getAttention_title());
		holder.tv_dietary_title.setText("饮食攻略："+item.getDietary_title());
		
		holder.ll_item_time_line.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		
		holder.ll_development_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the three values are on disk before the next
				// screen is started.
				Editor edit = sp.edit();
				edit.putString("event_id", item.getGrowth_event_id());
				// event_name records which of the three topics was tapped; the remind handlers
				// below write "remind_event" instead.
				edit.putString("event_name", "development_event");
				edit.putString("time_line_datails_title", item.getDevelopment_title());
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				// The slide animations apply to the transition just started; the cast throws
				// ClassCastException if the adapter was built with a non-Activity context.
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		
		// Same flow as the development link, with the attention title and "attention_event".
		holder.ll_attention_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editor edit = sp.edit();
				edit.putString("event_id", item.getGrowth_event_id());
				edit.putString("event_name", "attention_event");
				edit.putString("time_line_datails_title", item.getAttention_title());
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		
		// Same flow, with the dietary title and "dietary_event".
		holder.ll_dietary_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editor edit = sp.edit();
				edit.putString("event_id", item.getGrowth_event_id());
				edit.putString("event_name", "dietary_event");
				edit.putString("time_line_datails_title", item.getDietary_title());
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		
		// Slot 1 takes its id and title from index 0 of the two "##" lists, so the id list must
		// have at least as many pieces as the titles shown.
		holder.tv_remind_event_title_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editor edit = sp.edit();
				edit.putString("event_id", item.getRemind_event_id().split("##")[0]);
				edit.putString("event_name", "remind_event");
				edit.putString("time_line_datails_title", item.getRemind_event_title().split("##")[0]);
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		// Slot 2 uses index 1 of both lists; it is tappable only while visible, which means at
		// least two titles were parsed.
		holder.tv_remind_event_title_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editor edit = sp.edit();
				edit.putString("event_id", item.getRemind_event_id().split("##")[1]);
				edit.putString("event_name", "remind_event");
				edit.putString("time_line_datails_title", item.getRemind_event_title().split("##")[1]);
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		// Slot 3 uses index 2 of both lists.
		holder.tv_remind_event_title_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editor edit = sp.edit();
				edit.putString("event_id", item.getRemind_event_id().split("##")[2]);
				edit.putString("event_name", "remind_event");
				edit.putString("time_line_datails_title", item.getRemind_event_title().split("##")[2]);
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		// Slot 4 uses index 3 of both lists.
		holder.tv_remind_event_title_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Editor edit = sp.edit();
				edit.putString("event_id", item.getRemind_event_id().split("##")[3]);
				edit.putString("event_name", "remind_event");
				edit.putString("time_line_datails_title", item.getRemind_event_title().split("##")[3]);
				edit.commit();
				Intent intent = new Intent(mContext,time_line_details.class);
				mContext.startActivity(intent); 
	            ((Activity)mContext).overridePendingTransition(R.anim.push_left_in,
	                            R.anim.push_left_out);
			}
		});
		
		
		holder.iv_is_completed_1.setOnClickListener(new OnClickListener() {
			
	
			@Override
			public void onClick(View v) {
				// Every completion toggle sends TIME_LINE_TASK_COMPLETE. The bundle holds the slot's
				// event id, its current flag, the full id list and the toggled flag list.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				
				bundle.putString("event_id", item.getRemind_event_id().split("##")[0]);
				bundle.putString("is_completed", item.getIs_completed().split("##")[0]);
				bundle.putString("event_ids", item.getRemind_event_id());
				String is_completedz[] = item.getIs_completed().split("##");
				String curr_completed;
				if("1".equals(is_completedz[0])){
					curr_completed = "0";
				}else{
					curr_completed = "1";
				}
				
				// Worked example: flags "1##0##1" make curr_completed "0", so is_completeds
				// becomes "0##0##1", and only the first piece changes.
				String is_completeds = "";
				for (int i = 0; i < is_completedz.length; i++) {
					if(i == 0){
						is_completeds = curr_completed;
					}else{
						is_completeds = is_completeds+"##"+is_completedz[i];
					}
				}
				
				bundle.putString("is_completeds", is_completeds);
				msg.setData(bundle);
				msg.what = MainActivity.TIME_LINE_TASK_COMPLETE;
				nHandler.sendMessage(msg);
			}
		});
		holder.iv_is_completed_2.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Split once and reused below; "is_completed" carries the flag as it was before
				// the toggle, not the new value.
				String is_completedz[] = item.getIs_completed().split("##");
				
				bundle.putString("event_id", item.getRemind_event_id().split("##")[1]);
				bundle.putString("is_completed", is_completedz[1]);
				bundle.putString("event_ids", item.getRemind_event_id());
				
				String curr_completed;
				if("1".equals(is_completedz[1])){
					curr_completed = "0";
				}else{
					curr_completed = "1";
				}
				
				String is_completeds = "";
				// The result keeps piece 0, puts the toggled value at index 1 and copies the rest.
				// Example: "1##0" becomes "1##1", and "0##1##1" becomes "0##0##1".
				for (int i = 0; i < is_completedz.length; i++) {
					if(i == 0){
						is_completeds = is_completedz[0];
					}else if(i == 1){
						is_completeds = is_completeds+"##"+curr_completed;
					}else{
						is_completeds = is_completeds+"##"+is_completedz[i];
					}
				}
				
				bundle.putString("is_completeds", is_completeds);
				msg.setData(bundle);
				msg.what = MainActivity.TIME_LINE_TASK_COMPLETE;
				nHandler.sendMessage(msg);
			}
		});
		holder.iv_is_completed_3.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Index 2 is read here and in the id list, so both must have at least three pieces
				// for this handler to finish.
				String is_completedz[] = item.getIs_completed().split("##");
				
				bundle.putString("event_id", item.getRemind_event_id().split("##")[2]);
				bundle.putString("is_completed", is_completedz[2]);
				bundle.putString("event_ids", item.getRemind_event_id());
				
				String curr_completed;
				if("1".equals(is_completedz[2])){
					curr_completed = "0";
				}else{
					curr_completed = "1";
				}
				
				String is_completeds = "";
				// Example: "1##1##0##1" becomes "1##1##1##1", since only index 2 is replaced by
				// curr_completed.
				for (int i = 0; i < is_completedz.length; i++) {
					if(i == 0){
						is_completeds = is_completedz[0];
					}else if(i == 2){
						is_completeds = is_completeds+"##"+curr_completed;
					}else{
						is_completeds = is_completeds+"##"+is_completedz[i];
					}
				}
				
				bundle.putString("is_completeds", is_completeds);
				msg.setData(bundle);
				msg.what = MainActivity.TIME_LINE_TASK_COMPLETE;
				nHandler.sendMessage(msg);
			}
		});
		holder.iv_is_completed_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				
				// Slot 4 reads index 3 of the id and flag lists before toggling, the same as the
				// other three slots at their own index.
				bundle.putString("event_id", item.getRemind_event_id().split("##")[3]);
				bundle.putString("is_completed", item.getIs_completed().split("##")[3]);
				bundle.putString("event_ids", item.getRemind_event_id());
				String is_completedz[] = item.getIs_completed().split("##");
				String curr_completed;
				if("1".equals(is_completedz[3])){
					curr_completed = "0";
				}else{
					curr_completed = "1";
				}
				
				String is_completeds = "";
				// Example: "0##0##0##1" becomes "0##0##0##0". Pieces after index 3, if any, are
				// copied unchanged.
				for (int i = 0; i < is_completedz.length; i++) {
					if(i == 0){
						is_completeds = is_completedz[0];
					}else if(i == 3){
						is_completeds = is_completeds+"##"+curr_completed;
					}else{
						is_completeds = is_completeds+"##"+is_completedz[i];
					}
				}
				bundle.putString("is_completeds", is_completeds);
				msg.setData(bundle);
				msg.what = MainActivity.TIME_LINE_TASK_COMPLETE;
				nHandler.sendMessage(msg);
			}
		});
		// The same row view, new or recycled, goes back to the list with every field and listener
		// rebound for this position.
		return v;
	}

	//展示的控件
	class ViewHolder {
		/**
		 * References to the row's child views, found once at inflation and reused on every later
		 * bind of that row.
		 */
		LinearLayout ll_item_time_line,ll_bottom_group;
		View v_line;
		CircleImageView crv_is_completed_time;
		TextView tv_event_time_name;
		ImageView iv_triangle;
		LinearLayout ll_event;
		LinearLayout ll_remind_event_1,ll_remind_event_2,ll_remind_event_3,ll_remind_event_4;
		TextView tv_remind_event_title_1,tv_remind_event_title_2,
		tv_remind_event_title_3,tv_remind_event_title_4;
		ImageView iv_is_completed_1,iv_is_completed_2,iv_is_completed_3,iv_is_completed_4;
		LinearLayout ll_development_title,ll_attention_title,ll_dietary_title;
		TextView tv_development_title,tv_attention_title,tv_dietary_title;

	}
}
