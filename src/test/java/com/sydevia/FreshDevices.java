package com.sydevia;

import com.lib.DeviceMedia;
import com.lib.DeviceSensors;
import com.lib.DoorDevice;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.NearbyDevices;
import com.lib.SDCard;
import com.lib.vendorhttp.VendorServer;
import com.mobile.main.MyApplication;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Each test begins with a fresh set of devices: Robolectric keeps static fields from one test to
 * the next, so before each test the stand-in's accounts, devices, cards, pushes and servers are
 * emptied (each kept map and list, the local device list too) and no account is logged in. The
 * registered callers stay (the app's own code unregisters them), so does the running server.
 * The app's folders (MyApplication.PATH_* and the like) are unset, as in a new process until the
 * app sets them.
 * Robolectric finds this class through META-INF/services.
 */
public final class FreshDevices implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            for (Class<?> type : new Class<?>[]{FunSDK.class, DoorDevice.class, SDCard.class, MpsClient.class,
                    DeviceMedia.class, DeviceSensors.class, NearbyDevices.class, VendorServer.class}) {
                for (Field f : type.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !f.getName().equals("users")) {
                        f.setAccessible(true);
                        empty(f.get(null));
                    }
                }
            }
            Object local = field(FunSDK.class, "localAccount").get(null);
            empty(field(local.getClass(), "devices").get(local));
            field(FunSDK.class, "localMode").setBoolean(null, false);
            field(FunSDK.class, "current").set(null, null);
            field(FunSDK.class, "unbound").set(null, null);
            for (Field f : MyApplication.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void empty(Object kept) {
        if (kept instanceof Map) {
            ((Map<?, ?>) kept).clear();
        } else if (kept instanceof Collection) {
            ((Collection<?>) kept).clear();
        }
    }
}
