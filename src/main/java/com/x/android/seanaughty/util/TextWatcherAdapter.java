/*
 * Provides empty bodies for the three TextWatcher callbacks, so any text change passes through
 * with no effect unless a subclass overrides one.
 */
package com.x.android.seanaughty.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的空实现, 只需覆盖关心的方法
 */
public class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
