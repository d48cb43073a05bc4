package com.ralrovia.yuer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a footer row for paging: it shows "查看更多" while more pages exist and asks the
 * listener for the next page when tapped, and "没有更多数据了" once the last page is in. With pull
 * refresh enabled, pulling the list down from its top asks the listener to refresh.
 */
public class PullToRefreshListView extends ListView {
	private IXListViewListener mListViewListener;
	private TextView mHintView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private float mDownY;

	public PullToRefreshListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The hint sits in a container so that hiding it leaves no empty row.
		LinearLayout footerView = new LinearLayout(context);
		mHintView = new TextView(context);
		mHintView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mHintView.setPadding(0, padding, 0, padding);
		mHintView.setVisibility(View.GONE);
		mHintView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
					mPullLoading = true;
					mHintView.setText("正在加载...");
					mListViewListener.onLoadMore();
				}
			}
		});
		footerView.addView(mHintView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A pull of a fifth of the list's height while its first row shows starts a refresh.
			if (mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0
					&& ev.getRawY() - mDownY > getHeight() / 5
					&& mListViewListener != null) {
				mPullRefreshing = true;
				mListViewListener.onRefresh();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mHintView.setText("查看更多");
		mHintView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mHintView.setText("查看更多");
		}
	}

	/** This list draws no refresh header, so the time has nowhere to show. */
	public void setRefreshTime(String time) {
	}

	/**
	 * true while more pages exist ("查看更多"), false after the last one ("没有更多数据了").
	 */
	public void listNotData(boolean more) {
		mEnablePullLoad = more;
		mHintView.setText(more ? "查看更多" : "没有更多数据了");
		mHintView.setVisibility(View.VISIBLE);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
