// Stand-in for the Huawei update SDK's proxy lookup: the proxy set in the JVM's
// http.proxyHost/http.proxyPort properties, or null for a direct connection.
package com.huawei.updatesdk.sdk.foundation.utils.network;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class ProxyUtils {
    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return null;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }
}
