/*
 * Builds the Android view tree for a native ad from its asset tree, and wires tracking, touch,
 * video and timer callbacks onto the views it creates. A caller gets a root view from prepareView,
 * which builds the children at once, or from createViewAsync, which builds them in a later
 * main-thread post. Both first reuse or create the root through bindView, then buildViews walks
 * the root container recursively. The builder is also the page listener of scrollable containers
 * and keeps currentIndex, which getGravity turns into the current page's alignment. After destroy,
 * the destroyed flag stops any pending build and getContext returns null.
 */
package com.inmobi.ads;

import app.analytics.ReportEvent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.inmobi.rendering.RenderView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class NativeViewBuilder implements NativeScrollableContainer.PageChangeListener {
    public static final String TAG = "o";
    /**
     * Shared by every instance and bound to the main looper, so delayed visibility changes and the
     * deferred build in createViewAsync run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AdRequest viewProvider;
    public final NativeAd nativeAd;
    public final AdManager adManager;
    /**
     * Held weakly so the builder does not keep the context alive; getContext may return null once
     * the context is collected or after destroy clears it.
     */
    public final WeakReference contextRef;
    public final TrackerRegistry trackerRegistry;
    public TouchListener touchListener;
    /**
     * Index of the selected page: onPageSelected updates it, buildViews passes it to a scrollable
     * container as its start page, and getGravity reads it.
     */
    public int currentIndex = 0;
    /**
     * Controller of the most recently built scrollable container; a later card_scrollable
     * container replaces it, and destroy tears down only this one.
     */
    public Assets.ContainerController currentController;
    public AssetListener eventListener;
    public TimerListener timerListener;
    public Assets.VideoEventListener videoListener;
    /**
     * Render view offered for reuse by a WEBVIEW asset; buildViews hands it to the first asset
     * that asks for reuse and then sets the field to null.
     */
    public RenderView renderView;
    public boolean destroyed = false;

    public LayoutUtils layoutHelper;

    public NativeViewBuilder(Context context, AdRequest provider, AdManager adManager, NativeAd nativeAd, AssetListener eventListener, TouchListener touchListener, TimerListener timerListener) {
        contextRef = new WeakReference(context);
        this.adManager = adManager;
        this.nativeAd = nativeAd;
        trackerRegistry = new TrackerRegistry();

        this.viewProvider = provider;
        layoutHelper = LayoutUtils.getInstance(context);
        this.eventListener = eventListener;
        this.touchListener = touchListener;
        this.timerListener = timerListener;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; a view with no parent is left as it
     * is.
     */
    public static void removeFromParent(Assets.AssetView view) {
        ViewParent parent = view.getParent();

        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Called by a scrollable container on a page change: it stores the new index, reports the
     * asset at that index to the event listener, and returns the gravity for that page, so index 0
     * yields the start gravity.
     */
    @Override
    public final int onPageSelected(int index) {
        this.currentIndex = index;
        this.eventListener.onAssetEvent(index, this.nativeAd.getAsset(index));
        return this.getGravity();
    }

    public final ViewGroup createContainer(ViewGroup parent, Assets.ContainerAsset asset) {
        // Returns null when the layout helper creates no view, and in that case sets no layout
        // params.
        ViewGroup container = (ViewGroup) this.layoutHelper.createView(this.getContext(), asset, viewProvider);

        if (container != null) {
            container.setLayoutParams(LayoutUtils.createLayoutParams(asset, parent));
        }

        return container;
    }

    public final Assets.AssetView bindView(Assets.AssetView view, ViewGroup parent) {
        // With no view given, a fresh root is created from the ad's root container; otherwise the
        // given view is reused.
        Assets.AssetView output = view == null ? (Assets.AssetView) this.layoutHelper.createView(this.getContext(), this.nativeAd.rootContainer, viewProvider) : view;

        // A supplied view is detached and reset before it is reused
        if (output != null && view != null) {
            removeFromParent(output);
            this.layoutHelper.recycle(output);
            LayoutUtils.applyStyle(output, nativeAd.rootContainer.style);
        }

        // The root container's position is stored through static setters on every call, whether or
        // not a view was produced.
        LayoutUtils.setPositionX(this.nativeAd.rootContainer.style.position.x);
        LayoutUtils.setPositionY(this.nativeAd.rootContainer.style.position.y);
        if (output != null) {
            output.setLayoutParams(LayoutUtils.createLayoutParams(nativeAd.rootContainer, parent));
        }
        return output;
    }

    /**
     * Builds the children synchronously; when bindView yields null or the builder is destroyed,
     * the view comes back without children.
     */
    public final Assets.AssetView prepareView(Assets.AssetView view, ViewGroup parent, RenderView renderView) {
        this.renderView = renderView;
        view = this.bindView(view, parent);

        if (!this.destroyed && view != null) {
            this.buildViews(view, this.nativeAd.rootContainer);
        }

        return view;
    }

    public final void destroy() {
        // Set first so that a build still waiting in the main handler skips its work; clearing the
        // context afterwards makes later view creation receive a null context.
        this.destroyed = true;
        this.contextRef.clear();
        if (currentController != null) {
            this.currentController.destroy();
        }

    }

    public final void attachTracking(View view, final Asset asset) {
        // A null result for an asset without a creative-view tracker means there is nothing to
        // track, so no listener is added; otherwise the listener is attached even when entries is
        // null.
        final List entries = this.trackerRegistry.register(view, asset);
        boolean exception = true;
        if (null == entries) {
            Tracker.TrackerEventType target = Tracker.TrackerEventType.TRACKER_EVENT_TYPE_CREATIVE_VIEW;
            Iterator trackers = asset.trackers.iterator();

            while (trackers.hasNext()) {
                if (target == ((Tracker) trackers.next()).type) {
                    exception = false;
                    break;
                }
            }

            if (exception) {
                return;
            }
        }

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View view) {
                // Fires the creative-view tracker on each attach until the first detach, using the
                // matching asset from the manager's list when one is found and the given asset
                // otherwise.
                trackerRegistry.restore(entries);
                Asset resolved = com.inmobi.ads.AdManager.resolveAsset(adManager.getAssetList(), asset);
                asset.fireTracker(Tracker.TrackerEventType.TRACKER_EVENT_TYPE_CREATIVE_VIEW, adManager.buildTrackingAsset(resolved != null ? resolved : asset));
            }

            public void onViewDetachedFromWindow(View view) {
                // The listener removes itself on the first detach, so a later re-attach fires no
                // further creative-view event.
                view.removeOnAttachStateChangeListener(this);
                TrackerRegistry registry = trackerRegistry;

                if (null != entries) {
                    Iterator iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        TrackerRegistry.TrackerEntry entry = (TrackerRegistry.TrackerEntry) iterator.next();
                        // Cancels the scheduled task of each of this view's entries before they
                        // are dropped from the registry, so none of them fires after the view
                        // leaves the window.
                        entry.task.cancel();
                    }

                    registry.entries.removeAll(entries);
                }
            }
        });
    }

    public final void setupTouch(final Asset asset, final View view) {
        // Two-slot arrays shared by every gesture on this view: slot 0 holds the ACTION_DOWN point
        // and slot 1 the ACTION_UP point.
        final float[] x = new float[2];
        final float[] y = new float[2];

        // Non-clickable assets get no listener, so their touches are handled normally.
        if (asset.clickable) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == 0) {
                        x[0] = event.getX();
                        y[0] = event.getY();
                    }

                    if (event.getAction() == 1) {
                        x[1] = event.getX();
                        y[1] = event.getY();
                        // The listener is told only on ACTION_UP, with both points; a press at
                        // (10, 20) released at (12, 21) arrives as x = {10, 12} and y = {20, 21}.
                        touchListener.onTouchEnd(view, asset, x, y);
                    }

                    // Returning true consumes every event, so the view's own click handling does
                    // not see them.
                    return true;
                }
            });
        }
    }

    public final void setupVideo(final VideoAsset asset, final NativeVideoView view) {
        final Assets.ContainerAsset container = (Assets.ContainerAsset) asset.container;
        long startTime = System.currentTimeMillis();

        // The first video bound in a container stamps the current time; later bindings keep that
        // stamp, because a non-zero startTime is reused.
        if (container != null && 0L != container.startTime) {
            startTime = container.startTime;
        }

        if (container != null) {
            container.startTime = startTime;
        }

        view.setClickable(false);
        view.setId(Integer.MAX_VALUE);
        view.bindAsset(asset);
        Asset linked = asset.linked;

        if (linked != null) {
            ((VideoAsset) asset).attachVideo((VideoAsset) linked);
        }

        view.setQuartileCompletedListener(new NativeVideoView.QuartileListener() {
            public void onQuartile(int quartile) {
                if (null != videoListener) {
                    videoListener.onQuartile(asset, quartile);
                    // The fourth quartile also counts as completion, so the listener gets
                    // onQuartile(asset, 3) and then onVideoCompleted.
                    if (3 == quartile) {
                        try {
                            videoListener.onVideoCompleted(asset);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }

            }
        });
        view.setPlaybackEventListener(new NativeVideoView.PlaybackListener() {
            public void onPlaybackEvent(int state) {
                if (null != videoListener) {
                    // Each handled state code maps to one callback; codes without a case, such as
                    // 4, are ignored.
                    switch (state) {
                        case 0:
                            try {
                                videoListener.onStart();
                            } catch (Exception e) {
                                e.getMessage();
                                ReportEvent.report(e);
                            }
                            break;
                        case 1:
                            try {
                                videoListener.onPause(asset);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            break;
                        case 2:
                            try {
                                videoListener.onResume(asset);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            break;
                        case 3:
                            try {
                                videoListener.onComplete(asset);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            break;
                        case 5:
                            try {
                                videoListener.onStop(asset);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                    }
                }

            }
        });
        view.setMediaErrorListener(new NativeVideoView.MediaErrorListener() {
            public void onMediaError(int state) {
                if (null != videoListener) {
                    try {
                        videoListener.onError(asset, state);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

            }
        });
        if (null != videoListener) {
            try {
                videoListener.onVideoViewReady(view);
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    public final void setupTimer(final Assets.TimerAssetView asset, final NativeTimerView timerView) {
        timerView.setTimerEventsListener(new NativeTimerView.TimerEventsListener() {
            public void onTimerEvent() {
                if (timerListener != null) {
                    timerListener.onTimer(asset);
                }

                // After the listener is notified, an active manager timer is stopped and the timer
                // view is set to GONE; when no timer is active, the view stays visible.
                boolean active = adManager.isTimerActive();

                if (active) {
                    adManager.stopTimer();
                    timerView.setVisibility(8);
                }
            }
        });
    }

    /**
     * Walks the container's children in order, recursing into nested containers, and appends each
     * created view to parent; the parent itself also gets the container's touch handling.
     */
    public final ViewGroup buildViews(ViewGroup parent, Assets.ContainerAsset container) {
        setupTouch(container, parent);
        Iterator inputs = container.iterator();

        while (inputs.hasNext()) {
            boolean hasView = true;
            final Asset asset = (Asset) inputs.next();

            if ("CONTAINER".equals(asset.type)) {
                // A card_scrollable container is added only when both its view and a controller
                // for its type can be created, and this builder becomes its page listener.
                if (asset.subtype.equalsIgnoreCase("card_scrollable")) {
                    NativeScrollableContainer scrollableContainer = (NativeScrollableContainer) this.layoutHelper.createView(this.getContext(), asset, viewProvider);

                    if (scrollableContainer != null) {
                        currentController = Assets.AssetFactory.create(scrollableContainer.getType(), nativeAd, this);

                        if (currentController != null) {
                            scrollableContainer.setup((Assets.ContainerAsset) asset, currentController, currentIndex, this.getGravity(), this);
                            scrollableContainer.setLayoutParams(LayoutUtils.createLayoutParams(asset, parent));
                            attachTracking(scrollableContainer, asset);
                            parent.addView(scrollableContainer);
                        }
                    }
                } else {
                    ViewGroup childGroup = (ViewGroup) this.layoutHelper.createView(this.getContext(), asset, viewProvider);

                    if (null != childGroup) {
                        // Children of a plain container are built into its own view group before
                        // that group gets layout params and is added here.
                        View childView = this.buildViews(childGroup, (Assets.ContainerAsset) asset);
                        childView.setLayoutParams(LayoutUtils.createLayoutParams(asset, parent));
                        attachTracking(childView, asset);
                        parent.addView(childView);
                    }
                }
                continue;
            }

            View view = null;
            if ("WEBVIEW".equals(asset.type)) {
                final Assets.WebViewAsset webViewAsset = (Assets.WebViewAsset) asset;

                // Reuse the supplied render view instead of creating a new one
                if (webViewAsset.reuseView && null != renderView) {
                    view = renderView;
                    if (renderView.getParent() != null) {
                        ViewGroup parentGroup = (ViewGroup) renderView.getParent();
                        parentGroup.removeView(renderView);
                    }

                    // Clearing the field means only the first reusing WEBVIEW asset gets the
                    // render view; later reusing assets go through the state check and normal
                    // creation.
                    renderView = null;
                } else {
                    String state = webViewAsset.state;

                    // A WEBVIEW asset whose state is UNKNOWN gets no view at all.
                    if ("UNKNOWN".equals(state)) {
                        continue;
                    }
                }
            } else if ("IMAGE".equals(asset.type) && null == asset.text) {
                // An IMAGE asset with null text is skipped, as is any asset for which createView
                // returns null.
                continue;
            }

            if (null == view) {
                view = this.layoutHelper.createView(this.getContext(), asset, viewProvider);
            }

            if (null == view) {
                hasView = false;
            }

            if (hasView) {
                // The delayed tasks hold the view weakly, so a view dropped before its delay ends
                // is neither kept alive nor touched.
                final WeakReference ref = new WeakReference(view);

                // showDelay takes precedence: the view starts INVISIBLE and turns VISIBLE after
                // showDelay seconds, so 2 gives 2000 ms. Only an asset without a show delay uses
                // hideDelay, which makes the view INVISIBLE later.
                if (asset.showDelay != -1) {
                    view.setVisibility(4);
                    mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            View view = (View) ref.get();

                            if (view != null) {
                                view.setVisibility(0);
                            }

                        }

                    }, (long) (asset.showDelay * 1000));
                } else if (asset.hideDelay != -1) {
                    mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            View view = (View) ref.get();

                            if (view != null) {
                                view.setVisibility(4);
                            }

                        }

                    }, (long) (asset.hideDelay * 1000));
                }

                // Layout params, tracking and insertion come before the type-specific setup, so
                // the video, touch and timer wiring runs on a view already in the tree.
                view.setLayoutParams(LayoutUtils.createLayoutParams(asset, parent));
                attachTracking(view, asset);
                parent.addView(view);
                if ("VIDEO".equals(asset.type)) {
                    this.setupVideo((VideoAsset) asset, ((NativeVideoWrapper) view).getVideoView());
                }

                this.setupTouch(asset, view);
                if ("TIMER".equals(asset.type)) {
                    view.setTag("timerView");
                    this.setupTimer((Assets.TimerAssetView) asset, (NativeTimerView) view);
                }

                // The video event listener is set and loading begins only after setupVideo has
                // bound the asset and the listeners to the inner video view.
                if ("VIDEO".equals(asset.type)) {
                    ((NativeVideoWrapper) view).setVideoEventListener(videoListener);
                    ((NativeVideoWrapper) view).load();
                }

                // A created or reused render view is configured with the manager's identifiers and
                // settings.
                if ("WEBVIEW".equals(asset.type) && view instanceof RenderView) {
                    RenderView assetRenderView = (RenderView) view;
                    Assets.WebViewAsset webViewAsset = (Assets.WebViewAsset) asset;

                    ((RenderView) assetRenderView).setScrollable(webViewAsset.scrollable);
                    ((RenderView) assetRenderView).setReferenceContainer(adManager.referenceContainer);
                    ((RenderView) assetRenderView).setRenderViewEventListener(adManager.getRenderViewEventListener());
                    ((RenderView) assetRenderView).setPlacementId(adManager.placementId);
                    ((RenderView) assetRenderView).setAllowAutoRedirection(adManager.allowAutoRedirection);
                    ((RenderView) assetRenderView).setCreativeId(adManager.creativeId);
                    ((RenderView) assetRenderView).setImpressionId(adManager.impressionId);
                    // Only a newly created render view is registered with the manager; a reused
                    // one is not registered again here.
                    if (!webViewAsset.reuseView) {
                        adManager.registerRenderView((RenderView) assetRenderView);
                    }
                }
            }
        }

        return parent;
    }

    // Returns the root view at once and builds its children later on the main thread
    public final Assets.AssetView createViewAsync(Assets.AssetView recycledView, ViewGroup parent, RenderView renderView) {
        // Stored before binding so that buildViews, when the posted task runs, can hand it to a
        // reusing WEBVIEW asset.
        this.renderView = renderView;
        final Assets.AssetView view = this.bindView(recycledView, parent);
        mainHandler.post(new Runnable() {
            public void run() {
                // Checked when the task runs, so a destroy between this call and the post's
                // execution cancels the build.
                if (!destroyed && view != null) {
                    buildViews(view, nativeAd.rootContainer);
                }

            }
        });
        return view;
    }

    public final Context getContext() {
        return (Context) this.contextRef.get();
    }

    // Gravity.START for the first page, Gravity.END for the last, centered otherwise
    public final int getGravity() {
        // With five assets, index 4 gives the end gravity and index 2 gives 1; with a single
        // asset, index 0 matches the first test and gets the start gravity.
        return 0 == this.currentIndex ? 8388611 : (this.nativeAd.getAssetCount() - 1 == this.currentIndex ? 8388613 : 1);
    }

    /**
     * Notified by setupTimer each time a timer view fires, before the manager's timer is checked.
     */
    public interface TimerListener {
        void onTimer(Assets.TimerAssetView asset);
    }

    /**
     * Receives the down and up coordinates that setupTouch gathers for a clickable asset's view.
     */
    public interface TouchListener {
        void onTouchEnd(View view, Asset asset, float[] x, float[] y);
    }

    /**
     * Told by onPageSelected which asset index became current.
     */
    public interface AssetListener {
        void onAssetEvent(int index, Asset asset);
    }
}
