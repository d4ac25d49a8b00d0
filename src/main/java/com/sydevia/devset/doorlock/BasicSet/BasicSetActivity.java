/*
 * Shows and edits a door lock's basic settings: the device name, a 15 or 30 second duration, a
 * switch and two toggle rows. After loadConfig runs, the view callbacks onNameLoaded,
 * onDurationLoaded and onItemValuesLoaded fill in the rows and enable them. The title bar's right
 * button sends everything through presenter.saveConfig, along with a dot bitmap drawn from the
 * name text. hasChanged is set by user clicks and by spinner selections made after a touch; it
 * decides whether leaving asks for confirmation, and onSaveSuccess clears it and closes the page.
 */
package com.sydevia.devset.doorlock.BasicSet;

import alarm.dialog.RenameDialog;

import basicset.BasicSetPresenter;
import basicset.BasicSetPresenterImpl;
import basicset.BasicSetView;
import devicetype.DeviceTypeUtils;

import common.CommonUtils;
import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_TitleDot;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.SpinnerSelectItem;

/**
 * 基础设置页面
 */
public class BasicSetActivity extends MVPBaseActivity<BasicSetPresenter>
        implements BasicSetView, RenameDialog.NameCallback {

    public ListSelectItem nameItem,        // 设备名称项
                           switchItem,      // 开关项
                           firstItem,
                           secondItem;

    public SpinnerSelectItem spinnerItem;         // 时长选择项
    public TextView nameText;              // 设备名称文本

    public Spinner spinner;   // 下拉选择框
    public String[] items = {15 + FunSDK.TS("s"), 30 + FunSDK.TS("s")};
    public RenameDialog renameDialog;      // 重命名对话框

    /**
     * Set by any row click and by spinner changes after a touch; cleared only in onSaveSuccess and
     * read by onBackPressed.
     */
    public boolean hasChanged = false;     // 是否有改变标记
    /**
     * Stays false until the user first presses the spinner, so the programmatic setSelection in
     * onDurationLoaded is not counted as an edit; once true it is never reset.
     */
    public boolean isTouched = false;

    /** 下拉选择监听器 */
    public AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (isTouched) hasChanged = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    /** 触摸监听器 */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouched = true;
            }
            // Returning false leaves the touch unconsumed, so the spinner still opens as usual.
            return false;
        }
    };

    /**
     * 初始化控件views
     */
    private void initViews() {
        // 标题栏初始化
        ((XTitleBar) findViewById(R.id.xtitle)).setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        ((XTitleBar) findViewById(R.id.xtitle)).setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                saveSettings();
            }
        });

        // 设备名称文本初始化
        nameText = (TextView) findViewById(R.id.name);

        // 设备名称
        nameItem = (ListSelectItem) findViewById(R.id.item_name);

        // 下拉框控件
        spinnerItem = (SpinnerSelectItem) findViewById(R.id.item_spinner);
        spinner = spinnerItem.getSpinner();

        switchItem = (ListSelectItem) findViewById(R.id.item_switch);

        firstItem = (ListSelectItem) findViewById(R.id.item_first);

        secondItem = (ListSelectItem) findViewById(R.id.item_second);

        // 数据加载前禁用选项
        nameItem.setEnabled(false);
        // Each row stays disabled until its data arrives: switchItem in loadConfig, nameItem
        // in onNameLoaded, spinnerItem in onDurationLoaded.
        spinnerItem.setEnabled(false);
        switchItem.setEnabled(false);

        // 初始化时长下拉框选项
        setSpinnerItems(spinner, items, new int[]{15, 30});

        // 设置点击事件
        nameItem.setOnClickListener(this);
        switchItem.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);

        // 设置右侧点击事件
        nameItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem item, View view) {
                // Forwards a press on the right-side control to the row's own click listener, so
                // it behaves like a tap on the row.
                item.performClick();    // 触发点击事件
            }
        });
        switchItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem item, View view) {
                item.performClick();    // 触发点击事件
            }
        });

        // 设置下拉框监听
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        spinner.setOnTouchListener(onTouchListener);
    }

    /** 保存设置状态 */
    private void saveSettings() {

        // 下拉框选中的时长
        int duration = getIntValue(spinner);

        // The bitmap is taken from nameText at its current size, which updateNameWidth last
        // rounded.
        SDK_TitleDot dot = buildDot();
        // Sends the name shown in nameItem and the right-image states of firstItem and secondItem
        // as set by onItemValuesLoaded or by the user.
        presenter.saveConfig(getCurrentDeviceSn(), 0, nameItem.getRightText(), duration,
                dot, firstItem.getRightValue(),
                secondItem.getRightValue());
        // The switch is not part of saveConfig: its state is written locally at once, whether or
        // not the save later succeeds, and loadConfig reads it back from the same place.
        DeviceTypeUtils.setSwitchEnabled(this, getCurrentDeviceSn(), switchItem.getRightValue() == 1);
    }


    /**
     * 更新名称文本框长度
     * @param content 名称
     */
    private void updateNameWidth(String content) {
        nameText.setText(content);
        float width = nameText.getPaint().measureText(content);
        // Rounds the width up to a multiple of 8 pixels, which buildDot later reads from nameText;
        // e.g. measured 53.6 gives x = 53 % 8 = 5, so width becomes 56.6 and setWidth(56), while
        // 48.7 gives x = 0 and setWidth(48).
        int x = (int)width % 8;
        if (x != 0) {
            width = width + 8 - x;
            nameText.setWidth((int)width);
        } else {
            nameText.setWidth((int)width);
        }
        // The new width only applies after the next layout pass.
        findViewById(R.id.name).requestLayout();
    }

    @Override
    public void loadConfig(boolean isSuccess) {
        // isSuccess is not read; the switch comes from local storage, and the remaining rows are
        // requested from the presenter for the current device.
        switchItem.setEnabled(true);
        switchItem.setRightImage(DeviceTypeUtils.isSwitchEnabled(this, getCurrentDeviceSn()) ? 1 : 0);
        presenter.loadConfig(getCurrentDeviceSn(), 0);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.doorlock_activity_basic_setting);
        initViews();
    }

    @Override
    public void onStateChanged(boolean isOnline) {
        super.onStateChanged(isOnline);
    }

    @Override
    public BasicSetPresenter createPresenter() {
        return new BasicSetPresenterImpl(this);
    }

    /**
     * 构建名称像素点
     * @return SDK_TitleDot
     */
    public final SDK_TitleDot buildDot() {
        // The pixel bytes and the header width and height all come from the same view, so they
        // describe the same size; the casts to short keep only the low 16 bits of larger sizes.
        byte[] pixels = CommonUtils.viewToDotBytes(nameText);
        SDK_TitleDot titleDot = new SDK_TitleDot(nameText.getWidth(), nameText.getHeight());
        BasicUtils.copyBytes(titleDot.st_3_pDotBuf, pixels);
        titleDot.st_0_width = (short) nameText.getWidth();
        titleDot.st_1_height = (short) nameText.getHeight();
        return titleDot;
    }

    @Override
    public void onNameEntered(String name) {
        // An empty or null result from the dialog is ignored, and the previous name stays.
        if (!TextUtils.isEmpty(name)) {
            nameItem.setRightText(name);
            updateNameWidth(name);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        // Every row click counts as a change, including the switch and the two toggle rows; only
        // the name row opens a dialog, whose result comes back through onNameEntered.
        hasChanged = true;

        if (viewId == R.id.item_name) {
            renameDialog = new RenameDialog(this, nameItem.getRightText());
            renameDialog.setResultCallback(this);
            renameDialog.showDialog();
        }

    }

    @Override
    public void onSaveSuccess() {
        hasChanged = false;
        // 发送消息通知
        EventBus.getDefault().post(new MessageEvent(2, getCurrentDeviceSn()));
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onItemValuesLoaded(int value0, int value1) {
        // saveSettings reads these two rows back through getRightValue.
        firstItem.setRightImage(value0);
        secondItem.setRightImage(value1);
    }

    @Override
    public void onNameLoaded(String name) {
        nameItem.setEnabled(true);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        nameItem.setRightText("" + name);
        updateNameWidth("" + name);
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            // The dialog's confirm action closes the page without saving; no action is given for
            // the other button.
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicSetActivity.this.finish();
                }
            }, null);
        } else super.onBackPressed();
    }

    @Override
    public void onDurationLoaded(int duration) {
        spinnerItem.setEnabled(true);
        // Maps a loaded duration to a spinner position: up to 15 selects 0 (15s), 16 to 30 selects
        // 1 (30s), e.g. 20 selects 1; above 30 the selection is left as it was.
        if (duration <= 15) {
            spinner.setSelection(0);
        } else if(duration <= 30) {
            spinner.setSelection(1);
        }
    }
}
