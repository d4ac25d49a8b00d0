// Stand-in for the copied ML Kit sample's camera overlay view. Nothing is detected here, so it
// draws no graphics.
package com.qrcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
