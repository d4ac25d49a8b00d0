package account;

import com.sydevia.activity.account.CountryFlagBean;

/**
 * A screen with a country-code picker: the country list adapter reports the tapped country and then
 * asks the screen to close the picker.
 */
public interface AccountView {
    void onCountrySelected(CountryFlagBean countryFlagBean);

    void onCountryPopupClosed();
}
