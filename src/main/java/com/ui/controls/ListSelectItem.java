/*
 * Builds the row in code, then fills it from attributes: title, tip, right text, left image, two
 * right-image resources and optional layouts inflated into the tip-extra and right-extra slots.
 * The right image doubles as a switch: setRightImage stores rightValue and picks a resource or a
 * drawn switch, and a tap runs onRightImageClick, which flips the value before calling both
 * listener slots. A hidden FrameLayout under the row hosts a spinner and a seek bar made on first
 * request; every show, hide and toggle method ends in openExtra or closeExtra, and openExtra can
 * first close other items' areas under a root.
 */
package com.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.ui.libs.R;

/**
 * One row of a settings list: left image, title with a tip below it, right text and a right image
 * that works as a 0/1 switch. Below the row an extra area can open with a spinner or a seek bar.
 * A tap on the right image flips the value first and then tells the listener, so the listener
 * reads the new value with getRightValue.
 */
public class ListSelectItem extends LinearLayout {

    /** Tap on the right image; the value has already flipped. */
    public interface OnItemRightClickListener {
        /**
         * Runs before OnRightImageClickListener when both are set; rightView is the right image
         * itself.
         */
        void onItemRightClick(ListSelectItem item, View rightView);
    }

    /** Tap on the right image, reported as a plain view click. */
    public interface OnRightImageClickListener {
        /**
         * Kept in its own slot, so setting it does not replace an OnItemRightClickListener.
         */
        void onClick(View v);
    }

    public LinearLayout rowLayout;
    public ImageView imageLeft;
    public TextView titleView;
    public TextView tipView;
    /**
     * Holds the view inflated from ItemTipExViewLayout and stays GONE when none is given.
     */
    public FrameLayout tipExLayout;
    public View tipExView;
    public TextView rightTextView;
    /**
     * Sits between the right text and the right image and holds the view inflated from
     * ItemRightExtraViewLayout.
     */
    public FrameLayout rightExtraLayout;
    public View rightExtraView;
    public ImageView rightImage;
    /**
     * Sits below the row and hosts the spinner and seek bar once created; its visibility alone
     * decides whether the extra area counts as shown.
     */
    public FrameLayout extraLayout;
    public ExtraSpinner extraSpinner;
    public SeekBar extraSeekbar;
    public View bottomLine;

    /**
     * Normally 0 or 1, but setRightImage stores any int it gets; values outside 0 to 1 show the
     * drawn off switch.
     */
    public int rightValue;
    public int[] rightImageRes = new int[2];
    /**
     * When false, taps on the right image change nothing and reach no listener.
     */
    public boolean rightClickEnabled = true;
    public OnItemRightClickListener rightClickListener;
    public OnRightImageClickListener rightImageClickListener;

