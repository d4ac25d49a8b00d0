/*
 * Shows a dialog with a title, a description and an edit field, and hands the entered text to an
 * OnConfirmListener when the confirm view is tapped. The setters can be called before or after the
 * views exist. Each setter stores its value in a field, and refreshViews or setConfirmEnabled
 * pushes it to whichever views are already bound. onViewCreated binds the views and replays the
 * stored title, hint, description, maximum length and confirm state. Text changes go to an
 * optional caller TextWatcher, except the first afterTextChanged after show(), which the wasShown
 * flag holds back.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lib.FunSDK;
import com.mobile.base.BaseDialogFragment;

public class EditTextDialog extends BaseDialogFragment {

    /**
     * Receives the entered text on confirm; when null, confirm only dismisses the dialog.
     */
    public OnConfirmListener listener;

    /**
     * 输入框
     */
    public EditText editText;

    /**
     * 确认
     */
    public TextView confirmView;
    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 提示字符串
     */
    public TextView descView;

    /**
     * Zero means no length filter, because setMaxLength stores only positive values.
     */
    public int maxLength;
    public TextWatcher textWatcher;

    public String title = "";
    public String hint = "";
    public String desc = "";
    public int descColor = Color.BLACK;

    //记录是否调用了 show()方法
    public boolean wasShown = false;

    //setConfirmEnabled 保存的状态，视图创建后再应用
    private Boolean confirmEnabled = null;
    /**
     * Only meaningful once confirmEnabled is non-null; the two are kept together so onViewCreated
     * can replay both.
     */
    private int confirmColor;




    //===================================回调开始==================================================>

    public interface OnConfirmListener {
        void onConfirm(String content);
    }
    //===================================回调结束<==================================================

    public String getText(){
        // Reads the live edit field, so it throws if called before onViewCreated has bound
        // editText.
        return editText.getText().toString();
    }

    /**
     * Each view is updated only if it is bound, so before onViewCreated this only returns; the
     * stored fields are applied later when onViewCreated calls it. The description view is made
     * visible on every refresh.
     */
    public EditTextDialog refreshViews() {
        if(null != editText) editText.setHint(hint);
        if(null != titleView) titleView.setText(title);
        if(null != confirmView) confirmView.setText(FunSDK.TS("confirm"));
        if(null != descView){
            descView.setText(desc);
            descView.setTextColor(descColor);
            descView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public EditTextDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public EditTextDialog setConfirmEnabled(boolean enable, int color){
        this.confirmEnabled = enable;
        this.confirmColor = color;
        if (null != confirmView){
            confirmView.setEnabled(enable);
            confirmView.setTextColor(color);
        }
        return this;
    }

    public EditTextDialog setHint(String hint) {
        this.hint = hint;
        return refreshViews();
    }

    /**
     * Values of zero or less are ignored and keep the previous limit. setFilters replaces any
     * filters already on the field, so this limit becomes its only filter; if the field is not
     * bound yet, onViewCreated installs it.
     */
    public EditTextDialog setMaxLength(int maxLength){
        if (maxLength > 0){
            this.maxLength = maxLength;
            try {
                if(null != editText) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength){}});
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return this;
    }

    public EditTextDialog setTextWatcher(TextWatcher textWatcher){
        this.textWatcher = textWatcher;
        return this;
    }

    public EditTextDialog setDesc(String desc){
        this.desc = desc;
        return refreshViews();
    }

    public EditTextDialog setDescColor(int color){
        this.descColor = color;
        return refreshViews();
    }

    public EditTextDialog setTitle(String title) {
        this.title = title;
        return refreshViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);
        // Back presses and outside taps do not close the dialog; only the cancel icon or the
        // confirm view dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.editext_dialog_view, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.input_edittext);
        confirmView = view.findViewById(R.id.tv_ok);
        titleView = view.findViewById(R.id.tv_new_name);
        descView = view.findViewById(R.id.description);

        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the field and never calls the listener.
                editText.setText("");
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is also stored in title, so a later refreshViews would show it
                // as the title.
                title = editText.getText().toString();
                if(null != listener) listener.onConfirm(title);
                dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(null != textWatcher) textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(null != textWatcher) textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // wasShown is true from show() until the first afterTextChanged, so that first
                // change is not forwarded. The flag is then cleared and every later change is
                // forwarded, e.g. show(), first edit held back, second edit passed on.
                if(null != textWatcher && !wasShown) textWatcher.afterTextChanged(s);
                wasShown = false;
            }
        });

        if(0 < maxLength) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength){}});

        refreshViews();
        // Replayed last so an enabled state and color set before the view existed override the
        // layout defaults; null means setConfirmEnabled was never called.
        if(null != confirmEnabled) setConfirmEnabled(confirmEnabled, confirmColor);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Set after super.show so the next afterTextChanged in the field's watcher skips the
        // caller's watcher.
        wasShown = true;
    }

    /**
     * Base for callers that only need afterTextChanged: the other two callbacks do nothing, and
     * subclasses must implement afterTextChanged.
     */
    public abstract static class SimpleTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
