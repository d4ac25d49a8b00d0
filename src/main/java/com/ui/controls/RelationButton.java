package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of image buttons whose on/off states belong together. Relation type 0 makes them a radio
 * group (turning one on turns the others off); type 1 lets each be switched by itself. Unless all
 * may be off, the last button that is on cannot be switched off. Each button has a pair of images,
 * [off, on]. A tap reports the button's index and its new state.
 */
public class RelationButton extends LinearLayout {

    public interface OnRelationButtonClickListener {
        void onRelationButtonClick(View v, int index, boolean isOn);
    }

    public static final int RELATION_RADIO = 0;
    public static final int RELATION_INDEPENDENT = 1;

    public List<ImageView> buttons = new ArrayList<>();
    public List<Boolean> states = new ArrayList<>();
    public int[][] images = new int[0][];
    public int relationType = RELATION_INDEPENDENT;
    public boolean allowAllClose = true;
    public OnRelationButtonClickListener listener;

    public RelationButton(Context context) {
        this(context, null);
    }

    public RelationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Lays the buttons out from a layout; its image views, in order, become the buttons. */
    public void setButtonLayout(int layoutRes) {
        removeAllViews();
        buttons.clear();
        states.clear();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        collect(this);
    }

    public final void collect(View view) {
        if (view instanceof ImageView) {
            addButton((ImageView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    public final void addButton(ImageView button) {
        final int index = buttons.size();
        buttons.add(button);
        states.add(false);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonTap(v, index);
            }
        });
    }

    /** A layout with fewer image views gets plain ones added, so every index set has a button. */
    public final void ensureButtons(int count) {
        while (buttons.size() < count) {
            ImageView button = new ImageView(getContext());
            addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            addButton(button);
        }
    }

    public void setRelationType(int type) {
        relationType = type;
    }

    public void setAllowAllClose(boolean allow) {
        allowAllClose = allow;
    }

    public void setOnRelationButtonClickListener(OnRelationButtonClickListener listener) {
        this.listener = listener;
    }

    /** Gives the image table ([index] = {off, on}) and sets button index on or off. */
    public void setImageResource(int index, int[][] imageTable, boolean on) {
        images = imageTable;
        ensureButtons(index + 1);
        setState(index, on);
    }

    public final void setState(int index, boolean on) {
        if (on && relationType == RELATION_RADIO) {
            for (int i = 0; i < states.size(); i++) {
                states.set(i, i == index);
            }
        } else {
            states.set(index, on);
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (i < images.length && images[i] != null && images[i].length > 1) {
                buttons.get(i).setImageResource(images[i][states.get(i) ? 1 : 0]);
            }
        }
    }

    public final int countOn() {
        int n = 0;
        for (Boolean s : states) {
            if (s) {
                n++;
            }
        }
        return n;
    }

    public final void onButtonTap(View v, int index) {
        boolean on = states.get(index);
        if (on && !allowAllClose && countOn() == 1) {
            return;
        }
        setState(index, !on);
        if (listener != null) {
            listener.onRelationButtonClick(v, index, !on);
        }
    }
}
