/*
 * Settings screen fragment that shows the account name and icon, a list of entries that each open
 * another activity, and a logout button. onViewCreated binds the views and calls
 * updateMenuVisibility. That method shows or hides entries by feature switch, login state, login
 * type and OS level, then registers a callback that fills in the name once account info arrives.
 * The handle from FunSDK.RegUser in onCreate is shared by the rename and name-availability calls,
 * whose replies reach OnFunSDKResult and are matched against the open rename dialog; onDestroy
 * releases it. Logout only shows a loading dialog and posts a MessageEvent on the EventBus for
 * another component to act on.
 */
package com.sydevia.fragment;

import app.account.PushLinkManager;
import app.account.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

import error.ErrorReporter;

import common.PreferenceHelper;

import com.sydevia.manager.DeviceManager;

import app.util.PasswordValidator;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.FeatureSwitch;
import app.util.NetworkState;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.XMUserInfoBean;
import com.mobile.base.BaseFragment;
import com.ui.controls.ListSelectItem;
import com.ui.controls.ScrollForeverTextView;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.ReceiveFileActivity;
import com.sydevia.activity.account.BindngPhoneActivity;
import com.sydevia.activity.localset.AboutAppActivity;
import com.sydevia.activity.localset.FeedbackWebViewActivity;
import com.sydevia.activity.localset.HelpWebActivity;
import com.sydevia.activity.localset.PersonalSettingActivity;
import com.sydevia.activity.localset.PersonalToolsActivity;
import com.sydevia.activity.localset.WebMallActivity;
import com.sydevia.activity.share.view.ShareManagerActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.EditTextDialog;

import org.apache.commons.lang3.StringUtils;

public class LocalSettingFragment extends BaseFragment implements View.OnClickListener, IFunSDKResult {
    public ImageView vipIconView;
    public ScrollForeverTextView usernameView;
    public ListSelectItem webMallItem, bindPhoneItem, personalSettingItem, feedbackItem, aboutItem, helpItem, personalToolsItem, shareManagerItem, receiveFileItem;
    public Button logoutButton;
    /**
     * Set in onAttach, before any other lifecycle callback, so the dialogs, preferences, toasts
     * and intents below can use it.
     */
    public Activity activity;
    public UserInfoManager accountManager;
    public LoadingDialog loadingDialog;
    /**
     * Written by the user-info callback: true unless the loaded info needs both phone and email
     * binding. onResume reads it to decide whether to ask for the cached info again.
     */
    public Boolean bindingComplete = false;
    /**
     * Built lazily once in showModifyNameDialog and reused afterwards; OnFunSDKResult reads its
     * current text to match availability replies.
     */
    public EditTextDialog modifyNameDialog;
    public int sdkHandle;
    /**
     * Availability checks are sent with a sequence at or above this value and renames with 0.
     * OnFunSDKResult compares ex.seq with it to decide whether a negative result goes to
     * ErrorReporter or to the dialog.
     */
    public final int seqBase = 69905;
    /**
     * Text most recently sent for an availability check; a reply is applied only while the dialog
     * still holds this text.
     */
    public String checkingUsername = "";
    /**
     * Name submitted by modifyUserName; written to preferences, the view and DeviceManager only
     * after the rename reply arrives.
     */
    public String newUserName = "";

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so the field is ready even if the base class calls back into this
        // fragment during attach.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131427422, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vipIconView = (ImageView) view.findViewById(R.id.settings_vip_icon);
        vipIconView.setOnClickListener(this);
        usernameView = (ScrollForeverTextView) view.findViewById(R.id.settings_mine_username);
        usernameView.setOnClickListener(this);
        webMallItem = (ListSelectItem) view.findViewById(R.id.settings_web_mall);
        bindPhoneItem = (ListSelectItem) view.findViewById(R.id.settings_binding_phone);
        personalSettingItem = (ListSelectItem) view.findViewById(R.id.settings_personal_setting);
        feedbackItem = (ListSelectItem) view.findViewById(R.id.settings_feedback);
        aboutItem = (ListSelectItem) view.findViewById(R.id.settings_about);
        helpItem = (ListSelectItem) view.findViewById(R.id.settings_help);
        shareManagerItem = (ListSelectItem) view.findViewById(R.id.settings_share_manager);
        personalToolsItem = (ListSelectItem) view.findViewById(R.id.settings_personal_tools);
        logoutButton = (Button) view.findViewById(R.id.settings_log_out);
        receiveFileItem = (ListSelectItem) view.findViewById(R.id.settings_receive_file);

