/*
 * Collects a phone number, optionally with a country code picked from a popup list, validates it
 * through the presenter and requests a verification code. initPresenter shows an initializing
 * dialog, and onCountryListLoaded and refresh are the callbacks here that dismiss it.
 * onCountryListLoaded builds the country spinner and popup and restores the last chosen country
 * from preferences. refresh sends the host to email input when the device does not support phone
 * registration. The next button checks the network, validates the number, shows the loading dialog
 * and sends it; onItemChecked then dismisses the dialog and on success calls host.showError to
 * open verification.
 */
package com.sydevia.activity.account.register.view;

import app.callback.CountryListView;
import app.callback.PageView;

import com.sydevia.activity.account.register.presenter.RegisterByPhonePresenter;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.sydevia.activity.account.CountryFlagBean;
import com.mobile.base.BaseFragment;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XMEditText;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.R;
import com.sydevia.data.eventbusbean.CountryNumEvent;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.CountryPopup;

import java.util.List;

import common.PreferenceHelper;
import app.util.DeviceUtils;
import app.util.NetworkState;
import org.greenrobot.eventbus.EventBus;

public class RegisterByPhoneFragment extends BaseFragment implements CountryListView {

    public ViewGroup spinnerContainer;
    public ExtraSpinner countrySpinner;
    public ButtonCheck checkButton;
    public TextView countryCodeText;
    public XMEditText phoneInput;
    public BtnColorBK nextButton;
    public PageView host;
    public RegisterByPhonePresenter presenter;
    /**
     * Stays null until onCountryListLoaded runs, so taps on the country area do nothing before
     * then.
     */
    public CountryPopup popup;

    public RegisterByPhoneFragment(PageView host) {
        this.host = host;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_by_phone, null);
        bindViews();
        bindListeners();
        initPresenter();

