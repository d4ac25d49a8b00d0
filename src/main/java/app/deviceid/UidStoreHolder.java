/*
 * Holds a UidStore created under the name "uid_store" when the holder is built.
 */
package app.deviceid;

import store.UidStore;

public final class UidStoreHolder {
    public UidStore store = UidStore.create("uid_store");
}
