/*
 * Callbacks reporting a registration popup's dismissal and the picked country.
 */
package com.sydevia.activity.account;

public interface RegisterPopInterface {
    void popWindowDismiss();

    void showCountryInfo(CountryFlagBean countryInfo);
}
