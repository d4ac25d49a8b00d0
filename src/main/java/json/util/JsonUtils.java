/*
 * Small helpers for org.json objects: read a long, pick the first non-empty string, copy and merge
 * objects key by key, and test a MIME type against a setting.
 */
package json.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.vl;
import com.ss.android.socialbase.downloader.jy.j_2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

    public static long getLong(JSONObject json, String key) {
        if (json == null)
            return 0L;
        // optString gives an empty string for a missing key, so a missing, non-numeric, fractional
        // such as "1.5", or out-of-range value returns 0.
        String text = json.optString(key);
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String firstNonEmpty(String... values) {
        // A null element is skipped, but passing a null array itself throws NullPointerException.
        for (String value : values) {
            if (!TextUtils.isEmpty(value))
                return value;
        }
        return "";
    }

    public static JSONObject copy(JSONObject json) {
        // The copy is shallow: nested objects and arrays are shared with the original.
        return mergeInto(json, new JSONObject());
    }

    public static JSONObject mergeInto(JSONObject source, JSONObject target) {
        if (source != null && target != null)
            try {
                Iterator<String> iterator = source.keys();
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    // put replaces a same-named key, so source wins; on a JSONException the loop
                    // stops and target keeps the keys copied so far.
                    target.put(name, source.get(name));
                }
            } catch (JSONException e) {
                vl.j(e);
            }
        return target;
    }

    public static JSONObject mergeAll(JSONObject... sources) {
        JSONObject result = new JSONObject();
        if (sources != null && sources.length != 0) {
            // Later sources overwrite earlier ones, so merging {a:1} then {a:2} yields {a:2}; with
            // no sources the result is an empty object.
            for (JSONObject source : sources) {
                if (source != null)
                    mergeInto(source, result);
            }
        }
        return result;
    }

    public static boolean isPatchMimeType(j_2 settings, String mimeType) {
        if (settings != null && settings.j("apk_update_handler_enable", 1) == 1) {
            return "application/ttpatch".equals(mimeType);
        }
        return false;
    }
}
