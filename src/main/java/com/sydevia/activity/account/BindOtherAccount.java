/*
 * Hosts the account binding flow, swapping a tip fragment and an account fragment in one
 * container. It returns RESULT_OK with action BindAccountSuccessfully once FunSDK reports message
 * 8504, or with JumpOverBindAccount when the user skips. The account fragment calls bindAccount,
 * and credentials handed back in onActivityResult are passed to that fragment, which submits them
 * when it resumes.
 */
package com.sydevia.activity.account;

import error.ErrorReporter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.fragment.BindOtherAccountTipFragment;

import java.util.Objects;

public class BindOtherAccount extends BaseActivity {
    private XTitleBar titleBar;

    /**
     * Created once in initData and reused across swaps, so credentials and the phone error check
     * always reach the same instance.
     */
    private BindOtherAccountFragment accountFragment;

    private BindOtherAccountTipFragment tipFragment;

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        getLoadingDialog().dismiss();
        if (msg.arg1 < 0){
            // The fragment shows its own hint for phone number accounts
            if (msg.arg1 == -604000){
                // A true result means the fragment showed its own dialog, so the generic error is
                // skipped.
                if (accountFragment.checkPhoneAccountError()) {
                    return 0;
                }
            }
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }

        if (msg.what == 8504){
            Intent intent = new Intent();
            intent.setAction("BindAccountSuccessfully");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_other_account);

        titleBar = findViewById(R.id.bind_account_title_bar);
        titleBar.setLeftClick(() -> goBack());
        titleBar.setRightTvClick(() -> skipBinding());

        accountFragment = new BindOtherAccountFragment();
        tipFragment = new BindOtherAccountTipFragment();

        // Defaults to 5 when the caller gives no login type; the value is only passed on to the
        // tip fragment.
        int loginType = getIntent().getIntExtra("Login_type", 5);
        Bundle bundle = new Bundle();
        bundle.putInt("Login_type", loginType);
        tipFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tip fragment is added first; showAccountFragment later replaces it with the account
        // fragment.
        transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out).add(R.id.bind_other_account_fl, tipFragment);

        transaction.commit();
    }

    private void goBack() {
        onBackPressed();
    }

    private void skipBinding() {
        jumpOverBinding();
    }

    /**
     * Called by the account fragment; the outcome arrives in OnFunSDKResult.
     */
    public void bindAccount(String username, String password) {
        LoadingDialog.getInstance(this).show();
        FunSDK.SysBindingAccount(allocateFunSdkUserId(), username, password, 0);
    }

    public void jumpOverBinding() {
        Intent intent = new Intent();
        intent.setAction("JumpOverBindAccount");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void showAccountFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_right_in).replace(R.id.bind_other_account_fl, accountFragment);

        transaction.commit();
    }

    public void showTipFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_right_in).replace(R.id.bind_other_account_fl, tipFragment);

        transaction.commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (Objects.nonNull(data)) {
                String username = data.getStringExtra("username");
                String password = data.getStringExtra("password");
                // commit only schedules the swap, so the credentials set next are stored before
                // the fragment resumes and submits them.
                showAccountFragment();
                accountFragment.setPendingCredentials(username, password);
            } else {
                Log.i(getClass().getSimpleName(), "onActivityResult  data  is null");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the account form clears it and returns to the tip; from the tip the activity
        // finishes without setting a result.
        if (accountFragment.isVisible()){
            accountFragment.clearInputs();
            showTipFragment();
        }
        else {
            finish();
        }
    }
}
