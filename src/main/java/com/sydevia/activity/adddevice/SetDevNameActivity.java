/*
 * Renames a device, writing the name both into the on-screen title overlay and into the device's
 * record in the device list. At start it requests the AVEnc.VideoWidget config. Once that reply
 * parses, it asks for ChannelTitle, and the first ChannelTitle reply fills channelTitles and draws
 * title 0 into nameLabel. Saving sends the edited widget config; a successful 5129 sends the
 * updated title list; the 5131 reply to that uploads nameLabel as a TitleDot bitmap; and the
 * TitleDot reply calls updateDeviceName. A failed widget save or title write, or a config that was
 * never loaded, goes straight to updateDeviceName instead. The 5005 result ends with
 * finishAddDevice.
 */
package com.sydevia.activity.adddevice;

import common.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_TitleDot;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.MainActivity;

import common.AppContext;

import java.util.Iterator;
import java.util.List;

import app.util.DeviceUtils;

import com.sydevia.manager.DeviceManager;

public class SetDevNameActivity extends BaseActivity {
    public EditText nameEdit;
    public TextView nameLabel;
    public ButtonCheck clearButton;
    public BtnColorBK saveButton;
    public XTitleBar titleBar;

    /**
     * One parser serves every reply and builds both outgoing payloads; getObj returns whatever the
     * most recent getDataObj call parsed, so each getObj must directly follow its own parse.
     */
    public HandleConfigData configData;
    public String oldName;
    public String newName;
    public String devId;
    public SDBDeviceInfo devInfo;
    public VideoWidgetBean videoWidget;
    /**
     * Per-channel titles from the first ChannelTitle reply; only index 0 is shown and renamed. It
     * stays null until that reply arrives, and while it is null, save uses the plain rename path.
     */
    public List channelTitles;
    /**
     * Created on the first bitmap upload with nameLabel's size at that moment, then reused; later
     * uploads refresh its width and height fields.
     */
    public SDK_TitleDot titleDot;
    /**
     * Separates the initial ChannelTitle read from the reply that follows a title write; it is
     * cleared only after a successful first parse.
     */
    public boolean firstLoad = true;
    public boolean showLoginNameEt = false;

    public LoadingDialog loadingDialog;

    public RecyclerView roomList;

    public RoomNameAdapter roomAdapter;

    /**
     * Static wrapper that opens the given activity class through the activity's own
     * startActivityByClass.
     */
    private static void jumpTo(
            SetDevNameActivity activity,
            Class cls) {
        activity.startActivityByClass(cls);
    }

