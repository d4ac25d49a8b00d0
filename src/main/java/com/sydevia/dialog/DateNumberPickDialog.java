package com.sydevia.dialog;

public class DateNumberPickDialog extends androidx.fragment.app.DialogFragment {
    public interface OnDateSelectedListener {}
    public interface OnDatePickerListener {}
}
