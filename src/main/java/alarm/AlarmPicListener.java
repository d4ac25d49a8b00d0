/*
 * Callback contract for item clicks, video clicks carrying an AlarmPicVideoInfo, and switching
 * edit mode or select-all state.
 */
package alarm;

import android.view.View;

import com.sydevia.activity.alarm.data.AlarmPicVideoInfo;

public interface AlarmPicListener {
    void onItemClick(View v, int position, int status);

    void setEditMode(boolean isEditModel);

    void onVideoClick(View views,  AlarmPicVideoInfo apPicInfo, int position);

    void setSelectAll(boolean selectAll);
}
