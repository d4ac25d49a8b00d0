package com.sydevia.dialog;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.CharacterSetECI;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.mobile.base.BaseDialogFragment;
import com.sydevia.manager.DeviceManager;

import java.util.Hashtable;

/**
 * Shows the device's QR code: its serial number, local login and type as FunSDK encodes them, so
 * another phone can add the device by scanning it.
 */
public class DevQrCodeDlg extends BaseDialogFragment {

    public String devId;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_dev_qr_code, null);
        ImageView qrImage = contentView.findViewById(R.id.iv_dev_qr_code);
        // As on the device's about page: an empty local user name stands for "admin".
        String name = FunSDK.DevGetLocalUserName(devId);
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        String encDevInfo = FunSDK.EncDevInfo(devId, TextUtils.isEmpty(name) ? "admin" : name,
                FunSDK.DevGetLocalPwd(devId), info != null ? info.st_7_nType : DeviceManager.getInstance().getDeviceType());
        try {
            Hashtable hst = new Hashtable();
            hst.put(EncodeHintType.CHARACTER_SET, CharacterSetECI.UTF8);
            qrImage.setImageBitmap(BaseActivity.createQrCodeWithLogo(encDevInfo,
                    BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_n), BarcodeFormat.QR_CODE, 600, hst));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
