// Stand-in for the Huawei update SDK's AES cipher: AES/CBC/PKCS5Padding, ciphertext in Base64.
package com.huawei.updatesdk.sdk.foundation.codec.crypto;

import com.huawei.updatesdk.sdk.foundation.codec.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static String encrypt(String plain, byte[] key, byte[] iv)
            throws GeneralSecurityException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64Utils.encode(cipher.doFinal(plain.getBytes("UTF-8")));
    }

    /** Null when the text cannot be decrypted with this key and IV. */
    public static String decrypt(String encrypted, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64Utils.decode(encrypted)), "UTF-8");
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
