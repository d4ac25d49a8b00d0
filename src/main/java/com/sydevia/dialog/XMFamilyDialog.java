package com.sydevia.dialog;

public class XMFamilyDialog extends android.app.Dialog {

}
