/*
 * Stacks a hidden label above a single-line EditText and reads the hint, the text and the
 * after-animation hint from the layout attributes. On the first press in the field, it fades the
 * hint in as the label and swaps the field's own hint. The label's visibility is the only record
 * that the swap has happened, and both raiseHint and setEditAfterAnimationHint rely on it.
 */
package com.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.libs.R;

/**
 * Text field with a floating hint: on the first touch the hint moves up into a label above the
 * field, and the field shows the after-animation hint (for example a country code) instead.
 */
public class XMEditText extends LinearLayout {

    public TextView hintLabel;
    public EditText editView;
    public String hint;
    public String afterAnimationHint;

    public XMEditText(Context context) {
        this(context, null);
    }

    public XMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hintLabel = new TextView(context);
        hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintLabel.setTextColor(0xFF999999);
        // INVISIBLE rather than GONE, so the label's space is kept and the field does not move
        // when the label appears.
        hintLabel.setVisibility(INVISIBLE);
        addView(hintLabel);
        editView = new EditText(context);
        editView.setSingleLine(true);
        addView(editView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XMEditText);
        hint = a.getString(R.styleable.XMEditText_android_hint);
        editView.setText(a.getString(R.styleable.XMEditText_android_text));
        afterAnimationHint = a.getString(R.styleable.XMEditText_afterAnimationHint);
        // Recycling must come after the last read from the typed array.
        a.recycle();
        editView.setHint(hint);
        hintLabel.setText(hint);

        editView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    raiseHint();
                }
                // Returning false passes the event on to the EditText, so it still takes focus and
                // places the cursor.
                return false;
            }
        });
    }

    /** Runs once: the label appears and the field takes the after-animation hint. */
    public final void raiseHint() {
        // A visible label means the hint has already risen. With an empty hint there is nothing to
        // show, so the label stays hidden and each later touch checks again.
        if (hintLabel.getVisibility() == VISIBLE || TextUtils.isEmpty(hint)) {
            return;
        }
        hintLabel.setVisibility(VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        hintLabel.startAnimation(fade);
        // If no after-animation hint was given, the field is left with no hint.
        editView.setHint(afterAnimationHint);
    }

    /** The text, trimmed. */
    public String getEditText() {
        return editView.getText().toString().trim();
    }

    public void setEditText(String text) {
        editView.setText(text);
    }

    public void setInputType(int type) {
        editView.setInputType(type);
    }

    public void setEditable(boolean editable) {
        editView.setEnabled(editable);
        // Turning off focusability as well keeps the disabled field from taking focus.
        editView.setFocusable(editable);
        editView.setFocusableInTouchMode(editable);
    }

    public void setEditAfterAnimationHint(String text) {
        afterAnimationHint = text;
        // Before the first touch the new text is only stored, and raiseHint puts it into the field
        // later.
        if (hintLabel.getVisibility() == VISIBLE) {
            editView.setHint(text);
        }
    }
}
