/*
 * Runs the account login screen. It builds and wires the login form, gates most actions behind a
 * privacy-consent dialog, and passes credentials and third-party login requests to a LoginManager
 * and a LoginPresenter. initData sets the layout, registers with EventBus, finds the views, binds
 * the listeners and creates loginManager. init runs only once consent exists, and either starts
 * the presenter or offers an AP device search. The overridden callbacks (setCountryFlags,
 * onThirdPartyLogin, isFlagSelected, onLoginDone, onFailure) receive the results, and
 * setCountryFlags ends in restoreLoginFields, which refills the form and may start an automatic
 * login. A global layout listener tracks the soft keyboard and moves the bottom bar.
 */
package com.sydevia.activity.account;

import presenter.LoginPresenter;

import account.AccountView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.CommonUtils;
import common.PreferenceHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NetworkState;
import app.login.LoginManager;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.activity.account.CountryFlagBean;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.UserPassEditText;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.activity.account.forget.view.ForgetPwdActivity;
import com.sydevia.activity.account.register.view.RegisterAccountActivity;
import com.sydevia.activity.welcome.view.WelcomePageActivity;
import com.sydevia.data.eventbusbean.CountryNumEvent;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.WebViewDlg;
import com.sydevia.widget.CountryPopup;

import country.view.CountryFlagView;

import permission.PermissionResult;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import app.util.FeatureSwitch;
import app.util.PrivacyHelper;

import com.sydevia.manager.DeviceManager;

/**
 * Implements four callback interfaces on top of the permission base activity. loginManager and
 * loginPresenter are shared by the click handlers, the dialog lambdas and the callbacks.
 * loginPresenter stays null until startPresenter runs, which is why several handlers check it
 * before use.
 */
