/*
 * Checks passwords, usernames and names against regular expressions and keyword lists, and grades
 * password strength. Both password validators run the same pipeline: a format regex, then the run
 * and repeat scanners, then PasswordKeywords.findWeakPassword. The outcome becomes an error code
 * from 0 to 4, which also indexes a message array shown through DialogHelper. getPasswordLevel
 * works apart from those checks, and bindPasswordLevelIndicator re-runs it on every edit to
 * relabel and recolor a TextView. Every method is static and keeps no state of its own.
 */
package app.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import common.CommonUtils;
import common.PreferenceHelper;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.sydevia.R;
import com.sydevia.dialog.DialogHelper;

import java.util.regex.Pattern;

public abstract class PasswordValidator {
    /**
     * Deletes every character in the bracket class, which holds ASCII punctuation and full-width
     * forms, then trims surrounding whitespace while inner spaces stay. A null input makes the
     * matcher throw; the catch returns that null unchanged.
     */
    public static String stripSpecialCharacters(String pwdStr) {
        try {
            return Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(pwdStr).replaceAll("").trim();
        } catch (Exception exception) {
            exception.printStackTrace();
            return pwdStr;
        }
    }

    /**
     * Reports a run of four characters whose codes each drop by exactly one. For "x9876" the count
     * goes 1, 2, 3, 4 and returns true at '6', while "987" alone stops at 3 and returns false. Any
     * break resets the count to 1, so runs are never joined across gaps.
     */
    public static boolean hasDescendingSequence(char[] charArray) {
        if (charArray == null || charArray.length <= 0) {
            return false;
        }
        char prevChar = charArray[0];
        int count = 1;
        for (int i = 1; i < charArray.length; i++) {
            char currChar = charArray[i];
            if (currChar - prevChar == -1) {
                count++;
            } else {
                count = 1;
            }
            if (count >= 4) {
                return true;
            }
            prevChar = currChar;
        }
        return false;
    }

    /**
     * Mirror of hasDescendingSequence for codes rising by one. "ab1234" reaches four at '4';
     * letters are compared by char code as well, so "wxyz" counts too.
     */
    public static boolean hasAscendingSequence(char[] charArray) {
        if (charArray == null || charArray.length <= 0) {
            return false;
        }
        char prevChar = charArray[0];
        int count = 1;
        for (int i = 1; i < charArray.length; i++) {
            char currChar = charArray[i];
            if (currChar - prevChar == 1) {
                count++;
            } else {
                count = 1;
            }
            if (count >= 4) {
                return true;
            }
            prevChar = currChar;
        }
        return false;
    }

    public static boolean validateDevicePassword(Context context, String password, boolean showDialog) {
        String weakPassword = null;
        int errorCode = 0;
        try {
            // Passwords outside 8 to 64 characters, or failing the pattern's lookaheads, stop here
            // with code 1 and skip every later check.
            if (!Pattern.compile("(?![^a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{8,64}$").matcher(password).matches()) {
                errorCode = 1;
            } else {
                weakPassword = PasswordKeywords.findWeakPassword(password);
                char[] passwordChars = password.toCharArray();
                // The checks are ordered, so only the first failure is reported: "admin1234x" has
                // an ascending run and yields 2, not the weak-word code 4.
                if (hasAscendingSequence(passwordChars) || hasDescendingSequence(passwordChars)) {
                    errorCode = 2;
                } else if (hasRepeatedChars(passwordChars)) {
                    errorCode = 3;
                } else if (!StringUtils.isStringNULL(weakPassword)) {
                    errorCode = 4;
                }
            }
        } catch (Exception exception) {
            // Any exception, including the one a null password raises in the matcher, is treated
            // as a format failure with code 1.
            exception.printStackTrace();
            errorCode = 1;
        }

        if (errorCode != 0 && showDialog && context != null) {
            String errorMsg = FunSDK.TS("edit_dev_pwd_error");
            String[] errorMessages = {FunSDK.TS(""), FunSDK.TS("edit_dev_pwd_error"), FunSDK.TS("TR_Pwd_Error_Tips_2"), FunSDK.TS("TR_Pwd_Error_Tips_3"), FunSDK.TS("TR_Pwd_Error_Tips_4")};
            // Without detailed-tip support every code shows the generic message. Otherwise the
            // code indexes errorMessages directly, and slot 0 is never read because code 0 skips
            // this block.
            if (errorCode < 5 && DeviceUtils.supportsDetailedTips(context)) {
                errorMsg = errorMessages[errorCode];
                // The code-4 text is a format string that receives the matched weak word, for
                // example "pass".
                if (errorCode == 4) {
                    errorMsg = String.format(errorMsg, weakPassword);
                }
            }
            DialogHelper.showOkDialog(context, errorMsg, null);
        }

        return errorCode == 0;
    }

    /**
     * Accepts 4 to 15 characters, each a word character or one of the listed punctuation and
     * whitespace marks. A format failure returns false with no dialog, and nothing here catches
     * exceptions, so a null username throws from the matcher.
     */
    public static boolean validateUsername(Context context, String username) {
        String reservedWord = null;
        if (!Pattern.compile("^([\\[\\]{}*'\\s^#$%+=_|~<>•.,?!:;()&@]|\\w){4,15}$").matcher(username).matches()) {
            return false;
        }
        reservedWord = PasswordKeywords.findReservedWord(username);
        // A reserved word rejects the name only when the device supports detailed tips; elsewhere
        // "rootuser" returns true. When it is rejected, the dialog names the first word found,
        // here "root".
        if (StringUtils.isStringNULL(reservedWord) || !DeviceUtils.supportsDetailedTips(context)) {
            return true;
        }
        DialogHelper.showOkDialog(context, String.format(FunSDK.TS("TR_Error_User_Tip"), reservedWord), null);
        return false;
    }

