package com.sydevia.widget;

public class CountryPopup extends android.widget.PopupWindow {
    public static class PopupDialogBuilder {}
}
