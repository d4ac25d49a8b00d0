/*
 * Shows the device's list of voice tips taken from the Intent and returns the chosen tip's
 * voiceEnum as the voiceType result. The NamedList presenter holds the items, and TipAdapter reads
 * them on each bind and item count. A missing Intent or voiceTips extra closes the screen at once.
 * Only items with voiceEnum 550 get an active right-side button; it opens BellCustomizeActivity
 * with request code 1, and a successful return from there reports voiceType 550.
 */
package com.sydevia.devset.alarmbell.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm3.NamedList;
import app.playerui.ContextProvider;

import com.lib.MsgContent;
import com.lib.sdk.bean.VoiceTipBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

import java.util.List;

public class DeviceAlarmBellActivity extends BaseActivity implements ContextProvider {

    public RecyclerView recyclerView;
    public TipAdapter adapter;
    public NamedList presenter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews has to find recyclerView before initData sets the adapter on it.
        setContentView(R.layout.dev_alarm_tips_layout);
        initViews();
        initData();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onViewClicked(int id) {

    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_list);
        XTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        // 检查Intent参数
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        adapter = new TipAdapter();
        recyclerView.setAdapter(adapter);

        String devId = intent.getStringExtra("devId");

        @SuppressWarnings("unchecked")
        List<VoiceTipBean> newVoiceTips = (List<VoiceTipBean>) intent.getSerializableExtra("voiceTips");
        if (newVoiceTips == null) {
            finish();
            return;
        }

        this.presenter = new NamedList(this, devId);
        this.presenter.setItems(newVoiceTips);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the customize screen; its RESULT_OK becomes a voiceType of 550, the
        // same value as the customizable item, and this screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("voiceType", 550);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class TipAdapter extends RecyclerView.Adapter {

        @Override
        public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_title_list, parent, false);
            return new TipViewHolder(view);
        }

        public void bindItem(final TipViewHolder holder, int position) {
            // Returns without binding when the item list is null or the position is past its end.
            if (presenter.getItems() == null || position >= presenter.getItems().size()) {
                return;
            }
            final VoiceTipBean bean = (VoiceTipBean) presenter.getItems().get(position);
            if (bean == null) {
                return;
            }
            holder.item.setTitle(bean.getVoiceText());

            // 仅类型 550 的项可点击右侧按钮进入自定义
            if (bean.getVoiceEnum() == 550) {
                // Both branches set the image and the click state because holders are recycled and
                // would otherwise keep the previous row's settings.
                holder.item.setRightImage(1);
                holder.item.setRightClickEnable(true);
            } else {
                holder.item.setRightImage(0);
                holder.item.setRightClickEnable(false);
            }

            // Listeners are replaced on every bind so they capture this row's bean. The right
            // click passes presenter.getName() as the devId extra and sends no fileNumber, so the
            // customize screen falls back to file number 0.
            holder.item.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
                @Override
                public void onItemRightClick(ListSelectItem listSelectItem, View v) {
                    holder.item.setRightImage(1);
                    Intent intent = new Intent(DeviceAlarmBellActivity.this, BellCustomizeActivity.class);
                    intent.putExtra("devId", presenter.getName());
                    startActivityForResult(intent, 1);
                }
            });

            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row itself returns that bean's voiceEnum as voiceType and closes
                    // the screen, whatever the item's type.
                    Intent intent = new Intent();
                    intent.putExtra("voiceType", bean.getVoiceEnum());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TipViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null item list counts as zero rows, matching the guard in bindItem.
            return presenter.getItems() != null ? presenter.getItems().size() : 0;
        }

        public class TipViewHolder extends RecyclerView.ViewHolder {
            public ListSelectItem item;

            public TipViewHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.lsi_sub_title);
            }
        }
    }
}
