package com.sydevia.widget;

public class AnchorPopup extends android.widget.PopupWindow {

}
