/*
 * Collects a user name and password for binding an existing account and passes them to the
 * BindOtherAccount host through bindAccount. onCreateView sets up the views and listeners and
 * starts loading country codes; when they arrive, a popup list is built and the default country is
 * selected. On submit the input is validated, a user name matching the chosen country's phone rule
 * gets that country number in front, and the result is normalized before sending. Credentials
 * stored through setPendingCredentials are filled in and submitted on the next onResume.
 */
package com.sydevia.activity.account;

import account.AccountView;

import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import common.CommonUtils;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.sydevia.activity.account.CountryFlagBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.UserPassEditText;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.CountryPopup;

import java.util.List;
import java.util.Objects;

public class BindOtherAccountFragment extends Fragment implements View.OnClickListener, AccountView {
    private View rootView;

    private LinearLayout countryPicker;

    private TextView countryCodeText;

    private CountryFlagAdapter countryAdapter;

    private UserPassEditText passwordInput;

    private EditText usernameInput;

    private RecyclerView countryList;

    /**
     * Built only once the country list has loaded, so the picker does nothing before that.
     */
    private CountryPopup countryPopup;

    private CountryCodeManager countryFlagLoader;

    /**
     * Country whose number is shown and used as the phone prefix; null until the list has loaded a
     * default or the user picks one.
     */
    private CountryFlagBean selectedCountry;

    private BtnColorBK loginButton;

    private ButtonCheck countryToggle;

    private ButtonCheck passwordToggle;

    /**
     * Credentials waiting to be submitted on the next onResume; both must be non-null to be used.
     */
    private String pendingUsername, pendingPassword;

    private void initCountryList(View view) {
        countryList = view.findViewById(R.id.rv_account_login_country_flag);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        countryList.setLayoutManager(layoutManager);
    }

