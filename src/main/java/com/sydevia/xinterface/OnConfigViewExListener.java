package com.sydevia.xinterface;

import app.callback2.ProtocolCallback;

/**
 * A config listener that also follows the lifecycle of the screen it serves.
 */
public interface OnConfigViewExListener extends ProtocolCallback {
    void onConfigViewStop();

    void onConfigViewReStart();

    void onConfigViewDestroy();
}
