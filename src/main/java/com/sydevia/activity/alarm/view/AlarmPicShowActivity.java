/*
 * Builds the alarm picture grid for the device id in the launching intent and hands loading,
 * downloading and deleting to AlarmPicShowPresenter. initData sets things up in order: it inflates
 * the layout, looks up the views and attaches listeners, then creates the adapter and the
 * presenter that initList wires together. Edit state lives in the adapter. The selectMode field
 * only tracks whether the next Select All press checks or clears the rows. Delete and download
 * open a dialog here, and the presenter's callbacks update or close it.
 */
package com.sydevia.activity.alarm.view;

import media.MediaItem;
import media.PicItem;

import com.sydevia.activity.alarm.contract.AlarmPicShowContract;
import com.sydevia.activity.alarm.presenter.AlarmPicShowPresenter;
import dialog.LoadingDialog;
import app.util.FeatureSwitch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfo;
import com.mobile.base.BaseActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.alarm.AlarmPicViewActivity;
import com.sydevia.activity.alarm.adapter.AlarmPicAdapter;
import com.sydevia.fragment.mediafragment.timeheaderrecycler.MediaRecyclerAdapter;

import java.util.List;

/**
 * Grid of one device's alarm pictures. A long press or the title bar's right icon enters edit
 * mode, where the bottom toolbar can download, delete or select all. The presenter reports
 * progress back through onDownloadResult and onDeleteResult.
 */
public class AlarmPicShowActivity extends BaseActivity implements AlarmPicShowContract.IAlarmPicShowView, ButtonCheck.ButtonClickListener {
    public XTitleBar titleBar;
    public RecyclerView recyclerView;
    /**
     * Select All toggle. False means the next press checks every item, and setSelectMode resets it
     * to false on every mode change.
     */
    public boolean selectMode;
    public View bottomLayout;
    public ButtonCheck btnDownload, btnCancel, btnSelectAll, btnExtra, btnDelete;
    public AlarmPicShowPresenter presenter;
    public AlarmPicAdapter adapter;

