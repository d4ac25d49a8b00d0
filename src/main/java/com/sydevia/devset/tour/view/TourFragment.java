/*
 * A fragment that drives a camera pan-tilt tour made of three fixed preset points, and also edits
 * the device's detect-and-track settings. A PtzTourPresenter is created in onCreate and handles
 * every device request. Results come back through the PtzView2 callbacks, which update ptzTourBean
 * or the running flags and then call refreshView to repaint the selection state of the point
 * buttons and the start button. Visibility flags can be set before the layout exists; they are
 * kept in fields and applied in upDataAndViceVisibility. createContentView must run findView
 * before initEvents and refreshView, because both use the view fields.
 */
package com.sydevia.devset.tour.view;

import ptzcontract.PtzPresenter;
import ptzcontract.PtzView2;

import error.ErrorReporter;

import app.ptz.PtzTourPresenter;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.PTZTourBean;
import com.lib.sdk.bean.TourBean;
import com.mobile.base.BaseFragment;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.R;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.ResetDialog;

public class TourFragment extends BaseFragment implements PtzView2, View.OnClickListener, View.OnLongClickListener{
    /**
     * Assigned in onCreate, so every handler assumes onCreate has run. Only sendText and
     * onHiddenChanged check it for null.
     */
    private PtzPresenter ptzPresenter;
    /**
     * Local copy of the device tour. It starts empty so refreshView and findInsertPosition work
     * before data arrives. onTourLoaded (non-null only) and onTourCleared replace it; onTourAdded
     * and onTourDeleted edit its Tour list in place.
     */
    private PTZTourBean ptzTourBean = new PTZTourBean();
    /**
     * Set only by the onTourStarted and onTourStopped callbacks. While true, point clicks and
     * reset or delete in the dialog are refused with a toast.
     */
    private boolean mIsRunningTour = false;
    /**
     * Indexes 0, 1 and 2 map to the first, second and third preset text views. refreshView,
     * onPointClicked and onPointLongPressed all rely on this same mapping.
     */
    public static final int[] pointIds = {252, 253, 254};

    private View contentView;

    private TextView mText252InTour;
    private TextView mText253InTour;
    private TextView mText254InTour;
    private TextView mTextStartTour;
    private TextView mText360Tour;

    private LinearLayout llInfoTrack;
    private LinearLayout llThreeSelect;
    private BtnColorBK btnBackForTour;

    private ListSelectItem isiTrack;
    private BtnColorBK btnTrackSync;
    private ListSelectItem isiTrackSentivity;
    private ListSelectItem isiTrackTime;

    private ExtraSpinner mTrackSentivitySpinner;
    private ExtraSpinner mTrackTimeSpinner;
    private ResetDialog mResetDialog;
    /**
     * When true, onStartTourClicked refuses to start or stop with a toast, and refreshView shows
     * the 360 view as selected.
     */
    private boolean mIsTour360Run = false;
    /**
     * These three flags hold the visibility asked for through the public setters, so a call made
     * before the layout is inflated is still applied later in upDataAndViceVisibility.
     */
    private boolean llInfoTrackVis;
    private boolean llThreeSelectVis;
    private boolean btnBackForTourVis;

    public static TourFragment newInstance(){
        TourFragment tourFragment = new TourFragment();
        return tourFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed as the view, so the presenter's results arrive at the PtzView2
        // overrides below.
        ptzPresenter = new PtzTourPresenter(getActivity(),this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.ptzview_two,container,false);
        findView();
        initEvents();
        //更新布局和数据
        upDataAndViceVisibility();
        // Paints the current, possibly empty, ptzTourBean at once. The tour requested in
        // upDataAndViceVisibility arrives later through onTourLoaded, which repaints.
        refreshView();
        return contentView;
    }

    @Override
    public void dismissWaitDialog() {
        LoadingDialog.getInstance(activity).dismiss();
    }

