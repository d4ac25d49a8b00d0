/*
 * Defines the two sides of a presenter and view pair: the presenter exposes the loaded server
 * settings and a save call, and the view receives the switch state, save outcomes and a signal to
 * synchronise data.
 */
package com.sydevia.devset.ext.aliele.contract;

import android.content.Context;

public interface SunshineKitchenSetContract {


    interface ISunshineKitchenPresenter {
        String getPort();
        String getDeviceNo();
        String getConnectPwd();
        String getServerIP();
        String getServerNo();
        String getServerDNS();
        String getServerPort();
        void saveConfig(boolean enable);
    }

    interface ISunshineKitchenView {

        void onUpdateGB28181Switch(boolean enable);

        void onSaveConfigResult(boolean success);

        void onSynchronousData();

        Context getContext();
    }
}
