package common;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request to the app's cloud service: an HMAC-SHA256, keyed with the app secret, over the
 * app id, app key, request timestamp (or nonce) and move card, as lowercase hex.
 */
public class RequestSigner {

    public static String sign(String appUuid, String appKey, String appSecret, String timestamp, int moveCard) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(CommonUtils.safeString(appSecret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String text = CommonUtils.safeString(appUuid) + CommonUtils.safeString(appKey) + timestamp + moveCard;
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
