/*
 * Asks the shared country-code manager for supported area codes when constructed, and switches the
 * page's toggle on once the list arrives, but only if a list was returned. The presenter passes
 * itself as the callback, so the page must already supply a context when this constructor runs.
 */
package com.sydevia.activity.account.register.presenter;

import com.sydevia.activity.account.CountryFlagBean;
import app.callback.PageView;
import com.sydevia.manager.countrycode.contract.CountryCodeContract;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import java.util.List;

public class RegisterAccountPresenter implements CountryCodeContract.ICountryCodeView {
    private PageView iRegisterAccountView;
    private CountryCodeManager countryCodeManager;


    public RegisterAccountPresenter(PageView iRegisterAccountView) {
        this.iRegisterAccountView = iRegisterAccountView;
        countryCodeManager = CountryCodeManager.getInstance(iRegisterAccountView.getContext());
        countryCodeManager.getSupportAeraCodeList(this);
    }

    @Override
    public void onSupportAeraCodeList(List<CountryFlagBean> supportAreaCodeList, CountryFlagBean defaultAreaCode) {
        iRegisterAccountView.setSwitchOn(supportAreaCodeList != null);
    }
}
