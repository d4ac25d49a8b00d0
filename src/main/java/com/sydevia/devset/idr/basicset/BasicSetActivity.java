/*
 * Shows and edits a device's basic settings: a name that is also drawn into a dot bitmap, a
 * sleep-time spinner, a switch kept in local storage, an on-state item and a channel spinner. The
 * presenter from createPresenter loads the settings once loadConfig runs, then calls back
 * setChannelName, setShutDownMode, setOnState, setChannelOptions and setSelectedChannel to fill
 * the views, several of which start disabled. User edits set the shared modified flag, and back
 * press asks for confirmation while it is set. The title bar's right button gathers the view
 * values into presenter.saveSettings, and onFinished then posts an EventBus message, shows a toast
 * and closes.
 */
package com.sydevia.devset.idr.basicset;

import devicetype.DeviceTypeUtils;

import com.sydevia.manager.DeviceManager;

import org.greenrobot.eventbus.EventBus;

import common.CommonUtils;

import alarm.dialog.RenameDialog;

import app.devconfig3.ChannelSettingsController;
import app.devconfig3.ChannelSettingsView;
import app.devconfig3.ChannelSettingsPresenter;

import com.basic.BasicUtils;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_TitleDot;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.SpinnerSelectItem;

/**
 * 门铃基本信息设置界面
 */
public class BasicSetActivity extends MVPBaseActivity<ChannelSettingsController> implements ChannelSettingsView, RenameDialog.NameCallback
{
	public ListSelectItem nameItem, switchItem, sleepTimeItem;
	public SpinnerSelectItem sleepSpinnerItem, modeItem;
	public Spinner sleepSpinner;
	public TextView nameText;
    //修改名称Dialog
    public RenameDialog nameEditDialog;

    /**
     * Set by clicks and by user-made spinner changes, cleared only in onFinished; onBackPressed
     * reads it to decide whether to show the discard dialog.
     */
    public boolean modified = false;

	@Override
	public ChannelSettingsController createPresenter() {
		// The activity passes itself as the view, so the presenter's results arrive in the view
		// callbacks below.
		return new ChannelSettingsPresenter(this);
	}
    
    @Override
    public void loadConfig(boolean bSuccess) {
        // The switch state comes from local storage through DeviceTypeUtils, not from the device,
        // so it can be shown before the settings request for channel 0 returns.
        switchItem.setEnabled(true);
        switchItem.setRightImage(DeviceTypeUtils.isSwitchEnabled(this, getCurrentDeviceSn()) ? 1 : 0);
        presenter.loadSettings(getCurrentDeviceSn(), 0);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The layout must be set before initViews looks up views, and initSleepOptions needs the
        // sleepSpinner that initViews assigns.
        setContentView(R.layout.basic_config);
        initViews();
        initSleepOptions();
    }

    @Override
    public void onStateChanged(boolean bSuccess) {
        super.onStateChanged(bSuccess);
    }

    @Override
    public void onNameEntered(String name) {
        // An empty name is ignored and the previous name stays; a valid name only updates the
        // views and reaches the device on save.
        if (!TextUtils.isEmpty(name)) {
            nameItem.setRightText(name);
            setNameText(name);
        }
    }

    @Override
    public void setSelectedChannel(int channId) {
        // The channel id is used directly as the spinner position, and saveConfig sends the
        // position back the same way.
        modeItem.setSelection(channId);
    }

    /**
     * 某个控件点击回调函数
     * @param id 控件的id
     */
    @Override
    public void onViewClicked(int id) {
        // Any click marks the screen modified, even when the rename dialog is later dismissed
        // without a change.
        modified = true;
        if (id == R.id.setting_name) {
            //更改别名
            nameEditDialog = new RenameDialog(this, nameItem.getRightText());
            nameEditDialog.setResultCallback(this);
            nameEditDialog.showDialog();
        }
    }

