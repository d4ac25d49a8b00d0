/*
 * Maps the default locale's language, and for Chinese and Korean also its country, to an integer
 * language code; languages not listed map to 0.
 */
package app.util;

import java.util.Locale;

/**
 * 多语言切换
 */
public abstract class LocaleHelper {
    // 获取语种码
    public static int getLanguageCode() {
        int code = 0;
        // compareToIgnoreCase(...) == 0 makes matching case-insensitive, so "ZH" and "zh" both
        // match.
        String lan = Locale.getDefault().getLanguage();

        if (lan.compareToIgnoreCase("zh") == 0) {
            String country = Locale.getDefault().getCountry();
            // Only TW and HK count as traditional Chinese (2); zh with any other or empty country,
            // e.g. zh_CN or plain zh, gives 1.
            if (country.compareToIgnoreCase("TW") == 0 || country.compareToIgnoreCase("HK") == 0) {
                //繁体
                code = 2;
            } else {
                //简体
                code = 1;
            }
        } else if (lan.compareToIgnoreCase("ko") == 0) {
            String country = Locale.getDefault().getCountry();
            // Korean needs country KR to get 0x10 (16); ko with another or empty country keeps the
            // initial 0, the English code.
            if (country.compareToIgnoreCase("KR") == 0) {
                //韩语
                code = 0x10;
            }
        } else if (lan.compareToIgnoreCase("vi") == 0) {
            //越南语
            code = 0x15;
        } else if (lan.compareToIgnoreCase("de") == 0) {
            //德语
            code = 8;
        } else if (lan.compareToIgnoreCase("es") == 0) {
            //西班牙语
            code = 4;
        } else if (lan.compareToIgnoreCase("fr") == 0) {
            //法语
            code = 7;
        } else if (lan.compareToIgnoreCase("it") == 0) {
            //意大利语
            code = 3;
        } else if (lan.compareToIgnoreCase("ja") == 0) {
            //日语
            code = 5;
        } else if (lan.compareToIgnoreCase("pt") == 0) {
            /// <葡萄牙语 9
            code = 9;
        } else if (lan.compareToIgnoreCase("th") == 0) {
            /// <泰语 19
            code = 0x13;
        } else if (lan.compareToIgnoreCase("tr") == 0) {
            /// <土耳其语 10
            code = 0x0a;
        } else if (lan.compareToIgnoreCase("ru") == 0) {
            /// <俄语 6
            code = 6;
        } else {
            //默认英文
            code = 0;
        }
        return code;
    }
}
