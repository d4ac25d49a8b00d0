package app.share2;

import android.content.Context;

import com.sydevia.activity.share.data.OtherShareDevUserBean;

import java.util.List;

/**
 * Receives device users, one user's info by list position, and busy states.
 */
public interface ShareDevUserView {
	void setRefreshing(boolean b);

	void showDevUsers(List<OtherShareDevUserBean> list);

	void onDevUserInfo(int position, OtherShareDevUserBean bean);

	void setLoading(boolean b);

	Context getContext();
}
