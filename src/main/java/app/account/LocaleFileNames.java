/*
 * Picks the name of a per-language text file from the default locale's language, and for Chinese
 * and Korean also from its country, comparing codes without regard to case.
 */
package app.account;

import java.util.Locale;

public abstract class LocaleFileNames {
    public static String getLocaleFileName() {
        String language = Locale.getDefault().getLanguage();
        if (language.compareToIgnoreCase("zh") == 0) {
            String country = Locale.getDefault().getCountry();
            // Taiwan and Hong Kong get zh_TW.txt; any other country, such as CN or SG, gets
            // zh_CN.txt.
            return ((country.compareToIgnoreCase("TW") == 0 || country.compareToIgnoreCase("HK") == 0) ? "zh_TW" : "zh_CN") + ".txt";
        } else if (language.compareToIgnoreCase("ko") == 0) {
            if (Locale.getDefault().getCountry().compareToIgnoreCase("KR") == 0) {
                return "ko_KR.txt";
            }
            // Korean outside KR falls back to the English file.
            return "en.txt";
        } else if (language.compareToIgnoreCase("vi") == 0) {
            return "vi_CN.txt";
        } else {
            String fileName = "ru_CN.txt";
            if (language.compareToIgnoreCase("de") == 0) {
                return "de_US.txt";
            }
            if (language.compareToIgnoreCase("es") == 0) {
                return "es_US.txt";
            }
            if (language.compareToIgnoreCase("fr") == 0) {
                return "fr_US.txt";
            }
            if (language.compareToIgnoreCase("it") == 0) {
                return "it_US.txt";
            }
            if (language.compareToIgnoreCase("ja") == 0) {
                return "ja_CN.txt";
            }
            if (language.compareToIgnoreCase("pt") == 0) {
                return "pt_BR.txt";
            }
            if (language.compareToIgnoreCase("th") == 0) {
                return "th_CN.txt";
            }
            if (language.compareToIgnoreCase("tr") == 0) {
                return "tr.txt";
            }
            // Russian keeps ru_CN.txt, Polish gets pl.txt, and every language not matched above
            // ends with en.txt.
            if (language.compareToIgnoreCase("ru") != 0) {
                fileName = "en.txt";
                if (language.compareToIgnoreCase("pl") == 0) {
                    return "pl.txt";
                }
            }
            return fileName;
        }
    }
}
