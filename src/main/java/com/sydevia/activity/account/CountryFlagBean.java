package com.sydevia.activity.account;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Country entry parsed by fastjson under different JSON keys. "def" marks the default, "head" is
 * the code shown and sent before the number, and "rule" is passed to CommonUtils.matchesPhoneRule
 * with the number.
 */
public class CountryFlagBean {
    @JSONField(name = "def")
    private boolean defalutCountry;

    @JSONField(name = "remark")
    private String countryRemark;

    @JSONField(name = "head")
    private String countryNum;

    @JSONField(name = "rule")
    private String phoneNumberRule;

    public String getCountryRemark() {
        return countryRemark;
    }

    public void setCountryRemark(String countryRemark) {
        this.countryRemark = countryRemark;
    }

    public String getCountryNum() {
        return countryNum;
    }

    public void setCountryNum(String countryNum) {
        this.countryNum = countryNum;
    }

    public boolean isDefalutCountry() {
        return defalutCountry;
    }

    public void setDefalutCountry(boolean defalutCountry) {
        this.defalutCountry = defalutCountry;
    }

    public String getPhoneNumberRule() {
        return phoneNumberRule;
    }

    public void setPhoneNumberRule(String phoneNumberRule) {
        this.phoneNumberRule = phoneNumberRule;
    }
}
