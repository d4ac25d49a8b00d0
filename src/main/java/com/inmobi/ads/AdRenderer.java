/*
 * Base for renderers bound to one ad container: subclasses build the view and handle the lifecycle
 * hooks. The base holds the rendered view only through a weak reference, so the renderer does not
 * keep it in memory. A RenderState delegate does the inflation and records whether rendering has
 * finished.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.rendering.RenderView;

import java.lang.ref.WeakReference;

public abstract class AdRenderer {
    public AdContainer ad;
    public WeakReference viewRef;
    public RenderState renderState;

    public AdRenderer(AdContainer ad) {
        this.ad = ad;
    }

    public abstract View render(View view, ViewGroup parent, boolean fillParent);

    public abstract void onAttach(Context context, int signalByte);

    public abstract void onStateChanged(int payload);

    public abstract void clear();

    public abstract void trackViews(View... views);

    public abstract AdFormatSpec getConfig();

    public View getView() {
        // Returns null before setView is called, after release, or once the view has been garbage
        // collected.
        return viewRef == null ? null : (View) viewRef.get();
    }

    public final void setView(View view) {
        this.viewRef = new WeakReference(view);
    }

    public RenderState getRenderState() {
        return this.renderState;
    }

    public View getAltView() {
        return null;
    }

    public void release() {
        if (this.viewRef != null) {
            this.viewRef.clear();
        }
    }

    public final AdContainer getAd() {
        return this.ad;
    }

    /**
     * Base for the delegate that inflates the ad's view.
     */
    public static abstract class RenderState {
        public boolean rendered;

        public abstract View render(View root, ViewGroup parent, boolean fillParent, RenderView adView);

        /**
         * The flag only moves from false to true; nothing in this class resets it.
         */
        public void markRendered() {
            if (!this.rendered) {
                this.rendered = true;
            }
        }

        public boolean isRendered() {
            return this.rendered;
        }
    }
}
