/*
 * View contract adding one call to display a list of users.
 */
package app.doorlock;

import java.util.List;

import base.BaseView;

public interface UserListView extends BaseView {
    void showUsers(List list);
}
