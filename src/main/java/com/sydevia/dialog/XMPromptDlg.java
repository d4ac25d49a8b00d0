package com.sydevia.dialog;

public class XMPromptDlg {

}
