/*
 * Shows the door lock's scene modes (normal, pass-through and no-disturb), marks the active one,
 * and opens a time editor for the two timed modes. The presenter loads the scene for the current
 * device and calls showScene, which stores mode and times in public fields. SceneFragment reads
 * those fields for its initial times and saves through this activity's presenter. After a save,
 * onSaveComplete pops the editor and reloads. The back key is routed through the visible fragment
 * so that unsaved time edits trigger a confirmation instead of leaving.
 */
package com.sydevia.devset.doorlock.scenemode;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import scene.ScenePresenter;
import scene.ScenePresenterImpl;
import scene.SceneView;

import com.lib.FunSDK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;

public class SceneActivity extends MVPBaseActivity <ScenePresenter> implements SceneView {

    public ListSelectItem passItem;
    public ListSelectItem noDisturbItem;
    public ListSelectItem normalItem;
    public SceneFragment passFragment;
    public SceneFragment noDisturbFragment;
    /** The lock's scene as last loaded: its mode (-1 the normal mode) and times. */
    public int mode = -1;
    public String startTime;
    public String endTime;

    /**
     * Shared by all three rows, so tapping the right-hand icon acts like tapping the row itself.
     */
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View view) {
            item.performClick();
        }
    };

    private void initViews() {
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                SceneActivity.this.finish();
            }
        });
        normalItem = (ListSelectItem) findViewById(R.id.item_normal);
        passItem = (ListSelectItem) findViewById(R.id.item_pass);
        noDisturbItem = (ListSelectItem) findViewById(R.id.item_no_disturb);
        normalItem.setOnClickListener(this);
        passItem.setOnClickListener(this);
        noDisturbItem.setOnClickListener(this);
        normalItem.setOnRightClick(rightClickListener);
        passItem.setOnRightClick(rightClickListener);
        noDisturbItem.setOnRightClick(rightClickListener);
    }

    @Override
    public void loadConfig(boolean isPull) {
        presenter.loadScene(getCurrentDeviceSn());
    }

    @Override
    public void showScene(int mode, String startTime, String endTime) {
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
        // Exactly one row is checked when mode is -1, TYPE_PASS_MODE or TYPE_NO_DISTURBANCE; for
        // example mode 1 checks only the no-disturb row. Any other value leaves all three
        // unchecked.
        normalItem.setRightImage(mode == -1 ? 1 : 0);
        passItem.setRightImage(mode == SceneFragment.TYPE_PASS_MODE ? 1 : 0);
        noDisturbItem.setRightImage(mode == SceneFragment.TYPE_NO_DISTURBANCE ? 1 : 0);
    }

    @Override
    public void onSaveComplete() {
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        // Popping removes the editor fragment; the reload then refreshes the checks and the stored
        // times that the fragment reads when it is next shown.
        getSupportFragmentManager().popBackStack();
        presenter.loadScene(getCurrentDeviceSn());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_scene);
        initViews();
    }

    @Override
    public void onStateChanged(boolean loading) {
        super.onStateChanged(loading);
    }

    @Override
    public ScenePresenter createPresenter() {
        return new ScenePresenterImpl(this);
    }

    @Override
    public void onViewClicked(int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The four animations cover enter, exit, pop-enter and pop-exit, and the back-stack entry
        // lets the back key slide the editor out again.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_right,
                R.anim.slide_out_to_left).addToBackStack(null);
        switch (id){
            case R.id.item_pass:
                // Each editor fragment is created once and reused on later taps.
                if (null == passFragment) {
                    passFragment = SceneFragment.newInstance(SceneFragment.TYPE_PASS_MODE);
                }
                // The tag begins with a space and must match the lookup in onRestoreInstanceState
                // exactly.
                transaction.replace(R.id.main_body, passFragment, " pass").commit();
                break;
            case R.id.item_no_disturb:
                if (null == noDisturbFragment) {
                    noDisturbFragment = SceneFragment.newInstance(SceneFragment.TYPE_NO_DISTURBANCE);
                }
                transaction.replace(R.id.main_body, noDisturbFragment, "no_disturb").commit();
                break;
            // Nothing is committed for the normal row, so no editor is shown.
            case R.id.item_normal:
                break;
            default:
                transaction.commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        SceneFragment fragment = (SceneFragment) getSupportFragmentManager().findFragmentById(R.id.main_body);
        // Only a visible, added editor is consulted. hasUnsavedChanges shows its own confirmation
        // and returns true, so the back press is swallowed here; discarding is then done by that
        // dialog.
        if (null != fragment && !fragment.isHidden() && fragment.isAdded()) {
            if (fragment.hasUnsavedChanges()) {
                // do nothing
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        if (null != savedInstanceState) {
            // Points the cached fields at the restored fragment instances, so onViewClicked reuses
            // them instead of creating new ones.
            passFragment = (SceneFragment) fm.findFragmentByTag(" pass");
            noDisturbFragment = (SceneFragment) fm.findFragmentByTag("no_disturb");
        }
        if (fm.findFragmentById(R.id.main_body) != null) {
            fm.beginTransaction().remove(fm.findFragmentById(R.id.main_body)).commit();//清理fragment缓存
        }
    }
}
