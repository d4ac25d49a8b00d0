/*
 * A RelativeLayout that registers itself as its own click listener in every constructor and holds
 * an integer position that callers set and read.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomerRelativeLayout extends RelativeLayout implements View.OnClickListener {

    public CustomerRelativeLayout(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CustomerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CustomerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    public interface ClickCallback {

    }

    public void setOnClick(ClickCallback callback){

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stays 0 until setPosition is called.
     */
    public int position;
}
