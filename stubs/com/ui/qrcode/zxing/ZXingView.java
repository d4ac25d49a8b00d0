// Stand-in for the maker's zxing-based QR scanning view (see QRCodeView): no camera, no decoding.
package com.ui.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
