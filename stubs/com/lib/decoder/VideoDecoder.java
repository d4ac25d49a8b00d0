// Stand-in for the device SDK's hardware video decoder view (native decoder in the original). It
// decodes nothing, so it never reports a decoder error; it is a plain SurfaceView.
package com.lib.decoder;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class VideoDecoder extends SurfaceView {
    public interface OnHardDecorderResultListener {
        void onError(int result);
    }

    private OnHardDecorderResultListener listener;

    public VideoDecoder(Context context) {
        super(context);
    }

    public void setOnHardDecorderResultListener(OnHardDecorderResultListener listener) {
        this.listener = listener;
    }

    public void change_RawPicture_Size(View view, int width, int height) {
        requestLayout();
    }
}