    public ListSelectItem(Context context) {
        this(context, null);
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Must run before the attributes are read, because every setter below writes into the
        // views it creates.
        buildViews(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);
        setTitle(a.getString(R.styleable.ListSelectItem_ItemTitle));
        setTip(a.getString(R.styleable.ListSelectItem_ItemTip));
        setRightText(a.getString(R.styleable.ListSelectItem_ItemRightText));
        // 0 means the attribute is absent, and the left image then keeps no drawable.
        int leftImage = a.getResourceId(R.styleable.ListSelectItem_ItemLeftImage, 0);
        if (leftImage != 0) {
            imageLeft.setImageResource(leftImage);
        }
        rightImageRes[0] = a.getResourceId(R.styleable.ListSelectItem_ItemRightImageNor, 0);
        rightImageRes[1] = a.getResourceId(R.styleable.ListSelectItem_ItemRightImageSel, 0);
        // Without an ItemRightValue attribute the right image stays GONE, even when image
        // resources are given.
        if (a.hasValue(R.styleable.ListSelectItem_ItemRightValue)) {
            setRightImage(a.getInt(R.styleable.ListSelectItem_ItemRightValue, 0));
        }
        setShowBottomLine(a.getBoolean(R.styleable.ListSelectItem_ItemShowBottomLine, false));
        int rightExtraLayoutRes = a.getResourceId(R.styleable.ListSelectItem_ItemRightExtraViewLayout, 0);
        if (rightExtraLayoutRes != 0) {
            // Inflating against the FrameLayout without attaching gives the layout's root
            // FrameLayout params; the view is then added explicitly and the slot made visible.
            rightExtraView = LayoutInflater.from(context).inflate(rightExtraLayoutRes, rightExtraLayout, false);
            rightExtraLayout.addView(rightExtraView);
            rightExtraLayout.setVisibility(VISIBLE);
        }
        int tipExLayoutRes = a.getResourceId(R.styleable.ListSelectItem_ItemTipExViewLayout, 0);
        if (tipExLayoutRes != 0) {
            tipExView = LayoutInflater.from(context).inflate(tipExLayoutRes, tipExLayout, false);
            tipExLayout.addView(tipExView);
            tipExLayout.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    public final void buildViews(Context context) {
        int pad = dp(15);
        rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setMinimumHeight(dp(50));
        rowLayout.setPadding(pad, dp(8), pad, dp(8));
        // Lets the row take its drawable state, such as pressed, from the item, so a
        // state-dependent background on the row follows taps on the item.
        rowLayout.setDuplicateParentStateEnabled(true);

        imageLeft = new ImageView(context);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.rightMargin = dp(10);
        rowLayout.addView(imageLeft, leftParams);

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF333333);
        textColumn.addView(titleView);
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setTextColor(0xFF999999);
        tipView.setVisibility(GONE);
        textColumn.addView(tipView);
        tipExLayout = new FrameLayout(context);
        tipExLayout.setVisibility(GONE);
        textColumn.addView(tipExLayout);
        // Width 0 with weight 1 gives the text column all leftover width, pushing the right text,
        // right extra slot and right image to the end.
        rowLayout.addView(textColumn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setTextColor(0xFF999999);
        rightTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(dp(8), 0, dp(8), 0);
        rowLayout.addView(rightTextView);

        rightExtraLayout = new FrameLayout(context);
        rightExtraLayout.setVisibility(GONE);
        rowLayout.addView(rightExtraLayout);

        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImageClick(v);
            }
        });
        rowLayout.addView(rightImage);
        addView(rowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        extraLayout = new FrameLayout(context);
        extraLayout.setVisibility(GONE);
        addView(extraLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        bottomLine.setVisibility(GONE);
        // The divider is 1 pixel high, not 1dp, so it stays a hairline at any density.
        addView(bottomLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public final int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final void onRightImageClick(View v) {
        // Checks both the item's own flag and the view's enabled state, so
        // setRightClickEnable(false) and setEnable(false) each block the flip.
        if (!rightClickEnabled || !isEnabled()) {
            return;
        }
        // 0 becomes 1 and any other value becomes 0, e.g. a stored 2 flips to 0.
        setRightImage(rightValue == 0 ? 1 : 0);
        if (rightClickListener != null) {
            rightClickListener.onItemRightClick(this, v);
        }
        if (rightImageClickListener != null) {
            rightImageClickListener.onClick(v);
        }
    }

    // ---- title, tip, texts ----

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        // A title set to null reads back as an empty string, since TextView holds an empty text in
        // that case.
        return titleView.getText().toString();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** An empty tip hides the tip line. */
    public void setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    public TextView getTip() {
        return tipView;
    }

    /** The view inflated from ItemTipExViewLayout, or null without one. */
    public View getTipExView() {
        return tipExView;
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /** The view inflated from ItemRightExtraViewLayout, or null without one. */
    public View getRightExtraView() {
        return rightExtraView;
    }

    public ImageView getImageLeft() {
        return imageLeft;
    }

    /** Rounds the corners of the left image to the given radius in pixels. */
    public void setLeftImgRadius(final float radius) {
        imageLeft.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline is what makes the rounded corners cut the image; the provider
        // alone only shapes the outline.
        imageLeft.setClipToOutline(true);
    }

    public void setShowBottomLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    // ---- right image / switch ----

    /** Sets the 0/1 value and shows the right image for it. */
    public void setRightImage(int value) {
        rightValue = value;
        Drawable d = null;
        // Only indexes 0 and 1 are looked up, so an out-of-range value never reads past the array;
        // a missing resource id falls back to the drawn switch.
        if (value >= 0 && value < 2 && rightImageRes[value] != 0) {
            d = getContext().getResources().getDrawable(rightImageRes[value]);
        }
        rightImage.setImageDrawable(d != null ? d : switchDrawable(value == 1));
        // Every call makes the right image visible, whichever drawable it ends up with.
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightImage(Bitmap bitmap) {
        // Shows the bitmap without touching rightValue, so a later tap still flips from the old
        // value and replaces the bitmap with the switch image.
        rightImage.setImageBitmap(bitmap);
        rightImage.setVisibility(VISIBLE);
    }

    public int getRightValue() {
        return rightValue;
    }

    public void setSwitchState(int value) {
        setRightImage(value);
    }

    public int getSwitchState() {
        return rightValue;
    }

    /** A switch drawn in code: a rounded track with the knob on the right when on. */
    public final Drawable switchDrawable(boolean on) {
        GradientDrawable track = new GradientDrawable();
        track.setColor(on ? 0xFF2399E2 : 0xFFCCCCCC);
        track.setCornerRadius(dp(12));
        track.setSize(dp(44), dp(24));
        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(Color.WHITE);
        knob.setSize(dp(20), dp(20));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, knob});
        int inset = dp(2);
        int shift = dp(20);
        // The knob is inset 2dp on every side plus 20dp on one side: on, left 22dp and right 2dp
        // puts it at the right end of the 44dp track; off mirrors that to the left.
        layers.setLayerInset(1, on ? inset + shift : inset, inset, on ? inset : inset + shift, inset);
        return layers;
    }

    /**
     * Each overload fills its own slot; both listeners can be set at once and both run on a tap.
     */
    public void setOnRightClick(OnItemRightClickListener listener) {
        rightClickListener = listener;
    }

    public void setOnRightClick(OnRightImageClickListener listener) {
        rightImageClickListener = listener;
    }

    public void setRightClickEnable(boolean enable) {
        rightClickEnabled = enable;
        // Not clickable, the image stops taking the tap at all; the flag also guards
        // onRightImageClick.
        rightImage.setClickable(enable);
    }

    /** A disabled item is dimmed and takes no taps, on the row or on the right image. */
    public void setEnable(boolean enable) {
        setEnabled(enable);
        rowLayout.setEnabled(enable);
        rightImage.setEnabled(enable);
        // Dims the whole item to half opacity; setEnabled on this layout does not pass to its
        // children, which is why the row and right image are set one by one.
        setAlpha(enable ? 1f : 0.5f);
    }

    // ---- extra area ----

    public ExtraSpinner getExtraSpinner() {
        if (extraSpinner == null) {
            extraSpinner = new ExtraSpinner(getContext());
            // Gives the spinner a back-reference to this item.
            extraSpinner.row = this;
            // Made once and added to the extra area; later calls return the same spinner.
            extraLayout.addView(extraSpinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return extraSpinner;
    }

    /** Selections in the item's spinner go to this listener. */
    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnItemSelectedListener listener) {
        // Creates the spinner first if it does not exist yet.
        getExtraSpinner().setOnExtraSpinnerItemListener(listener);
    }

    public SeekBar getExtraSeekbar() {
        if (extraSeekbar == null) {
            extraSeekbar = new SeekBar(getContext());
            extraSeekbar.setPadding(dp(20), dp(10), dp(20), dp(10));
            // Added to the same FrameLayout as the spinner, so when both exist they are stacked
            // over each other.
            extraLayout.addView(extraSeekbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return extraSeekbar;
    }

    public boolean isExtraShown() {
        // Reflects only the extra area's visibility, not whether a spinner or seek bar was ever
        // created; the four methods below make the same check.
        return extraLayout.getVisibility() == VISIBLE;
    }

    public boolean isExtraViewShow() {
        return isExtraShown();
    }

    public boolean isExtraViewShown() {
        return isExtraShown();
    }

    public boolean isExtraSpinnerShowing() {
        return isExtraShown();
    }

    public boolean isShowing() {
        return isExtraShown();
    }

    /**
     * Opens the extra area. Other items under root that have theirs open are closed, so one
     * extra area at a time stays open on a screen.
     */
    public void openExtra(boolean animate, View root) {
        if (root != null) {
            // Closing others runs even when this item is already open.
            closeOthers(root);
        }
        // An open item is left as is, so a second call neither restarts the fade nor changes
        // anything.
        if (!isExtraShown()) {
            extraLayout.setVisibility(VISIBLE);
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(200);
                extraLayout.startAnimation(fade);
            }
        }
    }

    public void closeExtra(boolean animate) {
        if (isExtraShown()) {
            if (animate) {
                AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                fade.setDuration(200);
                extraLayout.startAnimation(fade);
            }
            // Hidden right after the fade starts; an already closed item is left as it is.
            extraLayout.setVisibility(GONE);
        }
    }

    public final void closeOthers(View view) {
        // Walks the tree depth first; another item found on the way is closed without animation
        // and its children are not searched, while this item itself is walked like any group.
        if (view instanceof ListSelectItem && view != this) {
            ((ListSelectItem) view).closeExtra(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeOthers(group.getChildAt(i));
            }
        }
    }

    /**
     * A null root, as the shortcuts below pass, opens this item without closing any other.
     */
    public void toggleExtra(boolean animate, View root) {
        if (isExtraShown()) {
            closeExtra(animate);
        } else {
            openExtra(animate, root);
        }
    }

    public void toggleExtra() {
        toggleExtra(true, null);
    }

    public void toggleExtraView() {
        toggleExtra(true, null);
    }

    public void toggleExtraView(boolean animate) {
        toggleExtra(animate, null);
    }

    public void toggleExtraView(View root) {
        toggleExtra(true, root);
    }

    public void toggleExtraView(boolean animate, View root) {
        toggleExtra(animate, root);
    }

    public void toggleExtraSpinner(View root) {
        toggleExtra(true, root);
    }

    public void show() {
        // Passes no root, so other open items stay open; showExtraSpinner below does the same.
        openExtra(true, null);
    }

    public void showExtraSpinner() {
        openExtra(true, null);
    }

    public void openSpinner(View root) {
        openExtra(true, root);
    }

    /** Shows (true) or closes (false) the extra area. */
    public void showSpinner(boolean show, View root) {
        // The close branch always animates and does not use root.
        if (show) {
            openExtra(true, root);
        } else {
            closeExtra(true);
        }
    }

    public void hide(boolean animate) {
        closeExtra(animate);
    }

    public void collapseExtra(boolean animate) {
        closeExtra(animate);
    }

    public void closeExtraView(boolean animate) {
        closeExtra(animate);
    }

    public void hideExtraSpinner(boolean animate) {
        closeExtra(animate);
    }

    public void closeExtraSpinner(boolean animate, View root) {
        closeExtra(animate);
    }
}