    public final void initResetDialog() {
        // Built lazily only once and then reused. Later long presses only change the selected
        // point before showing it again.
        if (mResetDialog == null) {
            mResetDialog = new ResetDialog(activity);
            mResetDialog.addButton(FunSDK.TS("reset_tour"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {//重置
                    if (mIsRunningTour) {
                        Toast.makeText(activity, FunSDK.TS("stop_tour_first"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The selected value is the point id passed to selectPoint in
                    // onPointLongPressed. It is sent together with the tour id.
                    int index = (int) mResetDialog.getSelectedValue();
                    ptzPresenter.applyPreset(index, ptzTourBean.Id);
                }
            });
            mResetDialog.addColoredButton(FunSDK.TS("delete_tour"), activity.getResources().getColor(R.color.colors_sdk), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsRunningTour) {
                        Toast.makeText(activity, FunSDK.TS("stop_tour_first"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int index = (int) mResetDialog.getSelectedValue();
                    // The result comes back through onTourDeleted, which removes the entry and
                    // closes this dialog.
                    ptzPresenter.clearPreset(index, ptzTourBean.Id);
                }
            });
            mResetDialog.addCancelButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mResetDialog != null) {
                        mResetDialog.dismiss();
                    }
                }
            });
        }
    }

    private void initEvents() {
        mText252InTour.setOnClickListener(this);
        mText253InTour.setOnClickListener(this);
        mText254InTour.setOnClickListener(this);
        mTextStartTour.setOnClickListener(this);
        mText360Tour.setOnClickListener(this);
        btnTrackSync.setOnClickListener(this);
        btnBackForTour.setOnClickListener(this);
        mText252InTour.setOnLongClickListener(this);
        mText253InTour.setOnLongClickListener(this);
        mText254InTour.setOnLongClickListener(this);
        isiTrack.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {

            @Override
            public void onItemRightClick(ListSelectItem item, View view) {
                // A right value of 1 means the switch is now on. With human detection on, the
                // switch is put back to 0 until the user confirms the dialog. On confirm it is set
                // to 1 again, the enable is sent, and human detection is re-requested. Otherwise 1
                // or 0 is sent directly.
                if (isiTrack.getRightValue() == 1) {
                    if (ptzPresenter.isHumanDetectionEnabled()) { //设备式人形检测还是动检
                        isiTrack.setRightImage(0);
                        DialogHelper.showTwoButtonDialog(getContext(), FunSDK.TS("TR_Detect_Human_And_Detect_Track_To_Open_Track_Tip"), new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                isiTrack.setRightImage(1);
                                ptzPresenter.setDetectEnable(isiTrack.getRightValue());
                                ptzPresenter.requestHumanDetection();
                            }
                        }, null);
                    } else { //动检
                        ptzPresenter.setDetectEnable(1);
                    }
                } else {
                    ptzPresenter.setDetectEnable(0);
                }
            }
        });
    }

    private void findView() {
        //TOP的三个view
        mText252InTour = contentView.findViewById(R.id.ptz_t_w_text_preset_1);
        mText253InTour = contentView.findViewById(R.id.ptz_t_w_text_preset_2);
        mText254InTour = contentView.findViewById(R.id.ptz_t_w_text_preset_3);
        mTextStartTour = contentView.findViewById(R.id.ptz_t_w_text_tour);
        mText360Tour = contentView.findViewById(R.id.ptz_t_w_text_360_tour);

        //下部分的布局
        llInfoTrack = contentView.findViewById(R.id.ll_info_track);
        llThreeSelect = contentView.findViewById(R.id.ll_three_select);
        btnBackForTour = contentView.findViewById(R.id.btn_back_for_tour); //返回键

        isiTrack = contentView.findViewById(R.id.isi_track);
        btnTrackSync = contentView.findViewById(R.id.btn_track_sync);
        isiTrackSentivity = contentView.findViewById(R.id.isi_track_sensitivity);
        isiTrackTime = contentView.findViewById(R.id.isi_track_time);
        // Hidden by default. Only setView360TourVisible shows it again.
        mText360Tour.setVisibility(View.GONE);
    }

    public final void initSensitivitySpinner() {
        mTrackSentivitySpinner = isiTrackSentivity.getExtraSpinner();
        mTrackSentivitySpinner.setScrollEnable(false);
        String[] entryArray = new String[]{
                FunSDK.TS("Intelligent_level_Low"),
                FunSDK.TS("Intelligent_level_Middle"),
                FunSDK.TS("Intelligent_level_Height")};
        // Parallel to the three labels: 0 low, 1 middle, 2 high. onDetectTrackLoaded selects by
        // value, so the device sensitivity is matched against these.
        Integer[] valueArray = new Integer[]{0, 1, 2};
        mTrackSentivitySpinner.initData(entryArray, valueArray);
        mTrackSentivitySpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, String key, Integer value) {
                // Pushes the chosen value to the presenter, shows its label on the item, then
                // calls showSpinner(true, rootView) on it.
                ptzPresenter.setSensitivity(value);
                isiTrackSentivity.setRightText(key);
                isiTrackSentivity.showSpinner(true, rootView);
            }
        });
        isiTrackSentivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isiTrackSentivity.openSpinner(rootView);
            }
        });
    }

    public final void initTimeSpinner() {
        mTrackTimeSpinner = isiTrackTime.getExtraSpinner();
        mTrackTimeSpinner.setScrollEnable(false);
        String[] entryArray = new String[]{
                3 + FunSDK.TS("s"),
                5 + FunSDK.TS("s"),
                10 + FunSDK.TS("s"),
                15 + FunSDK.TS("s"),
                30 + FunSDK.TS("s"),
                1 + FunSDK.TS("m"),
                3 + FunSDK.TS("m"),
                5 + FunSDK.TS("m"),
                10 + FunSDK.TS("m"),
                15 + FunSDK.TS("m"),
                30 + FunSDK.TS("m")};
        // Values are seconds in the same order as the labels. For example, "1"+"m" maps to 60 and
        // "30"+"m" maps to 1800. Both arrays must keep the same length and order.
        Integer[] valueArray = new Integer[]{3, 5, 10, 15, 30, 60, 180, 300, 600, 900, 1800};
        mTrackTimeSpinner.initData(entryArray, valueArray);
        mTrackTimeSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, String key, Integer value) {
                ptzPresenter.setReturnTime(value);
                isiTrackTime.setRightText(key);
                isiTrackTime.showSpinner(true, rootView);
            }
        });
        isiTrackTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isiTrackTime.openSpinner(rootView);
            }
        });
    }

    public void sendText(String text) {
        // A null check, because this may be called before onCreate has created the presenter.
        if (ptzPresenter != null) {
            ptzPresenter.setDeviceId(text);
        }
    }

    public void setLlThreeSelect(boolean visibility){
        llThreeSelectVis = visibility;
        // The flag is stored first, so if the layout does not exist yet the value is applied later
        // by upDataAndViceVisibility.
        if(llThreeSelect != null){
            llThreeSelect.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void refreshView() {//根据ptzTourBean的数据更新整个视图
        // Clears every selection and disables start, then rebuilds both from the tour list, so a
        // removed point is deselected.
        mText252InTour.setSelected(false);
        mText253InTour.setSelected(false);
        mText254InTour.setSelected(false);
        mTextStartTour.setEnabled(false);
        if (ptzTourBean != null && ptzTourBean.Tour != null) {
            // Each entry's Id is compared with the three point ids. Other ids are ignored, and a
            // repeated id only selects the same view again.
            for (int i = 0; i < ptzTourBean.Tour.size(); i++) {
                if (ptzTourBean.Tour.get(i).Id == pointIds[0]) {
                    mText252InTour.setSelected(true);
                } else if (ptzTourBean.Tour.get(i).Id == pointIds[1]) {
                    mText253InTour.setSelected(true);
                } else if (ptzTourBean.Tour.get(i).Id == pointIds[2]) {
                    mText254InTour.setSelected(true);
                }
            }
        }
        // Start is enabled only when all three points are in the tour. For example, a tour holding
        // only the first and third ids leaves it disabled.
        mTextStartTour.setEnabled(mText252InTour.isSelected() && mText253InTour.isSelected() && mText254InTour.isSelected());
        // Whether a tour is running is shown through both the selected state and the stop or start
        // label.
        mTextStartTour.setSelected(mIsRunningTour);
        mText360Tour.setSelected(mIsTour360Run);
        if (mIsRunningTour) {
            mTextStartTour.setText(FunSDK.TS("stop_tour"));
        } else {
            mTextStartTour.setText(FunSDK.TS("start_tour"));
        }
    }

    @Override
    public void setView360TourVisible(boolean visibility) {
        mText360Tour.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWaitDialog(boolean cancelable, String message) {
        LoadingDialog.getInstance(activity).setMessage(message);
        LoadingDialog.getInstance(activity).setCancelable(cancelable);
        LoadingDialog.getInstance(activity).show();
    }

    public void setLlInfoTrack(boolean visibility){
        llInfoTrackVis = visibility;
        if(llInfoTrack != null){
            llInfoTrack.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void showBtnBackForTour(){
        // Only ever sets the flag to true. The button is shown now if the layout exists, otherwise
        // when upDataAndViceVisibility runs.
        btnBackForTourVis = true;
        if(btnBackForTour != null){
            btnBackForTour.setVisibility(View.VISIBLE);
        }
    }

    private void upDataAndViceVisibility() {
        // Runs each time the view is created and each time the fragment is shown again. Tour data
        // returns asynchronously through onTourLoaded.
        ptzPresenter.requestTourData();
        ptzPresenter.checkSpinSupport();
        btnBackForTour.setVisibility(btnBackForTourVis ? View.VISIBLE : View.GONE);
        llInfoTrack.setVisibility(llInfoTrackVis ? View.VISIBLE : View.GONE);
        llThreeSelect.setVisibility(llThreeSelectVis ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTourLoaded(PTZTourBean tourBean) { //请求巡航数据回调，并且显示数据
        // A null result keeps the previous data but still repaints.
        if (tourBean != null) {
            ptzTourBean = tourBean;
        }
        refreshView();
    }

    @Override
    public void onDetectTrackLoaded(DetectTrackBean trackBean) {//检测与追踪
        if (trackBean != null) {
            // The spinners are created in onResume only when detect-track is supported. Any
            // exception from these widget calls is caught and only its trace is printed, so the
            // remaining fields may stay unchanged.
            try {
                isiTrack.setRightImage(trackBean.getEnable());
                mTrackTimeSpinner.setValue(trackBean.getReturnTime());
                mTrackSentivitySpinner.setValue(trackBean.getSensitivity());
                isiTrackSentivity.setRightText((CharSequence) mTrackSentivitySpinner.getSelectedKey());
                isiTrackTime.setRightText((CharSequence) mTrackTimeSpinner.getSelectedKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Message msg, MsgContent ex, String jsonName) {
        dismissWaitDialog();
        // With a message and content, msg.arg1 is turned into text by ErrorReporter. Otherwise
        // jsonName is shown as is. If both are missing, nothing is shown, but the wait dialog is
        // still dismissed.
        if (msg != null && ex != null) {
            Toast.makeText(activity, ErrorReporter.getErrorMessage(msg.arg1), Toast.LENGTH_LONG).show();
        } else if (jsonName != null) {
            Toast.makeText(activity, jsonName, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean isViewReady() {
        // Presenter callbacks can check this before touching the views of a fragment that is
        // detached or unavailable.
        return isAdded() && !isUnavailable();
    }

    @Override
    public void onTourAdded(int tourIndex) {//添加巡航
        TourBean tour = new TourBean();
        tour.Id = tourIndex;
        // Inserting at findInsertPosition keeps ids in ascending order. For example, with ids
        // [252, 254], adding 253 inserts at position 1, giving [252, 253, 254].
        ptzTourBean.Tour.add(findInsertPosition(tourIndex), tour);
        refreshView();
        Toast.makeText(activity, FunSDK.TS("tour_added"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTourReset(int tourIndex) {
        // The local tour is not changed here; the screen is only repainted, the dialog closed, and
        // a toast shown.
        refreshView();
        if (mResetDialog != null && mResetDialog.isShowing()) {
            mResetDialog.dismiss();
        }
        Toast.makeText(activity, FunSDK.TS("Reset_S"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTourDeleted(int tourIndex) {
        int mIndex = -1;
        // A linear search for the first entry with this id. If none is found, nothing changes: no
        // toast is shown and the dialog stays open.
        for (int i = 0; i < ptzTourBean.Tour.size(); i++) {
            if (ptzTourBean.Tour.get(i).Id == tourIndex) {
                mIndex = i;
                break;
            }
        }
        if (mIndex != -1) {
            ptzTourBean.Tour.remove(mIndex);
            refreshView();
            if (mResetDialog != null && mResetDialog.isShowing()) {
                mResetDialog.dismiss();
            }
            Toast.makeText(activity, FunSDK.TS("Delete_S"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTourCleared() {//清空巡航
        // An empty bean deselects all three points and disables start on repaint.
        ptzTourBean = new PTZTourBean();
        refreshView();
    }

    @Override
    public void onTourStarted() {//开始巡航
        mIsRunningTour = true;
        refreshView();
    }

    @Override
    public void onTourStopped() {//停止巡航
        mIsRunningTour = false;
        refreshView();
    }

    @Override
    public void onSetWatchResult(boolean result) {
        dismissWaitDialog();
        if (result) {
            Toast.makeText(activity, FunSDK.TS("TR_Set_Watch_S"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the shared loading dialog and releases the presenter before the base class tears
        // down.
        LoadingDialog.getInstance(activity).dismiss();
        ptzPresenter.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptz_t_w_text_preset_1:
            case R.id.ptz_t_w_text_preset_2:
            case R.id.ptz_t_w_text_preset_3:
                onPointClicked((TextView) v);
                break;
            case R.id.ptz_t_w_text_tour:
                onStartTourClicked((TextView) v);
                break;
            case R.id.btn_track_sync:
                // The dialog is cancelable and is closed through dismissWaitDialog, which onError
                // and onSetWatchResult call.
                showWaitDialog(true, FunSDK.TS("Waiting2"));
                ptzPresenter.syncDetectTrack();
                break;
            case R.id.ptz_t_w_text_360_tour:
                onHomeClicked((TextView) v);
                break;
            case R.id.btn_back_for_tour: //返回
                // The fragment is hidden with an animation, not removed. Showing it again triggers
                // onHiddenChanged, which re-requests the data. Both spinners are then collapsed.
                final FragmentTransaction transaction = (FragmentTransaction) getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.dialog_enter, R.anim.dialog_exit); //弹出来的动画
                transaction.hide(TourFragment.this).commit();
                isiTrackSentivity.showSpinner(true, rootView);
                isiTrackTime.showSpinner(true, rootView);
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.ptz_t_w_text_preset_1:
            case R.id.ptz_t_w_text_preset_2:
            case R.id.ptz_t_w_text_preset_3:
                onPointLongPressed((TextView) v);
                break;
        }
        // Returns true for every view, which consumes the long press.
        return true;
    }

    //长按上部的点，重置的dialog初始为这个点
    public boolean onPointLongPressed(TextView tv) {
        // Only points already in the tour open the reset dialog. A long press on an unselected
        // point does nothing.
        if (tv.isSelected()) { // 如果点是选中状态,弹出清除和重置预置点dialog
            initResetDialog();
            switch (tv.getId()) {
                case R.id.ptz_t_w_text_preset_1:
                    mResetDialog.selectPoint(pointIds[0]);
                    break;
                case R.id.ptz_t_w_text_preset_2:
                    mResetDialog.selectPoint(pointIds[1]);
                    break;
                case R.id.ptz_t_w_text_preset_3:
                    mResetDialog.selectPoint(pointIds[2]);
                    break;
            }
            mResetDialog.show();
        }
        return true;
    }

    public void onPointClicked(TextView textView) {//根据是否选中跳转预置位置或者增加预置位置
        // No point can be added or visited while a tour is running.
        if (mIsRunningTour) {
            Toast.makeText(activity, FunSDK.TS("stop_tour_first"), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (textView.getId()) {
            case R.id.ptz_t_w_text_preset_1:
                if (!mText252InTour.isSelected()) {//如果点为未选中状态 添加此点到巡航列表中
                    // A point not yet in the tour is added at its sorted position, and the result
                    // comes back through onTourAdded. A point already in the tour moves the camera
                    // to that preset.
                    ptzPresenter.addTourPreset(pointIds[0], ptzTourBean.Id, findInsertPosition(pointIds[0]));
                } else { //跳转到预置点
                    ptzPresenter.gotoPreset(pointIds[0]);
                }
                break;
            case R.id.ptz_t_w_text_preset_2:
                if (!mText253InTour.isSelected()) {//如果点为未选中状态 添加此点到巡航列表中
                    ptzPresenter.addTourPreset(pointIds[1], ptzTourBean.Id, findInsertPosition(pointIds[1]));
                } else { //跳转到预置点
                    ptzPresenter.gotoPreset(pointIds[1]);
                }
                break;
            case R.id.ptz_t_w_text_preset_3:
                if (!mText254InTour.isSelected()) { //如果点为未选中状态 添加此点到巡航列表中
                    ptzPresenter.addTourPreset(pointIds[2], ptzTourBean.Id, findInsertPosition(pointIds[2]));
                } else { //跳转到预置点
                    ptzPresenter.gotoPreset(pointIds[2]);
                }
                break;
        }
    }

    //插入位置：最后一个Id小于pointId的点之后
    public final int findInsertPosition(int pointId) {
        // Returns the index after the last entry whose Id is smaller than pointId. For example,
        // with ids [252, 254] and pointId 253: at i=0, 252<253 gives 1; at i=1, 254 is not
        // smaller, so the result stays 1. An empty list gives 0.
        int insertId = 0;
        for (int i = 0; i < ptzTourBean.Tour.size(); i++) {
            if (pointId > ptzTourBean.Tour.get(i).Id) {
                insertId = i + 1;
            }
        }
        return insertId;
    }

    //开始巡航
    public void onStartTourClicked(TextView textView) {
        // The same all-three check that refreshView uses to enable the button.
        if (mText252InTour.isSelected()
                && mText253InTour.isSelected()
                && mText254InTour.isSelected()) {//只有点全选中才能开始巡航
            if (mIsTour360Run) {
                Toast.makeText(activity, FunSDK.TS("stop_360tour_first"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only sends the request. The flag flips later in onTourStarted or onTourStopped.
            if (mIsRunningTour) {//如果正在巡航
                ptzPresenter.stopTour();
            } else {
                ptzPresenter.startTour(ptzTourBean.Id);
            }
        } else {
            Toast.makeText(activity, FunSDK.TS("TR_Please_Set_All_Point_First"), Toast.LENGTH_SHORT).show();
        }
    }

    public void onHomeClicked(TextView textView) {
        // Clicking the 360 view only asks the presenter to load tours.
        ptzPresenter.loadTours();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the spinners are rebuilt and detect-track data is re-requested
        // each time. Without support, the three-select block is hidden regardless of
        // llThreeSelectVis.
        if (ptzPresenter.isDetectTrackSupported()) {
            initSensitivitySpinner();
            initTimeSpinner();

            ptzPresenter.requestDetectTrack();
            ptzPresenter.requestHumanDetection();
        } else {
            llThreeSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the data and reapplies the stored visibility flags whenever the fragment is
        // shown again, for example after the back button hid it.
        if (!hidden && ptzPresenter != null) {
            upDataAndViceVisibility();
        }
    }
}
