/*
 * Contract a country-flag screen offers its logic: receive the flag list, report loading, empty
 * and selection state, refresh after login, and supply a Context.
 */
package country.view;

import android.content.Context;

import com.sydevia.activity.account.CountryFlagBean;

import java.util.List;

public interface CountryFlagView {

    void setCountryFlags(List flagList, CountryFlagBean countryFlagBean); // 设置国旗列表

    boolean isLoadingFlags(); // 是否正在加载国旗列表

    boolean isFlagListEmpty();

    void onLoginDone(); // 刷新状态

    void selectFlag(int index); // 选择国旗

    boolean isFlagSelected(int i); // 判断国旗是否已经选择

    Context getContext();
}
