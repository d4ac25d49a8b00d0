/*
 * Single-method callback that delivers a PermissionResult to the implementer.
 */
package app.callback2;

import permission.PermissionResult;

public interface BeanCallback {
    void onBean(PermissionResult eventBusBean);
}
