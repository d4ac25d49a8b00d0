package com.sydevia.calendarpageview;

public class CalendarPageView extends android.widget.LinearLayout {

}
