/*
 * Shows the voice reply list as a title-less dialog, wiring a VoiceReplyAdapter to a
 * VoiceReplyPresenter that holds the list data. Row clicks come back through
 * VoiceReplyActionListener and go to the presenter; a send shows a loading dialog that stays up
 * until the presenter reports through onSendResult. The presenter can be created early by
 * updateVoiceList or searchVoiceReply before any view exists, and setupAdapter then reuses it.
 * EventBus registration in setupAdapter and unregistration in onDestroy bound the time in which
 * flag events refresh the list.
 */
package com.xm.device.idr.ui.voicereply.view;

import contract.VoiceReplyActionListener;
import contract.VoiceReplyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.flags.IndexedFlag;

import presenter.VoiceReplyPresenter;

import com.lib.FunSDK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.R;
import com.xm.device.idr.ui.voicereply.adapter.VoiceReplyAdapter;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VoiceReplyFragment extends DialogFragment implements VoiceReplyCallback, VoiceReplyActionListener {

    public VoiceReplyAdapter adapter;
    /**
     * Null until the first of setupAdapter, updateVoiceList or searchVoiceReply creates it; after
     * that the same instance is kept.
     */
    public VoiceReplyPresenter presenter;
    public ButtonCheck titleButton;
    public RecyclerView recyclerView;
    public TextView cancelText;
    public View rootView;

    public DismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate because a DialogFragment's style must be set before its dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VoiceReplyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_idr_voice_reply, container, false);
        // Must run before setupAdapter, which uses titleButton and recyclerView.
        initViews();
        setupAdapter();
        return rootView;
    }

    private void initViews() {
        titleButton = rootView.findViewById(R.id.btn_voice_reply_title);
        cancelText = rootView.findViewById(R.id.tv_idr_voice_reply_cancel);
        recyclerView = rootView.findViewById(R.id.rv_voice_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog leads to onDismiss, which passes the event on to
                // dismissListener.
                dismiss();
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    private void setupAdapter() {
        titleButton.setRightText(FunSDK.TS("TR_Voice_Reply"));
        adapter = new VoiceReplyAdapter(this);
        recyclerView.setAdapter(adapter);
        if(presenter == null){
            presenter = new VoiceReplyPresenter(this);
        }
        // Shows at once any list already handed to an earlier-created presenter.
        adapter.setItems(presenter.getVoiceReplyList());
        // A presenter kept from an earlier showing registers with the SDK again.
        presenter.userId = FunSDK.GetId(presenter.userId, presenter);
        // Registered only after the adapter exists, which receiverCustomizeResult refreshes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSendClick(int position) {
        if(presenter != null){
            // The loading dialog is closed in onSendResult, whatever the message id or outcome.
            LoadingDialog.getInstance(getContext()).show();
            presenter.sendVoiceReply(position);
        }
    }

    @Override
    public void onSendResult(int msgId, boolean success) {
        LoadingDialog.getInstance(getContext()).dismiss();
    }

    @Override
    public void onEditClick(int position) {
        if(presenter != null){
            // No loading dialog here; what edit does is left to the presenter.
            presenter.editVoiceReply(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register calls in setupAdapter, so this fragment and its presenter get no
        // further events or results once destroyed.
        EventBus.getDefault().unregister(this);
        if(presenter != null){
            presenter.onDestroy();
        }
    }

    public void updateVoiceList(List voiceListData) {
        if(presenter == null){
            presenter = new VoiceReplyPresenter(this);
        }
        // Before the view exists only the presenter holds the data and setupAdapter shows it
        // later; otherwise the adapter is refreshed right away.
        presenter.setVoiceList(voiceListData);
        if(adapter != null){
            adapter.setItems(presenter.getVoiceReplyList());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null){
            dismissListener.onDismiss(dialog);
        }
    }

    public void searchVoiceReply(String tag){
        if(presenter == null){
            presenter = new VoiceReplyPresenter(this);
        }
        // Does not touch the adapter itself.
        presenter.search(tag);
    }

    public interface DismissListener{
        void onDismiss(DialogInterface dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverCustomizeResult(IndexedFlag event){
        // A null or disabled flag is ignored; an enabled one makes the presenter reload its custom
        // voices before the list is redrawn.
        if(event == null || !event.getEnabled()){
            return;
        }
        presenter.refreshCustomizeVoice(true);
        if(adapter != null){
            adapter.setItems(presenter.getVoiceReplyList());
        }
    }
}
