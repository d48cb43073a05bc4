package com.ralrovia.yuer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.ralrovia.yuer.adapter.OnWheelScrollListener;
import com.ralrovia.yuer.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's NumberPicker driven by a WheelAdapter: item i of the adapter is value i. Scroll
 * listeners hear when the wheel starts moving and when it comes to rest (a tap on the wheel's
 * arrows, which turns it by one item, counts as coming to rest).
 */
public class WheelView extends NumberPicker {
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A wheel, not a text field: no keyboard.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChange(NumberPicker view, int state) {
				for (OnWheelScrollListener l : scrollingListeners) {
					if (state == SCROLL_STATE_IDLE) {
						l.onScrollingFinished(WheelView.this);
					} else if (scrollState == SCROLL_STATE_IDLE) {
						l.onScrollingStarted(WheelView.this);
					}
				}
				scrollState = state;
			}
		});
		setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					for (OnWheelScrollListener l : scrollingListeners) {
						l.onScrollingFinished(WheelView.this);
					}
				}
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		String[] values = new String[adapter.getItemsCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = adapter.getItem(i);
		}
		// An item past the new end goes back to the first, as EditUserActivity expects.
		if (getValue() > values.length - 1) {
			setValue(0);
		}
		// The old values must go before the range changes, or the picker indexes past them.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(values.length - 1);
		setDisplayedValues(values);
	}

	public void setCyclic(boolean isCyclic) {
		setWrapSelectorWheel(isCyclic);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}
}
