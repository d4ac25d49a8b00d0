// Stand-in for the Huawei update SDK's store URL lookup: the URL from ServerConfig.
package com.huawei.updatesdk.service.session;

public final class StoreUrlProvider {
    public static final class DefaultStoreUrl {
        public static String getUrl() {
            return ServerConfig.getInstance().getStoreUrl();
        }
    }
}
