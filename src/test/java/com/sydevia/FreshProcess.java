package com.sydevia;

import ability.DeviceAbilityUtils;
import app.device.cache.DeviceAbilityCache;
import com.mobile.main.DataCenter;
import com.sydevia.manager.DeviceManager;
import com.sydevia.manager.appstatus.AppStatusManager;
import com.sydevia.path.PathManager;
import com.ui.controls.dialog.LoadingDialog;

import app.account.FlowTipManager;
import app.account.PtzCommandManager;
import app.util.ShareHelper;
import app.util.WifiHelper;
import common.ActionGuard;
import common.PreferenceHelper;
import app.account.SystemInfoLoader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app-wide singletons as a new process of a new install has them: Robolectric keeps static
 * fields from one test to the next (the settings helper would keep the last test's settings), so
 * a test that calls start() does not lean on what an earlier test created.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void start() {
        forget(DeviceManager.class, "instance");
        forget(AppStatusManager.class, "appStatusManager");
        forget(PreferenceHelper.class, "instance");
        forget(PathManager.class, "pathManager");
        forget(DeviceAbilityCache.class, "instance");
        forget(ShareHelper.class, "instance");
        forget(WifiHelper.class, "instance");
        forget(FlowTipManager.class, "instance");
        forget(EventBus.class, "defaultInstance");
        forget(SystemInfoLoader.class, "instance");
        forget(ActionGuard.class, "instance");
        forget(LoadingDialog.class, "instance");
        forget(PtzCommandManager.class, "instance");
        forget(DeviceAbilityUtils.class, "wakeStates"); // no device woken yet
        common.AppContext.setContext(null); // no screen in front yet
        renew(DataCenter.getInstance(), new DataCenter());
    }

    /** A singleton held in a final field gets the state of a new one (a pending serial or push goes). */
    private static void renew(Object kept, Object fresh) {
        try {
            for (Field f : kept.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(kept, f.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void forget(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            if (Modifier.isFinal(f.getModifiers())) {
                ((java.util.Map<?, ?>) f.get(null)).clear(); // a kept map is emptied
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
