/*
 * Runs a camera's preset screen: live video with touch-driven pan and tilt, and a pager of preset
 * tiles, four per page. All pages' adapters share the presets list by reference, so each change
 * edits that list and then calls refreshPages. refreshPages rebuilds the pages when the page count
 * changes and only redraws them otherwise. Adding, going to, selecting and loading presets go
 * through the presenter, which reports back through the PresetView callbacks. The edit screen's
 * result deletes or replaces a preset here. initData needs the pager before the presenter, and the
 * player before the presenter, which is built with it.
 */
package com.sydevia.devset.preset.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.PresetBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.video.opengl.GLSurfaceView20;
import com.xmgl.vrsoft.VRSoftGLView;
import com.sydevia.R;
import com.sydevia.devset.preset.Adapter.PresetRecycAdapter;
import com.sydevia.devset.preset.Adapter.PresetViewPagerAdapter;
import com.sydevia.dialog.PresetGuideDialog;
import com.sydevia.widget.ArrowView;
import com.sydevia.widget.DotView;

import app.callback2.ArrowListener;
import app.callback2.RecordCallback;

import common.AppContext;

import app.contract.PresetContract;
import app.contract.PresetView;

import common.PreferenceHelper;

import app.preset.PresetPresenter;

import app.account.PtzCommandManager;

import touch.PlayViewTouchListener;

import common.CommonUtils;

