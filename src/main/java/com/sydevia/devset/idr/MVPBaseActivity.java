/*
 * Generic base screen for presenter-backed device settings pages. It creates its presenter when
 * the layout is initialised, reloads config when an integer event arrives and releases the
 * presenter on destroy. It also provides the loading-dialog and error display that presenters
 * report through BaseView.
 */
package com.sydevia.devset.idr;

import app.account.IntEventListener;

import error.ErrorReporter;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.MsgContent;
import com.sydevia.devset.IDRBaseActivity;

import base.BasePresenter;
import base.BaseView;

public abstract class MVPBaseActivity<P extends BasePresenter> extends IDRBaseActivity implements BaseView, IntEventListener {

    public P presenter;

    public abstract P createPresenter();

    @Override
    public void initLayout() {
        // Subclasses that override initLayout call super first so the presenter exists before
        // config is loaded.
        presenter = createPresenter();
    }

    @Override
    public void onEvent(int percent) {
        // The percent value is ignored; config is reloaded with the inherited device state's
        // readiness as the flag.
        loadConfig(deviceState.isReady());
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base activity tears down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void showLoading(boolean error, String response) {
        if (response == null) {
            getLoadingDialog().show();
        } else {
            getLoadingDialog().show(response);
        }
        // The error flag decides whether the user can dismiss the dialog, whichever text variant
        // was shown.
        getLoadingDialog().setCancelable(error);
    }

    @Override
    public void showError(Message msg, MsgContent ex, String response) {
        // When both a message and its content are present, the error goes to ErrorReporter using
        // what, arg1 and the content string. Otherwise a non-empty response is shown as a toast,
        // and with neither nothing is shown.
        if (msg != null && ex != null) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, this);
        } else if (!TextUtils.isEmpty(response)){
            Toast.makeText(this, response, Toast.LENGTH_LONG).show();
        }
    }

}
