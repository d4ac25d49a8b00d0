/*
 * Offers three direction options in a dialog and, on confirm, reports the chosen index to an
 * OnDirectionSelectListener. The view is inflated once and kept in rootView, so later onCreateView
 * calls reuse it with its current selection. selectedIndex holds the choice and can be set before
 * the views exist; applyDefaultSelection then turns -1 into 0 and marks the matching item.
 * Clicking an item only moves the mark, the confirm button reports and dismisses, and cancel
 * dismisses without notifying.
 */
package com.sydevia.devset.alert.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.base.BaseActivity;
import com.mobile.base.BaseDialogFragment;
import com.ui.controls.ListSelectItem;

public class DirectionSelectDialog extends BaseDialogFragment implements View.OnClickListener {
    public View rootView;
    public TextView confirmButton;
    public TextView cancelButton;
    public int selectedIndex = -1;
    public OnDirectionSelectListener listener;
    public ListSelectItem[] optionItems;

    public interface OnDirectionSelectListener {
        void onDirectionSelected(int index);
    }

    public void setOnDirectionSelectListener(OnDirectionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel dismisses without calling the listener, and item ids map to indexes 0 to 2; any
        // other id is ignored.
        if (id != R.id.btnCancel) {
            if (id != R.id.btn_sure) {
                switch (id) {
                    case R.id.item0:
                        selectDirection(0);
                        return;
                    case R.id.item1:
                        selectDirection(1);
                        return;
                    case R.id.item2:
                        selectDirection(2);
                        return;
                    default:
                        return;
                }
            } else {
                // With no listener set, confirming still dismisses but reports nothing.
                if (listener != null) {
                    listener.onDirectionSelected(selectedIndex);
                }
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.xmdialog_bg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps the bound views and the current mark across view re-creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xm_dev_alert_direction_dialog, container, false);
            BaseActivity.translateViewTexts((ViewGroup) rootView);
            bindViews();
            applyDefaultSelection();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null) {
                // A view can have only one parent, so the cached view must be detached before it
                // is returned, or attaching it again throws IllegalStateException.
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void bindViews() {
        confirmButton = rootView.findViewById(R.id.btn_sure);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The array order must match the indexes that onClick passes for item0, item1 and item2,
        // because selectDirection marks by array position.
        optionItems = new ListSelectItem[3];
        optionItems[0] = (ListSelectItem) rootView.findViewById(R.id.item0);
        optionItems[1] = (ListSelectItem) rootView.findViewById(R.id.item1);
        optionItems[2] = (ListSelectItem) rootView.findViewById(R.id.item2);
        for (ListSelectItem item : optionItems) {
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stretches the dialog to the full screen width and keeps its current height.
        getDialog().getWindow().setLayout(metrics.widthPixels,
                getDialog().getWindow().getAttributes().height);
    }

    private void applyDefaultSelection() {
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }
        selectDirection(selectedIndex);
    }

    public final void selectDirection(int index) {
        selectedIndex = index;
        // Before bindViews runs, only the index is stored; applyDefaultSelection applies it once
        // the views exist.
        if(optionItems == null){
            return;
        }
        // 1 marks the selected item, 0 clears the mark
        for(int i = 0; i < optionItems.length; i ++){
            // An index outside 0 to 2 clears every mark but is still stored, and confirming
            // reports it as it is.
            if(i == index){
                optionItems[i].setRightImage(1);
            } else {
                optionItems[i].setRightImage(0);
            }
        }
    }

    public void setSelectedIndex(int index) {
        selectDirection(index);
    }
}
