/*
 * Hosts two device-sharing lists as fragments in one container and switches between them with two
 * tab views. Each fragment is created on first need and added under its class name as tag. Later
 * switches show or hide the instance already added. The tab of the fragment just shown is
 * disabled, and the other tab is re-enabled. initData must set the layout before initViews and
 * bindListeners, because both read views from it. onRestart reloads the own-shares list.
 */
package com.sydevia.activity.share.view;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;

public class ShareManagerActivity extends BaseActivity {

    public XTitleBar titleBar;
    public TextView myShareTab;
    public TextView otherShareTab;
    /**
     * Created on first use by the show/hide methods and reused afterwards, so every switch acts on
     * the same instance.
     */
    public MyShareDevListFragment myShareDevListFragment;
    public OtherShareDevListFragment otherShareDevListFragment;

    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        myShareTab.setOnClickListener(this);
        otherShareTab.setOnClickListener(this);
    }

    private void initViews() {
        // Views are looked up once here and reused by the show/hide methods.
        titleBar = (XTitleBar) findViewById(R.id.title_bar_res_0x7f0b095b);
        myShareTab = (TextView) findViewById(R.id.tv_my_share);
        otherShareTab = (TextView) findViewById(R.id.tv_other_share);

        // The own-shares fragment is added at startup, so myShareDevListFragment is non-null from
        // here on; onRestart relies on that.
        showMyShareFragment();
    }

    public final void hideOtherShareFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.setCustomAnimations(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
        if (otherShareDevListFragment == null) {
            otherShareDevListFragment = new OtherShareDevListFragment();
        }
        // The class-name tag tells whether this fragment is already in the FragmentManager, which
        // chooses between adding it and hiding it.
        if (fm.findFragmentByTag(OtherShareDevListFragment.class.getName()) == null) {
            // When the fragment was never added, it is added here rather than hidden, so it ends
            // up attached and visible.
            tx.add(R.id.share_fragment, otherShareDevListFragment, OtherShareDevListFragment.class.getName()).commit();
        } else if (!otherShareDevListFragment.isHidden()) {
            tx.hide(otherShareDevListFragment).commit();
        }
        // Re-enabled so this tab can be tapped again to bring its fragment back.
        otherShareTab.setEnabled(true);
    }

    public final void hideMyShareFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.setCustomAnimations(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
        if (myShareDevListFragment == null) {
            myShareDevListFragment = new MyShareDevListFragment();
        }
        if (fm.findFragmentByTag(MyShareDevListFragment.class.getName()) == null) {
            tx.add(R.id.share_fragment, myShareDevListFragment, MyShareDevListFragment.class.getName()).commit();
        } else if (!myShareDevListFragment.isHidden()) {
            tx.hide(myShareDevListFragment).commit();
        }
        myShareTab.setEnabled(true);
    }

    public final void showMyShareFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.setCustomAnimations(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
        if (myShareDevListFragment == null) {
            myShareDevListFragment = new MyShareDevListFragment();
        }
        if (fm.findFragmentByTag(MyShareDevListFragment.class.getName()) == null) {
            tx.add(R.id.share_fragment, myShareDevListFragment, MyShareDevListFragment.class.getName()).commit();
        } else if (myShareDevListFragment.isHidden()) {
            tx.show(myShareDevListFragment).commit();
        }
        // Disabling the current tab makes a second tap on it do nothing.
        myShareTab.setEnabled(false);
    }

    public final void showOtherShareFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.setCustomAnimations(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
        if (otherShareDevListFragment == null) {
            otherShareDevListFragment = new OtherShareDevListFragment();
        }
        if (fm.findFragmentByTag(OtherShareDevListFragment.class.getName()) == null) {
            tx.add(R.id.share_fragment, otherShareDevListFragment, OtherShareDevListFragment.class.getName()).commit();
        } else if (otherShareDevListFragment.isHidden()) {
            tx.show(otherShareDevListFragment).commit();
        }
        otherShareTab.setEnabled(false);
    }

    /**
     * Each call builds and commits its own transaction: first the tapped tab's fragment is shown,
     * then the other is hidden.
     */
    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.tv_my_share:
                showMyShareFragment();
                hideOtherShareFragment();
                break;
            case R.id.tv_other_share:
                showOtherShareFragment();
                hideMyShareFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the own-shares list on return to the screen, so changes made meanwhile appear.
        myShareDevListFragment.refreshData();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    /**
     * Order matters: the layout must exist before views are looked up, and views before listeners
     * are bound to them.
     */
    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_share_manager);
        initViews();
        bindListeners();
    }
}
