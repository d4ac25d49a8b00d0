/*
 * Relays between two fragments: the preview, where the rule is drawn, and the function bar, which
 * picks the shape and holds the undo, clear and save texts. The incoming flat x, y array is kept
 * in points until onDrawViewLayout turns it into ControlPoints for the preview. Saving flattens
 * the preview's points back into the same pair layout and finishes with RESULT_OK.
 */
package com.sydevia.devset.alert.view;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.base.BaseNetWorkModeActivity;

import java.util.ArrayList;
import java.util.List;

import app.shape.ControlPoint;

/**
 * Draws an alert rule on the current camera's live picture: the preview above, the rule's function
 * bar below. The rule comes in and, saved, goes back to the caller as x, y pairs in the device's
 * coordinates (0 to 8192) under {@link #POINTS}; {@link #ALERT_TYPE} is the rule's type (0 a line,
 * else an area).
 */
public class AlertSetActivity extends BaseNetWorkModeActivity implements DirectionSelectDialog.OnDirectionSelectListener {
    public static final String ALERT_TYPE = "alertType";
    public static final String POINTS = "points";
    public int alertType;
    public float[] points;
    public AlertSetPreviewFragment preview;
    public AlertSetFunctionFragment function;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the type is 0, a line.
        alertType = getIntent().getIntExtra(ALERT_TYPE, 0);
        // Null when the caller sends no points; the preview then starts empty.
        points = getIntent().getFloatArrayExtra(POINTS);
        setContentView(R.layout.xm_dev_alert_set);
        preview = (AlertSetPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.alert_preview_layout);
        function = (AlertSetFunctionFragment) getSupportFragmentManager().findFragmentById(R.id.alert_function_layout);
        // Fragments found by id, as after a recreation, are reused. Only a missing preview makes
        // both anew, and commitNow adds them at once so they exist before onCreate returns.
        if (preview == null) {
            preview = new AlertSetPreviewFragment();
            function = new AlertSetFunctionFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.alert_preview_layout, preview)
                    .add(R.id.alert_function_layout, function).commitNow();
        }
    }

    public int getAlertType() {
        return alertType;
    }

    public void changeFunction(int index) {
        // The function bar's presenter maps the tapped index to a shape, which the preview draws
        // next.
        preview.setGeometryType(function.presenter.getShape(index));
    }

    public void selectFunction(int index) {
        changeFunction(index);
    }

    public void onTopClick() {
        DirectionSelectDialog dialog = new DirectionSelectDialog();
        // The current direction is preselected; the choice comes back through onDirectionSelected,
        // as this activity is the listener.
        dialog.setSelectedIndex(preview.direction);
        dialog.setOnDirectionSelectListener(this);
        dialog.show(getSupportFragmentManager(), "direction");
    }

    @Override
    public void onDirectionSelected(int index) {
        preview.setDirection(index);
    }

    public void onLeftTextClick() {
        preview.undoGeometry();
    }

    public void onMiddleTextClick() {
        preview.clearGeometry();
    }

    public void onRightTextClick() {
        List<ControlPoint> drawn = preview.getPoints();
        // Two floats per point: three points give six floats, x0 y0 x1 y1 x2 y2.
        float[] saved = new float[drawn.size() * 2];
        for (int i = 0; i < drawn.size(); i++) {
            saved[i * 2] = drawn.get(i).x;
            saved[i * 2 + 1] = drawn.get(i).y;
        }
        // Only the points go back; the caller keeps the type it asked for.
        setResult(RESULT_OK, new Intent().putExtra(POINTS, saved));
        finish();
    }

    public void onDrawViewLayout() {
        if (points != null) {
            List<ControlPoint> rule = new ArrayList<>();
            // The i + 1 bound drops a trailing odd value: five floats give two points.
            for (int i = 0; i + 1 < points.length; i += 2) {
                rule.add(new ControlPoint(points[i], points[i + 1]));
            }
            preview.setPoints(rule, rule.size());
        }
    }

    public void updateRevokeState(boolean canRevoke) {
        // The middle text clears the drawing, so it is enabled only while there is something to
        // take back.
        function.setMiddleTextEnabled(canRevoke);
    }

    @Override
    public boolean applyNetworkMode(boolean isOn) {
        return false;
    }
}