    @Override
    public void onFinished() {
        // Cleared before finish so that no discard prompt appears while the activity closes.
        modified = false;
        EventBus.getDefault().post(new MessageEvent(2, getCurrentDeviceSn()));
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void setOnState(int state) {
        // The item is hidden until the device reports a state; saveConfig sends its value only
        // while it is visible and sends 0 otherwise.
        sleepTimeItem.setVisibility(View.VISIBLE);
        sleepTimeItem.setRightImage(state);
    }

    @Override
    public void setChannelName(String name) {
        nameItem.setEnabled(true);
        // Appending an empty string turns a null name into the text "null" instead of throwing.
        nameItem.setRightText(name + "");
        setNameText(name + "");
    }

    @Override
    public void setChannelOptions(String[] arr, int[] values) {
        setVisibilityById(R.id.change_channel_spinner_item, View.VISIBLE);
        setSpinnerItemsById(R.id.change_channel_spinner_item, arr, values);
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            // Confirming finishes without saving; the second listener is null.
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), v -> finish(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setShutDownMode(int mode) {
        sleepSpinnerItem.setEnabled(true);
        // Only this device type has the third spinner entry added in initSleepOptions, so only
        // here does -2 select position 2. Otherwise a mode up to 15 selects position 0 and a mode
        // from 16 to 30 selects position 1; for example, mode 20 selects the 30-second entry. On
        // other types, -2 is at most 15 and selects position 0.
        if (DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()) == 285409282) {
            if (mode == -2) {
                sleepSpinner.setSelection(2);
            } else if (mode <= 15) {
                sleepSpinner.setSelection(0);
            } else if (mode <= 30) {
                sleepSpinner.setSelection(1);
            }
        } else {
            if (mode <= 15) {
                sleepSpinner.setSelection(0);
            } else if (mode <= 30) {
                sleepSpinner.setSelection(1);
            }
        }
    }

    public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	//系统初始化View时也会触发选中回调，只响应用户触摸后的选择。
        	if (userTouched && position == 2) {
            	// Choosing the third entry shows a warning: confirming marks the screen modified,
            	// and cancelling restores the position saved on touch-down.
            	DialogHelper.showDialogWithStyle(BasicSetActivity.this, FunSDK.TS("Set_Never_Sleep_Tips"), new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				modified = true;
        			}
        		}, new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				sleepSpinner.setSelection(lastSpinnerPosition);
        			}
        		}, 3);
            } else if (userTouched && position != lastSpinnerPosition) {
            	// A touched spinner that lands back on its earlier position is not counted as a
            	// change.
            	modified = true;
            }
        }
        
        @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };
        
        /**
         * Set on the first touch-down and never reset. When the warning is cancelled,
         * setSelection(lastSpinnerPosition) enters onItemSelected again with the position equal to
         * lastSpinnerPosition, so it does not mark the screen modified.
         */
        public boolean userTouched = false;
        private boolean channelTouched = false;
        public int lastSpinnerPosition;
        public View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        	@Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                	userTouched = true;
                	// Read on ACTION_DOWN, before the dropdown can change the selection, so it
                	// holds the position from before the change.
                	lastSpinnerPosition = sleepSpinner.getSelectedItemPosition();
                }
                // Returning false lets the spinner still handle the touch and open its dropdown.
                return false;
            }
        };

	private void initSleepOptions()
	{
		// Labels and values line up by index, so position 0 is 15, position 1 is 30 and position 2
		// (on this type only) is -2; setShutDownMode relies on this order.
		if (DeviceManager.getInstance().getDeviceType(getCurrentDeviceSn()) == 285409282) {
			String[] arr = {"15" + FunSDK.TS("s"), "30" + FunSDK.TS("s"), FunSDK.TS("Never_sleep")};
			setSpinnerItems(sleepSpinner, arr, new int[]{15, 30, -2});
		} else {
			String[] arr = {"15" + FunSDK.TS("s"), "30" + FunSDK.TS("s")};
			setSpinnerItems(sleepSpinner, arr, new int[]{15, 30});
		}
	}

	private void initViews()
	{
		XTitleBar titleBar = findViewById(R.id.xtitlebar);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener()
		{
			@Override
			public void onLeftClick()
			{
				onBackPressed();
			}
		});
		titleBar.setRightIvClick(new XTitleBar.OnRightClickListener()
		{
			@Override
			public void onRightClick()
			{
				saveConfig();
			}
		});
		nameText = findViewById(R.id.name_text);
		nameItem = findViewById(R.id.setting_name);
		sleepSpinnerItem = findViewById(R.id.setting_sleep_spinner_item);
		sleepSpinner = sleepSpinnerItem.getSpinner();

		switchItem = findViewById(R.id.setting_switch_item);
		sleepTimeItem = findViewById(R.id.setting_sleep);
		modeItem = findViewById(R.id.change_channel_spinner_item);
		// These items stay disabled until the loaded settings enable them in setChannelName,
		// setShutDownMode and loadConfig.
		nameItem.setEnabled(false);
		sleepSpinnerItem.setEnabled(false);

		switchItem.setEnabled(false);
		nameItem.setOnClickListener(this);
		switchItem.setOnClickListener(this);

		nameItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
			@Override
			public void onItemRightClick(ListSelectItem listSelectItem, View view) {
				// A tap on the right part of the item is turned into a normal click, so it reaches
				// the same click handling as the rest of the item.
				listSelectItem.performClick();
			}
		});
		switchItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
			@Override
			public void onItemRightClick(ListSelectItem listSelectItem, View view) {
				listSelectItem.performClick();
			}
		});
		sleepSpinner.setOnItemSelectedListener(spinnerListener);
		sleepSpinner.setOnTouchListener(spinnerTouchListener);
		// Works like userTouched: selections set from code through setSelectedChannel do not mark
		// the screen modified until the user has touched this spinner.
		modeItem.getSpinner().setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				channelTouched = true;
			}
			return false;
		});
		modeItem.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (channelTouched) {
					modified = true;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
	}

	private SDK_TitleDot buildTitleDot()
	{
		// The bitmap and size come from the view as drawn, so nameText must already have its
		// width; setNameText keeps that width a multiple of 8. Width and height are narrowed to
		// short for the struct.
		byte[] bitmap = CommonUtils.viewToDotBytes(nameText);
		SDK_TitleDot dot = new SDK_TitleDot(nameText.getWidth(), nameText.getHeight());
		BasicUtils.copyBytes(dot.st_3_pDotBuf, bitmap);
		dot.st_0_width = (short) nameText.getWidth();
		dot.st_1_height = (short) nameText.getHeight();
		return dot;
	}

	private void saveConfig()
	{
		int shutdownTime = getIntValue(sleepSpinner);
		int onState = sleepTimeItem.getVisibility() == View.VISIBLE ? sleepTimeItem.getRightValue() : 0;
		SDK_TitleDot dotInfo = buildTitleDot();
		// The channel is sent as the spinner position, the same index that setSelectedChannel
		// applies on load.
		presenter.saveSettings(getCurrentDeviceSn(), 0, nameItem.getRightText(),  shutdownTime, dotInfo, onState, modeItem.getSelectedItemPosition());
	    // The switch is stored locally right away, apart from the presenter's save result.
	    DeviceTypeUtils.setSwitchEnabled(this, getCurrentDeviceSn(), switchItem.getRightValue() == 1 );
	}

	private void setNameText(String name)
	{
		nameText.setText(name);
		float strWidth = nameText.getPaint().measureText(name);
		// Rounds the text width up to a multiple of 8. For example, 37.4 px gives (int) 37, and 37
		// % 8 = 5, so the width becomes (int)(37.4 + 8 - 5) = 40. A width that is already a
		// multiple, such as 40.0, stays 40.
		int widthWithoutPadding = (int)strWidth % 8;
		// 宽度补齐为8的倍数
		if (widthWithoutPadding != 0)
			nameText.setWidth((int)(strWidth + 8.f - widthWithoutPadding));
		else
			nameText.setWidth((int)strWidth);
		// The same view as nameText is looked up again, so the new width is applied on the next
		// layout pass.
		findViewById(R.id.name_text).requestLayout();
	}
}
