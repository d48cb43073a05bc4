package com.ralrovia.yuer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A text watcher that is also a focus listener. Subclasses implement onTextChanged and
 * onFocusChange.
 */
public abstract class MyTextWatcher implements TextWatcher,
		View.OnFocusChangeListener {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
