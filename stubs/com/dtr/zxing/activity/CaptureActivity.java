// Stand-in for the copied ZXing sample scanner screen (com.dtr.zxing). There is no camera here:
// the screen closes at once and returns no scan result.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