import video.playback.PlaybackWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PresetActivity extends BaseActivity implements PresetView, RecordCallback, PlayViewTouchListener, VRSoftGLView.OnZoomListener, ArrowListener {

    /**
     * When this field is replaced, the adapters still hold the old list until updatePager rebuilds
     * them, so onPresetsLoaded must call it.
     */
    public List presets = new ArrayList<>();
    public PresetGuideDialog guideDialog;
    /**
     * Parallel lists: entry i of each is the page view and the adapter for page i.
     */
    public List pageViews = new ArrayList<>();
    public List recycAdapters = new ArrayList<>();
    public PresetViewPagerAdapter pagerAdapter;
    public PresetContract presenter;
    public PlaybackWindow player;

    public XTitleBar titleBar;
    public TextView addButton;
    public ViewPager viewPager;
    public DotView dotView;
    public ImageView arrowThird, arrowFirst, arrowFourth, arrowSecond;


    /**
     * Set by onRecordInfo and read by isPlaying. A new preset is accepted only while it is true.
     */
    public boolean connected = false;
    public boolean resumed = false;
    public int smartType = -1;
    /**
     * Delays playback resume after onResume. Its callbacks are removed on pause and destroy, so a
     * resume never fires after the screen has left the foreground.
     */
    private final Handler resumeHandler = new Handler();

    /**
     * The adapter calls these only for filled cells, so index is a valid list position when the
     * tap happens.
     */
    public PresetRecycAdapter.ItemActionListener itemListener = new PresetRecycAdapter.ItemActionListener() {

        @Override
        public boolean onItemLongClick(int i, int index) {
            presenter.onSelected(((PresetBean) presets.get(index)).presetId);
            return true;
        }

        @Override
        public void onItemClick(int i, int index) {
            presenter.gotoPreset(((PresetBean) presets.get(index)).presetId);

        }
    };

    public static void start(Context context, int smartType) {
        Intent intent = new Intent(context, PresetActivity.class);
        intent.putExtra("SMART_TYPE", smartType);
        context.startActivity(intent);
    }

    /**
     * Returns the smallest positive id not in use, using set.add as a combined test and insert.
     * Example: ids {1, 2, 4} make add(1) and add(2) fail and add(3) succeed, giving 3. The set is
     * finite, so the loop always ends.
     */
    public final int nextFreePresetId() {
        HashSet set = new HashSet();
        for (int i = 0; i < presets.size(); i++) {
            set.add(((PresetBean) presets.get(i)).presetId);
        }
        int idx = 1;
        while (true) {
            if (set.add(idx))
                return idx;
            else
                idx++;

        }
    }


    private void initPager() {
        viewPager = findViewById(R.id.vp_presetPages);
        dotView = findViewById(R.id.dv_presetPages);
    }

    /**
     * Clears both lists and builds one page per index. Each page gets a two-column grid whose
     * adapter shows four cells, giving two rows of two, with a 5dp side margin.
     */
    public final void initPages(int pages) {

        pageViews.clear();
        recycAdapters.clear();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < pages; i++) {
            View view = inflater.inflate(R.layout.item_preset_page, viewPager, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rc_prePage);
            PresetRecycAdapter adapter = new PresetRecycAdapter(presets, i);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(adapter);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            lp.leftMargin = CommonUtils.dp2px(this, 5);
            lp.rightMargin = CommonUtils.dp2px(this, 5);
            recyclerView.setLayoutParams(lp);
            adapter.setListener(itemListener);
            recycAdapters.add(adapter);
            pageViews.add(view);
        }
    }

    /**
     * A new pager adapter is created because pageViews now holds different views. The dots are
     * rebound so they match the new page count.
     */
    public final void updatePager() {
        initPages(getPageCount());
        pagerAdapter = new PresetViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        dotView.setupWithViewPager(viewPager);
    }

    /**
     * The view is shown when the fade starts and hidden when it ends, so the arrow is visible only
     * while it is animating.
     */
    public Animation createBlinkAnimation(final View view) {
        Animation animation = new AlphaAnimation(1, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * One guide dialog is created lazily and reused. The isAdded check keeps repeated taps from
     * showing it twice.
     */
    private void initTitlebar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (guideDialog==null) {
                    guideDialog=new PresetGuideDialog();
                }
                if (!guideDialog.isAdded()) {
                    guideDialog.show(getSupportFragmentManager(),"guideDialog");
                }
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {

        setContentView(R.layout.activity_preset);
        PreferenceHelper.getInstance(this).putBoolean("first_time_open_preset", false);
        smartType = getIntent().getIntExtra("SMART_TYPE", -1);
        // A missing SMART_TYPE extra reads as -1 and closes the screen before any view, player or
        // presenter is set up.
        if (smartType < 0) {
            finish();
        } else {
            initTitlebar();
            initPager();
            updatePager();
            addButton = findViewById(R.id.tv_addPreset);
            arrowThird = findViewById(R.id.iv_arrowThird);
            arrowFirst = findViewById(R.id.iv_arrowFirst);
            arrowFourth = findViewById(R.id.iv_arrowFourth);
            arrowSecond = findViewById(R.id.iv_arrowSecond);
            addButton.setOnClickListener(this);
            initPlayer();
            initPresenter();
        }

    }

    /**
     * The presenter is built with the player already in place. loadPresets delivers its result
     * through onPresetsLoaded.
     */
    private void initPresenter() {

        presenter = new PresetPresenter(this, this, player);
        presenter.loadPresets();
    }

    private void initPlayer() {
        player = new PlaybackWindow(this, 1, (ViewGroup) findViewById(R.id.camera_play_rl));
        player.setStateListener(this);
        player.setPtzControlListener(this);
        // The zoom listener is attached only when the first video view is one of the two GL view
        // types.
        if (player.getVideoWnd().GetView(0) instanceof GLSurfaceView20 || player.getVideoWnd().GetView(0) instanceof VRSoftGLView) {
            this.player.setZoomListener(0, this);
        }
        // The camera's live picture, which presets are set and checked against.
        player.startPlayback();
    }

    /**
     * The presenter is reattached at once, but playback resumes one second later through
     * resumeHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onAttach(this);
        resumed = true;
        resumeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.resumePlay(0);
            }
        }, 1000);
    }

    /**
     * Rounds the preset count up to whole pages of four, with at least one page. Example: 0 or 4
     * presets give 1 page, 5 give 2, and 32 give 8.
     */
    public final int getPageCount() {
        if (presets.size() == 0) {
            return 1;
        }
        return (presets.size() - 1) / 4 + 1;
    }


    /**
     * Example: adding a fifth preset changes the count from 1 to 2 pages, so every page is
     * rebuilt. Otherwise the existing adapters redraw from the shared list.
     */
    public final void refreshPages() {
        if (getPageCount() != pagerAdapter.getCount()) {
            updatePager();
        } else {
            for (int i = 0; i < recycAdapters.size(); i++) {
                ((PresetRecycAdapter) recycAdapters.get(i)).notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }


    public final int indexOfPreset(int id) {
        for (int i = 0; i < presets.size(); i++) {
            if (((PresetBean) presets.get(i)).presetId == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Caps the list at 32 presets. The presenter stores the preset at the next free id, and the
     * list grows only when onPresetAdded comes back.
     */
    public void addPreset(View view) {
        if (presets == null) {
            return;
        }

        if (presets.size() >= 32) {
            AppContext.showToast("已达到最大预置点数量");
            return;

        }

        int id = nextFreePresetId();
        presenter.setPreset(id);
    }

    /**
     * Replaces the entry in place, keeping its position. It returns false when no preset has that
     * id.
     */
    public boolean updatePreset(PresetBean preset) {
        int index = indexOfPreset(preset.presetId);
        if (index == -1) {
            return false;

        }
        presets.set(index, preset);
        refreshPages();
        return true;
    }

    public boolean removePreset(int id) {
        int index = indexOfPreset(id);
        if (index == -1) {
            return false;

        }
        presets.remove(index);
        refreshPages();
        return true;
    }

    /**
     * The preset is appended only while the stream is connected. The pager then jumps without
     * animation to the last page, where the appended tile appears.
     */
    @Override
    public boolean onPresetAdded(PresetBean preset) {
        if (preset != null && isPlaying()) {
            presets.add(preset);
            refreshPages();
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
            AppContext.showToast(FunSDK.TS("add_success"));
            return true;
        }
        return false;
    }

    /**
     * An id with no matching preset shows the generic failure message.
     */
    @Override
    public void onEditPreset(int id) {
        int idx = indexOfPreset(id);
        if (idx != -1) {
            PresetBean presetBean = (PresetBean) presets.get(idx);
            PresetEditActivity.start(this, presetBean, smartType, presenter.isNamed());
        } else {
            onFailed(null);
        }
    }

    @Override
    public void onPresetsLoaded(List preloaded) {
        this.presets = preloaded;
        updatePager();
    }

    @Override
    public void onFailed(String reason) {
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, FunSDK.TS("operator_failed"), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request 240 returns from the edit screen. Result 241 carries an id to delete, and 242
     * carries the updated preset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 240) {
            if (resultCode == 241) {
                // 删除
                int id = data.getIntExtra("DELETE_PRESET_ID", -1);
                if (id != -1) {
                    removePreset(id);
                }
            } else if (resultCode == 242) {
                // 更新
                PresetBean preset = (PresetBean) data.getSerializableExtra("UPDATE_PRESET_BEAN");
                updatePreset(preset);
                // After the update, any other preset with the same linkedSensor has it cleared.
                // This leaves at most one preset linked to each sensor value.
                int idx = indexOfPreset(preset.presetId);
                if (idx != -1) {
                    for (int i = 0; i < presets.size(); i++) {
                        if (i != idx) {
                            if (TextUtils.equals(((PresetBean) presets.get(i)).linkedSensor, preset.linkedSensor)) {
                                ((PresetBean) presets.get(i)).linkedSensor = "";
                            }
                        }
                    }
                    refreshPages();
                }
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.onAttach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        resumeHandler.removeCallbacksAndMessages(null);
        player.pausePlay(0);
    }

    /**
     * The null checks cover the case where initData finished early without creating the player or
     * presenter.
     */
    @Override
    public void onDestroy() {
        resumeHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stopPlayback();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.tv_addPreset:
                addPreset(addButton);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    /**
     * Passes step as both step and degree, so a GL touch steers the camera only when step is
     * exactly 1.
     */
    @Override
    public void onGlViewTouch(float step, View view, MotionEvent motionEvent) {
        onPlayViewTouch(step, step, view, motionEvent);
    }


    @Override
    public boolean isViewActive() {
        return resumed;
    }

    /**
     * Combines the device's mirror state with the user's saved preference as an exclusive or.
     * Example: mirrored with no preference gives true, and both set cancel out to false.
     */
    public final boolean isControlLeft(String sn) {
        boolean leftReverseSn = PtzCommandManager.getInstance().isMirrored(sn, 0, false);
        boolean leftReversePref = PreferenceHelper.getInstance(this)
                .getBoolean("ptz_is_control_left" + sn, false);
        if (leftReverseSn && leftReversePref) {
            return false;
        }
        return leftReverseSn || leftReversePref;
    }

    /**
     * Same exclusive-or rule, using the device's flip state and the saved up-control preference.
     */
    public final boolean isControlUp(String sn) {
        boolean upReverseSn = PtzCommandManager.getInstance().isFlipped(sn, 0);
        boolean upReversePref = PreferenceHelper.getInstance(this)
                .getBoolean("ptz_is_control_up" + sn, false);
        if (upReverseSn && upReversePref) {
            return false;
        }
        return upReverseSn || upReversePref;
    }

    @Override
    public void onPlayViewTouch(float step, float degree, View view, MotionEvent motionEvent) {

        // Touches steer the camera only when degree is exactly 1. Down, move and up are forwarded
        // to the direction controller, and moves carry the left and up reversal flags.
        if (degree == 1f) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    player.getDirection().onTouchMove(true, x, y, true, isControlLeft(player.getDeviceId()), isControlUp(player.getDeviceId()));
                    break;
                case MotionEvent.ACTION_DOWN:
                    player.getDirection().onTouchDown(true, x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    player.getDirection().onTouchUp(true, x, y);
                    break;
            }
        }
    }

    @Override
    public void onZoomStateChanged(boolean zoomed, boolean byUser) {

    }

    @Override
    public void onScaleChanged(float step, float degree) {

    }

    /**
     * Directions 0 to 3 make the first to fourth arrow blink. Any other value is ignored.
     */
    @Override
    public void onArrowMoved(int direction) {
        switch (direction) {
            case 0:
                arrowFirst.setVisibility(View.VISIBLE);
                arrowFirst.startAnimation(createBlinkAnimation(arrowFirst));
                break;
            case 1:
                arrowSecond.setVisibility(View.VISIBLE);
                arrowSecond.startAnimation(createBlinkAnimation(arrowSecond));
                break;
            case 2:
                arrowThird.setVisibility(View.VISIBLE);
                arrowThird.startAnimation(createBlinkAnimation(arrowThird));
                break;
            case 3:
                arrowFourth.setVisibility(View.VISIBLE);
                arrowFourth.startAnimation(createBlinkAnimation(arrowFourth));
                break;

        }

    }

    @Override
    public void onArrowClick(ArrowView.ArrowDirection arrowDirection) {

    }

    @Override
    public void onRecordInfo(String devId, int type, int index, int state) {
        // The stream counts as connected only while the last state is 0. isPlaying reads this flag.
        if (state == 0) {
            connected = true;
        } else {
            connected = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return connected;
    }


}
