/*
 * Adapts the other-share manager view contract to shorter view methods. Default methods send the
 * device list to showDevUsers and the accept result to setRefreshing. They also send the reject
 * result to setLoading and per-item info to onDevUserInfo, so implementers supply only those.
 */
package app.share2;

import android.content.Context;

import com.sydevia.activity.share.contract.OtherShareManagerContract;
import com.sydevia.activity.share.data.OtherShareDevUserBean;

import java.util.List;

public interface ShareDevUserView extends OtherShareManagerContract.IOtherShareManagerView {
	@Override
	default void onGetOtherShareDevListResult(List<OtherShareDevUserBean> list) {
		showDevUsers(list);
	}

	@Override
	default void onAccpetResult(boolean result) {
		setRefreshing(result);
	}

	@Override
	default void onRejectResult(boolean result) {
		setLoading(result);
	}

	@Override
	default void onItemShareDevInfo(int position, OtherShareDevUserBean bean) {
		onDevUserInfo(position, bean);
	}

	void setRefreshing(boolean b);

	void showDevUsers(List<OtherShareDevUserBean> list);

	void onDevUserInfo(int position, OtherShareDevUserBean bean);

	void setLoading(boolean b);

	Context getContext();
}