    private void findViews() {
        titleBar = findViewById(R.id.titleBar);
        recyclerView = findViewById(R.id.alarmSummaryList);
        bottomLayout = findViewById(R.id.bottomToolBar);
        btnDownload = findViewById(R.id.btnDownload);
        btnCancel = findViewById(R.id.btnCancel);
        btnSelectAll = findViewById(R.id.btnSelectAll);
        btnExtra = findViewById(R.id.btnExtra);
        // Hidden from the start, and onButtonClick has no case for its id, so a click on it does
        // nothing.
        btnExtra.setVisibility(View.GONE);
        btnDelete = findViewById(R.id.btnDelete);

        // Three columns, matching the divisor initList uses to size each cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The delete button stays visible only when FeatureSwitch.isSupported returns true for
        // this context.
        if (!FeatureSwitch.isSupported(this)) {
            btnDelete.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Reads the adapter's current edit flag and flips it, so the title bar and the toolbar
        // buttons share the adapter's state.
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // 切换列表是否可编辑
                setSelectMode(adapter, !adapter.isEditMode());
            }
        });

        // All five toolbar buttons share one handler, which tells them apart by view id.
        btnDownload.setOnButtonClick(this);
        btnCancel.setOnButtonClick(this);
        btnSelectAll.setOnButtonClick(this);
        btnExtra.setOnButtonClick(this);
        btnDelete.setOnButtonClick(this);
    }

    private void initList() {
        Intent intent = getIntent();
        // Without an intent there is no device id, so the screen closes before any adapter or
        // presenter exists.
        if (null == intent) {
            finish();
            return;
        }
        final String devId = intent.getStringExtra("devId");
        // The screen width, less the padding on both sides, is split into three cells: 1080 px
        // with 12 px padding gives (1080 - 24) / 3 = 352.
        int cellWidth = (this.screenWidth - this.recyclerView.getPaddingStart() * 2) / 3;
        this.adapter = new AlarmPicAdapter(devId, cellWidth, this);
        this.recyclerView.setAdapter(adapter);

        // The device id is set before initData, which receives the adapter already attached to the
        // list.
        this.presenter = new AlarmPicShowPresenter(this);
        this.presenter.setDevId(devId);
        this.presenter.initData(this.adapter);

        adapter.setItemListener(new MediaRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemLongClick(View view, MediaItem item, int position, boolean selected) {
                // 长按开启编辑模式
                setSelectMode(adapter, !selected);
                ((PicItem) item).checked = true;
                // Only the pressed row is rebound, so its new checked state is drawn.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onItemClick(View view, MediaItem item, int position, boolean selected) {
                if (selected) { // 编辑模式下什么也不需要干
                    return;
                }
                // 跳转到查看图片位置
                AlarmInfo alarmInfo = (AlarmInfo) item.getData();
                // The viewer opens only for an alarm that reports a picture and has an id.
                // Anything else, including a null payload, shows the No_Push_Pic toast.
                if (null != alarmInfo && alarmInfo.isHavePic() && alarmInfo.getId() != null) {
                    Intent viewIntent = new Intent(AlarmPicShowActivity.this, AlarmPicViewActivity.class);
                    viewIntent.putExtra("alarm", alarmInfo);
                    viewIntent.putExtra("devId", devId);
                    startActivity(viewIntent);
                } else {
                    Toast.makeText(AlarmPicShowActivity.this, FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void setSelectMode(MediaRecyclerAdapter adapterSelect, boolean mode){
        // A null adapter still switches the toolbar and the title bar.
        if (null != adapterSelect) {
            adapterSelect.setEditMode(mode);
        }
        if (mode) {
            bottomLayout.setVisibility(View.VISIBLE);
            Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
            bottomLayout.startAnimation(showAnimation);
            // The right title button value follows the mode: 1 while editing, 0 otherwise.
            titleBar.setRightBtnValue(1);
        } else {
            bottomLayout.setVisibility(View.GONE);
            titleBar.setRightBtnValue(0);

        }
        // Every mode change resets the Select All toggle, so the first Select All press after
        // entering edit mode checks all items.
        selectMode = false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_pic_show);
        findViews();
        bindClickListeners();
        initList();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // No SDK message is handled here. This screen's results arrive through onDownloadResult
        // and onDeleteResult.
        return 0;
    }

    @Override
    public boolean onButtonClick(ButtonCheck bc, boolean checked) {
        switch (bc.getId()) {
            case R.id.btnCancel:
                this.setSelectMode(this.adapter, false);
                break;
            case R.id.btnSelectAll:
                // Uses the toggle's old value, then flips it. False checks all rows and true
                // clears them.
                this.adapter.setAllChecked(!selectMode);
                selectMode = !selectMode;
                break;
            case R.id.btnDelete:
                // 删除选中的
                this.getLoadingDialog().show();
                // A result of 0 closes the dialog at once and shows the delete_pic_tip toast. Any
                // other result leaves the dialog open until onDeleteResult dismisses it.
                if (0 == this.presenter.deleteData(this.adapter.getSelectedItems())) {
                    this.getLoadingDialog().dismiss();
                    Toast.makeText(this, FunSDK.TS("delete_pic_tip"), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnDownload:
                if (adapter.isEditMode()) {
                    List<MediaItem> list = adapter.getSelectedItems();
                    if (null == list || list.isEmpty()) {
                        Toast.makeText(this, FunSDK.TS("download_pic_tip"), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The count is taken once and becomes both the dialog's maximum and the first
                    // remaining value.
                    final int totalCount = list.size();
                    LoadingDialog.showProgressVisible(
                            this,
                            FunSDK.TS("wnd_download"),
                            FunSDK.TS("wnd_download") + ":" + totalCount,
                            FunSDK.TS("remain") + ":" + totalCount,
                            FunSDK.TS("wnd_cancel"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the progress dialog and then asks the
                                    // presenter to stop downloading.
                                    LoadingDialog.dismissCurrent();
                                    presenter.cancelDownload();
                                }
                            }
                    );
                    LoadingDialog.setMaxProgress(totalCount);
                    presenter.downloadPic(adapter.getSelectedItems());
                } else {
                    Toast.makeText(this, FunSDK.TS("download_pic_tip"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The result is false for every button.
        return false;
    }

    /**
     * Exposed through the contract so the presenter can reach the list and an Activity.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDownloadResult(boolean success, int selectCount, int position) {
        // With selectCount 0, only the hint toast is shown and the dialog is not touched.
        if (selectCount == 0) {
            Toast.makeText(this, FunSDK.TS("download_pic_tip"), Toast.LENGTH_SHORT).show();
            return;
        }
        // position is compared with selectCount. With 5 selected, position 5 closes the dialog,
        // leaves edit mode and shows Download_S. Position 2 sets the remaining text and progress
        // to 5 - 2 = 3.
        if (selectCount == position) {
            LoadingDialog.dismissCurrent();
            this.setSelectMode(this.adapter, false);
            Toast.makeText(this, FunSDK.TS("Download_S"), Toast.LENGTH_SHORT).show();
        } else {
            int remains = selectCount - position;
            LoadingDialog.setMessage2(FunSDK.TS("remain") + ":" + remains);
            LoadingDialog.setProgress(remains);
        }
    }

    @Override
    public void onDeleteResult(boolean success) {
        // The dialog opened by the delete button is closed whether the delete succeeded or failed.
        this.getLoadingDialog().dismiss();
        /**
         * 通知删除成功
         */
        if (success) {
            // dealWithDeleteData gets the selection before removeItems drops those rows from the
            // adapter.
            int result = this.presenter.dealWithDeleteData(this.adapter.getSelectedItems());
            this.adapter.removeItems(this.adapter.getSelectedItems());
            // A result of 0 returns RESULT_OK with isDeleteAllMsg = true to the caller and
            // finishes. The toast and the mode reset below still run in this call.
            if (result == 0) {
                // 以把批量的告警信息全部删除了，回到上一页
                Intent intent = new Intent();
                intent.putExtra("isDeleteAllMsg", true);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            }
        }
        Toast.makeText(this, FunSDK.TS(success ? "Delete_S" : "Delete_F"), Toast.LENGTH_LONG).show();
        setSelectMode(this.adapter, false);
    }

    @Override
    public void updateAlarmInfoItemData(List<MediaItem> list) {
        adapter.setItems(list);
    }

    public void onPageSelected(int currentIndex) {

    }

    @Override
    public void onDestroy() {
        // presenter is null when initList returned early for a missing intent. adapter is then
        // null too, so both are skipped together.
        if (presenter != null) {
            adapter.mPicLoader.clear(true);
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
