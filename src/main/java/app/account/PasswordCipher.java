/*
 * Encrypts and decrypts stored passwords with FunSDK AES-128 ECB under a per-install key, and
 * moves older plain-text preference values into encrypted form. The key is a random UUID created
 * on first use and kept in PreferenceHelper, so values written earlier can be decrypted later.
 * Each getter first looks for a plain-text value under an old key. If one exists, it is encrypted
 * into the new key, the old key is emptied and the plain value is returned; otherwise the new key
 * is decrypted. getUserNames does the same for the whole "Users" list before reading "Users_new".
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

import java.util.UUID;

import common.PreferenceHelper;

public class PasswordCipher {
    public static PasswordCipher instance;
    /**
     * Stays null when the instance is built with a null context; encrypt and decrypt then pass a
     * null key.
     */
    public String secretKey;

    public PasswordCipher(Context context) {
        if (context != null) {
            secretKey = PreferenceHelper.getInstance(context).getString("local_pwd_secret_key", null);
            if (secretKey == null) {
                secretKey = UUID.randomUUID().toString();
                PreferenceHelper.getInstance(context).putString("local_pwd_secret_key", secretKey);
            }
        }
    }

    public String decrypt(String str) {
        return FunSDK.DecAesEcb128(str, secretKey);
    }

    public String encrypt(String str) {
        return FunSDK.EncAesEcb128(str, secretKey);
    }

    /**
     * The first caller's context fixes the key; contexts passed to later calls are ignored.
     */
    public static synchronized PasswordCipher getInstance(Context context) {
        PasswordCipher passwordCipher;
        synchronized (PasswordCipher.class) {
            if (instance == null) {
                instance = new PasswordCipher(context);
            }
            passwordCipher = instance;
        }
        return passwordCipher;
    }

    public String getAccountPassword(Context context, String userName) {
        // context must be non-null; each user name is a key in "Users_new" whose value is the
        // encrypted password.
        return decrypt(context.getSharedPreferences("Users_new", Context.MODE_PRIVATE).getString(userName, ""));
    }

    public String getPassword(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        String key = "user_password";
        String password = PreferenceHelper.getInstance(context).getString(key, "");
        if (!StringUtils.isStringNULL(password)) {
            // Move the plain-text password into encrypted storage
            saveAccountPassword(context, password);
            // The old key is emptied only after the encrypted copy is written, so the password
            // sits in one of the two keys at every step.
            PreferenceHelper.getInstance(context).putString(key, str);
            return password;
        }

        key = decrypt(PreferenceHelper.getInstance(context).getString("account_user_password", ""));
        // A decrypted value that StringUtils treats as empty yields the empty string rather than
        // that value.
        return StringUtils.isStringNULL(key) ? str : key;
    }

    public String getWechatPassword(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        // Same migration as getPassword, from "user_password_wechat" to
        // "account_user_password_wechat".
        String key = "user_password_wechat";
        String password = PreferenceHelper.getInstance(context).getString(key, "");
        if (!StringUtils.isStringNULL(password)) {
            saveWechatPassword(context, password);
            PreferenceHelper.getInstance(context).putString(key, str);
            return password;
        }

        key = decrypt(PreferenceHelper.getInstance(context).getString("account_user_password_wechat", ""));
        return StringUtils.isStringNULL(key) ? str : key;
    }

    public String getWifiPassword(Context context, String userName) {
        String str = "";
        if (context == null) {
            return str;
        }
        // Keys are per user: for user "u1" the old plain key is "wifi_pwd_u1" and the encrypted
        // one is "new_wifi_pwd_u1".
        String key = "wifi_pwd_" + userName;
        String password = PreferenceHelper.getInstance(context).getString(key, "");
        if (!StringUtils.isStringNULL(password)) {
            saveWifiPassword(context, password, userName);
            PreferenceHelper.getInstance(context).putString(key, str);
            return password;
        }

        key = decrypt(PreferenceHelper.getInstance(context).getString("new_wifi_pwd_" + userName, ""));
        return StringUtils.isStringNULL(key) ? str : key;
    }

    public String[] getUserNames(Context context) {
        // context must be non-null here, unlike in the password getters.
        SharedPreferences oldUserList = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
        String[] oldUserNames = oldUserList.getAll().keySet().toArray(new String[0]);
        SharedPreferences newUserList = context.getSharedPreferences("Users_new", Context.MODE_PRIVATE);
        if (oldUserNames.length > 0) {
            // Migrate the old plain-text entries into the encrypted list
            for (String key : oldUserNames) {
                // commit writes each entry synchronously before the old list is cleared; a name
                // already in "Users_new" is overwritten by the migrated value.
                newUserList.edit().putString(key, encrypt(oldUserList.getString(key, ""))).commit();
            }
            oldUserList.edit().clear().apply();
        }
        // Returns names only; passwords are read per name through getAccountPassword.
        return newUserList.getAll().keySet().toArray(new String[0]);
    }

    public void saveAccountPassword(Context context, String password) {
        if (context != null) {
            String encryptedPassword = encrypt(password);
            PreferenceHelper.getInstance(context).putString("account_user_password", encryptedPassword);
        }
    }

    public void saveUserPassword(Context context, String userName, String password) {
        // Stores the password under the user name in the same list that getUserNames and
        // getAccountPassword read.
        SharedPreferences preferences = context.getSharedPreferences("Users_new", Context.MODE_PRIVATE);
        String encryptedPassword = encrypt(password);
        preferences.edit().putString(userName, encryptedPassword).apply();
    }

    public void saveWechatPassword(Context context, String password) {
        if (context != null) {
            String encryptedPassword = encrypt(password);
            PreferenceHelper.getInstance(context).putString("account_user_password_wechat", encryptedPassword);
        }
    }

    public void saveWifiPassword(Context context, String password, String userName) {
        if (context != null) {
            String encryptedPassword = encrypt(password);
            PreferenceHelper.getInstance(context).putString("new_wifi_pwd_" + userName, encryptedPassword);
        }
    }
}
