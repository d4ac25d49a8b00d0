/*
 * Lists a device's scheduled wake-up reservations and lets the user add, edit and delete them.
 * loadReservations fetches them through ReserveWakeUpManager; it runs from loadConfig,
 * onStateChanged and onEvent and replaces the reservations list that the adapter and
 * CallSetActivity both use. Deleting goes through ensureWakeUp: a low-power device is first woken
 * with WakeDoorBellCallback, whose success calls deleteReservation, and DeleteReservationCallback
 * then removes the row. Each request opens the loading dialog, and each success or failure path
 * closes it. dataManager is created the first time loadReservations runs and released in
 * onDestroy.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import app.account.IntEventListener;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import app.reserve.ReserveWakeUpManager;

import devicetype.DeviceTypeUtils;

import base.ResultCallback;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.MsgContent;
import com.lib.sdk.bean.ReserveWakeUp;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.IDRBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CallListActivity extends IDRBaseActivity implements IntEventListener {
    public CallListAdapter adapter;
    public RecyclerView recyclerView;
    public String deviceSn;
    public ImageView emptyView;
    public List reservations = new ArrayList();
    public ReserveWakeUpManager dataManager;
    /**
     * onItemClick comes from a row's delete button and starts deletion. onItemEdit comes from a
     * row tap and opens CallSetActivity with 1, the list and the row's position; the title-bar
     * right button passes 0 and -1 instead.
     */
    public CallListAdapter.OnItemActionListener itemActionListener = new CallListAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(View view, int position) {
            ensureWakeUp(position);
        }

        @Override
        public void onItemEdit(View view, int position) {
            CallSetActivity.start(CallListActivity.this,
                    deviceSn,
                    1,
                    (ArrayList<ReserveWakeUp.Parameter>) reservations, position);
        }
    };

    @Override
    public void initLayout() {
        setContentView(2131427619);
        deviceSn = getCurrentDeviceSn();
        initViews();
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        super.onStateChanged(isOpen);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        loadReservations();
    }

    @Override
    public void loadConfig(boolean opened) {
        loadReservations();
    }

    private void loadReservations() {

        if (dataManager == null) {
            dataManager = new ReserveWakeUpManager();
        }
        getLoadingDialog().show();
        dataManager.getAllReserveItem(deviceSn, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleReservations((List) o);
            }

            // Prefers the SDK error, shown through ErrorReporter, when both message and content
            // are present; otherwise shows the raw error string, or nothing if it is empty.
            @Override
            public void onFailed(Message msg, MsgContent msgContent, String error) {
                getLoadingDialog().dismiss();
                if (msg != null && msgContent != null) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, CallListActivity.this);
                } else if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(CallListActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }

            // Replaces the list reference, so the adapter, CallSetActivity and later deletes all
            // use the new list. A null result shows the empty view but leaves the old list in the
            // adapter; an empty list of 0 items also shows it.
            public void handleReservations(List reservations) {
                getLoadingDialog().dismiss();
                if (reservations != null) {
                    CallListActivity.this.reservations = reservations;
                    adapter.setItems(reservations);
                    emptyView.setVisibility(CallListActivity.this.reservations.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(2131231418);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                CallSetActivity.start(CallListActivity.this,
                        deviceSn, 0,
                        (ArrayList<ReserveWakeUp.Parameter>) reservations, -1);
            }
        });
        emptyView = (ImageView) findViewById(2131231532);
        recyclerView = (RecyclerView) findViewById(2131231223);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the initial empty list and keeps that same object until the
        // first successful load.
        adapter = new CallListAdapter(reservations);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(itemActionListener);
    }

    /**
     * 点击了第 {@param position} 项
     */
    public final void ensureWakeUp(int position) {
        getLoadingDialog().show();
        if (DeviceTypeUtils.isLowPower(DeviceManager.getInstance().getDeviceType(deviceSn))) {
            dataManager.wakeUpDevice(deviceSn, new WakeDoorBellCallback(this, position));
        } else {
            deleteReservation(position);
        }
    }

    /**
     * position indexes reservations; DeleteReservationCallback removes the same index once the
     * delete succeeds.
     */
    public final void deleteReservation(int position) {
        dataManager.deleteReserveItem(deviceSn,
                (ReserveWakeUp.Parameter) reservations.get(position),
                new DeleteReservationCallback(this, position));
    }

    @Override
    public void onDestroy() {
        if (dataManager != null) {
            dataManager.release();
        }
        super.onDestroy();
    }

    /**
     * Shared failure handling for wake and delete requests, closing the loading dialog first. It
     * is a non-static inner class, so each subclass instance needs an enclosing CallListActivity.
     */
    public abstract class ReservationCallback implements ResultCallback {
        @Override
        public void onFailed(Message msg, MsgContent msgContent, String json) {
            getLoadingDialog().dismiss();
            if (msg != null && msgContent != null) {
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, CallListActivity.this);
            } else if (!TextUtils.isEmpty(json)) {
                Toast.makeText(CallListActivity.this, json, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onEvent(int i) {
        loadReservations();
    }
}
