// Stand-in for the Huawei update SDK's URL encoder (UTF-8 form encoding).
package com.huawei.updatesdk.sdk.foundation.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncoder {
    public static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
