/*
 * Renders a FishEyeCache container. Each render builds a fresh MarkupRenderer from the container's
 * context, format and settings, keeps the resulting view weakly, and tells the container that
 * rendering is complete. The lifecycle hooks do nothing, and release takes effect once, after
 * which render returns null.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class ContainerRenderer extends AdRenderer {
    public final FishEyeCache container;
    public boolean destroyed = false;

    public ContainerRenderer(FishEyeCache containerCache) {
        super(containerCache);
        this.container = containerCache;
    }

    @Override
    public final View render(View existingView, ViewGroup parent, boolean fillParent) {
        if (this.destroyed) {
            return null;
        }
        Context context = this.container.getContext();
        // Without a context nothing can be inflated, so null is returned and the container is not
        // notified.
        if (context == null) {
            return null;
        }
        this.renderState = new MarkupRenderer(context, this.container.adFormat,
                this.container, this.container.getAdSettings());
        // fillParent is ignored here: the delegate is always given false and no RenderView.
        View result = this.renderState.render(existingView, parent, false, null);
        setView(result);
        this.container.onRenderComplete();
        return result;
    }

    @Override
    public final void onAttach(Context context, int viewVisible) {
    }

    @Override
    public final void onStateChanged(int payload) {
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void trackViews(View... views) {
    }

    @Override
    public final AdFormatSpec getConfig() {
        return this.container.adFormat;
    }

    @Override
    public final void release() {
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        if (this.renderState != null) {
            this.renderState.markRendered();
        }
        super.release();
    }
}
