/*
 * Robolectric tests of the door lock's live screen, opened from the main screen with
 * DoorDevices.openLock. They cover unlocking with an enrolled user's password, the master-account
 * check, push-to-talk on the talk button, the network warning and reconnect driven by connectivity
 * broadcasts, and the playback popup. Lock state, stream state and alarm counts are read back from
 * DoorDevice, DeviceMedia and MpsClient. The network helper sets the active network that
 * ConnectivityManager reports before each broadcast is sent.
 */
package com.sydevia.activity.doorlock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import com.lib.DeviceMedia;
import com.lib.DoorDevice;
import com.lib.Mps.MpsClient;
import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.devset.doorlock.DoorlockUnlockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorLockMonitorActivityTest {

    @Test
    public void theLockIsWokenShownLiveAndUnlockedWithAUsersPassword() {
        DoorDevices.logIn("doorlou");
        // Password 246810 is enrolled for Lou on the lock, so typing it into the dialog must
        // unlock.
        DoorDevice.enrol(DoorDevices.lockSn, "PassWdManger", "Admin", "Lou", "246810");
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());

        monitor.doorLockFragment.unlockImage.performClick();
        // The dialog is created by posted work; idling the main looper lets the field be read
        // afterwards.
        ShadowLooper.idleMainLooper();
        DoorlockUnlockDialog unlock = monitor.doorLockFragment.unlockDialog;
        // A complete password unlocks at once.
        unlock.passwordView.setPassword("246810");
        MainScreen.waitFor(() -> "Unlock_Succeed".equals(ShadowToast.getTextOfLatestToast()));
        // Status 1 after unlocking, against 0 in the refused case below.
        assertEquals(1, DoorDevice.lockStatus(DoorDevices.lockSn));
        // The lock reports the opening as a message.
        assertEquals(1, MpsClient.alarmCount(DoorDevices.lockSn));
    }

    @Test
    public void anAccountThatIsNotTheLocksMasterMayNotUnlockIt() {
        DoorDevices.logIn("doormeg");
        // A second account adds meg's lock; meg stays its master.
        DoorDevices.logIn("doornia", "doormeg");
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());

        monitor.doorLockFragment.unlockImage.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Is_Not_Master_Account_Can_Not_Execute", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any dialog is built, so the field stays null.
        assertNull(monitor.doorLockFragment.unlockDialog);
        assertEquals(0, DoorDevice.lockStatus(DoorDevices.lockSn));
    }

    @Test
    public void holdingTalkOpensTheIntercomUntilReleased() {
        DoorDevices.logIn("doortia");
        // RECORD_AUDIO is granted first, so pressing talk does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());
        MainScreen.waitFor(() -> DeviceMedia.live(DoorDevices.lockSn));

        View talk = monitor.doorLockFragment.talkButton;
        // Touch events are sent rather than a click, since talking lasts from DOWN to UP; talk is
        // pressed only after the live stream is up.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MainScreen.waitFor(() -> DeviceMedia.talking(DoorDevices.lockSn));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // There is no wait after UP: the intercom must stop at once.
        assertFalse(DeviceMedia.talking(DoorDevices.lockSn));
    }

    @Test
    public void onMobileDataTheLiveViewWarnsALostNetworkIsReportedAndANewOneReconnects() {
        DoorDevices.logIn("doorgus");
        // The phone is on mobile data; Android hands a new receiver the last connectivity broadcast.
        network(ConnectivityManager.TYPE_MOBILE, true);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());
        MainScreen.waitFor(() -> DeviceMedia.live(DoorDevices.lockSn));
        MainScreen.waitFor(() -> monitor.portraitTipView.getVisibility() == View.VISIBLE);
        assertEquals("4G_Network_Tips", monitor.portraitTipView.tipText);

        // A disconnected Wi-Fi network is now the active one, so this broadcast reports no
        // connection.
        network(ConnectivityManager.TYPE_WIFI, false);
        monitor.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainScreen.waitFor(() -> "network_not_connected".equals(ShadowToast.getTextOfLatestToast()));

        // Back on a network, the lock is logged out, woken again and shown on a new stream.
        int stream = monitor.channelViews[0].getPlayHandle();
        network(ConnectivityManager.TYPE_WIFI, true);
        monitor.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainScreen.waitFor(() -> monitor.channelViews[0].getPlayHandle() != stream && DeviceMedia.live(DoorDevices.lockSn) != null);
    }

    @Test
    public void thePlaybackButtonsPopupOpensTheLocksPlayback() {
        DoorDevices.logIn("doorpop");
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());
        View playback = monitor.findViewById(com.xm.csee.R.id.door_lock_monitor_activity_084b);
        assertTrue(playback.isShown());
        playback.performClick();
        assertTrue(monitor.playbackHelper.popup.isShowing());

        monitor.playbackHelper.contentView.findViewById(com.xm.csee.R.id.imageViewP).performClick();
        Intent started = DoorDevices.started(monitor, PlayBackActivity.class);
        assertEquals(DoorDevices.lockSn, started.getStringExtra("devId"));
    }

    private static void network(int type, boolean connected) {
        // Builds the active NetworkInfo with the given ConnectivityManager type, subtype 0 and
        // available set to true; both its detailed state and its plain state follow connected.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
