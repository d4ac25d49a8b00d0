package com.sydevia.dialog;

public class BaseDlg extends android.app.Dialog {

}
