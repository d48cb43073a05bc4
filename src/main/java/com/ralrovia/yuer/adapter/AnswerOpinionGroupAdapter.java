/*
 * Shows opinion entries grouped into sections: each section has a header with the group's
 * description, then rows drawn as bars scaled to that group's own largest count. A group with more
 * than four entries shows only four until its arrow is tapped; the tap flips the group's showall
 * flag and calls notifyDataSetChanged, so getCountForSection returns the full or cut count on the
 * next layout. The flag lives in the group beans, not in the views, so it survives row recycling.
 * Row taps save the entry's oid in the edituser preferences and open MoreQuestionAnsweActivity.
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
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovia.yuer.MoreQuestionAnsweActivity;
import com.ralrovia.yuer.R;
import com.ralrovia.yuer.bean.AnswerOpinionBean;
import com.ralrovia.yuer.bean.AnswerOpinionGroupBean;
import com.ralrovia.yuer.util.Common;
import com.ralrovia.yuer.view.SectionedBaseAdapter;

import java.util.ArrayList;

public class AnswerOpinionGroupAdapter extends SectionedBaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Groups in display order, filled by callers through getFDatasList; each holds its entries,
	 * maxcount, description and showall flag.
	 */
	private ArrayList<AnswerOpinionGroupBean> fdatas;
	int mScreenWidth = 0;
	SharedPreferences sp;

	public AnswerOpinionGroupAdapter(Context context, int widthPixels) {
		this.mContext = context;
		sp = mContext.getSharedPreferences("edituser", Context.MODE_PRIVATE);
		mScreenWidth = widthPixels;
		fdatas = new ArrayList<AnswerOpinionGroupBean>();
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return fdatas.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Expanded groups show every entry; collapsed ones show at most four, e.g. 7 entries give
		// 4 rows while 3 entries give 3.
		return fdatas.get(section).getShowall() ? fdatas.get(section)
				.getAnswerOpinionBean().size() : fdatas.get(section)
				.getAnswerOpinionBean().size() > 4 ? 4 : fdatas.get(section)
				.getAnswerOpinionBean().size();
	}

	public ArrayList<AnswerOpinionGroupBean> getFDatasList() {
		return fdatas;
	}

	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each view part is looked up once per row; recycled rows reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_opinion_clusters,
					null);
			holder.ll_opinion_item = (LinearLayout) convertView
					.findViewById(R.id.ll_opinion_item);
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
			holder.iv_show_all = (ImageView) convertView
					.findViewById(R.id.iv_show_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position counts within the section and stays below getCountForSection, so it indexes
		// the group's own entry list.
		final AnswerOpinionBean answerOpinion = fdatas.get(section)
				.getAnswerOpinionBean().get(position);
		holder.tv_opinion_tip.setText(answerOpinion.getName() + ":");
		int maxWidth = mScreenWidth * 6 / 10;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tv_opinion_tip_view
				.getLayoutParams();
		// Bars scale against the group's maxcount, not a global one, so each section's largest
		// entry fills the full 60% of screen width; a zero maxcount skips the division.
		if (fdatas.get(section).getMaxcount() == 0) {
			params.width = 0;
		} else if (fdatas.get(section).getMaxcount() == answerOpinion
				.getCount()) {
			params.width = maxWidth;
		} else {
			if (answerOpinion.getCount() == 0) {
				params.width = 0;
			} else {
				// Multiplying first keeps precision: with maxcount 8, count 3 and a 1080 px
				// screen, 648 * 3 / 8 = 243 px.
				params.width = maxWidth * answerOpinion.getCount()
						/ fdatas.get(section).getMaxcount();
			}
		}
		holder.tv_opinion_tip_view.setLayoutParams(params);

		holder.tv_opinion_num.setText(answerOpinion.getCount() + "");
		holder.ll_opinion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
		// The arrow appears only in groups with more than four entries and only on the last
		// visible row, which is the final entry when expanded or index 3 when collapsed; every
		// other row hides it, since a recycled view may still be showing it.
		if (fdatas.get(section).getAnswerOpinionBean().size() > 4) {
			if (fdatas.get(section).getShowall()) {
				if (position == fdatas.get(section).getAnswerOpinionBean()
						.size() - 1) {
					holder.iv_show_all.setVisibility(View.VISIBLE);
					// Turns the arrow to 180 degrees and holds it there through setFillAfter,
					// marking the expanded state; the collapsed branch turns it from 180 back to
					// 0.
					RotateAnimation animation = new RotateAnimation(0f, 180f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 以自身中心为旋转轴心
					animation.setDuration(300);
					animation.setFillAfter(true);
					holder.iv_show_all.startAnimation(animation);
				} else {
					holder.iv_show_all.setVisibility(View.GONE);
				}

			} else {
				if (position == 3) {
					holder.iv_show_all.setVisibility(View.VISIBLE);
					RotateAnimation animation = new RotateAnimation(180f, 0f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 以自身中心为旋转轴心
					animation.setDuration(300);
					animation.setFillAfter(true);
					holder.iv_show_all.startAnimation(animation);
				} else {
					holder.iv_show_all.setVisibility(View.GONE);
				}
			}
		} else {
			holder.iv_show_all.setVisibility(View.GONE);
		}
		// Reads and flips the showall flag of the row's own section, plays the matching turn on
		// the tapped arrow, then calls notifyDataSetChanged so the section is rebuilt with its new
		// row count.
		holder.iv_show_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RotateAnimation animation;
				if (fdatas.get(section).getShowall()) {
					fdatas.get(section).setShowall(false);
					animation = new RotateAnimation(180f, 0f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 以自身中心为旋转轴心
				} else {
					fdatas.get(section).setShowall(true);
					animation = new RotateAnimation(0f, 180f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 以自身中心为旋转轴心
				}
				animation.setDuration(300);
				animation.setFillAfter(true);
				v.startAnimation(animation);
				notifyDataSetChanged();
			}
		});
		holder.ll_opinion_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// A recycled header is reused as is; only its description text is reset for the new
		// section.
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(
					R.layout.head_opinion_clusters_group, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.tv_opinion_clusters_desc))
				.setText(fdatas.get(section).getDesc());
		return layout;
	}

	class ViewHolder {
		ImageView iv_show_all;
		LinearLayout ll_opinion_item;
		LinearLayout ll_opinion;
		TextView tv_opinion_tip;
		TextView tv_opinion_tip_view;
		TextView tv_opinion_num;

	}
}
