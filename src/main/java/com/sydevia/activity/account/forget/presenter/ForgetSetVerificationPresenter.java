/*
 * Checks a password-reset code for a phone number or an email through FunSDK and, on success,
 * pulls a code string out of the JSON reply for the view. Both check methods share one result
 * handler registered in the constructor, and that handler does not look at which kind of check
 * answered.
 */
package com.sydevia.activity.account.forget.presenter;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.ErrorManager;
import com.sydevia.activity.account.forget.contract.ForgetSetVerificationContract;

public class ForgetSetVerificationPresenter implements ForgetSetVerificationContract.IForgetSetVerificationPresenter, IFunSDKResult {

    private int userId;
    private ForgetSetVerificationContract.IForgetSetVerificationView iForgetSetVerificationView;

    public ForgetSetVerificationPresenter(ForgetSetVerificationContract.IForgetSetVerificationView iForgetSetVerificationView) {
        userId = FunSDK.GetId(userId, this);
        this.iForgetSetVerificationView = iForgetSetVerificationView;
    }

    @Override
    public void checkCodeByPhoneNum(String phoneNum, String code) {
        // The phone number is URL-encoded, while the email check sends the address as given.
        FunSDK.CheckResetCodeXM(userId, G.ToURLString(phoneNum), code, 0);
    }

    @Override
    public void checkCodeByEmail(String emailNum, String code) {
        FunSDK.SysCheckCodeForEmail(userId, emailNum, code, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 >= 0) {
            String str = msgContent.str;
            String temptCode = null;
            JSONObject object;
            try {
                // Reads data.data from the reply: {"data":{"data":"abc"}} yields "abc", while a
                // blank reply, a missing key or a null object leaves temptCode null.
                if (!StringUtils.isStringNULL(str)) {
                    object = JSON.parseObject(str);
                    if (object != null) {
                        if (object.containsKey("data")) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            if (jsonObject != null) {
                                if (jsonObject.containsKey("data")) {
                                    // A non-string value makes this cast throw, which the catch
                                    // below absorbs, leaving temptCode null.
                                    temptCode = (String) jsonObject.get("data");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success is reported even when no code was found, so the view can receive null
            // together with true.
            iForgetSetVerificationView.onCheckVerificationCodeResult(temptCode, true);
        } else {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            iForgetSetVerificationView.onCheckVerificationCodeResult(null, false);
        }
        return 0;
    }
}