        // Both entries start hidden. The user-info callback may show the bind-phone entry again,
        // but nothing in this class makes the web mall entry visible.
        webMallItem.setVisibility(View.GONE);
        bindPhoneItem.setVisibility(View.GONE);

        webMallItem.setOnClickListener(this);
        bindPhoneItem.setOnClickListener(this);
        personalSettingItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        personalToolsItem.setOnClickListener(this);
        shareManagerItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        receiveFileItem.setOnClickListener(this);
        // Must run after every item above is looked up, because it sets their visibility and uses
        // vipIconView.
        updateMenuVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the logout branch of onClick creates this dialog, so it is null unless logout was
        // tapped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Releases the handle registered in onCreate; replies for it no longer reach
        // OnFunSDKResult.
        FunSDK.UnRegUser(sdkHandle);
    }

    /**
     * Later rules can override earlier ones: the help entry, shown by its feature switch, is
     * hidden again for login type 3 when not logged in. The method also installs the account
     * callback and sets the icon, so onResume relies on it having run first through onViewCreated.
     */
    private void updateMenuVisibility() {
        if (FeatureSwitch.isEnabled(getContext(), "SUPPORT_HELP")) {
            helpItem.setVisibility(View.VISIBLE);
        } else {
            helpItem.setVisibility(View.GONE);
        }
        // 新分享管理中心
        if (FeatureSwitch.isEnabled(getContext(), "SUPPORT_NEW_SHARE") && DeviceManager.getInstance().isLoggedIn(getActivity())) {
            shareManagerItem.setVisibility(View.VISIBLE);
        } else {
            shareManagerItem.setVisibility(View.GONE);
        }
        // When logged in, only the personal setting entry changes here. Otherwise login type 3
        // hides feedback and help, type 2 hides feedback only, and personal setting is hidden for
        // every logged-out state.
        if (DeviceManager.getInstance().isLoggedIn(getContext())) {
            personalSettingItem.setVisibility(View.VISIBLE);
        } else {
            if (DeviceManager.getInstance().getLoginType(getContext()) == 3) {
                feedbackItem.setVisibility(View.GONE);
                helpItem.setVisibility(View.GONE);
            }
            if (DeviceManager.getInstance().getLoginType(getContext()) == 2) {
                feedbackItem.setVisibility(View.GONE);
            }
            personalSettingItem.setVisibility(View.GONE);
        }
        // The receive-file entry is offered only on Android 10 (API 29) or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            receiveFileItem.setVisibility(View.VISIBLE);
        } else {
            receiveFileItem.setVisibility(View.GONE);
        }
        // Assigns the manager that onResume later uses for notifyCachedUserInfo; each call
        // replaces the callback registered before.
        accountManager = UserInfoManager.getInstance(getActivity());
        accountManager.setCallback(new UserInfoManager.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(XMUserInfoBean bean) {
                if (bean != null) {
                    final XMUserInfoBean info = bean;
                    try {
                        // The bind-phone entry appears only when the info reports that both phone
                        // and email still need binding; every other case counts as binding
                        // complete.
                        if (info != null && info.isNeedBindPhone() && info.isNeedBindEmail()) {
                            bindPhoneItem.setVisibility(View.VISIBLE);
                            bindingComplete = false;
                        } else {
                            bindPhoneItem.setVisibility(View.GONE);
                            bindingComplete = true;
                        }
                        // With an empty name, nothing is stored and the view keeps its current
                        // text; only the bind-phone state above is applied.
                        if (!TextUtils.isEmpty(info.getUsername())) {
                            DeviceManager.getInstance().setUserInfo(info);
                            DeviceManager.getInstance().setUserName(info.getUsername());
                            // Underline and colour differ only when the login is third-party and
                            // the name also passes isThirdPartyAccount; every other name gets the
                            // plain style.
                            if (DeviceManager.getInstance().isThirdPartyLogin(getContext()) && UserInfoManager.isThirdPartyAccount(info.getUsername())) {
                                /* 第三方账号支持改昵称 & 下划线 */
                                usernameView.setText(info.getUsername());
                                usernameView.setUnderLine(true);
                                usernameView.setTextColor(getResources().getColor(2131035020));
                            } else {
                                /* 个人账号不支持更改昵称 */
                                usernameView.setUnderLine(false);
                                usernameView.setText(info.getUsername());
                                usernameView.setTextColor(getResources().getColor(2131034216));
                            }

                        }
                    } catch (Exception e) {
                        // Any exception is printed and swallowed, so changes made before the
                        // failure stay in place.
                        e.printStackTrace();
                    }
                }
            }
        });
        updateVipIcon();
    }

    /**
     * Empty text and text equal to the localized example hint are ignored. Otherwise a loading
     * dialog is shown and the rename is sent with sequence 0, below seqBase, so a failure goes to
     * ErrorReporter. OnFunSDKResult dismisses the dialog on any reply.
     */
    public final void modifyUserName(String username) {
        if (StringUtils.isNotEmpty(username) && !username.equals(FunSDK.TS("Example_for_Modify_UserName"))) {
            LoadingDialog.getInstance(activity).show(FunSDK.TS("saving"));
            newUserName = username;
            FunSDK.SysModifyUserName(sdkHandle, username, 0);
        }
    }

    public final void showModifyNameDialog() {
        // Renaming is offered only for login types 5, 6 and 7; any other type returns without
        // showing anything.
        if (DeviceManager.getInstance().getLoginType(getContext()) != 5
          && DeviceManager.getInstance().getLoginType(getContext()) != 6
          && DeviceManager.getInstance().getLoginType(getContext()) != 7) {
            return;
        }
        String usernameInPref = PreferenceHelper.getInstance(activity).getString("user_sys_username_wechat", "");
        // The stored name must also contain one of six fixed prefixes, or the dialog is not shown.
        if (usernameInPref.contains("wx_IOS_") ||
          usernameInPref.contains("wx_Android_") ||
          usernameInPref.contains("gg_Android_") ||
          usernameInPref.contains("gg_IOS_") ||
          usernameInPref.contains("fb_Android_") ||
          usernameInPref.contains("fb_IOS_")) {
            // Built once, so the listener and text watcher set here stay attached for every later
            // showing.
            if (modifyNameDialog == null) {
                modifyNameDialog = new EditTextDialog()
                        .setHint(FunSDK.TS("Example_for_Modify_UserName"))
                        .setTitle(FunSDK.TS("Modify_The_Username"))
                        .setDesc(FunSDK.TS("Modify_The_Username_Tips"))
                        .setMaxLength(32)
                        .setListener(text -> modifyUserName(text))
                        .setTextWatcher(new EditTextDialog.SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Invalid text disables confirm at once. Valid text enables
                                // confirm before the availability reply arrives, and a reply
                                // reporting the name as taken disables it again.
                                if (!PasswordValidator.isValidName(s.toString())) {
                                    modifyNameDialog.setDesc(FunSDK.TS("illegal_username"))
                                            .setDescColor(getResources().getColor(2131034994))
                                            .setConfirmEnabled(false, getResources().getColor(2131034288));
                                } else {
                                    modifyNameDialog.setDesc(FunSDK.TS("Modify_The_Username_Tips"))
                                            .setDescColor(getResources().getColor(2131034159))
                                            .setConfirmEnabled(true, getResources().getColor(2131035020));
                                    checkingUsername = "";
                                    // Recorded before the request is sent, so a reply for earlier
                                    // text fails the equality check in OnFunSDKResult and is
                                    // ignored.
                                    checkingUsername = s.toString();
                                    // The sequence is the text length plus seqBase, e.g. "abcd"
                                    // gives 4 + 69905 = 69909. It is never below seqBase, so a
                                    // negative reply reaches the check branch instead of
                                    // ErrorReporter.
                                    FunSDK.SysCheckUserRegiste(sdkHandle, s.toString(), s.length() + seqBase);
                                }
                            }
                        });
            }
            // The isAdded check keeps a second tap from showing the dialog twice. The description
            // is reset because a previous session may have left an error text in it.
            if (!modifyNameDialog.isAdded()) {
                modifyNameDialog.setDesc(FunSDK.TS("Modify_The_Username_Tips")).setDescColor(getResources().getColor(2131034159));
                modifyNameDialog.show(getFragmentManager(), "cnm");
            }
        }
    }

    public final void updateVipIcon() {
        // Login types 5, 6 and 7 each get their own image; every other type, including logged-out
        // states, gets the default one.
        switch (DeviceManager.getInstance().getLoginType(getContext())) {
            case 5:
                vipIconView.setImageResource(2131166807);
                break;
            case 6:
                vipIconView.setImageResource(2131166806);
                break;
            case 7:
                vipIconView.setImageResource(2131166805);
                break;
            default:
                vipIconView.setImageResource(2131166804);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(final Message msg, final MsgContent ex) {
        // Runs for every reply, including availability checks, so any loading dialog from
        // LoadingDialog.getInstance is closed even if the reply is later ignored.
        LoadingDialog.getInstance(activity).dismiss();
        switch (msg.arg1) {
            // This result code is dropped before any other handling.
            case -214313:
                return 0;
            default:
                break;
        }
        // Errors are reported only for sequences below seqBase, which covers renames sent with 0.
        // A failed availability check, sent at or above seqBase, falls through to the switch.
        if (msg.arg1 < 0 && ex.seq < seqBase) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false);
            return 0;
        }

        switch (msg.what) {
            // 修改用户名结果
            case 5070:
                // Saves the new name under the same preference key that showModifyNameDialog
                // checks, then calls onResume to redraw the name from DeviceManager.
                Toast.makeText(activity.getApplicationContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                PreferenceHelper.getInstance(activity).putString("user_sys_username_wechat", newUserName);
                usernameView.setText(newUserName);
                DeviceManager.getInstance().setUserName(newUserName);
                onResume();
                break;
            // 检查用户名是否已注册的结果
            case 5046:
                // Replies for text the user has since changed are ignored. Otherwise a negative
                // arg1 marks the name as taken and disables confirm, and any other value restores
                // the default tip and enables it.
                if (checkingUsername.equals(modifyNameDialog.getText())) {
                    if (msg.arg1 < 0) {
                        modifyNameDialog.setDesc(FunSDK.TS("already_register_username")).setDescColor(getResources().getColor(2131034994)).setConfirmEnabled(false, getResources().getColor(2131034288));
                    } else {
                        modifyNameDialog.setDesc(FunSDK.TS("Modify_The_Username_Tips")).setDescColor(getResources().getColor(2131034159)).setConfirmEnabled(true, getResources().getColor(2131035020));
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The name and the icon both open the rename dialog, which still applies its own
            // login-type and prefix checks.
            case R.id.settings_mine_username:
            case R.id.settings_vip_icon:
                showModifyNameDialog();
                break;
            case R.id.settings_web_mall:
                // A network type of 0 blocks opening the mall and shows a toast instead.
                if (NetworkState.getNetworkType(activity) == 0) {
                    Toast.makeText(activity, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(activity, WebMallActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.settings_binding_phone:
                startActivity(new Intent(activity, BindngPhoneActivity.class));
                break;
            case R.id.settings_personal_setting:
                startActivity(new Intent(activity, PersonalSettingActivity.class));
                break;
            case R.id.settings_feedback:
                Intent feedbackIntent = new Intent(activity, FeedbackWebViewActivity.class);
                feedbackIntent.putExtra("feedback_jump_path_name", "home");
                startActivity(feedbackIntent);
                break;
            case R.id.settings_help:
                startActivity(new Intent(activity, HelpWebActivity.class));
                break;
            case R.id.settings_about:
                startActivity(new Intent(activity, AboutAppActivity.class));
                break;
            case R.id.settings_share_manager:
                startActivity(new Intent(activity, ShareManagerActivity.class));
                break;
            case R.id.settings_personal_tools:
                startActivity(new Intent(activity, PersonalToolsActivity.class));
                break;
            case R.id.settings_receive_file:
                Intent receiveIntent = new Intent(activity, ReceiveFileActivity.class);
                receiveIntent.putExtra("receive_file_jump_from", 1);
                startActivity(receiveIntent);
                break;
            case R.id.settings_log_out:
                // A new dialog is created on each tap and kept in the field so onDestroy can
                // dismiss it. Its text depends on whether the push service is running.
                loadingDialog = LoadingDialog.newInstance(getContext());

                if(PushLinkManager.isPushServiceRunning(getContext())){
                    loadingDialog.show(FunSDK.TS("TR_Unsubsribe"));
                }else {
                    loadingDialog.show(FunSDK.TS("TR_Logout"));
                }
                // Logout itself is left to whatever subscriber handles this event type.
                EventBus.getDefault().post(new MessageEvent(3));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, so every FunSDK call in this class can
        // use the handle.
        sdkHandle = FunSDK.RegUser(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the name comes from DeviceManager. If binding is not yet complete, the
        // cached info is delivered again, which reruns the callback and restyles the name.
        // Logged-out states show fixed texts, with login type 2 using its own.
        if (DeviceManager.getInstance().isLoggedIn(getContext())) {
            usernameView.setText(DeviceManager.getInstance().getUserName());
            if (bindingComplete) {
                usernameView.setUnderLine(false);
                usernameView.setTextColor(getResources().getColor(2131034216));
            } else {
                accountManager.notifyCachedUserInfo();
            }
        } else if (DeviceManager.getInstance().getLoginType(getContext()) == 2) {
            usernameView.setText(FunSDK.TS("login_visit"));
        } else {
            usernameView.setText(FunSDK.TS("Current_link_model_ap"));
        }
    }
}
