package com.sydevia.widget;

public class XListViewFooter extends android.widget.LinearLayout {

}
