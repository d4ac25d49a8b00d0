/*
 * Replaces paste with decoding of device data: the clipboard text is passed to FunSDK.DecDevInfo
 * and split on commas, and the fields are stored for the getters, while only the serial goes into
 * the field. Other menu actions use the normal handling.
 */
package com.sydevia.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lib.FunSDK;

import common.CommonUtils;

public class SnEditText extends EditText {
    public String devPsd = "";
    public String devSn;
    public String info;
    public boolean valid = true;
    public int type;
    public boolean isValid() {
        return valid;
    }

    public String getDevPsd() {
        return devPsd;
    }

    public String getDevSn() {
        return devSn;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public SnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            try {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if(cm != null) {
                    info = FunSDK.DecDevInfo(cm.getText().toString());
                    // Fields by index: 0 serial, 2 password, 3 numeric type, 4 numeric time in
                    // seconds; an empty split, such as from ",", consumes the paste without
                    // touching the other fields.
                    String[] arr = info.split(",");
                    if(arr.length == 0) return true;
                    if (arr.length >= 5 && CommonUtils.isNumeric(arr[4])) {
                        // Age in seconds; 1800 s old still passes, while 1801 s clears the field,
                        // sets valid to false and consumes the paste.
                        long validTime = System.currentTimeMillis() / 1000 - Long.parseLong(arr[4]);
                        if (validTime > 30 * 60) {
                            valid = false;
                            setText("");
                            return true;
                        }
                    }

                    valid = true;
                    devSn = arr[0];
                    // Password and type keep their earlier values when their fields are absent, or
                    // when the type is not numeric.
                    if(arr.length > 2) {
                        devPsd = arr[2];
                    }
                    if(arr.length > 3 && CommonUtils.isNumeric(arr[3])) {
                        type = Integer.parseInt(arr[3]);
                    }
                    setText(devSn);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onTextContextMenuItem(id);
    }

    public void setDevPsd(String devPsd) {
        this.devPsd = devPsd;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInvalid(boolean valid) {
        this.valid = valid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
