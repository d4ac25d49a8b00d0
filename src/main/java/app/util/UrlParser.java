/*
 * Splits a URL into its base and its query parameters, returned together in one map. The base is
 * stored under the key URL and each name=value pair under its name. A parameter without = is
 * stored under errorParam, and a later one overwrites an earlier one.
 */
package app.util;

import java.util.HashMap;

public abstract class UrlParser {
    public static HashMap parseUrl(String webUrl) {
        HashMap queryMap = new HashMap();
        String strUrl = null;
        String strAllParam = null;
        String[] arrayURL = null;
        String[] arrayParams = null;
        String[] arrayParam = null;
        if (webUrl.contains("?")) {
            arrayURL = webUrl.split("\\?", -1);
            strUrl = arrayURL[0];
            strAllParam = arrayURL[1];
            queryMap.put("URL", strUrl);

        } else {
            // Without a question mark the whole string is also parsed as parameters. For example,
            // a=1 gives URL mapped to a=1 and a mapped to 1.
            queryMap.put("URL", webUrl);
            strAllParam = webUrl;

        }
        if (strAllParam.contains("&")) {
            arrayParams = strAllParam.split("&");
        } else {
            arrayParams = new String[1];
            arrayParams[0] = strAllParam;
        }
        for (String param:arrayParams) {
            if (param.contains("=")) {
                arrayParam = param.split("=");
                // A trailing = leaves one piece, so k= maps k to an empty string. With more than
                // one =, only the text between the first and second = becomes the value.
                if (arrayParam.length == 1) {
                    queryMap.put(arrayParam[0], "");
                } else {
                    queryMap.put(arrayParam[0], arrayParam[1]);
                }
            } else {
                queryMap.put("errorParam", param);
            }
        }
        return queryMap;

    }
}
