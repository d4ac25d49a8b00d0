/*
 * Checks that DeviceConfigManager writes a channel's PIR alarm config and reads it back. A device
 * with a fixed serial is added to FunSDK. A set and a get are then queued back to back on one
 * callback, and the main looper is run so both answers arrive in order.
 */
package app.devconfig2;

import android.app.Application;
import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import base.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceConfigManagerTest {

    @Test
    public void aChannelConfigReadAfterItsWriteComesBackAsWritten() {
        SDBDeviceInfo camera = new SDBDeviceInfo();
        G.SetValue(camera.st_0_Devmac, "0123456789abcdef");
        FunSDK.SysInitLocal("");
        FunSDK.makeDevice("0123456789abcdef", 0, "");
        // The serial is made and added first, so the manager's requests have a device to address.
        FunSDK.SysAddDevice(0, G.ObjToBytes(camera), "", "", 0);

        List<Object> answers = new ArrayList<>();
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answers.add(result);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errorMsg) {
                // A failure is stored as text with its arg1 code, so a failed step shows up in the
                // assertion message.
                answers.add("failed " + msg.arg1);
            }
        };
        AlarmInfoBean pir = new AlarmInfoBean();
        pir.Enable = true;
        pir.Level = 4;

        DeviceConfigManager manager = new DeviceConfigManager();
        manager.setAlarmPir("0123456789abcdef", 0, pir, callback);
        manager.getAlarmPir("0123456789abcdef", 0, callback);
        // Both requests are still pending until the main looper runs here.
        ShadowLooper.idleMainLooper();

        assertEquals(2, answers.size());
        // The write's answer of 0 comes first, which shows the write finished before the read
        // answered.
        assertEquals(0, answers.get(0));
        AlarmInfoBean read = (AlarmInfoBean) answers.get(1);
        assertTrue(read.Enable);
        assertEquals(4, read.Level);
    }
}
