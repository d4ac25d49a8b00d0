/*
 * View and presenter pair: the presenter fetches the supported phone area codes and hands the
 * list, plus a default country, to the view.
 */
package com.sydevia.manager.countrycode.contract;

import com.sydevia.activity.account.CountryFlagBean;

import java.util.List;

public interface CountryCodeContract {
    interface ICountryCodeView {
        void onSupportAeraCodeList(List<CountryFlagBean> supportCounty, CountryFlagBean defualtCountry);
    }

    interface ICountryCodePresenter {
        void getSupportAeraCodeList(ICountryCodeView iCountryCodeView);
        boolean isSupport();
    }
}
