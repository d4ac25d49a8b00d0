/*
 * Asks the shared country-code manager for the supported area codes and tells the host whether a
 * list came back. The presenter is its own callback, so the load starts in the constructor and its
 * answer reaches the host through onAccountChecked.
 */
package com.sydevia.activity.account.forget.presenter;

import com.sydevia.activity.account.CountryFlagBean;
import com.sydevia.activity.account.forget.contract.ForgetPwdContract;
import com.sydevia.manager.countrycode.contract.CountryCodeContract;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import java.util.List;

public class ForgetPwdPresenter implements CountryCodeContract.ICountryCodeView {

    private ForgetPwdContract.ForgetHost iForgetAccountView;
    private CountryCodeManager countryCodeManager;

    public ForgetPwdPresenter(ForgetPwdContract.ForgetHost iForgetAccountView) {
        this.iForgetAccountView = iForgetAccountView;
        countryCodeManager = CountryCodeManager.getInstance(this.iForgetAccountView.getContext());
        countryCodeManager.getSupportAeraCodeList(this);
    }

    @Override
    public void onSupportAeraCodeList(List<CountryFlagBean> countryFlagBeans, CountryFlagBean defaultFlagBean) {
        // Any non-null list, even an empty one, counts as supported, and the default entry is
        // ignored.
        iForgetAccountView.onAccountChecked(countryFlagBeans != null);
    }
}