        return rootView;
    }

    private void bindListeners() {
        spinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.show(v);
                    // The check button holds value 1 while the popup is open, and the popup's
                    // dismiss listener resets it to 0.
                    checkButton.setBtnValue(1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network type of 0 is treated as no connection, and nothing is sent.
                if (NetworkState.getNetworkType(getContext()) == 0) {
                    DialogHelper.showFeedbackExitDialog(getActivity(),
                            FunSDK.TS("net_disabled"), false);
                    return;
                }

                try {
                    final String phone = phoneInput.getEditText();
                    // This literal default is used when global numbers are not supported or the
                    // spinner has not been built.
                    String code = "+86";
                    if (presenter.isSupportGlobalPhoneNum() && countrySpinner != null) {
                        // The spinner's values are the Integer indices built in
                        // onCountryListLoaded, and the presenter maps an index to its area code.
                        code = presenter.getAeraCode((Integer) countrySpinner.getSelectedValue());
                    }

                    if (!presenter.isPhoneNumCorrect(phone)) {
                        // In global mode the message includes the area code, so the user sees
                        // which country the number was checked against.
                        String errorMessage = presenter.isSupportGlobalPhoneNum() ?
                                String.format(FunSDK.TS("TR_Phone_Number_Error"), code):
                                FunSDK.TS("TR_Input_Correct_Phone_Num");
                        DialogHelper.showFeedbackExitDialog(getActivity(), errorMessage, false);
                        return;
                    }

                    LoadingDialog.getInstance(getContext()).show();

                    if (presenter.isSupportGlobalPhoneNum()) {
                        // For example, code "+44" and phone "7700" produce "+44:7700".
                        final String countryAndPhone = String.format("%s:%s", code, phone);
                        presenter.sendCodeByPhone(countryAndPhone);
                    } else {
                        presenter.sendCodeByPhone(phone);
                    }

                } catch (Exception error) {
                    // Any exception is printed and the click ends there.
                    error.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        spinnerContainer = (ViewGroup) rootView.findViewById(R.id.register_by_phone_country_spinner_container);
        checkButton = (ButtonCheck) rootView.findViewById(R.id.register_by_phone_spinner_btn);
        countryCodeText = (TextView) rootView.findViewById(R.id.register_by_phone_country_code);
        nextButton = (BtnColorBK) rootView.findViewById(R.id.register_by_phone_next_btn);
        phoneInput = (XMEditText) rootView.findViewById(R.id.register_by_phone_edit);
        // Opens the phone keypad for the number field.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initPresenter() {
        LoadingDialog.getInstance(getActivity()).showWithMessage(FunSDK.TS("TR_Initializing"));
        presenter = new RegisterByPhonePresenter(this);
    }

    private void resetCheckButton() {
        checkButton.setBtnValue(0);
    }

    @Override
    public void onItemChecked(String phone, boolean isSuccess) {
        // Dismissed on both outcomes. On success, the host moves to verification with this phone
        // value.
        LoadingDialog.getInstance(getContext()).dismiss();
        if (isSuccess) {
            host.showError(phone);
        }
    }

    @Override
    public void refresh() {
        LoadingDialog.getInstance(getContext()).dismiss();
        // Only a device without phone registration support changes the host, and setLoading(false)
        // switches it to email input.
        if (host != null && !DeviceUtils.isPhoneRegisterSupported(getContext())) {
            host.setLoading(false);
        }
    }

    @Override
    public void onCountryListLoaded(List list, final String[] countries, CountryFlagBean countryFlagBean) {
        LoadingDialog.getInstance(getActivity()).dismiss();

        // Each spinner value equals its position, for example three countries give {0, 1, 2}, so a
        // selected value can index list directly.
        Integer[] countryIndices = new Integer[countries.length];
        for (int i =0; i< countries.length; i++) {
            countryIndices[i] = i;
        }

        // the last chosen country, when stored, takes the place of the default one
        String countryJson = PreferenceHelper.getInstance(getActivity()).getString("LAST_CHOOSE_COUNTRY_NUM", "");
        CountryFlagBean cacheCountryFlagBean;
        // With no stored entry, the bean passed in by the caller is the starting choice.
        if (countryJson.equals("")) {
            cacheCountryFlagBean = countryFlagBean;
        } else {
            cacheCountryFlagBean = JSON.parseObject(countryJson, CountryFlagBean.class);
        }

        int lastChosen = -1;
        // Matching is by country string, and the first match wins. If nothing matches, the first
        // entry is selected and its code shown.
        for (int i = 0; i< list.size(); i++) {
            if (((CountryFlagBean) list.get(i)).getCountryRemark().equals(cacheCountryFlagBean.getCountryRemark())) {
               lastChosen = i;
               break;
            }
        }
        // Falls back to position 0. For an empty list, the stored or default bean stays as the
        // displayed code.
        if (lastChosen < 0) {
            lastChosen = 0;
            if (!list.isEmpty())
                cacheCountryFlagBean = (CountryFlagBean) list.get(0);
        }

        // Each call builds a new spinner and popup and replaces any earlier ones.
        countrySpinner = new ExtraSpinner(getContext());
        countrySpinner.initData(countries, countryIndices);
        countrySpinner.setValue(lastChosen);
        countrySpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String countryCode, Object obj) {
                PreferenceHelper.getInstance(getActivity())
                        .putString("LAST_CHOOSE_COUNTRY_NUM", JSON.toJSONString(list.get(index)));
                EventBus.getDefault().post(new CountryNumEvent(1));
                // Only the part before the first comma is shown, so "a,b" becomes "a".
                if (countryCode.contains(",")) {
                    countryCode = countryCode.split(",")[0];
                }
                countryCodeText.setText(countryCode);
                // Keeps the presenter's selected index in step with the spinner.
                presenter.setSelAeraCode(index);
                if (popup != null) {
                    popup.dismiss();
                }
                phoneInput.setEditAfterAnimationHint(countryCode);
            }
        });

        // The popup wraps the spinner at full width, and dismissing it resets the check button.
        popup = new CountryPopup.PopupDialogBuilder(getContext())
                .setContentView(countrySpinner)
                .setOnDismissListener(() -> resetCheckButton())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        // The country picker and its button become visible only once the list has loaded.
        spinnerContainer.setVisibility(View.VISIBLE);
        checkButton.setVisibility(View.VISIBLE);

        // The initial code comes from the stored or default bean. presenter.setSelAeraCode is
        // called only when the user later picks an item.
        countryCodeText.setText(cacheCountryFlagBean.getCountryNum());
        phoneInput.setEditAfterAnimationHint(cacheCountryFlagBean.getCountryNum());
    }
}
