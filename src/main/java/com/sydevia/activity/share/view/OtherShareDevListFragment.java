/*
 * Fragment that lists devices others have shared with the user, backed by OtherShareDevListAdapter
 * and OtherShareManagerPresenter. The list is requested as soon as the view is built and arrives
 * through showDevUsers. Tapping a pending share (state 0) offers reject or accept. Tapping an
 * accepted share (state 1) asks whether to cancel it; other states do nothing. Each action shows a
 * loading indicator, then setLoading or setRefreshing shows a toast and reloads the list on
 * success.
 */
package com.sydevia.activity.share.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share2.ShareDevUserView;

import com.lib.FunSDK;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.mobile.base.BaseFragment;
import com.sydevia.activity.share.adapter.OtherShareDevListAdapter;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;

import java.util.List;

import com.sydevia.activity.share.presenter.OtherShareManagerPresenter;

public class OtherShareDevListFragment extends BaseFragment implements ShareDevUserView {

    public OtherShareDevListAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView emptyView;
    public OtherShareManagerPresenter presenter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_other_share_dev_list,null);
        findViews();
        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView() {
        adapter = new OtherShareDevListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The indicator shown here and after each action is hidden by showDevUsers, or by the
        // failure branch of the reply methods.
        AppContext.showLoading();
        presenter = new OtherShareManagerPresenter(this);
        presenter.getOtherShareDevList();
    }

    private void findViews(){
        emptyView = rootView.findViewById(R.id.id_fragment_other_share_dev_list_empty_iv);
        recyclerView = rootView.findViewById(R.id.id_fragment_other_share_dev_rcv);
    }

    @Override
    public void showDevUsers(List devUsers) {
        AppContext.hideLoading();
        // Null and empty lists both show the empty image; the adapter receives the list either
        // way.
        if(devUsers != null && !devUsers.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(devUsers);
    }

    @Override
    public void onDevUserInfo(int pos, OtherShareDevUserBean devUserBean) {
        if(null != devUserBean) {
            // For a pending share, the first dialog button rejects and the second accepts,
            // matching the order of the translated labels passed in.
            if(devUserBean.getShareState() == 0) {
                DialogHelper.showCustomButtonDialog(getContext(),
                        String.format(FunSDK.TS("TR_Is_Accpet_Or_Reject"),devUserBean.getAccount()),
                        FunSDK.TS("TR_Reject"),
                        FunSDK.TS("TR_Accpet"),
                        v -> {
                    rejectShare(devUserBean,v);
                }, v -> {
                    acceptShare(devUserBean,v);
                });
            }else if(devUserBean.getShareState() == 1){
                // Only the confirm button has an action; passing null gives the other button no
                // handler here.
                DialogHelper.showTwoButtonDialog(getContext(), FunSDK.TS("TR_Is_Sure_To_Cancel_Share"), v -> {
                    cancelShare(devUserBean,v);
                }, null);
            }
        }
    }

    /**
     * Reject and cancel both go through presenter.rejectShare, so they share the same request.
     */
    public final void rejectShare(OtherShareDevUserBean bean,View v){
        AppContext.showLoading();
        presenter.rejectShare(bean);
    }

    public final void acceptShare(OtherShareDevUserBean bean, View v) {
        AppContext.showLoading();
        presenter.accpetShare(bean);
    }

    public final void cancelShare(OtherShareDevUserBean bean, View v) {
        AppContext.showLoading();
        presenter.rejectShare(bean);
    }

    /**
     * Takes a success flag and uses the reject texts. On success it toasts and reloads, and the
     * indicator stays up until showDevUsers hides it. On failure it toasts and hides the indicator
     * right away.
     */
    @Override
    public void setLoading(boolean success) {
        if(success) {
            Toast.makeText(getActivity(), FunSDK.TS("TR_Reject_Share_S"), Toast.LENGTH_LONG).show();
            presenter.getOtherShareDevList();
        }else {
            Toast.makeText(getActivity(), FunSDK.TS("TR_Reject_Share_F"), Toast.LENGTH_LONG).show();
            //关闭dialog
            AppContext.hideLoading();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only if setupRecyclerView has created it.
        if(presenter != null) {
            presenter.release();
        }
    }

    /**
     * Same pattern as setLoading, using the accept texts: success toasts and reloads the list,
     * failure toasts and hides the indicator.
     */
    @Override
    public void setRefreshing(boolean success) {
        if(success) {
            Toast.makeText(getActivity(), FunSDK.TS("TR_Accpet_Share_S"), Toast.LENGTH_LONG).show();
            presenter.getOtherShareDevList();
        }else {
            Toast.makeText(getActivity(), FunSDK.TS("TR_Accpet_Share_F"), Toast.LENGTH_LONG).show();
            //关闭dialog
            AppContext.hideLoading();
        }
    }

}
