/*
 * Drives a sliding list of alarm-mode menu items, each with an icon, an editable title and a
 * content line. hidePanel and showPanel animate the ListView given through setListView up
 * off-screen or back into place, keeping hidden and the list's visibility in step, and hiding also
 * leaves edit mode. setEditMode switches edit mode and re-binds every row; only row 2 then gets a
 * focusable input, and tapping it opens the keyboard. Clicks and finished edits go to the
 * OnModeItemListener set through setListener.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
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

import java.util.List;

public class AlarmModeAdapter extends BaseAdapter {

    public Context context;
    public List items;
    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it, so it
     * never stays tied to one row.
     */
    public AlarmModeAdapter.ModeViewHolder holder;
    public LayoutInflater inflater;
    /**
     * True while the panel is off-screen; it is set by the hide animation's end and the show
     * animation's start, not at the moment hidePanel or showPanel is called.
     */
    public boolean hidden = true;
    public ListView listView;
    public AlarmModeAdapter.OnModeItemListener listener;
    /**
     * Read in getView to decide whether row 2 takes focus; change it only through setEditMode so
     * the rows are re-bound.
     */
    public boolean editMode = false;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    public AlarmModeAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Focusing makes the field focusable, shows the cursor and places it after the last character,
     * for example after the fifth for a five-character title; unfocusing clears focus first and
     * then blocks it.
     */
    public final void setEditTextFocus(boolean isFocus, EditText input) {
        if (isFocus) {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.setCursorVisible(true);
            input.requestFocus();
            Editable etable = holder.input.getText();
            int selectIndex = etable.length();
            input.setSelection(selectIndex);
        } else {
            input.clearFocus();
            input.setFocusable(false);
            input.setCursorVisible(false);
        }
    }

    public void hidePanel() {
        // Both panel methods ignore the call while either animation is running, so a show and a
        // hide never overlap and a second tap during a slide does nothing.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            // slide the list up by its own height, then hide it
            hideAnimator = ObjectAnimator.ofFloat(listView, "translationY", -listView.getHeight());
            // For a list 300 pixels tall, translationY moves from its current value to -300 over
            // 200 ms at constant speed.
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility changes only after the slide ends, so the list stays drawn while
                    // it moves; leaving edit mode here drops focus from row 2 once the panel is
                    // gone.
                    getListView(AlarmModeAdapter.this).setVisibility(View.INVISIBLE);
                    hidden = true;
                    setEditMode(false);
                }
            });
            hideAnimator.start();
        }
    }

    public void showPanel() {
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            // Animates back to translationY 0, the list's laid-out place, from wherever the hide
            // left it.
            showAnimator = ObjectAnimator.ofFloat(listView, "translationY", 0);
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.setDuration(200);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Made visible at the start rather than the end, so the list is seen sliding
                    // in.
                    getListView(AlarmModeAdapter.this).setVisibility(View.VISIBLE);
                    hidden = false;
                }
            });
            showAnimator.start();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Showing the keyboard targets the view that was passed in. Hiding it uses the window
     * token of the view that was passed in.
     */
    public final void showSoftInput(View view, boolean shown) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (shown) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

        }
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        if (cv == null) {
            cv = inflater.inflate(2131427653, parent, false);
            holder = new AlarmModeAdapter.ModeViewHolder();
            holder.icon = (ImageView) cv.findViewById(2131232577);
            holder.input = (EditText) cv.findViewById(2131232574);
            holder.title = (TextView) cv.findViewById(2131233226);
            cv.setTag(holder);
        } else {
            holder = (AlarmModeAdapter.ModeViewHolder) cv.getTag();
        }

        // Elements must be AlarmModeMenuBean; the +"" turns a null title or content into the text
        // "null" instead of passing null.
        holder.icon.setImageResource(((AlarmModeMenuBean) items.get(position)).icon);
        holder.input.setText(((AlarmModeMenuBean) items.get(position)).title+"");
        holder.title.setText(((AlarmModeMenuBean) items.get(position)).content+"");

        // only the item at position 2 can be edited
        if (editMode && position == 2) {
                        // This runs for each visible row on every notifyDataSetChanged, so the
                        // focus state follows editMode each time setEditMode changes it.
                        setEditTextFocus(true,holder.input);
        }else {
            setEditTextFocus(false,holder.input);
        }
        holder.input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only row 2 enters edit mode and opens the keyboard on tap; taps on the inputs of
                // other rows are ignored.
                if(position == 2){
                    setEditMode(true);
                    updateSoftInput(AlarmModeAdapter.this, v, true);
                }
            }
        });

        holder.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the keyboard is hidden before edit mode ends, then the listener gets the
                // typed text and the row's position; returning false leaves the action unconsumed
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                    updateSoftInput(AlarmModeAdapter.this, v, false);
                    setEditMode(false);
                    if (getListener(AlarmModeAdapter.this) != null) {
                        getListener(AlarmModeAdapter.this).onTextSubmit(v.getText().toString(), position);
                    }
                }
                return false;
            }
        });

        // Row taps are forwarded with the clicked view and the position captured when the row was
        // bound.
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(AlarmModeAdapter.this) != null) {
                    getListener(AlarmModeAdapter.this).onItemClick(v, position);
                }
            }
        });

        return cv;
    }

    /**
     * Static helper that forwards to showSoftInput; the anonymous listeners call it with an
     * explicit adapter reference.
     */
    public static void updateSoftInput(AlarmModeAdapter adapter, View v, boolean isOpen) {
        adapter.showSoftInput(v, isOpen);
    }

    public class ModeViewHolder {

        public ImageView icon;
        public EditText input;
        public TextView title;

    }

    public interface OnModeItemListener {
        void onItemClick(View v, int position);
        void onTextSubmit(String text, int position);
    }

    public void setListener(AlarmModeAdapter.OnModeItemListener listener) {
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The equality check skips a needless re-bind when the mode is already set, for example when
     * hidePanel ends while not editing.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * These static accessors read the field at call time, so a listener or ListView set after rows
     * were bound is still used.
     */
    public static AlarmModeAdapter.OnModeItemListener getListener(AlarmModeAdapter adapter) {
        return adapter.listener;
    }

    public static ListView getListView(AlarmModeAdapter adapter) {
        return adapter.listView;
    }
}
