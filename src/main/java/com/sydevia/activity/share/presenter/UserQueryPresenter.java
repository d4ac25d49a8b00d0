/*
 * Handles sharing one device. Its id must be given through setDevId before the other calls, since
 * each of them reads it. User search, sharing, listing the users this device is shared to, and
 * cancelling a share go through the ShareManager. Their replies return through onShareResult,
 * dispatched on the operation type, to an ImageShareView. getDevShareQrCode instead builds a QR
 * code locally from the login user and the device's local password and type. It hands the view the
 * Bitmap, or null on failure, on the main thread.
 */
package com.sydevia.activity.share.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.lib.FunSDK;
import com.mobile.main.DataCenter;
import common.CommonUtils;
import com.xm.csee.R;
import com.sydevia.activity.share.contract.UserQueryContract;
import app.share2.ImageShareView;
import com.lib.sdk.bean.DevShareQrCodeInfo;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.lib.sdk.bean.SearchUserInfoBean;
import com.sydevia.manager.share.ShareManager;
import com.sydevia.manager.share.eventbus.EventBusShareInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * @Description: 用户搜索页面业务逻辑
 */
public class UserQueryPresenter extends BaseShareManagerPresenter implements UserQueryContract.IUserQueryPresenter {
    private ImageShareView iUserQueryView;
    private List<SearchUserInfoBean> userQueryBeans;
    private List<MyShareUserInfoBean> myShareUserInfoBeans;
    private String devId;
    /**
     * Passed to FunSDK.GetFunStrAttr; the returned string becomes the QR payload's user id.
     */
    private static final int LOGIN_USER_ID = 0x0C;
    /**
     * Set by getDevShareQrCode and disposed when its single result arrives.
     */
    private Disposable disposable;

    public UserQueryPresenter(ImageShareView iUserQueryView) {
        this.iUserQueryView = iUserQueryView;
        shareManager = new ShareManager(iUserQueryView.getContext(), this);
    }


    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public void userQuery(String userName) {
        // Cleared so that a reply without JSON reaches the view as null.
        userQueryBeans = null;
        shareManager.userQuery(userName);
    }

    @Override
    public void shareDev(SearchUserInfoBean searchUserInfoBean) {
        // The receiving user is sent the password stored locally for devId. searchUserInfoBean
        // must not be null, since its id is read directly.
        String pwd = FunSDK.DevGetLocalPwd(devId);
        shareManager.shareDev(devId, searchUserInfoBean.getId(), pwd);
    }

    @Override
    public void searchUsersByShareThisDev() {
        myShareUserInfoBeans = null;
        // The reply comes back as GET_MY_SHARE_DEV_USER_LIST, here for this one device only.
        shareManager.getMyShareDevUserList(this.devId);
    }

    @Override
    public void cancelShare(MyShareUserInfoBean info) {
        if (info == null) {
            if (iUserQueryView != null) {
                iUserQueryView.onCancelShareResult(false);
            }
            return;
        }
        // The share is cancelled by its share record id, the JSON "id" field, not by user or
        // device.
        shareManager.cancelShare(info.getShareId());
    }

    /**
     * Prefix placed before the encrypted payload to form the text encoded in the QR code.
     */
    private static final String SHARE_QR_CODE = "https://d.share.example/app?shareInfo=";

    @Override
    public void getDevShareQrCode(Context context) {
        // With no subscribeOn, the body runs on the thread that calls this method; observeOn
        // delivers the result on the main thread.
        disposable = Observable.create(emitter -> {
            String userName = FunSDK.GetFunStrAttr(LOGIN_USER_ID);
            String devPwd = FunSDK.DevGetLocalPwd(devId);
            int deviceType = DataCenter.getInstance().getDeviceType(devId);
            DevShareQrCodeInfo info = new DevShareQrCodeInfo();
            info.setDevType(deviceType);
            info.setUserId(userName);
            info.setPwd(devPwd);
            info.setDevId(devId);
            // Share time is in seconds, so 12345678 ms becomes 12345.
            info.setShareTimes(System.currentTimeMillis()/1000);

            String jsonResult = JSON.toJSONString(info);

            // The payload is serialized to JSON, encrypted by FunSDK.EncGeneralDevInfo and
            // appended to SHARE_QR_CODE.
            String encInfo = SHARE_QR_CODE + FunSDK.EncGeneralDevInfo(jsonResult);

            Bitmap cLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            try {
                // Renders a QR code at size 600 with the app logo drawn from R.drawable.logo.
                Bitmap qrBitmap = CommonUtils.createCode(encInfo, cLogo, BarcodeFormat.QR_CODE, 600);
                if (qrBitmap != null) {
                    emitter.onNext(qrBitmap);
                }else {
                    // -1 marks failure; the subscriber passes null to the view for any value that
                    // is not a Bitmap.
                    emitter.onNext(-1);
                }
            } catch (WriterException e) {
                e.printStackTrace();
                emitter.onNext(-1);
            }

            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                // One value is emitted per call, so the subscription is disposed as soon as that
                // value arrives.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                if (result instanceof Bitmap) {
                    iUserQueryView.showQrCode((Bitmap) result);
                }else {
                    iUserQueryView.showQrCode(null);
                }

            }
        });
    }

    @Override
    public void onShareResult(EventBusShareInfo eventBusShareInfo) {
        if (eventBusShareInfo == null) {
            return;
        }
        // Each reply is matched by its operation type; replies for other operations are ignored.
        if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.SEARCH_USER) {//search user
            if (eventBusShareInfo.getResultJson() != null) {
                // Null JSON leaves the list null, as userQuery reset it.
                userQueryBeans = JSON.parseArray(eventBusShareInfo.getResultJson(), SearchUserInfoBean.class);
            }
            if (iUserQueryView != null) {
                iUserQueryView.showShareList(userQueryBeans);
            }
        } else if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.SHARE_DEV) {//share dev
            if (iUserQueryView != null) {
                iUserQueryView.onShareDevResult(eventBusShareInfo.isSuccess());
            }
        } else if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.GET_MY_SHARE_DEV_USER_LIST) {//search user who I had shared dev to.
            if (eventBusShareInfo.getResultJson() != null) {
                // Null JSON leaves the list null, as searchUsersByShareThisDev reset it.
                myShareUserInfoBeans = JSON.parseArray(eventBusShareInfo.getResultJson(), MyShareUserInfoBean.class);
            }
            if (iUserQueryView != null) {
                iUserQueryView.showDevList(myShareUserInfoBeans);
            }
        } else if (eventBusShareInfo.getOperating() == ShareManager.OPERATING.CANCEL_SHARE) {//cancel user who I had shared dev to.
            if (iUserQueryView != null) {
                // No list is refreshed here; only the success flag goes to the view.
                iUserQueryView.onCancelShareResult(eventBusShareInfo.isSuccess());
            }
        }
    }
}