public class LoginPageActivity extends BasePermissionActivity
        implements ButtonCheck.ButtonClickListener,
        LoginPresenter.Callback,
        AccountView,
        CountryFlagView {

    /**
     * Set at the end of init, even when init only showed the AP dialog and the user has not
     * pressed either button yet.
     */
    public boolean initialized;
    /**
     * Last keyboard state seen by adjustLayoutForKeyboard. The bottom bar is moved only when a new
     * check differs from this value.
     */
    public boolean keyboardVisible;

    /**
     * Read from the launching intent in init. restoreLoginFields compares it with the simple class
     * names of MainActivity and WelcomePageActivity to decide how to fill the form.
     */
    public String fromActivity;

    public TextView countryCodeText;
    public TextView registerText;
    public TextView forgetPwdText;

    public LinearLayout formLayout;
    public LinearLayout countryLayout;
    public LinearLayout bottomLayout;

    public UserPassEditText passwordEdit;
    public AutoCompleteTextView usernameEdit;

    public ButtonCheck wechatCheck;
    public ButtonCheck facebookCheck;
    public ButtonCheck faceLoginCheck;
    public ButtonCheck apLoginCheck;
    public ButtonCheck rememberPwdCheck;
    public ButtonCheck autoLoginCheck;
    public ButtonCheck countryArrowCheck;
    public ButtonCheck passwordHintCheck;

    public BtnColorBK loginButton;
    /**
     * Created in setCountryFlags only when both the flag list and the country are non-null, so it
     * can stay null.
     */
    public CountryFlagAdapter countryAdapter;

    public RecyclerView countryRecycler;

    public Disposable disposable;
    public View contentView;
    /**
     * Built in setCountryFlags under the same non-null condition. showCountryPopup and
     * onCountryPopupClosed do nothing while it is null.
     */
    public CountryPopup countryPopup;
    public LoginManager loginManager;
    public LoginPresenter loginPresenter;

    /**
     * Clears the password and hides the country row when the username is edited anywhere but at
     * offset 0. For example, typing "b" after "a" starts at 1 and clears the password. A setText
     * call or the first character in an empty field starts at 0 and keeps it, so programmatic
     * fills do not wipe a restored password.
     */
    public TextWatcher usernameWatcher = new TextWatcher() {
        public boolean clearable;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records whether this edit begins past the first character; afterTextChanged acts
            // only on that flag.
            clearable = start != 0;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!clearable) return;
            passwordEdit.setText("");
            countryLayout.setVisibility(View.GONE);
        }
    };

    private void init() {
        // Runs from initData when consent already exists, and from the Agree button in
        // showPrivacyDialog. The flag keeps a second call from creating a second presenter.
        if (initialized) return;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        fromActivity = intent.getStringExtra("fromActivity");

        // In AP mode the presenter starts only if the user presses the second button. The first
        // button shows the loading dialog and searches for devices instead.
        if (!loginManager.isApMode()) {
            startPresenter();
        } else {
            DialogHelper.showTwoButtonDialog(this,
                    String.format(FunSDK.TS("TR_Connect_Ap_To_Add_Dev_Tip"), loginManager.getDeviceName()),
                    v -> {
                        getLoadingDialog().show();
                        loginManager.searchDevices();
                    },
                    v -> startPresenter()
            );
        }
        initialized = true;
    }


    /**
     * The manager's login state is initialised before the presenter is created with this activity
     * as its callback and then initialised with it as its view.
     */
    public final void startPresenter() {
        loginManager.initLogin();
        loginPresenter = new LoginPresenter(this);
        loginPresenter.init(this);
    }

    /**
     * Clickable text span that forwards taps to a listener. A null listener makes the span a
     * no-op.
     */
    public class ListenerSpan extends ClickableSpan {
        public View.OnClickListener mListener;

        public ListenerSpan(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onClick(view);
            }
        }
    }

    /**
     * Opens the service agreement URL in a WebViewDlg fragment. The fragment tag differs from the
     * privacy policy one, so the two dialogs are tracked separately.
     */
    public final void showServiceAgreement(View view) {
        WebViewDlg webViewDlg = new WebViewDlg(PrivacyHelper.getProtocolUrl(this));
        webViewDlg.show(getSupportFragmentManager(), "Service_Agreement");
    }

    public final void showPrivacyPolicy(View view) {
        WebViewDlg webViewDlg = new WebViewDlg(PrivacyHelper.getPrivacyUrl(this));
        webViewDlg.show(getSupportFragmentManager(), "Privacy_Policy");
    }

    /**
     * Must run after initViews, because every field used here, including contentView for
     * observeGlobalLayout, is looked up there.
     */
    private void bindListeners() {
        wechatCheck.setOnButtonClick(this);
        facebookCheck.setOnButtonClick(this);
        apLoginCheck.setOnButtonClick(this);
        faceLoginCheck.setOnButtonClick(this);

        rememberPwdCheck.setOnButtonClick(this);
        autoLoginCheck.setOnButtonClick(this);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);

        // A tap on the country row opens the country popup, and focus on the username field may
        // open the saved-account drop-down.
        countryLayout.setOnClickListener(this::showCountryPopup);
        usernameEdit.setOnFocusChangeListener(this::onUsernameFocusChanged);
        usernameEdit.addTextChangedListener(usernameWatcher);

        passwordEdit.setUserPassTextWatcher(new UserPassEditText.UserPassTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the visibility toggle again once the password is emptied.
                // onAccountSelected and restoreLoginFields hide it when they fill a stored
                // password.
                if (passwordEdit.getText().length() == 0)
                    passwordHintCheck.setVisibility(View.VISIBLE);
            }
        });

        passwordHintCheck.setOnButtonClick(this::onPasswordHintToggled);
        observeGlobalLayout();
    }

    /**
     * Looks up the views and applies feature switches. The size fix-up below is deferred until the
     * first layout pass, because measured widths are zero before then.
     */
    private void initViews() {
        View rootView = findViewById(R.id.ll_root);
        TextView firstText = findViewById(R.id.no_register_label);
        TextView secondText = findViewById(R.id.no_register_text);
        bottomLayout = findViewById(R.id.ll_login_bottom);

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // One-shot listener that removes itself at once, then widens the narrower of the two
        // labels to the wider one's measured width. For example, widths of 120 and 90 px set the
        // second label to 120 px. If either checkbox caption is longer than 20 characters, the
        // auto-login box is re-anchored to the right of the remember-password box.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int firstWidth = firstText.getMeasuredWidth();
                int secondWidth = secondText.getMeasuredWidth();

                if (firstWidth > secondWidth) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondText.getLayoutParams();
                    params.width = firstWidth;
                    secondText.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstText.getLayoutParams();
                    params.width = secondWidth;
                    firstText.setLayoutParams(params);
                }

                if (rememberPwdCheck.getRightText().length() > 20 || autoLoginCheck.getRightText().length() > 20) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autoLoginCheck.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, rememberPwdCheck.getId());
                    autoLoginCheck.setLayoutParams(layoutParams);
                    autoLoginCheck.getParent().requestLayout();
                }
                firstText.requestLayout();
                secondText.requestLayout();
            }
        });

        usernameEdit = findViewById(R.id.identify_edit);
        passwordEdit = findViewById(R.id.password_edit);

        passwordHintCheck = findViewById(R.id.psd_hint_check);

        countryLayout = findViewById(R.id.lin_show_country);
        countryArrowCheck = findViewById(R.id.bt_spinner);

        rememberPwdCheck = findViewById(R.id.remember_pwd_check);
        autoLoginCheck = findViewById(R.id.auto_login_check);

        countryCodeText = findViewById(R.id.txt_country_num);

        wechatCheck = findViewById(R.id.wechat_login_check);
        faceLoginCheck = findViewById(R.id.face_login_check);
        facebookCheck = findViewById(R.id.facebook_login_check);
        apLoginCheck = findViewById(R.id.ap_login_check);

        loginButton = findViewById(R.id.login);
        registerText = findViewById(R.id.tv_register);
        forgetPwdText = findViewById(R.id.tv_forget_pwd);

        formLayout = findViewById(R.id.ll_login_from);

        // With a threshold of 1, saved-account suggestions appear after a single typed character.
        usernameEdit.setThreshold(1);
        usernameEdit.requestFocus();

        if (FeatureSwitch.isEnabled(this,
                "SUPPORT_WECHAT_LOGIN")) {
            wechatCheck.setVisibility(View.VISIBLE);
        } else {
            wechatCheck.setVisibility(View.GONE);
        }

        // The facebookCheck button is shown only when the feature switch allows it and the app
        // with that package name is installed.
        if (FeatureSwitch.isFacebookLoginSupported(this) && CommonUtils.isAppInstalled(this, "com.facebook.katana")) {
            facebookCheck.setVisibility(View.VISIBLE);
        } else {
            facebookCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Used as the popup's dismiss listener; value 0 marks the arrow as closed.
     */
    public final void resetCountryArrow() {
        countryArrowCheck.setBtnValue(0);
    }

    /**
     * Without AP mode, logs in by phone directly. In AP mode it asks first: the first button
     * searches for devices, and the second shows a no-internet toast and still attempts the phone
     * login.
     */
    public final void attemptLogin(String username, String password) {
        if (loginManager.isApMode()) {
            DialogHelper.showTwoButtonDialog(
                    this,
                    String.format(FunSDK.TS("TR_Connect_Ap_To_Add_Dev_Tip"), loginManager.getDeviceName()),
                    v -> {
                        getLoadingDialog().show();
                        loginManager.searchDevices();
                    },
                    v -> {
                        Toast.makeText(
                                this,
                                FunSDK.TS("TR_Have_No_Internet_Can_Not_Login_Account"),
                                Toast.LENGTH_LONG
                        ).show();
                        loginManager.loginPhone(username, password);
                    }
            );
        } else loginManager.loginPhone(username, password);
    }

    /**
     * The check argument is treated as the state before the tap, and its negation is saved. This
     * keeps a rule: auto-login on implies remember-password on. For example, with both off,
     * tapping auto-login stores both as true and ticks remember-password. Tapping
     * remember-password while auto-login is on clears auto-login. Returns true for these two boxes
     * and false for the login buttons, whose actions wait for the privacy dialog.
     */
    @Override
    public boolean onButtonClick(ButtonCheck v, boolean check) {
        switch (v.getId()) {
            case R.id.auto_login_check:
                if (!check && rememberPwdCheck.getBtnValue() == 0) {
                    PreferenceHelper.getInstance(this)
                            .putBoolean("user_is_remember_pwd", true);

                    rememberPwdCheck.setBtnValue(1);
                }
                PreferenceHelper.getInstance(this)
                        .putBoolean("user_is_checked_auto_login", !check);
                return true;

            case R.id.remember_pwd_check:
                if (autoLoginCheck.getBtnValue() == 1) {
                    PreferenceHelper.getInstance(this)
                            .putBoolean("user_is_checked_auto_login", false);

                    autoLoginCheck.setBtnValue(0);
                }
                PreferenceHelper.getInstance(this)
                        .putBoolean("user_is_remember_pwd", !check);
                return true;

            // After consent, shows the non-cancelable loading dialog and starts the device search.
            case R.id.ap_login_check:
                showPrivacyDialog(v1 -> {
                    hideLoadingState();
                    loginManager.searchDevices();
                });
                break;

            // After consent, requests the camera permission; the outcome arrives in the permission
            // callbacks at the end of the class.
            case R.id.face_login_check:
                showPrivacyDialog(v1 ->
                        checkAndRequestPermissions(
                                FunSDK.TS("No_Permission_CAMERA"),
                                Manifest.permission.CAMERA
                        )
                );
                break;

            // Stores login type 7, which selectFlag and onActivityResult later use to retry this
            // login. The presenter calls are skipped if it has not been created yet.
            case R.id.facebook_login_check:
                showPrivacyDialog(v1 -> {
                    DeviceManager.getInstance().setLoginType(7);
                    if (loginPresenter != null) {
                        loginPresenter.prepareFacebookLogin();
                        loginPresenter.loginFacebook();
                    }
                });
                break;

            case R.id.wechat_login_check:
                showPrivacyDialog(v1 -> {
                    hideLoadingState();
                    // Stores login type 5, which selectFlag and onActivityResult map back to
                    // loginWechat.
                    DeviceManager.getInstance().setLoginType(5);
                    if (loginPresenter != null) loginPresenter.loginWechat();
                });
                break;
        }
        return false;
    }

    /**
     * The listener is never removed, so every layout pass schedules a keyboard check.
     */
    public final void observeGlobalLayout() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LoginPageActivity.this.adjustLayoutForKeyboard();
            }
        });
    }

    public void hideLoadingState() {
        // Non-cancelable, so back cannot dismiss it while a login or search is running. It is
        // dismissed in onLoginDone, onFailure, isFlagSelected and onStop.
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
    }


    /**
     * A last choice saved in preferences as JSON overrides the passed bean, so the saved country
     * wins whenever one exists. A null argument returns at once, even when a saved choice exists.
     */
    @Override
    public void onCountrySelected(CountryFlagBean currentCountryFlagBean) {
        if (currentCountryFlagBean == null) return;

        if (!PreferenceHelper.getInstance(this)
                .getString("LAST_CHOOSE_COUNTRY_NUM", "")
                .equals("")) {
            currentCountryFlagBean = JSON.parseObject(
                    PreferenceHelper.getInstance(this)
                            .getString("LAST_CHOOSE_COUNTRY_NUM", ""),
                    CountryFlagBean.class);
        }
        loginManager.setSelectedCountry(currentCountryFlagBean);
        countryCodeText.setText(currentCountryFlagBean.getCountryNum());
    }

    /**
     * Drops the popup 20 px below the country row.
     */
    public final void showCountryPopup(View view) {
        if (countryPopup != null) {
            countryPopup.showAsDropDown(countryLayout, 0, 20);
            // Arrow value 1 marks the popup as open. resetCountryArrow and onCountryPopupClosed set
            // it back to 0.
            countryArrowCheck.setBtnValue(1);
        }
    }

    /**
     * Opens the saved-account list on focus unless remember-auto-login is set in loginManager.
     */
    public final void onUsernameFocusChanged(View v, boolean hasFocus) {
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;
        if (hasFocus) {
            if (!loginManager.isRememberAutoLogin())
                autoCompleteTextView.showDropDown();
        }
    }

    /**
     * Toggles masking of the password field through the base activity helper. Returning true
     * treats the tap as handled.
     */
    public final boolean onPasswordHintToggled(ButtonCheck v, boolean isChecked) {
        togglePasswordVisible(R.id.password_edit);
        return true;
    }

    /**
     * Runs after a drop-down pick has put the account into the field. With remember-password
     * ticked, it decrypts the stored password for that trimmed username; otherwise it empties the
     * password.
     */
    public final void onAccountSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (rememberPwdCheck.getBtnValue() == 1) {
            String username = usernameEdit.getText().toString().trim();
            String password = loginManager.decryptPassword(username);

            passwordEdit.setText(password);
            // Keeps the filled password masked, whatever the toggle showed before.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            if (passwordEdit.getText().toString().trim().length() > 0)
                passwordHintCheck.setVisibility(View.GONE);
        } else passwordEdit.setText("");
    }

    /**
     * Type 1 goes to loginWechat with the account, and type 4 goes to loginFacebook with the
     * account and uid. Any other type only shows the loading dialog and clears both fields.
     */
    @Override
    public void onThirdPartyLogin(int loginType, String account, String uid) {
        switch (loginType) {
            case 1:
                loginManager.loginWechat(account);
                break;

            case 4:
                loginManager.loginFacebook(account, uid);
                break;
        }
        hideLoadingState();
        // These setText calls replace text from offset 0, so usernameWatcher does not clear the
        // password here.
        usernameEdit.setText("");
        passwordEdit.setText("");
    }

    /**
     * Delivered on the main thread. Message 1 re-reads the saved country; onCountrySelected then
     * reads it again and uses that copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(CountryNumEvent event) {
        if (event.getMessage() == 1) {
            onCountrySelected(JSON.parseObject(
                    PreferenceHelper.getInstance(this)
                            .getString("LAST_CHOOSE_COUNTRY_NUM", ""),
                    CountryFlagBean.class));
        }
    }

    /**
     * Always dismisses the loading dialog first. Returns true when it handled the code itself,
     * which happens for the three binding codes and for -604000. For -604000 that needs a ready
     * country and a username that passes isValidPhone; it then shows an error dialog and reveals
     * the country row. Every other result returns false.
     */
    @Override
    public boolean isFlagSelected(int result) {
        getLoadingDialog().dismiss();

        // These error codes open the account binding page for the matching login type
        if (result == -604034) {
            Intent intent = new Intent(this, BindOtherAccount.class);
            intent.putExtra("Login_type", 5);
            startActivityForResult(intent, 1004);
            return true;
        }

        if (result == -604044) {
            Intent intent = new Intent(this, BindOtherAccount.class);
            intent.putExtra("Login_type", 6);
            startActivityForResult(intent, 1004);
            return true;
        }

        if (result == -604042) {
            Intent intent = new Intent(this, BindOtherAccount.class);
            intent.putExtra("Login_type", 7);
            startActivityForResult(intent, 1004);
            return true;
        }

        if (result == -604000 && loginManager.isCountryReady()) {
            if (!CommonUtils.isValidPhone(loginManager.getUsername())) {
                return false;
            }
   
            DialogHelper.showOkDialog(this, FunSDK.TS(
                            "TR_Phone_Number_Or_Password_Error"),
                    null
            );

            countryLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Every click first shows the privacy dialog, even when consent is already stored, and the
     * action runs only from its Agree button.
     */
    @Override
    public void onViewClicked(int viewId) {
        showPrivacyDialog(v -> {
            switch (viewId) {
                case R.id.login:
                    // The auto-login choice and both credentials are stored in loginManager before
                    // validation, so they are kept even when a check below fails.
                    loginManager.setRememberAutoLogin(
                            autoLoginCheck.getBtnValue() == 1);

                    String username = usernameEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();

                    loginManager.setUsername(username);
                    loginManager.setPassword(password);

                    int networkType = NetworkState.getNetworkType(this);

                    // Checks run in this order: network, then username, then password. Only the
                    // first failure is reported.
                    if (networkType == 0) {
                        Toast.makeText(this,
                                FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT)
                                .show();
                    } else if (CommonUtils.isEmpty(username)) {
                        Toast.makeText(this, FunSDK.TS("noempty_username"), Toast.LENGTH_SHORT).show();
                    } else if (CommonUtils.isEmpty(password)) {
                        Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
                    } else {
                        attemptLogin(username, password);
                    }
                    break;

                case R.id.tv_register:
                    Intent intent = new Intent(this, RegisterAccountActivity.class);
                    startActivityForResult(intent, 1001);
                    break;

                case R.id.tv_forget_pwd:
                    Intent intent2 = new Intent(this, ForgetPwdActivity.class);
                    startActivity(intent2);
                    break;
            }
        });
    }

    /**
     * Shows the loading dialog and retries the login selected by flag 5 or 7. Other values only
     * show the dialog.
     */
    @Override
    public void selectFlag(int flag) {
        hideLoadingState();
        if (flag == 5) {
            loginPresenter.loginWechat();
        } else if (flag == 7) {
            loginPresenter.loginFacebook();
        }
    }

    /**
     * Returns true when the AP dialog was shown. Only its first button has an action: a device
     * search.
     */
    public final boolean checkApConnection() {
        if (loginManager.isApMode()) {
            DialogHelper.showTwoButtonDialog(
                    this,
                    String.format(FunSDK.TS("TR_Connect_Ap_To_Add_Dev_Tip"), loginManager.getDeviceName()),
                    v -> {
                        getLoadingDialog().show();
                        loginManager.searchDevices();
                    }, null
            );
            return true;
        }
        return false;
    }

    /**
     * Builds one consent sentence from five translated pieces and makes the agreement and policy
     * parts clickable. Span offsets are recomputed from the same pieces. For example, with "Read",
     * "Terms", "and" and "Privacy", the agreement spans 5 to 10 and the policy spans 15 to 22.
     */
    public final void showPrivacyDialog(View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(
                FunSDK.TS("TR_Privacy_Tips_One") + " "
                        + FunSDK.TS("TR_Service_Agreement") + " "
                        + FunSDK.TS("TR_And") + " "
                        + FunSDK.TS("TR_Privacy_Policy") + " "
                        + FunSDK.TS("TR_Privacy_Tips_Two")
        );

        int startIndex = (FunSDK.TS("TR_Privacy_Tips_One") + " ").length();
        int endIndex = (FunSDK.TS("TR_Privacy_Tips_One") + " " +
                FunSDK.TS("TR_Service_Agreement")).length();

        spannableString.setSpan(
                new ListenerSpan(this::showServiceAgreement),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        startIndex = (FunSDK.TS("TR_Privacy_Tips_One") + " " +
                FunSDK.TS("TR_Service_Agreement") + " " + FunSDK.TS("TR_And") + " ").length();

        endIndex = (FunSDK.TS("TR_Privacy_Tips_One") + " " +
                FunSDK.TS("TR_Service_Agreement") + " " + FunSDK.TS("TR_And") + " " +
                FunSDK.TS("TR_Privacy_Policy")).length();

        spannableString.setSpan(
                new ListenerSpan(this::showPrivacyPolicy),
                startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // Disagree only clears stored consent. On the first Agree it starts the SDKs and runs init
        // before marking consent, and the caller's listener then runs on every Agree. If
        // MyApplication has no instance, consent is not saved but the listener still runs.
        DialogHelper.showSpannedDialog(this, spannableString,
                FunSDK.TS("Disagree"), FunSDK.TS("Agree"),
                v -> PrivacyHelper.setPrivacyAgreed(this, false), v -> {
                    if (!PrivacyHelper.isPrivacyAgreed(this)) {
                        if (MyApplication.getInstance() != null) {
                            MyApplication.getInstance().initSDK();
                            FunSDK.MyInitNetSDK();
                            init();
                            PrivacyHelper.setPrivacyAgreed(this, true);
                        }
                    }
                    if (listener != null) listener.onClick(v);
                }, false);
    }

    /**
     * Waits 500 ms so the window frame reflects the keyboard before measuring. If the keyboard is
     * open, the bottom bar is pinned to the top and the registered container is hidden; otherwise
     * both are restored.
     */
    public final void adjustLayoutForKeyboard() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean shown = isKeyboardShown(contentView);

                if (keyboardVisible == shown) {
                    return;
                }

                keyboardVisible = shown;
                RelativeLayout.LayoutParams bottomParams;

                if (keyboardVisible) {
                    bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    setVisibilityById(R.id.registered_container, View.GONE);
                } else {
                    bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    setVisibilityById(R.id.registered_container, View.VISIBLE);
                }
                bottomLayout.requestLayout();
            }
        }, 500L);
    }

    /**
     * Must run before setCountryFlags sets the adapter on countryRecycler, because it assigns that
     * field from the inflated popup.
     */
    public final void initCountryList(View popupView) {
        countryRecycler = popupView.findViewById(R.id.rv_select_flag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countryRecycler.setLayoutManager(layoutManager);
    }


    /**
     * Request 1001 fills the form from the registration result. Request 1004 handles the binding
     * page: skipping binds through loginManager, and success retries the login type stored
     * earlier. A cancelled 1004 shows a toast. Every result is then passed to the presenter, if
     * one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    usernameEdit.setText(data.getStringExtra("username"));
                    passwordEdit.setText(data.getStringExtra("password"));
                    break;

                case 1004:
                    if (data != null) {
                        // Both branches show the non-cancelable loading dialog before starting the
                        // next network step.
                        if (StringUtils.contrast("JumpOverBindAccount", data.getAction())) {
                            hideLoadingState();
                            loginManager.bindAccount();
                        } else if (StringUtils.contrast("BindAccountSuccessfully", data.getAction())) {
                            Toast.makeText(this, FunSDK.TS("bind_account_success"), Toast.LENGTH_SHORT).show();
                            hideLoadingState();
                            if (DeviceManager.getInstance().getLoginType(this) == 5)
                                loginPresenter.loginWechat();
                            else if (DeviceManager.getInstance().getLoginType(this) == 7)
                                loginPresenter.loginFacebook();
                        }
                    }
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1004) {
            Toast.makeText(this, FunSDK.TS("cancel_bind_account"), Toast.LENGTH_SHORT).show();
        }
        if (loginPresenter != null) loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // exit runs whether or not the activity was already finishing.
        if (!isFinishing())
            super.onBackPressed();
        MyApplication.getInstance().exit();
    }

    /**
     * Releases the presenter before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (loginPresenter != null) {
            loginPresenter.release();
        }
        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the main screen and finishes this one, so back does not return to the login form.
     */
    @Override
    public void onLoginDone() {
        getLoadingDialog().dismiss();
        startActivity(new Intent(LoginPageActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onFailure() {
        getLoadingDialog().dismiss();
    }

    /**
     * Reports the loading state as whether this activity is finishing.
     */
    @Override
    public boolean isLoadingFlags() {
        return isFinishing();
    }

    /**
     * Coming back to the screen re-checks AP mode and re-measures the keyboard; the AP result is
     * ignored.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        checkApConnection();
        adjustLayoutForKeyboard();
    }

    /**
     * The network SDK is initialised on each resume, but only once consent is stored.
     */
    @Override
    public void onResume() {
        if (PrivacyHelper.isPrivacyAgreed(this)) {
            FunSDK.MyInitNetSDK();
        }
        super.onResume();
    }

    /**
     * Dismisses a loading dialog left open when the screen stops, so it is not shown over other
     * activities.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (LoadingDialog.isShowing(this)) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * The order matters: views must exist before listeners are bound, and loginManager must exist
     * before init or the privacy dialog's Agree path can use it. Without stored consent, only the
     * dialog is shown, with no follow-up action.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.view_login_page);
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();

        loginManager = new LoginManager(this);

        if (PrivacyHelper.isPrivacyAgreed(this)) {
            init();
        } else showPrivacyDialog(null);
    }

    // A visible frame more than 100dp above the view's bottom means the soft keyboard is open
    public final boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Compares the view's bottom with the visible frame. With density 3 the threshold is 300
        // px, so a bottom of 2200 and a frame bottom of 1400 give 800 and count as keyboard shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Restores the checkbox states and the form from loginManager. The launch source then decides
     * the fill: from MainActivity it only fills the fields. From WelcomePageActivity it may
     * request the camera, try the WeChat auto-login, or log in by phone automatically.
     */
    public final void restoreLoginFields() {
        if (loginManager.isRememberPwd()) {
            if (loginManager.getPassword().length() > 0) {
                passwordHintCheck.setVisibility(View.GONE);
            }
            rememberPwdCheck.setBtnValue(1);
        } else rememberPwdCheck.setBtnValue(0);

        autoLoginCheck.setBtnValue(loginManager.isRememberAutoLogin() ? 1 : 0);
        formLayout.setVisibility(View.VISIBLE);

        // The face-login button appears only in a mainland Chinese locale with the
        // FACE_DETECT_SWITCH feature switch on.
        if (isChineseMainland() && FeatureSwitch.isEnabled(this,
                "FACE_DETECT_SWITCH")) {
            faceLoginCheck.setVisibility(View.VISIBLE);
        }

        if (StringUtils.contrast(MainActivity.class.getSimpleName(), this.fromActivity)) {
            if (loginManager.isRememberPwd())
                passwordEdit.setText(loginManager.getPassword());
            else passwordEdit.setText("");

            usernameEdit.setText(loginManager.getUsername());

        } else if (StringUtils.contrast(WelcomePageActivity.class.getSimpleName(), fromActivity)) {
            if (isChineseMainland() && FeatureSwitch.isEnabled(this,
                    "FACE_DETECT_SWITCH")) {

                String sysName;
                // Chooses which stored username to use as a preference key: the phone account when
                // the last login type is 1, otherwise the WeChat one.
                if (PreferenceHelper.getInstance(this)
                        .getInt("last_login_type", 0)
                        == 1) {

                    sysName = PreferenceHelper.getInstance(getApplication())
                            .getString("user_username", "");
                } else {
                    sysName = PreferenceHelper.getInstance(getApplication())
                            .getString("user_sys_username_wechat", "");
                }

                // When that username's flag is 1 and auto-login is on, it asks for the camera and
                // returns early, which also skips the saved-account adapter set up at the end.
                if (PreferenceHelper.getInstance(this).getInt(sysName, 0)
                        == 1 &&
                        loginManager.isAutoLogin()) {

                    checkAndRequestPermissions(FunSDK.TS("No_Permission_CAMERA"),
                            Manifest.permission.CAMERA);
                    return;
                }
            }

            if (!loginManager.tryWechatAutoLogin()) {
                if (loginManager.isRememberPwd()) {
                    passwordEdit.setText(loginManager.getPassword());
                } else {
                    passwordEdit.setText("");
                }

                usernameEdit.setText(loginManager.getUsername());
                String username = usernameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();

                // Automatic phone login runs only when both trimmed fields are non-empty and the
                // last login type is 1; otherwise a toast names the first empty field.
                if (loginManager.isAutoLogin()) {
                    if (CommonUtils.isEmpty(username)) {
                        Toast.makeText(this, FunSDK.TS("noempty_username"), Toast.LENGTH_SHORT).show();
                    } else if (CommonUtils.isEmpty(password)) {
                        Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
                    } else if (PreferenceHelper.getInstance(this).getInt("last_login_type", 0) == 1) {
                        loginManager.loginPhone(username, password);
                    }
                }
            }
        }

        // Binds the saved accounts to the username drop-down; a pick goes to onAccountSelected.
        setAutoCompleteAdapter(
                R.id.identify_edit,
                R.layout.layout_simple_dropdown_item_1line,
                loginManager.getSavedAccounts())
                .setOnItemClickListener(this::onAccountSelected);
    }

    /**
     * True for the zh language with any country except TW or HK, matched case-insensitively. For
     * example, zh_CN and plain zh give true, while zh_TW and en_US give false.
     */
    public final boolean isChineseMainland() {
        if (Locale.getDefault()
                .getLanguage().compareToIgnoreCase("zh") == 0) {
            String strLocalCountry = Locale.getDefault().getCountry();
            return !(strLocalCountry.compareToIgnoreCase("TW") == 0 || strLocalCountry.compareToIgnoreCase("HK") == 0);
        }
        return false;

    }

    /**
     * When both the flags and a country are given, it builds the popup, list and adapter, shows
     * the arrow and applies the country. It always restores the form afterwards, and for
     * non-Chinese languages it hides the captions under the four login buttons.
     */
    @Override
    public void setCountryFlags(List flags, CountryFlagBean country) {
        if (flags != null && country != null) {
            View popupView = LayoutInflater
                    .from(this).inflate(R.layout.view_country_popup, null);

            initCountryList(popupView);
            countryPopup = new CountryPopup.PopupDialogBuilder(this)
                    .setContentView(popupView)
                    .setOnDismissListener(this::resetCountryArrow)
                    .setSize(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    .build();

            countryAdapter = new CountryFlagAdapter(getBaseContext(), flags, this);
            // The adapter is fresh and not yet attached, so the list gets its data when it is set
            // on countryRecycler below.
            countryAdapter.notifyDataSetChanged();
            countryRecycler.setAdapter(countryAdapter);

            countryArrowCheck.setVisibility(View.VISIBLE);
            onCountrySelected(country);
        }
        restoreLoginFields();

        if (!CommonUtils.isChineseLanguage(this)) {
            faceLoginCheck.setBottomTextVisible(View.GONE);
            apLoginCheck.setBottomTextVisible(View.GONE);
            wechatCheck.setBottomTextVisible(View.GONE);
            facebookCheck.setBottomTextVisible(View.GONE);
        }
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
    }

    /**
     * Sets up the local paths once the camera request is granted; the dialog-result callback below
     * does the same whatever the answer.
     */
    @Override
    public void onPermissionGranted(PermissionResult result) {
        MyApplication.getInstance().initLocalPath();
    }

    @Override
    public void onPermissionDialogResult(boolean b, PermissionResult result) {
        MyApplication.getInstance().initLocalPath();
    }

    /**
     * Closes the popup and marks the arrow closed; it does nothing if no popup was built.
     */
    @Override
    public void onCountryPopupClosed() {
        if (countryPopup != null) {
            countryPopup.dismiss();
            countryArrowCheck.setBtnValue(0);
        }
    }

    /**
     * Returns whether the auto-login box is ticked.
     */
    @Override
    public boolean isFlagListEmpty() {
        return autoLoginCheck.getBtnValue() == 1;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns 0 for every SDK message without handling it.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
