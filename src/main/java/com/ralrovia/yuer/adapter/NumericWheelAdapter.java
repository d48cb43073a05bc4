/*
 * Lists the integers from minValue through maxValue for a wheel, formatting each one with a
 * String.format pattern.
 */
package com.ralrovia.yuer.adapter;

/**
 * Numeric wheel adapter: the items are the numbers min..max, each written with format.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		return String.format(format, minValue + index);
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Formats every item to find the widest text; with "%02d" over 0..59 the result is 2.
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
