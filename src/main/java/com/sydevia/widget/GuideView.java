package com.sydevia.widget;

public class GuideView extends android.widget.RelativeLayout {

}
