package com.sydevia.widget;

public class BadgeView extends android.widget.TextView {

}
