/*
 * Collects feedback text and optional contact details, then hands them to LogUploader once the
 * user agrees in a dialog. sendFeedback rejects empty content or a missing network, then builds
 * the message and shows a two-button dialog. Only the agree button shows the loading indicator and
 * starts the upload, with this activity as the callback. onUploadResult hides the indicator, shows
 * a success or failure toast and closes the page. Tapping the agree row toggles the checkbox whose
 * state is passed to the upload.
 */
package com.sydevia.activity.localset;

import com.sydevia.manager.DeviceManager;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;

import app.result.LogUploader;

import app.util.NetworkState;

import common.AppContext;

/* *
 * 意见反馈页面
 * ============================= */
public class FeedbackActivity extends BaseActivity
        implements LogUploader.UploadCallback {

    public EditText contentEdit;
    public EditText linkEdit;
    public BtnColorBK sendButton;
    public CheckBox agreeCheckBox;
    public RelativeLayout agreeRow;
    public XTitleBar titleBar;

    private void closeActivity() {
        finish();
    }

    private void bindViews() {
        titleBar = (XTitleBar) findViewById(R.id.ap_btn_leftBtn);
        contentEdit = (EditText) findViewById(R.id.id_ed_01);
        linkEdit = (EditText) findViewById(R.id.id_ed_02);
        sendButton = (BtnColorBK) findViewById(R.id.send_button);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        agreeRow = (RelativeLayout) findViewById(R.id.rl_agree);

        sendButton.setOnClickListener(this);
        agreeRow.setOnClickListener(this);
        titleBar.setLeftClick(this::closeActivity);
    }

    /**
     * The content check comes before the network check, so an empty form never reaches the network
     * test. For content "hi" and contact "abc", the message becomes "hi", a newline, the
     * translated link label, "abc", then "\nUserName:" with the user name and a final newline.
     */
    public final void sendFeedback() {
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(getApplication(), FunSDK.TS("content_is_null"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (NetworkState.getNetworkType(this) == 0) {
            Toast.makeText(getApplication(), FunSDK.TS("network_not_connected"), Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuilder content = new StringBuilder();
        content.append(contentEdit.getText().toString());
        // An empty contact field adds nothing, not even the label, according to
        // StringUtils.isStringNULL.
        if (!StringUtils.isStringNULL(linkEdit.getText().toString())) {
            String label = "\n" + FunSDK.TS("Link_Information");
            content.append(label);
            content.append(linkEdit.getText().toString());
        }

        // The user name from DeviceManager is always appended, even when no contact text was
        // given.
        content.append("\nUserName:" + DeviceManager.getInstance().getUserName() + "\n");

        String title = FunSDK.TS("Send_LOG_Msg_To_XM_Email_Tips");
        String disagree = FunSDK.TS("Disagree");
        String agree = FunSDK.TS("Agree");

        // The null argument leaves the disagree button with no handler of its own. The agree
        // listener uses the message built above, but reads the checkbox only when the button is
        // tapped.
        DialogHelper.showCustomButtonDialog(this, title, disagree, agree,
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppContext.showLoading();
                        LogUploader.uploadLog(FeedbackActivity.this,
                                content.toString(), "",
                                agreeCheckBox.isChecked(), FeedbackActivity.this);
                    }
                });
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.rl_agree:
                // The whole row acts as the checkbox's label, so tapping anywhere in it flips the
                // current state.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;
            case R.id.send_button:
                sendFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_feed);
        bindViews();
    }

    @Override
    public void onUploadResult(boolean success) {
        AppContext.hideLoading();
        if (success) {
            Toast.makeText(this, FunSDK.TS("feedback_send_success"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, FunSDK.TS("feedback_send_failed"), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
