// Stand-in for the scan box of the maker's QR scanning view: here only the tip text under the box.
package com.ui.qrcode.zxing;

import android.content.Context;
import android.widget.TextView;

public class ScanBoxView extends TextView {
    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return getText().toString();
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }
}
