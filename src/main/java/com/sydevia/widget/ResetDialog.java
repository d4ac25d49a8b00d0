package com.sydevia.widget;

public class ResetDialog extends android.app.Dialog {

}
