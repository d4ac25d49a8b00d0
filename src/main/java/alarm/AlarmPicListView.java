/*
 * Contract for a view that exposes its RecyclerView and host Activity and shows loading state and
 * edit-mode selection counts.
 */
package alarm;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public interface AlarmPicListView {
    RecyclerView getRecyclerView();

    void setLoading(boolean b);

    void setSelectionMode(boolean isEditMode, int selectCount, int itemCount);

    Activity getActivity();
}
