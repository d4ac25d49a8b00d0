/*
 * Shows a full-width bottom popup built from the sports filter layout over an activity. While it
 * is shown the activity window is dimmed to half alpha, and the dismiss listener restores full
 * alpha. ensurePopup guards each show and hide, rebuilding the popup if it is missing. The click
 * and visibility setters act on the inflated content, so they need a non-null activity at
 * construction.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.base.BaseActivity;

public class SportsFilterPopup {
    public Activity activity;
    public PopupWindow popup;

    public View contentView;

    public SportsFilterPopup(Activity activity) {
        this.activity = activity;
        if (activity == null) {
            return;
        }
        initPopup();
    }

    /**
     * Returns the adapter_lv view if the layout has one, else the topmost ViewGroup above the
     * focused view, or the focused view itself; with no focused view the result is null.
     */
    public ViewGroup findContentGroup(View contentView) {
        ViewGroup root = contentView.findViewById(R.id.adapter_lv);
        if (root == null) {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                ViewParent parent = focus.getParent();
                if (parent instanceof ViewGroup) {
                    // walk up to the topmost parent
                    root = (ViewGroup) parent;
                    while ((parent = parent.getParent()) instanceof ViewGroup) {
                        root = (ViewGroup) parent;
                    }
                } else {
                    root = (ViewGroup) focus;
                }
            }
        }
        return root;
    }

    /**
     * Returns true when callers must stop because there is no activity; a missing popup is rebuilt
     * and false returned.
     */
    public final boolean ensurePopup() {
        if (activity == null) {
            System.err.println("FragmentSportsFilChoicePopup-->> Activity is NULL!!");
            return true;
        }
        if (popup == null) {
            System.err.println("FragmentSportsFilChoicePopup-->> Popup is NULL!!");
            initPopup();
            System.err.println("FragmentSportsFilChoicePopup-->> Popup init!!");
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public final void initPopup() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.sports_filt_choice_layout, null);
        // Texts are translated before the popup is built, starting from the group found above.
        BaseActivity.translateViewTexts(findContentGroup(contentView));
        /** 实例化popWindow */
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new ColorDrawable());

        popup.setAnimationStyle(R.style.AnimBottomStyle);

        popup.setOnDismissListener(dismissListener);
    }

    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (activity == null) {
                System.err.println("FragmentSportsFilChoicePopup-->> Activity is NULL!!");
                return;
            }
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Undoes the 0.5 dimming applied by showPopup.
            lp.alpha = 1.f;
            lp.dimAmount = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    };

    /** 隐藏 */
    public void dismissPopup() {
        if (ensurePopup()) return;

        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** 显示 */
    public void showPopup() {
        if (ensurePopup()) return;
        // A second show while already visible is ignored.
        if (popup.isShowing()) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        activity.getWindow().setAttributes(lp);

        // Anchored to the decor view at the bottom edge with zero offset.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setClickListeners(View.OnClickListener listener) {
        // All four options share one listener, which must tell them apart by view id.
        contentView.findViewById(R.id.imageViewAll).setOnClickListener(listener);
        contentView.findViewById(R.id.imageViewS).setOnClickListener(listener);
        contentView.findViewById(R.id.imageViewP).setOnClickListener(listener);
        contentView.findViewById(R.id.imageViewL).setOnClickListener(listener);
    }

    public void setFilterVisible(boolean show) {
        // Hiding uses GONE, so the L option also gives up its layout space.
        contentView.findViewById(R.id.imageViewL).setVisibility(show?View.VISIBLE:View.GONE);
    }
}
