/*
 * Lists opinion entries as rows, each showing a name, a horizontal bar whose width scales with the
 * entry's count, and the count itself. Callers fill the list from getFDatasList and set the
 * largest count with setMaxNum before the list draws, because getView scales every bar against
 * that value. Tapping a row stores the entry's oid in the edituser preferences and opens
 * MoreQuestionAnsweActivity with a slide-in transition.
 */
package com.ralrovia.yuer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovia.yuer.MoreQuestionAnsweActivity;
import com.ralrovia.yuer.R;
import com.ralrovia.yuer.bean.AnswerOpinionBean;
import com.ralrovia.yuer.util.Common;

import java.util.ArrayList;

public class AnswerOpinionADdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Backing list, filled by callers through getFDatasList; nothing in this class adds to it, so
	 * callers must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<AnswerOpinionBean> fdatas;
	int mScreenWidth = 0;
	/**
	 * Largest count across the list, set through setMaxNum; zero makes every bar zero width.
	 */
	int maximum = 0;
	int namelength = 0;
	SharedPreferences sp;

	public AnswerOpinionADdapter(Context context, int widthPixels) {
		this.mContext = context;
		sp = mContext.getSharedPreferences("edituser", Context.MODE_PRIVATE);
		mScreenWidth = widthPixels;
		fdatas = new ArrayList<AnswerOpinionBean>();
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

	public ArrayList<AnswerOpinionBean> getFDatasList() {
		return fdatas;
	}

	public void setMaxNum(int num) {
		maximum = num;

	}

	public void setNamelength(int num) {
		namelength = num;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only once per row; a recycled row gets its holder back
		// from the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_opinion_clusters,
					null);
			holder.ll_opinion = (LinearLayout) convertView
					.findViewById(R.id.ll_opinion);
			holder.tv_opinion_tip = (TextView) convertView
					.findViewById(R.id.tv_opinion_tip);
			holder.tv_opinion_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.Dp2Px(mContext, 16));
			holder.tv_opinion_tip_view = (TextView) convertView
					.findViewById(R.id.tv_opinion_tip_view);
			holder.tv_opinion_num = (TextView) convertView
					.findViewById(R.id.tv_opinion_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AnswerOpinionBean answerOpinion = fdatas.get(position);
		holder.tv_opinion_tip.setText(answerOpinion.getName() + ":");
		// The longest bar is 60% of the screen width in integer math, e.g. a 1080 px screen gives
		// 1080 * 6 / 10 = 648 px.
		int maxWidth = mScreenWidth * 6 / 10;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tv_opinion_tip_view
				.getLayoutParams();
		// A zero maximum is caught first, so the division below never divides by zero.
		if (maximum == 0) {
			params.width = 0;
		} else if (maximum == answerOpinion.getCount()) {
			params.width = maxWidth;
		} else {
			if (answerOpinion.getCount() == 0) {
				params.width = 0;
			} else {
				// Multiplying before dividing keeps precision: with maximum 20 and count 5, 648 *
				// 5 / 20 = 162 px, while 5 / 20 first would truncate to 0.
				params.width = maxWidth * answerOpinion.getCount() / maximum;
			}
		}
		holder.tv_opinion_tip_view.setLayoutParams(params);

		holder.tv_opinion_num.setText(answerOpinion.getCount() + "");
		// A new listener is set on each bind, so a recycled row opens the entry it now shows
		// rather than the one it was built for.
		holder.ll_opinion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContext must be an Activity, as the casts that follow require; commit writes
				// synchronously, so the oid is stored before the next activity starts.
				Editor edit = sp.edit();
				edit.putInt("oid", answerOpinion.getOid());
				edit.commit();
				((Activity) mContext)
						.startActivity(new Intent(mContext,
								MoreQuestionAnsweActivity.class));
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout ll_opinion;
		TextView tv_opinion_tip;
		TextView tv_opinion_tip_view;
		TextView tv_opinion_num;

	}
}
