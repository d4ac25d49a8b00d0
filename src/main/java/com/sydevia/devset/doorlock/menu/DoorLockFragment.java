/*
 * Shows a door-lock control panel inside a monitor screen as a two-page swipeable pager with dot
 * indicators. One page holds the talk button, the unlock image and the temporary-password image;
 * the other holds two check buttons. Click and touch handling for the check buttons and the talk
 * button is delegated to the host activity. The device identifiers must be supplied through
 * update() before the view is created, because initViews reads devId and devType.
 * onSaveInstanceState keeps them so a recreated fragment can restore them. Unlock and
 * temporary-password actions are only allowed for the device's master account.
 */
package com.sydevia.devset.doorlock.menu;

import devicetype.DeviceTypeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.FunSDK;
import com.mobile.base.BaseActivity;
import com.mobile.base.BaseFragment;
import com.ui.controls.ButtonCheck;
import com.ui.controls.RippleButton;
import com.sydevia.activity.doorlock.DoorLockMonitorActivity;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.devset.doorlock.DoorlockUnlockDialog;
import com.sydevia.devset.doorlock.temppwd.TempPwdActivity;
import com.sydevia.widget.DotView;

import deviceuser.DeviceUserManager;

import java.util.ArrayList;
import java.util.List;

public class DoorLockFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only through newInstance. It is not written to the saved state, so a fragment rebuilt by
     * the framework starts with false.
     */
    public boolean monitorMode = false;

    public View contentView;
    public ViewPager viewPager;
    public DotView dotView;
    public View firstPage, secondPage;
    public ImageView unlockImage;
    public ImageView tempPwdImage;
    public ButtonCheck leftCheckButton, rightCheckButton;
    public RippleButton talkButton;

    public DoorlockUnlockDialog unlockDialog;

    /**
     * Device identifiers come from update() or from the saved state. devId is also the key for the
     * master-account check and the unlock dialog.
     */
    public String devId;
    public String doorlockId;
    public int devType;

    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_home_gallery);
        dotView = (DotView) rootView.findViewById(R.id.dot_view);

        // Pages are inflated with attachToRoot false because the pager adapter adds and removes
        // them itself.
        LayoutInflater inflater = LayoutInflater.from(activity);
        firstPage = inflater.inflate(R.layout.fragment_door_lock_touch1, (ViewGroup) rootView, false);
        secondPage = LayoutInflater.from(activity).inflate(R.layout.fragment_door_lock_touch2, (ViewGroup) rootView, false);

        BaseActivity.translateViewTexts((ViewGroup) firstPage);
        BaseActivity.translateViewTexts((ViewGroup) secondPage);

        leftCheckButton = (ButtonCheck) firstPage.findViewById(R.id.left_button);
        rightCheckButton = (ButtonCheck) firstPage.findViewById(R.id.right_button);

        talkButton = (RippleButton) secondPage.findViewById(R.id.ripple_button);
        unlockImage = (ImageView) secondPage.findViewById(R.id.iv_record);
        tempPwdImage = (ImageView)secondPage.findViewById(R.id.iv_tempPwd);

        // The check buttons get a click handler only when the host activity implements the
        // listener; otherwise they have none.
        if(activity instanceof ButtonCheck.ButtonClickListener) {
            leftCheckButton.setOnButtonClick((ButtonCheck.ButtonClickListener)activity);
            rightCheckButton.setOnButtonClick((ButtonCheck.ButtonClickListener)activity);
        }

        // The push-to-talk touch handling belongs to whichever of the two monitor activities hosts
        // the fragment; under any other host the button does not react to touch.
        if(activity instanceof MonitorActivity) {
            talkButton.setOnTouchListener(((MonitorActivity)activity).talkTouchListener);
        }else if(activity instanceof DoorLockMonitorActivity){
            talkButton.setOnTouchListener(((DoorLockMonitorActivity)activity).talkTouchListener);
        }

        unlockImage.setOnClickListener(this);
        tempPwdImage.setOnClickListener(this);

        // Order matters: secondPage (talk, unlock, temp password) is index 0, so the pager opens
        // on it, and the check-button page is index 1.
        List ll = new ArrayList();
        ll.add(secondPage);
        ll.add(firstPage);

        viewPager.setAdapter(new SimpleViewPagerAdapter(ll));
        dotView.setupWithViewPager(viewPager);

        talkButton.setVisibility(View.VISIBLE);

        // For this one device type the left button is shown, and the right button is pinned to the
        // parent's right edge and centred vertically; -1 is RelativeLayout.TRUE.
        if (devType == 286326835) {
            leftCheckButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightCheckButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }

        // Both conditions must hold to get the two-way talkback label, so a device that supports
        // double talk but is not low power still shows the intercom label.
        if (DeviceTypeUtils.supportsDoubleTalk(getContext(), devId) && DeviceTypeUtils.isLowPower(devType)) {
            talkButton.setTabText(FunSDK.TS("Double_direction_TalkBack"));
        } else {
            talkButton.setTabText(FunSDK.TS("monitor_intercom"));
        }
    }

    public static DoorLockFragment newInstance(boolean monitor) {
        DoorLockFragment df = new DoorLockFragment();
        df.monitorMode = monitor;
        return df;
    }

    /**
     * Serves a fixed list of prebuilt views, and each page's key object is the View itself, so
     * isViewFromObject is an identity check. destroyItem detaches a view and instantiateItem
     * re-attaches the same instance, so page state survives paging.
     */
    public class SimpleViewPagerAdapter extends PagerAdapter {

        public List<View> views;

        public SimpleViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in createContentView.
        super.onSaveInstanceState(outState);
        outState.putString("devId", devId);
        outState.putString("doorlockId", doorlockId);
        outState.putInt("devType", devType);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a recreated fragment overwrites the fields; on first creation the values passed to
        // update() stay in place.
        if (savedInstanceState != null) {
            devId = savedInstanceState.getString("devId");
            doorlockId = savedInstanceState.getString("doorlockId");
            devType = savedInstanceState.getInt("devType");
        }
        contentView = inflater.inflate(R.layout.fragment_door_lock, container, false);
        initViews(contentView);

        return contentView;
    }

    /**
     * Only stores the values; views already built are not changed, so devType affects the layout
     * only on the next createContentView.
     */
    public void update(String devId, String doorlockId, int devType) {
        this.devId = devId;
        this.doorlockId = doorlockId;
        this.devType = devType;
    }

    public final void showUnlockDialog() {
        // Without a device id there is nothing to unlock, so the call is ignored.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // A single dialog instance is reused across calls. It receives the ids after show(), so
        // every call refreshes it with the current devId and doorlockId.
        if (unlockDialog == null) {
            unlockDialog = new DoorlockUnlockDialog();
        }

        unlockDialog.show(getFragmentManager(), "unlock");
        unlockDialog.update(devId, doorlockId);
    }

    @Override
    public void onClick(View v) {
        // Both actions require the master account of devId; any other user gets a toast and
        // nothing else happens.
        if (!DeviceUserManager.checkMasterAccount(getContext(), devId)) {
            Toast.makeText(activity, FunSDK.TS("Is_Not_Master_Account_Can_Not_Execute"), Toast.LENGTH_LONG).show();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_record:
                showUnlockDialog();
                break;
            case R.id.iv_tempPwd:
                Intent intent = new Intent(activity, TempPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
