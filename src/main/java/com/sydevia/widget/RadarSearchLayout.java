package com.sydevia.widget;

public class RadarSearchLayout extends android.widget.FrameLayout {

}