    /**
     * The list must be found in popupView before the adapter is set on it. Dismissing the popup
     * resets the country toggle to 0, and the default country is selected at the end, which fills
     * the code text.
     */
    private void showCountryPopup(List countryFlags, CountryFlagBean defaultCountry) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_country_flag_popup, null);

        initCountryList(popupView);
        countryPopup =
                new CountryPopup.PopupDialogBuilder(getContext())
                        .setContentView(popupView)
                        .setOnDismissListener(() -> resetCountryToggle())
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .build();

        countryAdapter = new CountryFlagAdapter(getContext(), countryFlags, this);
        countryAdapter.notifyDataSetChanged();
        countryList.setAdapter(countryAdapter);
        countryToggle.setVisibility(View.VISIBLE);
        onCountrySelected(defaultCountry);
    }

    private void loadCountryFlags() {
        countryFlagLoader = CountryCodeManager.getInstance(getContext());
        // The callback hands the list and a default country to onCountriesLoaded.
        countryFlagLoader.getSupportAeraCodeList((list, countryFlagBean) -> onCountriesLoaded(list, countryFlagBean));
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        countryPicker.setOnClickListener(v -> onCountryPickerClick(v));
    }

    private void initViews() {
        usernameInput = rootView.findViewById(R.id.web_edit_phone_mail_account_name);
        passwordInput = rootView.findViewById(R.id.user_pwd_txt_et);
        loginButton = rootView.findViewById(R.id.web_btn_login_account);
        countryCodeText = rootView.findViewById(R.id.web_txt_country_code);
        countryToggle = rootView.findViewById(R.id.web_btn_country);
        countryPicker = rootView.findViewById(R.id.web_btn_country_list);

        passwordToggle = rootView.findViewById(R.id.web_check_pwd_btn);
        passwordToggle.setOnButtonClick((buttonCheck, buttonCheckType) -> onPasswordToggled(buttonCheck, buttonCheckType));
    }

    private void onCountryPickerClick(View v) {
        if (countryPopup != null) {
            countryPopup.showAtView(countryPicker, 0, 20);
            // Value 1 while the popup is open; resetCountryToggle sets it back to 0 on dismiss.
            countryToggle.setBtnValue(1);
        }
    }

    /**
     * A field with no transformation shows its text, so it gets a password mask; a masked field is
     * shown plainly. The cursor is then moved to the end of the text.
     */
    public void togglePasswordVisibility(int passwordID) {
        EditText editText = rootView.findViewById(passwordID);
        PasswordTransformationMethod passwordTransform = new PasswordTransformationMethod();
        if (editText.getTransformationMethod() == null) {
            editText.setTransformationMethod(passwordTransform);
        } else {
            editText.setTransformationMethod(null);
        }
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Checks a copy of each field with all spaces removed: user name not empty, password not
     * empty, password meets the rule. The first failure shows its message in the warning text and
     * stops.
     */
    private boolean validateInput(){
        String username = usernameInput.getText().toString().trim().replace(" ", "");

        String password = passwordInput.getText().toString().trim().replace(" ", "");

        if(CommonUtils.isEmpty(username)) {
            showError(FunSDK.TS("noempty_username"));
            return false;
        }

        if(CommonUtils.isEmpty(password)) {
            showError(FunSDK.TS("password_error2"));
            return false;
        }

        if (! CommonUtils.isValidPassword(password)){
            showError(FunSDK.TS("edit_pwd_error5"));
            return false;
        }

        return true;
    }

    /**
     * Only when country codes are supported and the entry is a valid phone number does it show the
     * phone hint and reveal the country picker; true tells the host to skip its generic error.
     */
    public boolean checkPhoneAccountError() {
        String phone = usernameInput.getText().toString().trim();
        if (countryFlagLoader.isSupport() && CommonUtils.isValidPhone(phone)) {
            DialogHelper.showOkDialog(getContext(), FunSDK.TS("TR_Phone_Number_Or_Password_Error"), null);
            countryPicker.setVisibility(View.VISIBLE);

            return true;
        }

        return false;
    }

    private void resetCountryToggle() {
        countryToggle.setBtnValue(0);
    }

    /**
     * selectedCountry is set here even when country is null, while onCountrySelected ignores null
     * and leaves the code text as it was.
     */
    private void onCountriesLoaded(List list, CountryFlagBean country) {
        selectedCountry = country;
        showCountryPopup(list, country);
    }

    @Override
    public void onCountryPopupClosed() {
        if (countryPopup != null) {
            countryPopup.dismiss();
        }
    }

    private boolean onPasswordToggled(ButtonCheck button, boolean isChecked) {
        togglePasswordVisibility(R.id.user_pwd_txt_et);

        return true;
    }

    /**
     * Called by the host when Back leaves the form, so reopening it starts empty.
     */
    public void clearInputs() {
        usernameInput.setText("");

        passwordInput.setText("");
    }

    public void setPendingCredentials(String username, String password) {
        pendingUsername = username;
        pendingPassword = password;
    }

    /**
     * The warning stays visible until a later submit passes validation and onClick hides it.
     */
    private void showError(String message) {
        rootView.findViewById(R.id.web_txt_warning).setVisibility(View.VISIBLE);
        TextView warningTextView = (TextView) rootView.findViewById(R.id.web_txt_warning);
        warningTextView.setText(message);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_btn_login_account:
                if (!validateInput()) {
                    break;
                }
                // Hides an earlier warning once the input passes.
                rootView.findViewById(R.id.web_txt_warning).setVisibility(View.GONE);

                // The values sent are only trimmed; the host must be BindOtherAccount, which
                // receives them through bindAccount.
                String username = usernameInput.getText().toString().trim();

                String password = passwordInput.getText().toString().trim();

                // Phone numbers are sent prefixed with the country code
                if (countryFlagLoader.isSupport()) {
                    // Example: country number 33 and user name 612345678 matching the rule give
                    // 33:612345678; names that don't match, or no selected country, are sent as
                    // typed.
                    if (Objects.nonNull(selectedCountry) && CommonUtils.matchesPhoneRule(username, selectedCountry.getPhoneNumberRule())) {
                        username = String.format("%s:%s", selectedCountry.getCountryNum(), username);
                    }
                }

                ((BindOtherAccount) getActivity()).bindAccount(BasicUtils.normalizeAccount(username), password);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews and bindListeners both need rootView, and loadCountryFlags ends up using the
        // country views, so this order is needed; the texts are translated once the views are in
        // place.
        rootView = inflater.inflate(R.layout.fragment_bind_other_account, null);

        initViews();

        bindListeners();

        loadCountryFlags();

        BaseActivity.translateViewTexts((ViewGroup) rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log in automatically with credentials handed over by another screen
        if (Objects.nonNull(pendingUsername) && Objects.nonNull(pendingPassword)) {
            usernameInput.setText(pendingUsername);
            passwordInput.setText(pendingPassword);
            // callOnClick runs onClick at once, so the filled values go through the same
            // validation and prefix steps as a manual submit; the pending pair is then cleared so
            // later resumes don't submit again.
            loginButton.callOnClick();
            pendingUsername = pendingPassword = null;
        }
    }

    @Override
    public void onCountrySelected(CountryFlagBean defaultCountry) {
        // Null selections are ignored, keeping the previous country and code text.
        if (Objects.isNull(defaultCountry)) return;

        selectedCountry = defaultCountry;

        countryCodeText.setText(defaultCountry.getCountryNum());
    }
}
