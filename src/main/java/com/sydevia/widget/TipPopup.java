package com.sydevia.widget;

public class TipPopup extends android.widget.PopupWindow {

}