    private void initViews() {
        devId = getIntent().getStringExtra("devId");
        // The key "issShowLoginNameEt" matches the extra that SetDevPsdActivity.gotoSetDevName
        // puts.
        showLoginNameEt = getIntent().getBooleanExtra("issShowLoginNameEt", false);
        // The edit box is prefilled from the manager's current device name, not from a lookup by
        // devId.
        oldName = DeviceManager.getInstance().getCurrentDeviceName();
        devInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        titleBar = findViewById(R.id.titleBar);
        nameEdit = findViewById(R.id.et_devName);
        clearButton = findViewById(R.id.btn_close);
        nameEdit.setText(oldName);
        saveButton = findViewById(R.id.btn_device_add_save);
        nameLabel = findViewById(R.id.tv_win);

        roomList = findViewById(R.id.roomList);

        configData = new HandleConfigData();
        // Starts the overlay chain; the reply comes back to OnFunSDKResult as 5128 with str
        // "AVEnc.VideoWidget".
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devId, "AVEnc.VideoWidget", 1024, 0, 8000, 0);
        loadingDialog = LoadingDialog.newInstance(this);
    }

    private void initListeners() {
        // The back arrow opens MainActivity and asks the application to unwind the stack back to
        // it.
        titleBar.setLeftClick(() -> {
            SetDevNameActivity.jumpTo(this, MainActivity.class);
            MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
        });

        clearButton.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {

            @Override
            public boolean onButtonClick(ButtonCheck check, boolean checked) {

                nameEdit.setText("");
                return false;
            }
        });
        // The save click is passed to this activity, and onViewClicked handles
        // btn_device_add_save.
        saveButton.setOnClickListener(this);
    }

    private void initRoomList() {
        roomAdapter = new RoomNameAdapter();
        roomList.setAdapter(roomAdapter);
        // Tablets get four columns and phones three, so the eight presets fill two rows (4+4) or
        // three rows (3+3+2).
        if (DeviceUtils.isTablet(this)) {
            roomList.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        } else {
            roomList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Shows a fixed set of preset room names. Tapping one only copies it into nameEdit; nothing is
     * saved until the save button is pressed.
     */
    public class RoomNameAdapter extends RecyclerView.Adapter {

        /**
         * The names are localized through FunSDK.TS once, when the adapter is built.
         */
        public String[] roomNames = new String[]{

                FunSDK.TS("TR_Living_Room"),
                FunSDK.TS("TR_Bedroom_I"),
                FunSDK.TS("TR_Bedroom_II"),
                FunSDK.TS("TR_Study_Room"),
                FunSDK.TS("TR_Doorway"),
                FunSDK.TS("TR_Corridor"),
                FunSDK.TS("TR_Garage"),
                FunSDK.TS("TR_Balcony")
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // With a null parent, the item root's layout_ attributes have no parent to resolve
            // against.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_item, null);
            return new RoomNameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindRoom((RoomNameViewHolder) holder, position);
        }

        public int getItemCount() {

            return roomNames.length;
        }

        public void bindRoom(RoomNameViewHolder holder, int position) {

            holder.roomButton.setText(roomNames[position]);
        }

        public class RoomNameViewHolder extends RecyclerView.ViewHolder {

            public Button roomButton;

            public RoomNameViewHolder(View itemView) {
                super(itemView);
                roomButton = itemView.findViewById(R.id.buttonRoom);
                roomButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int pos = getAdapterPosition();
                        // The bound check keeps the index below the number of presets before it
                        // reads roomNames.
                        if (pos < roomNames.length) {
                            nameEdit.setText(roomNames[pos]);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; MainActivity is then started and the stack unwound to it, as
        // the title-bar back arrow does.
        super.onBackPressed();
        startActivityByClass(MainActivity.class);
        MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
    }

    /**
     * Searches the device list for the entry whose st_0_Devmac string equals devId, writes name
     * into its st_1_Devname, and sends the whole struct with SysChangeDevInfo. A null or empty
     * list, or no match, calls finishAddDevice right away.
     */
    public void updateDeviceName(String name) {
        List list = DeviceManager.getInstance().getDevList();
        SDBDeviceInfo DevInfo = null;
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                SDBDeviceInfo info = (SDBDeviceInfo) iterator.next();
                if (info != null && devId.equals(BasicUtils.bytesToString(info.st_0_Devmac))) {
                    DevInfo = info;
                    break;
                }
            }

            if (DevInfo != null) {
                BasicUtils.setStringValue(DevInfo.st_1_Devname, name);
                FunSDK.SysChangeDevInfo(this.allocateFunSdkUserId(), BasicUtils.objectToBytes(DevInfo), "", "", 0);
            } else {
                this.finishAddDevice();
            }
            return;
        }
        this.finishAddDevice();
    }

    /**
     * Sets the text and sizes the label so that the bitmap later built from it has a width that is
     * a multiple of 8.
     */
    public final void updateNameLabel(String newName) {
        this.nameLabel.setText(newName);
        float len = nameLabel.getPaint().measureText(newName);
        // Round the label width up to a multiple of 8 pixels
        if ((int) len % 8 != 0) {
            // For example, a measured width of 53.4 gives 53 % 8 = 5, so the width becomes
            // (int)(53.4 + 8 - 5) = 56; an exact 48.0 stays 48.
            nameLabel.setWidth((int) (len + 8 - ((int) len % 8)));
        } else {
            nameLabel.setWidth((int) len);
        }
        // tv_win is the same view as nameLabel, so this re-lays it out with the new width before
        // it is rendered.
        this.findViewById(R.id.tv_win).requestLayout();
    }

    /**
     * Shows the "added" toast and opens MainActivity with getCurrentDeviceSn() as devId, which is
     * not necessarily the devId field. This screen does not finish itself.
     */
    public final void finishAddDevice() {
        Toast.makeText(this, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("devId", this.getCurrentDeviceSn());
        this.startActivity(intent);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only these four message ids are handled; every other one is ignored and the method
        // always returns 0.
        switch (msg.what) {
            case 5128:
                if ("AVEnc.VideoWidget".equals(msgContent.str)) {
                    // A negative arg1 or a missing payload ends the chain here, so videoWidget
                    // stays null and save takes the plain rename path.
                    if (msg.arg1 >= 0 && msgContent.pData != null) {
                        if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), VideoWidgetBean.class)) {
                            videoWidget = (VideoWidgetBean) configData.getObj();
                            // This request carries no payload; its 5131 reply is handled as the
                            // first title load.
                            FunSDK.DevCmdGeneral(allocateFunSdkUserId(), devId, 1048, "ChannelTitle", -1, 8000, null, -1, 0);
                        }
                    }
                }
                break;
            case 5131:
                if ("ChannelTitle".equals(msgContent.str)) {
                    // The first reply carries the current titles; later replies follow a rename
                    if (firstLoad) {
                        if (msg.arg1 >= 0 && msgContent.pData != null && configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), String.class)) {
                            channelTitles = (List) configData.getObj();
                            firstLoad = false;
                            // Drawing the current title gives nameLabel its size before any upload
                            // happens.
                            updateNameLabel((String) channelTitles.get(0));
                        }
                    } else {
                        if (msg.arg1 >= 0) {
                            // The label already holds the new name, because save called
                            // updateNameLabel before writing the config.
                            byte[] bf = CommonUtils.viewToDotBytes(nameLabel);
                            if (bf != null) {
                                if (null == titleDot) {
                                    titleDot = new SDK_TitleDot(nameLabel.getWidth(), nameLabel.getHeight());
                                }
                                BasicUtils.setBytesValue(titleDot.st_3_pDotBuf, bf);
                                titleDot.st_0_width = (short) nameLabel.getWidth();
                                titleDot.st_1_height = (short) nameLabel.getHeight();
                                // The upload result returns as 5131 with str "TitleDot", and the
                                // branch below turns it into updateDeviceName.
                                FunSDK.DevCmdGeneral(allocateFunSdkUserId(), devId,
                                        1050, "TitleDot", 1024, 8000,
                                        BasicUtils.objectToBytes(titleDot), -1, 0);
                            }
                        } else {
                            // Even when the title write fails, the device-list name is still
                            // updated.
                            updateDeviceName(newName);
                        }
                    }
                } else if (msgContent.str.equals("TitleDot")) {
                    // The TitleDot result, success or failure, finishes with the device-list
                    // rename.
                    updateDeviceName(newName);
                }
                break;
            case 5129:
                // Hides the loading indicator that save showed, whatever the result.
                AppContext.hideLoading();
                if (msg.arg1 >= 0 && msgContent.pData != null) {
                    if ("AVEnc.VideoWidget".equals(msgContent.str)) {
                        if (channelTitles != null) {
                            // Only title 0 changes; the rest of the list goes back unchanged. For
                            // a 5129 reached from save, channelTitles was non-null when the config
                            // was sent.
                            channelTitles.set(0, newName);
                            byte[] sendData = configData.getSendData("ChannelTitle", channelTitles).getBytes();
                            FunSDK.DevCmdGeneral(allocateFunSdkUserId(), devId, 1048, "ChannelTitle", -1, 8000, sendData, -1, 0);
                        }
                    }
                } else {
                    // Any failed or empty 5129 skips the rest of the overlay steps and updates the
                    // device list only.
                    updateDeviceName(newName);
                }
                break;
            case 5005:
                finishAddDevice();
                break;
        }
        return 0;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.btn_device_add_save: {
                // Trims the text, then strips quotes and backslashes. For example, '  "Garage\" '
                // becomes 'Garage'. The empty check runs after stripping, so a name made only of
                // quotes is rejected.
                newName = nameEdit.getText().toString().trim();
                newName = newName.replace("\"", "");
                newName = newName.replace("\\", "");
                if (CommonUtils.isEmpty(newName)) {
                    Toast.makeText(this, FunSDK.TS("devname_null"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the widget config or the title list never loaded, only the device-list name
                // is changed.
                if (videoWidget == null || channelTitles == null) {
                    updateDeviceName(newName);
                } else {
                    videoWidget.getChannelTitle().setName(newName);
                    AppContext.showLoading();
                    // The label gets the new text before the config is sent, so the later 5131
                    // step renders the new name.
                    updateNameLabel(newName);
                    FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), devId, "AVEnc.VideoWidget", configData.getSendData(BaseActivity.appendCurrentIndexSuffix("AVEnc.VideoWidget"), videoWidget), 0, 8000, 0);
                }
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run first, because the listeners and the room list use the views it
        // finds.
        setContentView(R.layout.adddev_name_set);
        initViews();
        initListeners();
        initRoomList();
    }
}
