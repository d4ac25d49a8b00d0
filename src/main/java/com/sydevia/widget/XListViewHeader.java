package com.sydevia.widget;

public class XListViewHeader extends android.widget.LinearLayout {

}
