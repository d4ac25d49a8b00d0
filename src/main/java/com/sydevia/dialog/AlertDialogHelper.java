package com.sydevia.dialog;

public class AlertDialogHelper {

}
