/*
 * Declares the callbacks a view implements to receive a loaded list with group names and a
 * CountryFlagBean, supply a Context, refresh itself and take a keyed boolean result.
 */
package app.doorlock.callback;

import android.content.Context;

import com.sydevia.activity.account.CountryFlagBean;

import java.util.List;

public interface DeviceView {
    void onDataLoaded(List list, String[] groupNames,
                      CountryFlagBean countryFlagBean);

    Context getContext();

    void refresh();

    void onResult(String key, boolean b);
}
