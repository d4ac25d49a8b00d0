/*
 * Abstract adapter base that holds a selected row position and a two-int listener, and plays a
 * fixed animation on a row view. After playItemAnimation starts the animation, it resets the
 * selection to -1.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.callback2.DualIntListener;
import app.device2.Net4GManager;
import com.sydevia.fragment.device.AlarmPresenter;

public abstract class AnimatedListAdapter extends BaseAdapter {
    public Activity activity;
    public ListView listView;
    public Net4GManager helper;
    public AlarmPresenter deviceMenu;

    /**
     * -1 means no row is selected; setSelectedPosition stores any value without a range check.
     */
    public int selectedPosition = -1;
    public DualIntListener listener = null;

    public void setListener(DualIntListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void playItemAnimation(View v){
        // 启动动画
        Animation animation = AnimationUtils.loadAnimation(activity,2130771980);
        v.startAnimation(animation);

        selectedPosition = -1;
    }
}
