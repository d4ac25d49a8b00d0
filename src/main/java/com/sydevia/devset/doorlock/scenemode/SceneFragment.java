/*
 * Edits the start and end time of one timed scene, either pass-through or no-disturb, chosen by
 * the "type" argument. It must be hosted by SceneActivity, whose public startTime and endTime
 * prefill the two rows and whose presenter performs the save. Tapping a row opens a time picker
 * that writes "hour:minute" into that row and marks the fragment as changed. The host's back
 * handling asks hasUnsavedChanges before leaving.
 */
package com.sydevia.devset.doorlock.scenemode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.dialog.TimePickBottomDialog;

public class SceneFragment extends BaseFragment implements View.OnClickListener {

    public View contentView;
    private static final String TYPE_KEY = "type";
    public int type;
    /**
     * Set only by the time picker callback and reset in onCreate; save does not clear it.
     */
    public boolean hasChanges = false;
    public ListSelectItem firstItem;
    public ListSelectItem secondItem;
    /**
     * These values are also the mode numbers SceneActivity.showScene compares against and the type
     * passed to saveScene.
     */
    public static final int TYPE_PASS_MODE = 0;
    public static final int TYPE_NO_DISTURBANCE = 1;
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View view) {
            item.performClick();
        }
    };

    private void initViews(View rootView) {
        XTitleBar titleBar = (XTitleBar) rootView.findViewById(R.id.title_bar);
        // There is no default case, so any other type keeps the layout's title.
        switch (type) {
            case TYPE_PASS_MODE:
                titleBar.setTitleText(FunSDK.TS("Channel_Mode"));
                break;
            case TYPE_NO_DISTURBANCE:
                titleBar.setTitleText(FunSDK.TS("Scene_Ignore_Mode"));
        }
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Goes through SceneActivity.onBackPressed, so unsaved edits are checked here too.
                activity.onBackPressed();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                save();
            }
        });
        firstItem = (ListSelectItem) rootView.findViewById(R.id.start_time_input);
        secondItem = (ListSelectItem) rootView.findViewById(R.id.end_time_input);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        firstItem.setOnRightClick(rightClickListener);
        secondItem.setOnRightClick(rightClickListener);
        // The casts require SceneActivity as host; the texts are null if the scene has not been
        // loaded yet.
        firstItem.setRightText(((SceneActivity) activity).startTime);
        secondItem.setRightText(((SceneActivity) activity).endTime);
    }

    private void save() {
        SceneActivity host = (SceneActivity) activity;
        // The fragment type is sent as the scene mode, together with the two row texts as they are
        // shown.
        host.presenter.saveScene(host.getCurrentDeviceSn(), type, firstItem.getRightText(), secondItem.getRightText());
    }

    public boolean hasUnsavedChanges() {
        if (hasChanges) {
            // The first listener, taken as the discard choice, pops the editor at once; the other
            // button has no listener. True is returned as soon as the dialog is shown, so the
            // caller never goes back by itself.
            DialogHelper.showTwoButtonDialog(activity, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //放弃保存
                    FragmentManager fm = getFragmentManager();
                    fm.popBackStackImmediate();
                }
            }, null);
            return true;
        }
        return false;
    }

    /**
     * Storing the type in arguments lets onCreate recover it after the system recreates the
     * fragment.
     */
    public static SceneFragment newInstance (int type) {
        SceneFragment fragment = new SceneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Relies on the fragment being built through newInstance; otherwise getArguments returns
        // null.
        type = bundle.getInt(TYPE_KEY);
        hasChanges = false;
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_scene, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Both rows share one handler; the lambda captures v, so the picked time is written into
        // the row that was tapped.
        switch (v.getId()) {
            case R.id.start_time_input:
            case R.id.end_time_input:
                TimePickBottomDialog timePick = new TimePickBottomDialog();
                timePick.setListener((year, month, day, hour, minute, week) -> {
                    ((ListSelectItem) v).setRightText(hour + ":" + minute);
                    hasChanges = true;
                });
                timePick.show(getFragmentManager(), "sceneTime");
                break;
        }
    }
}
