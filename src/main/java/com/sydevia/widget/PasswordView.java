package com.sydevia.widget;

public class PasswordView extends android.widget.LinearLayout {
    public interface PasswordListener {}
}
