/*
 * Binds menu rows of an icon, an editable title and a content text, lets the row at position 2 be
 * renamed in place, and slides the attached ListView in and out. A tap on that title turns on
 * canEdit, which rebinds every row so getView gives position 2 focus and a cursor, and then opens
 * the keyboard. Pressing Done hides the keyboard, turns editing off and reports the new name to
 * the listener. openMenu and closeMenu animate the ListView's translationY and update isClosed, so
 * setListView has to be called before them.
 */
package com.sydevia.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.sdk.bean.AlarmModeMenuBean;
import com.xm.csee.R;

import java.util.List;

public class AlarmModeMenuAdapter extends BaseAdapter {

    /**
     * This is a single field, so after each getView it refers to the last row bound.
     * changeEditable reads edTitle from it.
     */
    private ViewHolder vh;
    /**
     * The list is held by reference, so addNewItem also appends to the list the caller passed in.
     */
    private List<AlarmModeMenuBean> data;
    private LayoutInflater layoutInflater;
    /**
     * Starts as true and is changed only by the open and close animation callbacks, not by the
     * calls that start them.
     */
    public boolean isClosed = true;
    /**
     * openMenu, closeMenu and addNewItem all use this, so it must be set before any of them.
     */
    private ListView lv;

    /**
     * While this is true, only the row at position 2 becomes editable.
     */
    public boolean canEdit = false;

    private OnMenuClickListener menuClickListener;

    private ObjectAnimator openAnim;
    private ObjectAnimator closeAnim;

    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Returns early when the value does not change so repeated taps do not rebind every row;
     * otherwise the refresh makes getView apply the new focus state again.
     */
    public void setCanEditable(boolean canEdit) {
        if (this.canEdit == canEdit)
            return;
        this.canEdit = canEdit;
        this.notifyDataSetChanged();
    }

    public void setListView(ListView lv) {
        this.lv = lv;
    }

    private Context context;

    public AlarmModeMenuAdapter(Context context, List<AlarmModeMenuBean> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_alarm_mode_menu, viewGroup, false);
            vh = new ViewHolder();
            vh.iv = view.findViewById(R.id.left_iv);
            vh.edTitle = view.findViewById(R.id.left_ed);
            vh.content = view.findViewById(R.id.right_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.iv.setImageResource(data.get(position).icon);
        // The empty-string prefix turns any title or content into text; a null value is shown as
        // "null".
        vh.edTitle.setText("" + data.get(position).title);
        vh.content.setText("" + data.get(position).content);
        // Each bind sets every row editable or not, so a view recycled from the editable row does
        // not keep its focus and cursor.
        if (canEdit && position == 2) {
            changeEditable(true, vh.edTitle);
        } else {
            changeEditable(false, vh.edTitle);
        }
        // The listeners are replaced on every bind, so the position they capture matches the row
        // the view now shows.
        vh.edTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title of the third row, at position 2, starts editing and opens the
                // keyboard.
                if (position == 2) {
                    setCanEditable(true);
                    openOrCloseKeyboard(view, true);
                }
            }
        });

        vh.edTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Finishing the edit closes the keyboard and turns editing off before the text and
                // its row position are reported.
                if (i == EditorInfo.IME_ACTION_DONE || i == KeyEvent.KEYCODE_ENTER) {
                    openOrCloseKeyboard(textView, false);
                    setCanEditable(false);
                    if (menuClickListener != null) {
                        menuClickListener.onNameChanged(textView.getText().toString(), position);
                    }
                }
                // Returning false leaves the event to the default handling.
                return false;
            }
        });
        // A tap anywhere on the row reports its position when a listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuClickListener != null) {
                    menuClickListener.onClick(view, position);
                }
            }
        });
        return view;
    }

    private void changeEditable(boolean isEditable, EditText ed) {
        if (isEditable) {
            ed.setFocusable(true);
            ed.setFocusableInTouchMode(true);
            ed.setCursorVisible(true);
            ed.requestFocus();

            // Puts the cursor after the last character, for example after 4 characters for the
            // title Home.
            ed.setSelection(vh.edTitle.getText().length());
        } else {
            ed.clearFocus();
            ed.setFocusable(false);
            ed.setCursorVisible(false);
        }
    }

    private void openOrCloseKeyboard(View view, boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            imm.showSoftInput(view, 0);
        } else {
            // Hiding uses the window token of the given view, while showing targets the view.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    class ViewHolder {
        ImageView iv;
        TextView content;
        EditText edTitle;
    }

    public interface OnMenuClickListener {
        void onClick(View view, int p);

        void onNameChanged(String newName, int p);
    }

    /**
     * Does nothing while either animation is still running, so an open and a close never overlap.
     */
    public void openMenu() {
        if (openAnim != null && openAnim.isRunning()) {
            return;
        }
        if (closeAnim != null && closeAnim.isRunning()) {
            return;
        }
        // Slides the list back to its resting position over 200 ms; the list becomes visible and
        // isClosed turns false as soon as the slide begins.
        openAnim = ObjectAnimator.ofFloat(lv, "translationY", 0f);
        openAnim.setInterpolator(new LinearInterpolator());
        openAnim.setDuration(200);
        openAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lv.setVisibility(View.VISIBLE);
                isClosed = false;
            }
        });
        openAnim.start();
    }

    public void closeMenu() {
        if (openAnim != null && openAnim.isRunning()) {
            return;
        }
        if (closeAnim != null && closeAnim.isRunning()) {
            return;
        }
        // Moves the list up by its full height, for example to -400 for a 400-pixel list, so that
        // it sits just above its resting place; the list is hidden, marked closed and taken out of
        // edit mode only when the slide ends.
        closeAnim = ObjectAnimator.ofFloat(lv, "translationY", -lv.getHeight());
        closeAnim.setInterpolator(new LinearInterpolator());
        closeAnim.setDuration(200);
        closeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lv.setVisibility(View.INVISIBLE);
                isClosed = true;
                setCanEditable(false);
            }
        });
        closeAnim.start();
    }

    public void addNewItem(AlarmModeMenuBean item) {
        // A null item is ignored.
        if (item != null) {
            data.add(item);
            notifyDataSetChanged();
            // Asks the list to lay itself out again after the new row is added.
            lv.requestLayout();
        }
    }
}
