/*
 * Drives the alert rule screen through two paths: picking a line rule's crossing direction in a
 * dialog, and dragging an area's corner, undoing the drag, touching the rotate handle and saving.
 * Each test logs in with one camera and makes it the current device before building the screen
 * from an Intent that carries the rule type and, for the line, its points. The drag helper sends a
 * whole touch sequence and then drains the main looper, so work the touch posts has run before the
 * next step reads state.
 */
package com.sydevia.devset.alert.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.manager.DeviceManager;
import com.ui.controls.ListSelectItem;
import com.ui.controls.drawgeometry.view.DrawGeometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.shape.ControlPoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertSetActivityTest {

    /** A line rule's crossing direction is picked in the dialog that its Direction button opens, which marks it when opened again. */
    @Test
    public void aLineRulesDirectionIsPickedInItsDialog() {
        MainScreen.logInWithOneCamera("alertdir");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        // Type 0 with two endpoints, (1024, 4096) and (7168, 4096), given on the 0 to 8192 scale
        // that the second test's assertions use for saved points.
        Intent rule = new Intent().putExtra(AlertSetActivity.ALERT_TYPE, 0)
                .putExtra(AlertSetActivity.POINTS, new float[]{1024, 4096, 7168, 4096});
        // setup() takes the activity through create, start and resume, so its views can be tapped
        // at once.
        AlertSetActivity alert = Robolectric.buildActivity(AlertSetActivity.class, rule).setup().get();

        MainScreen.tap(alert.findViewById(R.id.top));
        // getLatestDialog returns the dialog shown last, which is the direction picker the tap
        // just opened.
        Dialog directions = ShadowDialog.getLatestDialog();
        MainScreen.tap(directions.findViewById(R.id.item1));
        MainScreen.tap(directions.findViewById(R.id.btn_sure));
        // Confirming closes the picker; if it were still showing, the test stops here.
        assertFalse(directions.isShowing());

        MainScreen.tap(alert.findViewById(R.id.top));
        ListSelectItem bToA = ShadowDialog.getLatestDialog().findViewById(R.id.item1);
        // A right value of 1 on item1 is the mark that the first pick was kept.
        assertEquals(1, bToA.getRightValue());
    }

    /** A corner of a triangle area dragged, the drag undone, then the rotate icon touched: the saved area is the triangle from before the drag. */
    @Test
    public void anUndoneDragStaysUndoneWhenTheAreaIsRotated() {
        MainScreen.logInWithOneCamera("alertundo");
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
        // The view is laid out because the expected points below divide by the geometry view's
        // width and height; with a zero size the expected values would be infinite.
        AlertSetActivity alert = MainScreen.openLaidOut(AlertSetActivity.class, new Intent().putExtra(AlertSetActivity.ALERT_TYPE, 1));
        // Drains posted work so the shape list has its rows before the first one is clicked.
        ShadowLooper.idleMainLooper();
        // The first shape, a triangle.
        ((RecyclerView) alert.function.analyzeView.getChildAt(0)).getChildAt(0).performClick();
        // The first vertex's position is captured before any drag, to compare with the point that
        // is saved.
        DrawGeometry area = alert.preview.drawGeometry;
        ControlPoint corner = area.getVertex().get(0);
        float x = corner.x, y = corner.y;

        // Moves the corner 80 px up and to the left.
        drag(area, x, y, x - 80, y - 80);
        MainScreen.tap(alert.findViewById(R.id.dev_smart_analyze_middle_text));
        ControlPoint rotate = area.model.getHandle();
        // Down and up at the handle with no movement in between, so only a touch of the rotate
        // icon takes place.
        drag(area, rotate.x, rotate.y, rotate.x, rotate.y);

        // The right title text saves, putting the points into the result Intent under POINTS.
        alert.findViewById(R.id.dev_smart_analyze_right_text).performClick();
        float[] saved = shadowOf(alert).getResultIntent().getFloatArrayExtra(AlertSetActivity.POINTS);
        // Saved points are scaled from view pixels to 0..8192: in a 1024 px wide view, x = 100 is
        // expected as 800, with 10 units of slack for rounding.
        assertEquals(x * 8192 / area.getWidth(), saved[0], 10);
        assertEquals(y * 8192 / area.getHeight(), saved[1], 10);
    }

    /**
     * Sends down, two moves to the target and up, 10 ms apart with one down time, then drains the
     * main looper so the caller reads state after the touch has been handled.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long at = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }
}
