/*
 * Renders markup held by a DeviceAbilityChecker container into a View through a new
 * MarkupRenderer. It passes along the caller's fillParent and the RenderView given at
 * construction, then keeps the view weakly and notifies the container. The lifecycle hooks do
 * nothing. release marks the render state done, destroys and drops the RenderView, and clears the
 * view reference; after that, render returns null.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.rendering.RenderView;

public final class InlineRenderer extends AdRenderer {
    public boolean destroyed = false;
    public final DeviceAbilityChecker container;
    /**
     * This renderer owns the RenderView: release destroys it and sets the field to null.
     */
    public RenderView renderView;

    public InlineRenderer(DeviceAbilityChecker container, RenderView renderView) {
        super(container);
        this.container = container;
        this.renderView = renderView;
    }

    @Override
    public final View render(View existingView, ViewGroup parent, boolean fillParent) {
        if (this.destroyed) {
            return null;
        }
        Context context = this.container.getContext();
        if (context == null) {
            return null;
        }
        this.renderState = new MarkupRenderer(context, this.container.adFormat,
                this.container, this.container.getAdSettings());
        app.util.Logger.d("InMobi",
                "Ad markup loaded into the container will be inflated into a View.");
        // Unlike the container variant, this passes the caller's fillParent and the stored
        // RenderView on to the delegate.
        View result = this.renderState.render(existingView, parent, fillParent, this.renderView);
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
        // The destroyed flag makes repeated release calls do nothing, so the RenderView is
        // destroyed only once.
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        if (this.renderState != null) {
            this.renderState.markRendered();
        }
        if (this.renderView != null) {
            this.renderView.destroy();
            this.renderView = null;
        }
        super.release();
    }
}
