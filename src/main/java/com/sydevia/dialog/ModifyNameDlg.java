/*
 * Shows a dialog for editing a device name and hands the chosen name to a listener. Both
 * constructors store the prefill text and an optional title, then call init, which inflates the
 * layout, sets the title, prefills the field and wires the OK button. On OK, the typed text with
 * double quotes and backslashes removed, or the field's hint when nothing was typed, goes to the
 * listener, and then the dialog closes.
 */
package com.sydevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.xm.csee.R;

/**
 * Description: 修改设备名称对话框类<br>
 * <br>
 */
public class ModifyNameDlg extends BaseDlg {
    private Context mContext;
    private EditText mEtDevName;
    private TextView mTvOk;
    private OnSetDevNameListener mOnSetDevNameListener;
    private View view;
    /**
     * Prefill text from the constructor; name holds the result built on OK.
     */
    private String text;
    private String name;
    /**
     * Stays null with the two-argument constructor, which selects the translated default title.
     */
    private String title;
    private TextView tvTitle;

    public ModifyNameDlg(Context context, String name) {
        super();
        mContext = context;
        this.text = name;
        init();
    }

    public ModifyNameDlg(Context context, String name, String title) {
        super();
        mContext = context;
        this.text = name;
        this.title = title;
        init();
    }

    private void init() {
        mDlg = new Dialog(mContext, R.style.SimpleDialog);
        view = LayoutInflater.from(mContext).inflate(
                R.layout.dlg_modify_devname, null);
        /* 国际化适配 */
        BaseActivity.translateViewTexts(GetRootLayout(view));
        mDlg.setContentView(view);
        initStatusBar((ViewGroup) view);

        tvTitle = (TextView) view.findViewById(R.id.modify_title);
        tvTitle.setText(title == null ? FunSDK.TS("modify_dev_name") : title);
        mEtDevName = (EditText) view.findViewById(R.id.dev_name);
        mEtDevName.setText(text);
        mTvOk = (TextView) view.findViewById(R.id.modify_ok);
        mTvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_ok:
                // An empty field falls back to the hint (set through setHitText), and that hint is
                // passed on without stripping characters.
                if (mEtDevName.getText().toString().isEmpty()) {
                    name = mEtDevName.getHint().toString();
                } else {
                    name = mEtDevName.getText().toString();
                    // For example, input a"b\c becomes abc after both replacements.
                    name = name.replace("\"","");
                    name = name.replace("\\","");
                }
                // setDevNameListener must be called before OK is tapped, since the listener is
                // used here directly.
                mOnSetDevNameListener.onSetDevName(name);
                mDlg.dismiss();
                break;
            default:
                break;
        }
    }

    public void show() {
        mDlg.show();
    }

    public void dismiss() {
        mDlg.dismiss();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {

        // No SDK results are handled; it always returns 0.
        return 0;
    }

    public interface OnSetDevNameListener {
        void onSetDevName(String newName);
    }

    public void setDevNameListener(OnSetDevNameListener onSetDevNameListener) {
        this.mOnSetDevNameListener = onSetDevNameListener;
    }

    public void setHitText(String hit){
        // Both constructors call init, which assigns the field, so the hint can be set any time
        // after construction.
        if(mEtDevName!=null){
            mEtDevName.setHint(hit);
        }
    }

}
