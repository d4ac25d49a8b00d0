/*
 * Checks that DeviceTypeUtils sorts type numbers into doorbell, peephole and door lock, and which
 * of them count as low power.
 */
package devicetype;

import org.junit.Test;

import static devicetype.DeviceTypeUtils.isDoorLock;
import static devicetype.DeviceTypeUtils.isDoorbell;
import static devicetype.DeviceTypeUtils.isLowPower;
import static devicetype.DeviceTypeUtils.isPeephole;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceTypeUtilsTest {

    @Test
    public void theTypeNumberDecidesWhatKindOfDeviceItIsAndWhetherItSleeps() {
        // The names say what kind of device each value stands for; the checks below rely only on
        // them.
        int camera = 0x11010001, batteryCamera = 0x11030002, lock = 0x11110003, bell = 0x11130004;

        assertTrue(isDoorbell(21) && isDoorbell(bell));
        assertFalse(isDoorbell(lock) || isDoorbell(26));
        assertTrue(isPeephole(26));
        assertFalse(isPeephole(bell));
        assertTrue(isDoorLock(lock));
        // 0x21110003 differs from lock only in its highest byte and must not count as a lock.
        assertFalse(isDoorLock(bell) || isDoorLock(0x21110003));

        assertTrue(isLowPower(batteryCamera) && isLowPower(lock) && isLowPower(bell) && isLowPower(26));
        // A plain camera is the one case here not expected to be low power.
        assertFalse(isLowPower(camera));
    }
}