    /**
     * Same pipeline and codes as validateDevicePassword, but detailed messages are shown whenever
     * a dialog is requested, with no capability check, and code 1 uses a different generic text.
     */
    public static boolean validateUserPassword(Context context, String password, boolean showDialog) {
        String weakPassword = null;
        int result = 0;
        try {
            if (!Pattern.compile("(?![^a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{8,64}$").matcher(password).matches()) {
                result = 1;
            } else {
                weakPassword = PasswordKeywords.findWeakPassword(password);
                char[] passwordChars = password.toCharArray();
                if (hasAscendingSequence(passwordChars) || hasDescendingSequence(passwordChars)) {
                    result = 2;
                } else if (hasRepeatedChars(passwordChars)) {
                    result = 3;
                } else if (!StringUtils.isStringNULL(weakPassword)) {
                    result = 4;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            result = 1;
        }

        if (result != 0 && showDialog && context != null) {
            String errorMsg = FunSDK.TS("edit_pwd_error5");
            String[] errorMessages = {FunSDK.TS(""), FunSDK.TS("edit_pwd_error5"), FunSDK.TS("TR_Pwd_Error_Tips_2"), FunSDK.TS("TR_Pwd_Error_Tips_3"), FunSDK.TS("TR_Pwd_Error_Tips_4")};
            if (result < 5) {
                errorMsg = errorMessages[result];
                if (result == 4) {
                    errorMsg = String.format(errorMsg, weakPassword);
                }
            }
            DialogHelper.showOkDialog(context, errorMsg, null);
        }

        return result == 0;
    }

    public static boolean shouldHintModifyDevicePassword(Context context, String deviceId) {
        if (context == null) {
            return false;
        }
        // Negates StringUtils.contrast applied to the version string stored for this device and
        // the current app version name; a missing entry is read as null.
        return !StringUtils.contrast(PreferenceHelper.getInstance(context).getString("need_hint_modify_dev_pwd_version" + deviceId, null), CommonUtils.getVersionName(context));
    }

    /**
     * Finds three identical characters in a row. "abbb" is true at the third 'b', and "abba" is
     * false because the count resets on each change.
     */
    public static boolean hasRepeatedChars(char[] charArray) {
        if (charArray == null || charArray.length <= 0) {
            return false;
        }
        char prevChar = charArray[0];
        int count = 1;
        for (int i = 1; i < charArray.length; i++) {
            char currChar = charArray[i];
            if (currChar == prevChar) {
                count++;
            } else {
                count = 1;
            }
            if (count >= 3) {
                return true;
            }
            prevChar = currChar;
        }
        return false;
    }

    /**
     * Allows 4 to 32 characters drawn from the CJK ideograph range, ASCII letters, digits and
     * hyphen, then rejects names made only of digits: "cam-01" passes and "123456" fails the
     * second check. matches() needs the whole string to fit, so the pattern needs no trailing
     * anchor.
     */
    public static boolean isValidName(String name) {
        try {
            if (!Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9-]{4,32}").matcher(name).matches()) {
                return false;
            }
            return !Pattern.compile("[0-9]+").matcher(name).matches();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Grades by how many of four classes appear: uppercase, lowercase, digits and non-word
     * characters. Empty input is -1 and fewer than eight characters is 0. Beyond that, two classes
     * or fewer give 0, three give 1 and all four give 2: "abcd1234" is 0, "Abcd1234" is 1 and
     * "Abcd123!" is 2.
     */
    public static int getPasswordLevel(String password) {
        if (TextUtils.isEmpty(password)) {
            return -1;
        }
        if (password.length() < 8) {
            return 0;
        }
        if (password.matches("\\d*") || password.matches("^[A-Z]+$") || password.matches("^[a-z]+$") || password.matches("\\W*") || password.matches("^[A-Z0-9]+$") || password.matches("^[a-z0-9]+$") || password.matches("^[A-Za-z]+$") || password.matches("[\\d\\W]*+$") || password.matches("^[A-Z\\W]*+$") || password.matches("^[a-z\\W]*+$")) {
            return 0;
        }
        if (password.matches("^[A-Za-z0-9]+$") || password.matches("^[a-zA-Z\\W]+$") || password.matches("^[A-Z0-9\\W]+$") || password.matches("^[a-z0-9\\W]+$")) {
            return 1;
        }
        // An underscore is a word character but not a letter or digit, so "Abc_1234" matches no
        // pattern and falls through to -2.
        return password.matches("^[A-Za-z0-9\\W]+$") ? 2 : -2;
    }

    public static void bindPasswordLevelIndicator(final Context context, final EditText editText, final TextView textView) {
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is trimmed before grading, so trailing spaces do not count toward the
                // eight-character minimum.
                String password = editText.getText().toString().trim();
                int level = PasswordValidator.getPasswordLevel(password);
                validateUserPassword(context, password, false);
                // Levels -1 and -2 match no branch, so clearing the field leaves the previous
                // label and color in place.
                if (level == 0) {
                    textView.setText(FunSDK.TS("TR_Pwd_Level_Low"));
                    textView.setTextColor(context.getResources().getColor(R.color.password_level_low));
                } else if (level == 1) {
                    textView.setText(FunSDK.TS("TR_Pwd_Level_Middle"));
                    textView.setTextColor(context.getResources().getColor(R.color.password_level_middle));
                } else if (level == 2) {
                    textView.setText(FunSDK.TS("TR_Pwd_Level_High"));
                    textView.setTextColor(context.getResources().getColor(R.color.password_level_high));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }
}
