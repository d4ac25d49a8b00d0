/*
 * Builds a fisheye view-mode menu over a FishEyePlayer and keeps its check buttons in step with
 * the player's display mode, play mode and camera mount. The two-argument constructor inflates one
 * layout holding two menus: a top row of five buttons that calls player.setShape, and a side panel
 * with install-position buttons plus view buttons whose visible set comes from child tags matched
 * against the static mode lists. setFishShow reads per-device preference flags and opens one of
 * the two menus. Both menus decide whether to start expanded through shouldExpandOnOpen, which
 * shares the firstOpen and lastOpenTime state. Button callbacks first clear every button in their
 * group, then select one, so at most one stays checked.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ui.controls.ButtonCheck;
import com.xmgl.vrsoft.VRSoftGLView;

import java.util.ArrayList;

import common.PreferenceHelper;
import fisheye.playback.FishEyePlayer;
import com.sydevia.manager.DeviceManager;

public class SwitchFishEyeView extends LinearLayout implements ButtonCheck.ButtonClickListener, View.OnClickListener, VRSoftGLView.VRSoftGLListener {

    /**
     * Tag values that stay visible in the side panel while installMode is 0; setVisible compares
     * each tagged child's parsed tag against these entries.
     */
    public static final ArrayList<Integer> fishModesFull;

    static {
        fishModesFull = new ArrayList<>(7);
        fishModesFull.add(0);
        fishModesFull.add(8);
        fishModesFull.add(9);
        fishModesFull.add(2);
        fishModesFull.add(3);
        fishModesFull.add(7);
        fishModesFull.add(6);
    }

    /**
     * Tag values kept visible while installMode is 1 and is360Mode is false; it holds the same
     * five values as fishModesExpanded.
     */
    public static final ArrayList<Integer> fishModesNormal;

    static {
        fishModesNormal = new ArrayList<>(2);
        fishModesNormal.add(0);
        fishModesNormal.add(5);
        fishModesNormal.add(8);
        fishModesNormal.add(2);
        fishModesNormal.add(6);
    }

    /**
     * Tag values kept visible while installMode is 1 and is360Mode is true.
     */
    public static final ArrayList<Integer> fishModesExpanded;

    static {
        fishModesExpanded = new ArrayList<>(5);
        fishModesExpanded.add(0);
        fishModesExpanded.add(5);
        fishModesExpanded.add(8);
        fishModesExpanded.add(2);
        fishModesExpanded.add(6);
    }

    public View rootView;
    public LinearLayout menuContainer;
    public LinearLayout panelLayout;
    public LinearLayout switchLayout;
    public ImageView openIcon;
    public ImageView closeIcon;
    public ButtonCheck btnPanoramic;
    public ButtonCheck btnFishMode1;
    public ButtonCheck btnFishMode2;
    public ButtonCheck btnFishMode3;
    public ButtonCheck btnFishMode4;
    public LinearLayout fishPanel;
    public RelativeLayout fishPanelContainer;
    public ImageView fishShowIcon;
    public ImageView fishHideIcon;
    public ButtonCheck btnInstallCeiling;
    public ButtonCheck btnInstallWall;
    public ButtonCheck btnWallMount;
    public ButtonCheck btnModeFive;
    public ButtonCheck btnModeOne;
    public ButtonCheck btnModeTwo;
    public ButtonCheck btnModeThree;
    public ButtonCheck btnModeSeven;
    public ButtonCheck btnModeSix;
    public ButtonCheck btnModeEight;
    public ButtonCheck btnModeNine;
    public LinearLayout subPanel;
    public ButtonCheck btnModeTwoAlt;
    /**
     * Both animations scale only the x axis, from 0 to 1 or from 1 to 0, over 120 ms. The
     * four-argument ScaleAnimation constructor pivots at (0,0), so the panel grows from and
     * shrinks toward its left edge.
     */
    public ScaleAnimation expandAnimation;
    public ScaleAnimation collapseAnimation;
    public FishEyePlayer player;
    /**
     * Set when the object is created and reset only on the first call to shouldExpandOnOpen. Later
     * calls measure their one-second window from that time.
     */
    public long lastOpenTime = SystemClock.uptimeMillis();
    /**
     * Becomes true the first time either menu is shown and is never cleared here. showTemporarily
     * checks it before restoring the menu.
     */
    public boolean menuReady = false;
    public Context context;
    /**
     * True until the first call to shouldExpandOnOpen. That first call always expands the menu
     * when the manifest flag is set.
     */
    public boolean firstOpen = true;
    /**
     * Starts at -1, meaning no install position has been applied yet. It is set to 0 or 1 by the
     * install buttons and by setFishInstallSel. The sub-panel visibility is rebuilt only when this
     * value changes.
     */
    public int installMode = -1;
    /**
     * Set by setFishShow from the device type. It selects which mode list applies while
     * installMode is 1, and it hides the install buttons.
     */
    public boolean is360Mode = false;
    /**
     * showFish180Menu hands this listener to the player. Only onFling does anything. Every
     * callback returns false, so the listener never consumes the gesture.
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // With one finger, the top panel visible and display mode 5, a fling switches the
            // player to shape 0.
            if (e2.getPointerCount() == 1) {
                if (panelLayout.getVisibility() == View.VISIBLE) {
                    if (player.getDisplayMode() == 5) {
                        player.setShape(0);
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    /**
     * This constructor sets no player and no view fields. Only the two-argument constructor builds
     * a view the other methods can use.
     */
    public SwitchFishEyeView(Context context) {
        super(context);
    }

    public SwitchFishEyeView(Context context, FishEyePlayer fishPlayer) {
        super(context);
        this.player = fishPlayer;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so it is not attached until addView at the end of
        // the constructor.
        rootView = inflater.inflate(2131427990, null);
        menuContainer = rootView.findViewById(2131231611);
        panelLayout = rootView.findViewById(2131231613);
        switchLayout = rootView.findViewById(2131231609);
        openIcon = rootView.findViewById(2131231610);
        closeIcon = rootView.findViewById(2131231607);
        btnPanoramic = rootView.findViewById(2131231606);
        btnFishMode1 = rootView.findViewById(2131231612);
        btnFishMode2 = rootView.findViewById(2131231608);
        btnFishMode3 = rootView.findViewById(2131231605);
        btnFishMode4 = rootView.findViewById(2131231604);
        openIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        btnPanoramic.setOnButtonClick(this);
        btnFishMode1.setOnButtonClick(this);
        btnFishMode2.setOnButtonClick(this);
        btnFishMode3.setOnButtonClick(this);
        btnFishMode4.setOnButtonClick(this);
        
        // These lookups search inside fishPanel only, so the side-panel ids must belong to that
        // subtree.
        fishPanel = rootView.findViewById(2131231614);
        fishPanelContainer = fishPanel.findViewById(2131231634);
        fishShowIcon = fishPanel.findViewById(2131231616);
        fishHideIcon = fishPanel.findViewById(2131231617);
        btnInstallCeiling = fishPanel.findViewById(2131231618);
        btnInstallWall = fishPanel.findViewById(2131231620);
        btnWallMount = fishPanel.findViewById(2131231624);
        btnModeFive = fishPanel.findViewById(2131231631);
        btnModeOne = fishPanel.findViewById(2131231628);
        btnModeTwo = fishPanel.findViewById(2131231625);
        btnModeThree = fishPanel.findViewById(2131231627);
        btnModeSeven = fishPanel.findViewById(2131231622);
        btnModeSix = fishPanel.findViewById(2131231621);
        btnModeEight = fishPanel.findViewById(2131231623);
        btnModeNine = fishPanel.findViewById(2131231629);
        subPanel = fishPanel.findViewById(2131231630);
        btnModeTwoAlt = fishPanel.findViewById(2131231626);
        fishShowIcon.setOnClickListener(this);
        fishHideIcon.setOnClickListener(this);
        btnInstallCeiling.setOnButtonClick(this);
        btnInstallWall.setOnButtonClick(this);
        btnWallMount.setOnButtonClick(this);
        btnModeFive.setOnButtonClick(this);
        btnModeOne.setOnButtonClick(this);
        btnModeTwo.setOnButtonClick(this);
        btnModeThree.setOnButtonClick(this);
        btnModeSeven.setOnButtonClick(this);
        btnModeSix.setOnButtonClick(this);
        btnModeEight.setOnButtonClick(this);
        btnModeNine.setOnButtonClick(this);
        btnModeTwoAlt.setOnButtonClick(this);
        addView(rootView);
        
        // Initialize animations
        expandAnimation = new ScaleAnimation(0f, 1f, 1f, 1f);
        collapseAnimation = new ScaleAnimation(1f, 0f, 1f, 1f);
        expandAnimation.setDuration(120);
        collapseAnimation.setDuration(120);
    }

    public FishEyePlayer getPlayer() {
        return player;
    }

    public boolean isMenuReady() {
        return menuReady;
    }

    /**
     * Hides the top row, its panel and its open icon, then sets shape 5 on the player. A non-null
     * player is required.
     */
    public void hideMenu() {
        switchLayout.setVisibility(GONE);
        panelLayout.setVisibility(GONE);
        openIcon.setVisibility(GONE);
        player.setShape(5);
    }

    /**
     * Hides the panel, both toggle icons, the container and the view with the shared id that
     * setFishVisible shows again.
     */
    public void hideFishPanel() {
        fishPanel.setVisibility(GONE);
        fishShowIcon.setVisibility(GONE);
        fishHideIcon.setVisibility(GONE);
        rootView.findViewById(2131231633).setVisibility(GONE);
        fishPanelContainer.setVisibility(GONE);
        fishPanelContainer.startAnimation(collapseAnimation);
    }

    /**
     * Clears the top buttons first. For a 360 source it forces shape 5, checks the button that
     * stands for mode 5 and hides the whole top menu; otherwise it shows the menu. showFish180Menu
     * then applies the expand rule and registers the listeners.
     */
    public void applyFishMode(boolean isFish360) {
        setTopButtonsValue(0);
        if (isFish360) {
            if (player != null) {
                player.setShape(5);
            }
            setFish180ModeSel(5);
            menuContainer.setVisibility(GONE);
        } else {
            menuContainer.setVisibility(VISIBLE);
        }
        showFish180Menu();
    }

    /**
     * Rebuilds the side panel from the player's state. It clears the view buttons and selects the
     * one for the current display mode, then clears the install buttons and selects the one for
     * the play mode. The last step also rebuilds the tag visibility if the install position
     * changed.
     */
    public void syncFishSelections() {
        setSideButtonsValue(0);
        setFishModeSel(player.getDisplayMode());
        setSubButtonsValue(0);
        int playMode = player.getPlayMode();
        setFishInstallSel(playMode);
        showFish360Menu();
    }

    /**
     * Returns false unless the app manifest's meta-data sets EXPAND_FISHEYE_MENU_WHENOPEN to true.
     * When the flag is set, the first call returns true and later calls return true only within
     * one second of that first call.
     */
    public boolean shouldExpandOnOpen() {
        try {
            ApplicationInfo appInfo = context
                    .getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 获取元数据
            Bundle metaData = appInfo.metaData;
            if (metaData == null || !metaData.getBoolean("EXPAND_FISHEYE_MENU_WHENOPEN")) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the exception is printed and the method continues to
            // the timing checks as if the flag were set.
            e.printStackTrace();
        }
        if (firstOpen) {
            firstOpen = false;
            lastOpenTime = SystemClock.uptimeMillis();
            return true;
        }
        long currentTime = SystemClock.uptimeMillis();
        // For example, a first open at uptime 5000 ms makes a call at 5800 return true (6000 >
        // 5800) and a call at 6200 return false.
        return lastOpenTime + 1000 > currentTime;
    }

    public void showFish180Menu() {
        setFish180Visible();
        // Marked ready before the listener registration, so showTemporarily works even when player
        // is null.
        menuReady = true;
        if (player != null) {
            // This registers the view for VR shape changes and for the fling gesture above. Only the
            // 180 menu does this, so the 360 path gets no fling handling from here.
            player.setVRShapeListener(this);
            player.setGestureListener(gestureListener);
        }
    }

    /**
     * Unlike the 180 menu, this registers no shape or gesture listener.
     */
    public void showFish360Menu() {
        setFishVisible();
        menuReady = true;
    }

    /**
     * Handles the four plain icons by id. Two of them open and close the top row; the other two
     * expand and collapse the side panel.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131231607:
                switchLayout.setVisibility(GONE);
                openIcon.setVisibility(VISIBLE);
                break;
            case 2131231610:
                switchLayout.setVisibility(VISIBLE);
                openIcon.setVisibility(GONE);
                // Clearing all five top buttons before checking the one for the current display
                // mode leaves exactly one checked. A display mode outside 0, 3, 5, 7 and 10 leaves
                // none checked.
                setTopButtonsValue(0);
                setFish180ModeSel(player.getDisplayMode());
                break;
            case 2131231616:
                fishShowIcon.setVisibility(GONE);
                fishHideIcon.setVisibility(VISIBLE);
                fishPanelContainer.setVisibility(VISIBLE);
                setSideButtonsValue(0);
                // For a 360 source the camera mount is forced to 1 before the current modes are
                // read back into the buttons.
                if (is360Mode) {
                    player.setCameraMount(1);
                }
                setFishModeSel(player.getDisplayMode());
                setSubButtonsValue(0);
                setFishInstallSel(player.getPlayMode());
                fishPanelContainer.startAnimation(expandAnimation);
                break;
            case 2131231617:
                fishShowIcon.setVisibility(VISIBLE);
                fishHideIcon.setVisibility(GONE);
                // INVISIBLE keeps the container's space in the layout while the collapse animation
                // plays.
                fishPanelContainer.setVisibility(INVISIBLE);
                fishPanelContainer.startAnimation(collapseAnimation);
                break;
        }
    }

    /**
     * Acts only while the container is visible, so repeated outside touches do not replay the
     * collapse animation.
     */
    public void collapseFishPanel() {
        if (fishPanelContainer.getVisibility() == VISIBLE) {
            fishPanelContainer.setVisibility(INVISIBLE);
            fishHideIcon.setVisibility(GONE);
            fishShowIcon.setVisibility(VISIBLE);
            fishPanelContainer.startAnimation(collapseAnimation);
        }
    }

    /**
     * Applies one value to all five top-row buttons; callers pass 0 to clear them before checking
     * one.
     */
    public void setTopButtonsValue(int value) {
        btnFishMode1.setBtnValue(value);
        btnFishMode2.setBtnValue(value);
        btnFishMode3.setBtnValue(value);
        btnFishMode4.setBtnValue(value);
        btnPanoramic.setBtnValue(value);
    }

    public void setSubButtonsValue(int value) {
        btnInstallCeiling.setBtnValue(value);
        btnInstallWall.setBtnValue(value);
    }

    /**
     * Covers all ten view buttons, including both buttons for shape 2, so clearing with 0 leaves
     * none checked.
     */
    public void setSideButtonsValue(int value) {
        btnWallMount.setBtnValue(value);
        btnModeFive.setBtnValue(value);
        btnModeOne.setBtnValue(value);
        btnModeTwo.setBtnValue(value);
        btnModeThree.setBtnValue(value);
        btnModeSeven.setBtnValue(value);
        btnModeSix.setBtnValue(value);
        btnModeNine.setBtnValue(value);
        btnModeEight.setBtnValue(value);
        btnModeTwoAlt.setBtnValue(value);
    }

    /**
     * Maps a display mode to its top button, the reverse of the top cases in onButtonClick: 0
     * panoramic, 5 first, 3 second, 7 third, 10 fourth. Other values check nothing.
     */
    public void setFish180ModeSel(int mode) {
        switch (mode) {
            case 0:
                btnPanoramic.setBtnValue(1);
                break;
            case 3:
                btnFishMode2.setBtnValue(1);
                break;
            case 5:
                btnFishMode1.setBtnValue(1);
                break;
            case 7:
                btnFishMode3.setBtnValue(1);
                break;
            case 10:
                btnFishMode4.setBtnValue(1);
                break;
        }
    }

    /**
     * The panel is visible either way. Only the switch row and its open icon swap, depending on
     * shouldExpandOnOpen.
     */
    public void setFish180Visible() {
        if (shouldExpandOnOpen()) {
            switchLayout.setVisibility(VISIBLE);
            panelLayout.setVisibility(VISIBLE);
            openIcon.setVisibility(GONE);
        } else {
            switchLayout.setVisibility(GONE);
            panelLayout.setVisibility(VISIBLE);
            openIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Dispatches on the button id and returns true for every known button and false otherwise.
     * Each case clears its group before changing the player, so only the player's new state drives
     * the next selection sync.
     */
    @Override
    public boolean onButtonClick(ButtonCheck button, boolean isChecked) {
        switch (button.getId()) {
            // The five top buttons set shapes 0, 5, 3, 7 and 10, the same values setFish180ModeSel
            // maps back.
            case 2131231606:
                setTopButtonsValue(0);
                player.setShape(0);
                return true;
            case 2131231612:
                setTopButtonsValue(0);
                player.setShape(5);
                return true;
            case 2131231608:
                setTopButtonsValue(0);
                player.setShape(3);
                return true;
            case 2131231605:
                setTopButtonsValue(0);
                player.setShape(7);
                return true;
            case 2131231604:
                setTopButtonsValue(0);
                player.setShape(10);
                return true;
            // Selecting the wall install sets camera mount 0 and shape 0 and checks btnWallMount
            // as the shape-0 button. When the install position changes, the tag visibility is
            // rebuilt and btnModeTwoAlt is hidden; that hide comes after the rebuild, so it wins.
            case 2131231620:
                setSubButtonsValue(0);
                setSideButtonsValue(0);
                player.setCameraMount(0);
                player.setShape(0);
                btnWallMount.setBtnValue(1);
                // Skipping the rebuild when the position is unchanged leaves manual visibility
                // changes from the previous switch in place.
                if (installMode != 0) {
                    installMode = 0;
                    applyTagVisibility(subPanel);
                    btnModeTwoAlt.setVisibility(GONE);
                }
                return true;
            case 2131231622:
                setSideButtonsValue(0);
                player.setShape(7);
                return true;
            case 2131231623:
                setSideButtonsValue(0);
                player.setShape(8);
                return true;
            case 2131231624:
                setSideButtonsValue(0);
                player.setShape(0);
                return true;
            case 2131231631:
                setSideButtonsValue(0);
                player.setShape(5);
                return true;
            case 2131231625:
                setSideButtonsValue(0);
                player.setShape(2);
                return true;
            case 2131231626:
                setSideButtonsValue(0);
                player.setShape(2);
                return true;
            case 2131231627:
                setSideButtonsValue(0);
                player.setShape(3);
                return true;
            case 2131231628:
                setSideButtonsValue(0);
                player.setShape(1);
                return true;
            // Ceiling install mirrors the wall case with camera mount 1, and hides btnModeTwo
            // after the rebuild instead.
            case 2131231618:
                setSubButtonsValue(0);
                setSideButtonsValue(0);
                player.setCameraMount(1);
                player.setShape(0);
                btnWallMount.setBtnValue(1);
                if (installMode != 1) {
                    installMode = 1;
                    applyTagVisibility(subPanel);
                    btnModeTwo.setVisibility(GONE);
                }
                return true;
            case 2131231629:
                setSideButtonsValue(0);
                player.setShape(9);
                return true;
            case 2131231621:
                setSideButtonsValue(0);
                player.setShape(6);
                return true;
            default:
                return false;
        }
    }

    /**
     * Walks the tree depth-first. A child carrying a tag, whether a group or a leaf, is shown or
     * hidden as a whole by setVisible, and tagged groups are not entered. Untagged groups are
     * searched further, and untagged leaves keep their current visibility.
     */
    public final void applyTagVisibility(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child.getTag() == null) {
                    applyTagVisibility((ViewGroup) child);
                } else {
                    setVisible(child);
                }
            } else if (child.getTag() != null) {
                setVisible(child);
            }
        }
    }

    /**
     * Chooses a mode list from installMode and is360Mode and shows the child only if its tag
     * matches an entry. For example, a tag of "9" is visible when installMode is 0 but hidden when
     * installMode is 1, since 9 is only in fishModesFull.
     */
    private void setVisible(View child) {
        if (installMode == 0) {
            for (Integer mode : fishModesFull) {
                // Tags must be Strings holding an integer; any other tag throws from the cast or
                // from parseInt.
                if (Integer.parseInt((String) child.getTag()) == mode.intValue()) {
                    child.setVisibility(VISIBLE);
                    return;
                }
            }
            child.setVisibility(GONE);
        } else if (installMode == 1) {
            if (is360Mode) {
                for (Integer mode : fishModesExpanded) {
                    if (Integer.parseInt((String) child.getTag()) == mode.intValue()) {
                        child.setVisibility(VISIBLE);
                        return;
                    }
                }
                child.setVisibility(GONE);
            } else {
                for (Integer mode : fishModesNormal) {
                    if (Integer.parseInt((String) child.getTag()) == mode.intValue()) {
                        child.setVisibility(VISIBLE);
                        return;
                    }
                }
                child.setVisibility(GONE);
            }
        } else {
            // With installMode still -1, every tagged child is hidden.
            child.setVisibility(GONE);
        }
    }

    public void setFishShow(String devId) {
        // The key is the preference name plus the device id. The 360 flag is checked first and
        // wins over the 180 flag. If neither is set, no menu is shown.
        if (PreferenceHelper.getInstance(context).getBoolean("is_fish_sw_360" + devId, false)) {
            // Device type 21 turns on is360Mode and the player's doorbell mode; any other type
            // turns both off. The 180 branch leaves is360Mode as it was.
            if (DeviceManager.getInstance().getDeviceType(devId) == 21) {
                is360Mode = true;
                player.setDoorBellMode(true);
            } else {
                is360Mode = false;
                player.setDoorBellMode(false);
            }
            showFish360Menu();
        } else if (PreferenceHelper.getInstance(context).getBoolean("is_fish_sw_180" + devId, false)) {
            showFish180Menu();
        }
    }

    /**
     * Always shows the panel and the shared view. When expanding, the container is visible with
     * the hide icon; otherwise the container is INVISIBLE and the show icon is offered.
     */
    public void setFishVisible() {
        if (shouldExpandOnOpen()) {
            fishShowIcon.setVisibility(GONE);
            fishHideIcon.setVisibility(VISIBLE);
            fishPanelContainer.setVisibility(VISIBLE);
            fishPanel.setVisibility(VISIBLE);
            rootView.findViewById(2131231633).setVisibility(VISIBLE);
        } else {
            fishPanel.setVisibility(VISIBLE);
            fishShowIcon.setVisibility(VISIBLE);
            fishHideIcon.setVisibility(GONE);
            rootView.findViewById(2131231633).setVisibility(VISIBLE);
            fishPanelContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Play mode 0 checks the wall button and 1 the ceiling button; other values change nothing.
     * The shared view is shown and the tag visibility rebuilt only when installMode actually
     * changes.
     */
    public void setFishInstallSel(int mode) {
        switch (mode) {
            case 0:
                btnInstallWall.setBtnValue(1);
                rootView.findViewById(2131231633).setVisibility(VISIBLE);
                if (installMode != 0) {
                    installMode = 0;
                    applyTagVisibility(subPanel);
                    btnModeTwoAlt.setVisibility(GONE);
                    return;
                }
                return;
            case 1:
                btnInstallCeiling.setBtnValue(1);
                rootView.findViewById(2131231633).setVisibility(VISIBLE);
                if (installMode != 1) {
                    installMode = 1;
                    applyTagVisibility(subPanel);
                    // For a 360 source on ceiling install, both install buttons and btnModeTwo are
                    // hidden. Otherwise both install buttons are shown again and btnModeTwoAlt is
                    // hidden.
                    if (is360Mode) {
                        btnInstallWall.setVisibility(GONE);
                        btnModeTwo.setVisibility(GONE);
                        btnInstallCeiling.setVisibility(GONE);
                        return;
                    }
                    btnInstallWall.setVisibility(VISIBLE);
                    btnModeTwoAlt.setVisibility(GONE);
                    btnInstallCeiling.setVisibility(VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Checks the view button for a display mode. Modes 4 and values above 9 check nothing.
     */
    public void setFishModeSel(int mode) {
        switch (mode) {
            case 0:
                btnWallMount.setBtnValue(1);
                break;
            case 1:
                btnModeOne.setBtnValue(1);
                break;
            // Both shape-2 buttons are checked because install handling hides one of them, and the
            // remaining one must show the selection.
            case 2:
                btnModeTwo.setBtnValue(1);
                btnModeTwoAlt.setBtnValue(1);
                break;
            case 3:
                btnModeThree.setBtnValue(1);
                break;
            case 5:
                btnModeFive.setBtnValue(1);
                break;
            case 6:
                btnModeSix.setBtnValue(1);
                break;
            case 7:
                btnModeSeven.setBtnValue(1);
                break;
            case 8:
                btnModeEight.setBtnValue(1);
                break;
            case 9:
                btnModeNine.setBtnValue(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShapeChanged(int width, int height) {
        // Any VR shape change collapses the top switch row back to its open icon.
        switchLayout.setVisibility(GONE);
        openIcon.setVisibility(VISIBLE);
    }

    // The screens name these steps in other words; each runs the step above that it stands for.

    public void show180VR() {
        showFish180Menu();
    }

    public void show360VR() {
        showFish360Menu();
    }

    public void hidden180VR() {
        hideMenu();
    }

    public void hidden360VR() {
        hideFishPanel();
    }

    public void touchOutSideHidden() {
        collapseFishPanel();
    }

    /** A ceiling-mounted lens gets the full panel with its mount and view selections. */
    public void showCeilingModes() {
        syncFishSelections();
    }

    /** A wall-mounted lens gets the top menu of its views. */
    public void showWallModes() {
        applyFishMode(false);
    }

    /**
     * Closes both menus; through hideMenu this also sets the player to shape 5.
     */
    public void hideModes() {
        hideMenu();
        hideFishPanel();
    }

    /** Clears every selection, so the next video starts without a chosen view. */
    public void resetMode() {
        setTopButtonsValue(0);
        setSideButtonsValue(0);
        setSubButtonsValue(0);
    }

    /** A touch on the video brings the menu back once it has been set up. */
    public void showTemporarily() {
        // Re-runs the expand rule, so within one second of the first open the switch row reopens;
        // later only the open icon returns.
        if (menuReady) {
            setFish180Visible();
        }
    }
}
