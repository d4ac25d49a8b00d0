/*
 * Callback contract for a country-list screen: country list loaded with national codes and a
 * default, item-check results, and refresh requests.
 */
package app.callback;

import android.content.Context;

import com.sydevia.activity.account.CountryFlagBean;

import java.util.List;

public interface CountryListView {
    void refresh();
    Context getContext();
    void onCountryListLoaded(List<CountryFlagBean> list,String[] national_code,CountryFlagBean defaultCountry);
    public void onItemChecked(String phone, boolean isSuccess);
}
