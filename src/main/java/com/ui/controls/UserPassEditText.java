package com.ui.controls;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit field for user names and passwords. One UserPassTextWatcher at a time follows its text;
 * setting a new one replaces the old.
 */
public class UserPassEditText extends EditText {

    public interface UserPassTextWatcher extends TextWatcher {
    }

    public UserPassTextWatcher userPassTextWatcher;

    public UserPassEditText(Context context) {
        super(context);
    }

    public UserPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPassEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUserPassTextWatcher(UserPassTextWatcher watcher) {
        if (userPassTextWatcher != null) {
            removeTextChangedListener(userPassTextWatcher);
        }
        userPassTextWatcher = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }
}
