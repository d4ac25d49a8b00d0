/*
 * Lists a device's scheduled call entries, lets the user add, edit or delete them, and reloads the
 * list when the screen is configured, when the device state changes or when an event arrives.
 * loadCallList creates the ReserveWakeUpManager on first use and puts the fetched list into both
 * callList and the adapter, so later removals from callList also change what the adapter shows.
 * Deleting goes through onItemClick: low-power devices are woken first, and only a successful wake
 * leads to deleteCallAt, whose DeleteCallback removes the row. The manager is released in
 * onDestroy.
 */
package com.sydevia.devset.idr.reservation;

import app.account.IntEventListener;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.ReserveWakeUp;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.IDRBaseActivity;

import device.reserve.ReserveWakeUpManager;

import base.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CallListActivity extends IDRBaseActivity implements IntEventListener {

    /**
     * Shared with the adapter. loadCallList replaces it whole and DeleteCallback removes entries
     * from it in place.
     */
    public List<ReserveWakeUp.Parameter> callList = new ArrayList<>();
    public RecyclerView recyclerView;
    public CallListAdapter adapter;
    public ImageView emptyView;
    /**
     * Null until the first loadCallList, and deleteCallAt relies on that load having run.
     */
    public ReserveWakeUpManager callService;
    public String deviceId;

    private void initViews() {
        XTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Adding is refused once five entries exist. With 5 entries the toast shows and
                // nothing opens; with 4 the editor opens in mode 0 with position -1.
                if(callList != null && callList.size() >= 5) {
                    Toast.makeText(CallListActivity.this, FunSDK.TS("Call_Time_List_Can_Not_Exceed_Five"),Toast.LENGTH_LONG).show();
                }else {
                    CallSetActivity.launch(CallListActivity.this,
                            deviceId,
                            0,
                            (ArrayList<ReserveWakeUp.Parameter>) callList,
                            -1);
                }
            }
        });
        emptyView = findViewById(R.id.id_empty_img);
        recyclerView = (RecyclerView) findViewById(R.id.id_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置Adapter
        adapter = new CallListAdapter(callList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);
    }

    public CallListAdapter.OnItemClickListener itemListener = new CallListAdapter.OnItemClickListener() {
        @Override
        public void onDeleteClick(View view, int position) {
            onItemClick(position);
        }

        @Override
        public void onEditClick(View view, int position) {
            // Editing passes mode 1 and the tapped position along with the whole list.
            CallSetActivity.launch(CallListActivity.this,
                    deviceId,
                    1,
                    (ArrayList<ReserveWakeUp.Parameter>) callList,
                    position);
        }
    };

    /**
     * The loading dialog shown here stays up across the wake and delete steps. Whichever callback
     * ends the chain dismisses it.
     */
    private void onItemClick(int position) {
        getLoadingDialog().show();
        // 唤醒/删除
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(deviceId))) {// 唤醒
            callService.wakeUpDevice(deviceId, new WakeUpCallback(this, position));
        } else {// 删除
            deleteCallAt(position);
        }
    }
    /**
     * Default failure handling. It dismisses the loading dialog, then shows the SDK error when
     * both message and content exist, otherwise a toast with err, and nothing when err is empty.
     */
    public abstract class BaseCallback implements ResultCallback{
        @Override
        public void onFailed(Message msg, MsgContent ex, String err) {
            getLoadingDialog().dismiss();
            if (msg != null && ex != null) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, CallListActivity.this);
            } else if (!TextUtils.isEmpty(err)) {
                Toast.makeText(CallListActivity.this, err, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Wake step for low-power devices. Success goes straight on to deleteCallAt without dismissing
     * the dialog. Any failure shows a fixed wake-failure message instead of the error details.
     */
    public class WakeUpCallback extends BaseCallback {
        public final CallListActivity activity;
        public final int position;

        public WakeUpCallback(CallListActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onSuccess(Object data) {
            activity.deleteCallAt(position);
        }

        @Override
        public void onFailed(Message msg, MsgContent ex, String err) {
            activity.getLoadingDialog().dismiss();
            Toast.makeText(activity, FunSDK.TS("Wake_DoorBell_Failed"), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Final step of deletion. The position was captured when the row was tapped, so removal uses
     * that index. The empty image and the title tip are then toggled so that exactly one of them
     * is visible.
     */
    public class DeleteCallback extends BaseCallback {
        public final CallListActivity activity;
        public final int position;

        public DeleteCallback(CallListActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onSuccess(Object data) {
            activity.getLoadingDialog().dismiss();
            activity.callList.remove(position);
            activity.adapter.notifyItemRemoved(position);
            activity.emptyView.setVisibility(activity.callList.size() == 0 ? View.VISIBLE : View.GONE);
            activity.setVisibilityById(R.id.title_tip,
                    activity.callList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void deleteCallAt(int position) {
        ReserveWakeUp.Parameter parameter = callList.get(position);
        callService.deleteReserveItem(deviceId, parameter, new DeleteCallback(this, position));
    }

    /**
     * 呼叫列表
     */
    private void loadCallList() {
        // One manager is reused across reloads.
        if (callService == null) {
            callService = new ReserveWakeUpManager();
        }

        getLoadingDialog().show();
        callService.getAllReserveItems(deviceId, new ResultCallback() {
            public void onListLoaded(List data) {
                getLoadingDialog().dismiss();
                // A null result leaves callList and the adapter as they were and only shows the
                // empty image.
                List<ReserveWakeUp.Parameter> list = (List<ReserveWakeUp.Parameter>) data;
                    if(list != null){
                        // After this, callList and the adapter refer to the same list.
                        callList = list;
                        adapter.setItems(list);
                        emptyView.setVisibility(callList.size() == 0 ? View.VISIBLE : View.GONE);
                        setVisibilityById(R.id.title_tip,
                                callList.size() == 0 ? View.GONE : View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onFailed(Message msg, MsgContent ex, String err) {
                getLoadingDialog().dismiss();
                if (msg != null && ex != null) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, CallListActivity.this);
                } else if (!TextUtils.isEmpty(err)) {
                    Toast.makeText(CallListActivity.this, err, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(Object data) {
                onListLoaded((List) data);
            }
        });
    }

    /**
     * Any event, whatever its progress value, triggers a full reload.
     */
    @Override
    public void onEvent(int progress) {
        loadCallList();
    }

    @Override
    public void loadConfig(boolean b) {
        loadCallList();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.my_idr_call_list_fragment);
        deviceId = getCurrentDeviceSn();
        initViews();
    }

    /**
     * Hides the empty image before reloading, so it does not stay up from the previous state while
     * the new list is fetched.
     */
    @Override
    public void onStateChanged(boolean b) {
        super.onStateChanged(b);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        loadCallList();
    }

    @Override
    public void onDestroy() {
        // callService is still null if no load ever ran.
        if (callService != null) {
            callService.release();
        }
        super.onDestroy();
    }
}
