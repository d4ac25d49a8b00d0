/*
 * Has a card user open the lock twice and makes the lock report its open counts. The report is
 * then opened from the lock's message list, and the statistics screen must list the user once with
 * a count of two. The report's place in the list is found by its message type rather than assumed.
 */
package com.sydevia.devset.doorlock.messagestatistics;

import com.lib.DoorDevice;
import com.lib.sdk.bean.doorlock.DoorLockOpenCountBean;
import com.sydevia.DoorDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.devset.doorlock.message.DoorLockMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoorMsgStatisticsActivityTest {

    @Test
    public void theLocksStatisticsMessageOpensEachUsersOpeningCount() {
        DoorDevices.logIn("doorstan");
        String serial = DoorDevice.enrol(DoorDevices.lockSn, "CardManger", "General", "Stan", null);
        // Stan opens the door twice with his card; then the lock reports its statistics.
        DoorDevice.openedAtLock(DoorDevices.lockSn, serial);
        DoorDevice.openedAtLock(DoorDevices.lockSn, serial);
        DoorDevice.reportOpenCounts(DoorDevices.lockSn);
        MainActivity main = MainScreen.open();
        DoorDevices.openLock(main);

        DoorLockMsgActivity messages = DoorDevices.openLockMessages(main);
        // Three messages: the two openings and the report.
        MainScreen.waitFor(() -> messages.alarmInfos.size() >= 3);
        // The statistics message opens its own screen.
        int report = 0;
        // Steps through the loaded messages until the one of type DoorLockOpenCount; the wait
        // above makes sure at least three are loaded.
        while (!"DoorLockOpenCount".equals(messages.alarmInfos.get(report).getLinkCenterExt().getMsgType())) {
            report++;
        }
        // performItemClick positions count header rows, so the header count is added: with one
        // header, index 2 becomes position 3.
        messages.listView.performItemClick(null, report + messages.listView.getHeaderViewsCount(), 0);
        DoorMsgStatisticsActivity statistics = DoorDevices.open(DoorMsgStatisticsActivity.class,
                DoorDevices.started(messages, DoorMsgStatisticsActivity.class));

        // Items are cast to MsgUserInfo; Stan's entry is the first.
        DoorLockOpenCountBean.MsgUserInfo stan = (DoorLockOpenCountBean.MsgUserInfo) statistics.adapter.items.get(0);
        assertEquals("Stan", stan.getUserNickName());
        assertEquals(2, stan.getOpenCount());
        // A single adapter row shows one entry per user, not one per opening.
        assertEquals(1, statistics.listView.getAdapter().getCount());
    }
}
