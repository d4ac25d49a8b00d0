/*
 * Fragment that lists the devices the user has shared, backed by MyShareDevListAdapter and
 * MyShareManagerPresenter. Building the view inflates the layout, finds the views, creates the
 * adapter and presenter, and requests the list at once with a loading indicator. The presenter
 * answers through onUserList. Tapping a device opens UserQueryActivity for its id. The presenter
 * is released when the fragment is destroyed.
 */
package com.sydevia.activity.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share2.ShareUserListView;

import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.mobile.base.BaseFragment;
import com.sydevia.activity.share.adapter.MyShareDevListAdapter;

import common.AppContext;

import java.util.List;

import com.sydevia.activity.share.presenter.MyShareManagerPresenter;

public class MyShareDevListFragment extends BaseFragment implements ShareUserListView{

    public MyShareDevListAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView emptyView;
    public MyShareManagerPresenter presenter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_share_dev_list,null);
        findViews();
        setupRecyclerView();
        return rootView;
    }

    /**
     * The adapter is attached before the presenter is created and asked for data, so any reply to
     * getMyShareDevList finds an adapter to fill.
     */
    private void setupRecyclerView() {
        adapter = new MyShareDevListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        presenter = new MyShareManagerPresenter(this);
        this.refreshData();
    }

    private void findViews(){
        emptyView = rootView.findViewById(R.id.id_fragment_my_share_dev_list_empty_iv);
        recyclerView = rootView.findViewById(R.id.id_fragment_my_share_dev_rcv);
    }

    /**
     * Shows the loading indicator before the request; onUserList hides it when the list arrives.
     */
    public void refreshData(){
        AppContext.showLoading();
        if(this.presenter != null) {
            this.presenter.getMyShareDevList();
        }
    }

    @Override
    public void onUserList(List list) {
        AppContext.hideLoading();
        // Null and empty lists both show the empty image. The adapter still receives the list and
        // treats null as zero rows.
        if(list != null && !list.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(list);
    }

    @Override
    public void onUserInfo(int pos, MyShareUserInfoBean userInfoBean) {
        if(null != userInfoBean) {
            Intent intent = new Intent(getActivity(), UserQueryActivity.class);
            // The device id goes under the extra key "devId".
            intent.putExtra("devId",userInfoBean.getDevId());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the presenter after super.onDestroy ends its work along with the fragment.
        if(presenter != null) {
            presenter.release();
        }
    }
}
