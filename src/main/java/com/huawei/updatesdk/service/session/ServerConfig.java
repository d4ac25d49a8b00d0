/*
 * Singleton that exposes the store URL from ServerDefaults.URLS, indexed by the ConfigKey ordinal.
 * It also reports whether ServerDefaults selects a server type other than ONLINE.
 */
package com.huawei.updatesdk.service.session;

public final class ServerConfig {
    private static final Object lock = new Object();
    private static ServerConfig instance;
    private String[] urls = {
            ""
    };

    public static ServerConfig getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ServerConfig();
            }
            return instance;
        }
    }

    public static boolean isNotOnline() {
        // Compares the ordinal with SERVER_TYPE, so reordering ServerType changes the result.
        return ServerType.ONLINE.ordinal() != ServerDefaults.SERVER_TYPE;
    }

    private ServerConfig() {
        urls = ServerDefaults.URLS;
    }

    public String getStoreUrl() {
        // Returns "" unless the URL array has exactly one entry for each ConfigKey constant, so an
        // array of the wrong size never gives an entry out of position.
        return urls.length == ConfigKey.values().length ? urls
                [ConfigKey.STORE_URL.ordinal()] : "";
    }

    public enum ServerType {
        ONLINE, MIRROR, DEVELOPER, TEST
    }

    public enum ConfigKey {
        STORE_URL
    }
}
