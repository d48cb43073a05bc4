/*
 * Lists answers, each row showing a replier avatar chosen by replier type, the provider title
 * joined to the provider name, and the question and answer text. Callers fill the list from
 * getFDatasList and then notify the adapter; rows are recycled through a ViewHolder kept as the
 * view's tag.
 */
package com.ralrovia.yuer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovia.yuer.R;
import com.ralrovia.yuer.bean.AnswerBean;
import com.ralrovia.yuer.view.CircleImageView;

import java.util.ArrayList;

public class MoreQuestionAnsweAdaper extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Backing list, filled by callers through getFDatasList; nothing in this class adds to it.
	 */
	private ArrayList<AnswerBean> fdatas;

	public MoreQuestionAnsweAdaper(Context context) {
		this.mContext = context;
		fdatas = new ArrayList<AnswerBean>();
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

	public ArrayList<AnswerBean> getFDatasList() {
		return fdatas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen once per row; later binds read the holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_more_question_answer,
					null);
			holder.riv_doctor_avatar = (CircleImageView) convertView
					.findViewById(R.id.riv_doctor_avatar);
			holder.tv_doctor_name = (TextView) convertView
					.findViewById(R.id.tv_doctor_name);
			holder.tv_question_info = (TextView) convertView
					.findViewById(R.id.tv_question_info);
			holder.tv_answer_info = (TextView) convertView
					.findViewById(R.id.tv_answer_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so nothing from an earlier entry stays on a recycled
		// row.
		final AnswerBean answerBean = fdatas.get(position);
		// equals is called on the literal, so a null type does not throw. An unmatched type gets
		// the layout's avatar, so a recycled row does not keep the one it showed before.
		if ("expert".equals(answerBean.getReplier_type())) {
			holder.riv_doctor_avatar.setImageResource(R.drawable.doctordefault_3);
		} else if ("normal".equals(answerBean.getReplier_type())) {
			holder.riv_doctor_avatar.setImageResource(R.drawable.doctordefault_2);
		} else if ("book".equals(answerBean.getReplier_type())) {
			holder.riv_doctor_avatar.setImageResource(R.drawable.doctordefault_1);
		} else {
			holder.riv_doctor_avatar.setImageResource(R.drawable.doctordefault_2);
		}
		// Title and name are joined with no separator, and a null part prints as the text null.
		holder.tv_doctor_name.setText(answerBean.getProvider_title()
				+ answerBean.getProvider());
		holder.tv_question_info.setText(answerBean.getQuestion());
		holder.tv_answer_info.setText(answerBean.getAnswer());

		return convertView;
	}

	class ViewHolder {
		CircleImageView riv_doctor_avatar;
		TextView tv_doctor_name;
		TextView tv_question_info;
		TextView tv_answer_info;
	}
}
