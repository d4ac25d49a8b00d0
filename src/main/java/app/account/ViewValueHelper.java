/*
 * Reads and writes widget values by resource id in an Activity, choosing behavior from the view's
 * runtime type. Integer values map to EditText text, CheckBox state (1 means checked), SeekBar
 * progress, RadioGroup checked id, a Spinner position through an int[] tag, or an ImageCheckObject
 * tag, while setViewText covers text views and String[]-tagged spinners. A Spinner tag lists the
 * value for each position, so reads return the tag entry at the selection and writes search the
 * tag for the value. A missing view makes setters return false and getViewValue return null.
 */
package app.account;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lib.sdk.bean.ImageCheckObject;

public class ViewValueHelper {
    public void setViewEnabled(Activity activity, int res, boolean enable) {
        View view = activity.findViewById(res);
        if (null == view) {
            return;
        }
        view.setEnabled(enable);
    }

    /**
     * Encodes true as 1 and false as 0; on a CheckBox this checks it only for true, since the
     * check there is value == 1.
     */
    public boolean setViewBoolValue(Activity activity, int res, boolean value) {
        int nValue = 0;
        if (value) {
            nValue = 1;
        }
        return setViewIntValue(activity, res, nValue);
    }

    public boolean isViewVisible(Activity activity, int res) {
        View v = activity.findViewById(res);
        if (null == v) {
            return false;
        }
        return View.VISIBLE == v.getVisibility();
    }

    /**
     * Hidden views use GONE, not INVISIBLE, so they give up their layout space; isViewVisible then
     * reports false for them.
     */
    public void setViewVisible(Activity activity, int res, boolean visible) {
        View v = activity.findViewById(res);
        if (null == v) {
            return;
        }
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean setViewText(Activity activity, int res, String text) {
        View v = activity.findViewById(res);
        if (null == v) {
            return false;
        }
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            return true;
        }
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
            return true;
        }
        if (v instanceof Button) {
            ((Button) v).setText(text);
            return true;
        }
        if (v instanceof Spinner) {
            Spinner spinner = (Spinner) v;
            // The tag must be a String[] of per-position values; e.g. tag {"low","high"} with text
            // "high" selects position 1. The method returns true even when no entry matches or the
            // tag is absent, leaving the selection unchanged.
            Object tags = v.getTag();
            if (tags != null && tags instanceof String[]) {
                String[] values = (String[]) tags;
                for (int i = 0; i < values.length; i++) {
                    if (text.equals(values[i])) {
                        spinner.setSelection(i);
                        return true;
                    }
                }
                return true;
            }
            return true;
        }
        // Views of other types are logged to stderr with the id and reported as false.
        System.err.println("SetIntValue:" + res);
        return false;
    }

    public boolean setViewIntValue(Activity activity, int res, int value) {
        // Returns false only for a missing view; any found view, even of an unhandled type,
        // reaches a true result.
        View v = activity.findViewById(res);
        if (null == v) {
            return false;
        }
        if (v instanceof EditText) {// 输入框
            EditText edit = (EditText) v;
            edit.setText(String.valueOf(value));
            return true;
        }
        if (v instanceof CheckBox) {// 按钮
            CheckBox cb = (CheckBox) v;
            cb.setChecked(value == 1);
            return true;
        }
        if (v instanceof SeekBar) {// 滚动条
            SeekBar seekBar = (SeekBar) v;
            seekBar.setProgress(value);
            return true;
        }
        if (v instanceof RadioGroup) {// 单选框
            RadioGroup rg = (RadioGroup) v;
            // The value is used as the id of the child button to check, not as an index.
            rg.check(value);
            return true;
        }
        if (v instanceof Spinner) {
            Spinner spinner = (Spinner) v;
            Object tags = v.getTag();
            // Example: tag {5,10,20} with value 10 selects position 1; a value not in the tag
            // leaves the selection unchanged. Without an int[] tag, control falls to the final
            // true.
            if (tags != null && tags instanceof int[]) {
                int[] values = (int[]) tags;
                for (int i = 0; i < values.length; i++) {
                    if (value == values[i]) {
                        spinner.setSelection(i);
                        return true;
                    }
                }
                return true;
            }
        }
        if (v instanceof ImageView) {
            Object tags = v.getTag();
            if (tags instanceof ImageCheckObject) {
                ImageCheckObject cb = (ImageCheckObject) tags;
                // The tag object applies the value to the image; an ImageView without such a tag
                // is left unchanged.
                cb.SetValue((ImageView) v, value);
            }
        }
        return true;
    }

    /**
     * The boxed result type depends on the widget: String for EditText and String[]-tagged
     * Spinner, Boolean for CheckBox, Integer for SeekBar, RadioGroup and int[]-tagged Spinner, so
     * callers must cast to match.
     */
    public Object getViewValue(Activity activity, int res) {
        View v = activity.findViewById(res);
        if (null == v) {
            return null;
        }

        if (v instanceof EditText) {// 输入框
            EditText edit = (EditText) v;
            return edit.getText().toString();
        }
        if (v instanceof CheckBox) {// 按钮
            CheckBox cb = (CheckBox) v;
            return cb.isChecked();
        }
        if (v instanceof SeekBar) {// 滚动条
            SeekBar seekBar = (SeekBar) v;
            return seekBar.getProgress();
        }
        if (v instanceof Spinner) {
            Spinner spinner = (Spinner) v;
            Object tags = v.getTag();
            if (tags != null) {
                if (tags instanceof int[]) {
                    int[] values = (int[]) tags;
                    int index = spinner.getSelectedItemPosition();
                    // The bounds check covers a selection of -1 (nothing selected) and a tag
                    // shorter than the adapter; both return null.
                    if (values.length > index && index >= 0) {
                        return values[index];
                    }
                } else if (tags instanceof String[]) {
                    String[] values = (String[]) tags;
                    int index = spinner.getSelectedItemPosition();
                    if (values.length > index && index >= 0) {
                        return values[index];
                    }
                }
                return null;
            }
            return null;
        }
        if (v instanceof RadioGroup) {// 单选框
            RadioGroup rg = (RadioGroup) v;
            // Mirrors setViewIntValue by returning the checked button's id, or -1 when none is
            // checked.
            return rg.getCheckedRadioButtonId();
        }
        if (v instanceof ImageView) {
            Object tags = v.getTag();
            if (tags instanceof ImageCheckObject) {
                ImageCheckObject cb = (ImageCheckObject) tags;
                return cb.GetValue();
            }
            return null;
        }

        // Unhandled widget types are logged and yield null, the same result as a missing view.
        System.err.println("GetIntValue:" + res);
        return null;
    }
}
