/*
 * Shows the selectable function items for one alert type and passes the user's actions to the
 * hosting AlertSetActivity. The presenter is created on attach. createContentView inflates and
 * wires the views, then onActivityCreated reads the alert type from the activity and calls
 * refreshList. refreshList gets the items for that type from the presenter, shows the controls for
 * that type, and then creates or updates the SmartAnalyzeFunctionView. addItem and removeItem
 * change the presenter's data and then refresh. onDestroy destroys the presenter and clears the
 * field.
 */
package com.sydevia.devset.alert.view;

import contract.PtzDirectionDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.base.BaseFragment;
import com.sydevia.widget.SmartAnalyzeFunctionView;

import presenter.AlertSetFunctionPresenter;

import java.util.List;

public class AlertSetFunctionFragment extends BaseFragment implements View.OnClickListener, SmartAnalyzeFunctionView.OnItemClickListener, PtzDirectionDialog {
    public View contentView;
    public LinearLayout listContainer;
    public Button topButton;
    public Button firstTypeButton;
    public Button thirdTypeButton;
    public RelativeLayout analyzeContainer;
    public SmartAnalyzeFunctionView analyzeView;
    public TextView rightTextView;
    public TextView leftTextView;
    public TextView middleTextView;
    public AlertSetFunctionPresenter presenter;
    public int type;
    public int lastSelectedIndex = -1;
    public int pageIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here, before the view callbacks, so refreshList and the click handlers always
        // find a presenter.
        presenter = new AlertSetFunctionPresenter(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.xm_dev_alert_function_set, container, false);
        listContainer = (LinearLayout) contentView.findViewById(R.id.container);
        topButton = (Button) contentView.findViewById(R.id.top);
        topButton.setOnClickListener(this);
        firstTypeButton = (Button) contentView.findViewById(R.id.first_type);
        thirdTypeButton = (Button) contentView.findViewById(R.id.third_type);
        analyzeContainer = (RelativeLayout) contentView.findViewById(R.id.dev_smart_analyze_container);

        rightTextView = (TextView) contentView.findViewById(R.id.dev_smart_analyze_right_text);
        rightTextView.setOnClickListener(this);
        middleTextView = (TextView) contentView.findViewById(R.id.dev_smart_analyze_middle_text);
        leftTextView = (TextView) contentView.findViewById(R.id.dev_smart_analyze_left_text);
        middleTextView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an AlertSetActivity, or this cast throws ClassCastException.
        AlertSetActivity act = ((AlertSetActivity)getActivity());
        type = act.getAlertType();
        // Needs both the views bound in createContentView and the type read just above.
        refreshList();
    }

    public final void refreshList() {
        List items = presenter.getItems(this.type);
        // With no items the method returns before anything is changed, so the controls, the
        // analyze view and the top button keep their current state.
        if(items == null) {
            return;
        }
        // Type 0 shows firstTypeButton, 1 shows listContainer, and 2 and 3 both show
        // thirdTypeButton; other values show none. Controls are only ever made visible here and
        // never hidden again.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        thirdTypeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    thirdTypeButton.setVisibility(View.VISIBLE);
                }
            } else {
                listContainer.setVisibility(View.VISIBLE);
            }
        } else {
            firstTypeButton.setVisibility(View.VISIBLE);
        }

        // The analyze view is built once, on the first non-empty refresh; later refreshes only
        // pass the new list to it.
        if(analyzeView == null){
            analyzeView = new SmartAnalyzeFunctionView(getActivity(), items);
            analyzeView.setOnItemClickListener(this);
            RelativeLayout.LayoutParams view3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view3Params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Inserting at child index 1 requires analyzeContainer to already hold at least one
            // child, because addView throws IndexOutOfBoundsException for an index past the child
            // count.
            analyzeContainer.addView(analyzeView, 1, view3Params);
        }else {
            analyzeView.setData(items);
        }

        showTopButtonIfAllowed();
    }

    public void addItem(String item) {
        presenter.addItem(item);
        refreshList();
    }

    public void removeItem(String item) {
        presenter.removeItem(item);
        refreshList();
    }

    @Override
    public void onItemClick(View view, int position, String item) {
        // Only the position and the current type reach the presenter; the clicked item's text is
        // not used.
        presenter.selectItem(position, this.type);
    }

    @Override
    public void onFunctionChanged(int index) {
        // Unlike onFunctionSelected, any exception here, including a failed cast, is caught and
        // printed.
        try {
            ((AlertSetActivity) getActivity()).changeFunction(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFunctionSelected(int index) {
        ((AlertSetActivity) getActivity()).selectFunction(index);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.top:
                ((AlertSetActivity) getActivity()).onTopClick();
                break;
            case R.id.dev_smart_analyze_left_text:
                ((AlertSetActivity) getActivity()).onLeftTextClick();

                // The activity is notified first, and then the analyze view's selection is
                // cleared.
                analyzeView.setItemUnSelected();

                break;
            case R.id.dev_smart_analyze_middle_text:
                ((AlertSetActivity) getActivity()).onMiddleTextClick();
                break;
            case R.id.dev_smart_analyze_right_text:
                ((AlertSetActivity) getActivity()).onRightTextClick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy; after this the presenter field is null.
        presenter.destroy();
        presenter = null;
        super.onDestroy();
    }

    public void onTypeChanged(int index) {

    }

    public void setMiddleTextEnabled(boolean enable){
        middleTextView.setEnabled(enable);
    }

    private void showTopButtonIfAllowed(){
        if(presenter.canShowTop()){
            topButton.setVisibility(View.VISIBLE);
        }
    }
}
