/*
 * Callbacks giving a share user list screen the full user list and one user's share info by id.
 */
package app.share2;

import android.content.Context;

import com.sydevia.activity.share.data.MyShareUserInfoBean;

import java.util.List;

public interface ShareUserListView {

	Context getContext();

	void onUserList(List userLists);

	void onUserInfo(int userId, MyShareUserInfoBean shareUserInfoBean);
}
