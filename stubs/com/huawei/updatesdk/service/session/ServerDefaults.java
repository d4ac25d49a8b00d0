// Stand-in for the Huawei update SDK's server settings: the online server type, and no store
// URL (no app-store server is contacted from here).
package com.huawei.updatesdk.service.session;

public final class ServerDefaults {
    public static final int SERVER_TYPE = ServerConfig.ServerType.ONLINE.ordinal();
    public static final String[] URLS = {""};
}
