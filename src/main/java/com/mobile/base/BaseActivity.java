/*
 * Abstract activity base that sets up each screen and supplies shared helpers. onCreate drops
 * saved support fragments, sends the user to the welcome page when AppStatusManager reports an
 * abnormal state, registers with MyApplication, records screen size and AppContext, runs the
 * subclass's initData, styles the status bar, then passes every TextView text and hint under the
 * root view through FunSDK.TS. The lifecycle overrides keep AppContext on the current activity and
 * record lifecycleState; onDestroy releases the task, dialogs, speech engine, FunSDK user id and
 * EventBus registration. The helpers read and write view values by id: spinners map positions
 * through an int[] tag, and ImageViews toggle through a ToggleImageTag that onClick flips before
 * forwarding the id to onViewClicked. The class also handles swipe-right-to-finish, QR codes with
 * a logo, device time, time zone and DST configuration, and spoken or rung alerts.
 */
package com.mobile.base;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import callback.ActivityCallback;

import com.sydevia.manager.appstatus.AppStatusManager;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import common.AppContext;

import threadpool.ThreadPoolManager;

import org.greenrobot.eventbus.EventBus;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.sdk.bean.DSTimeBean;
import com.lib.sdk.bean.DayLightTimeBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.LocationBean;
import com.lib.sdk.bean.TimeZoneBean;
import com.mobile.main.MyApplication;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.welcome.view.WelcomePageActivity;
import com.sydevia.widget.SpinnerSelectItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import app.util.NoopLogger;
import app.util.StatusBarHelper;

/**
 * 所有Activity的基类。
 *
 */
public abstract class BaseActivity extends BaseNetWorkModeActivity implements View.OnClickListener, ActivityCallback, IFunSDKResult, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    public static final String TAG = BaseActivity.class.getName();

    /**
     * Filled from CommonUtils in onCreate before initData runs, so subclasses can already use them
     * there.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Both thresholds are checked together in onTouch: the raw x distance must exceed 150 px, and
     * the absolute horizontal velocity from computeSwipeVelocity, in pixels per second, must
     * exceed 200.
     */
    static final int MIN_DISTANCE = 150;//切换所需最小距离
    static final int MIN_INTERVAL_TIME = 200;//切换所需最小速度

    /**
     * touchDownX is set on ACTION_DOWN and touchMoveX on each ACTION_MOVE; touchMoveX minus
     * touchDownX is the rightward swipe distance.
     */
    public float touchDownX;
    public float touchMoveX;

    /**
     * Obtained lazily by trackTouchEvent and recycled and cleared on ACTION_UP by
     * releaseVelocityTracker.
     */
    public VelocityTracker velocityTracker;

    public AlertDialog alertDialog;
    /**
     * Seed passed to FunSDK.GetId by allocateFunSdkUserId, which overwrites it with the returned
     * id; onDestroy unregisters whatever value it holds at that time.
     */
    public int funSdkUserId = 0x00ff00ff;
    /**
     * Assigned on a pool thread by playAlertSound, stopped in onPause if still playing, and
     * dropped in onDestroy.
     */
    public Ringtone ringtone;
    /**
     * onDestroy cancels it if it is not already cancelled.
     */
    public AsyncTask asyncTask;

    /**
     * Each lifecycle override assigns its constant after its other work, so lifecycleState names
     * the last callback that ran to its end.
     */
    public enum LifecycleState {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_RESTART,
        ON_DESTROY;
        /**
         * Builds a new array on every call, holding the seven constants in declaration order.
         */
        public static LifecycleState[] allStates() {
            return new LifecycleState[]{
                    ON_CREATE,
                    ON_START,
                    ON_RESUME,
                    ON_PAUSE,
                    ON_STOP,
                    ON_RESTART,
                    ON_DESTROY,
            };
        }
    }

    //系统语音
    public TextToSpeech textToSpeech;

    /**
     * Stays null until onCreate has finished.
     */
    public LifecycleState lifecycleState;

    /**
     * The bFirst argument is ignored and no network mode is applied.
     */
    @Override
    public boolean applyNetworkMode(boolean bFirst) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the support library's saved-fragment key before super.onCreate keeps fragments
        // from the previous instance from being re-created, so subclasses always build their
        // fragments fresh.
        if(savedInstanceState != null){
            //remove fragment tag
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate; if it calls finish, the rest of onCreate still runs for this
        // instance.
        redirectToWelcomeIfNeeded();

        // onDestroy later removes the activity through MyApplication.getInstance() by its simple
        // class name.
        if (getApplication() instanceof MyApplication) {
            ((MyApplication) getApplication()).addActivity(this);
        }
        screenWidth = CommonUtils.getScreenWidth(this);
        screenHeight = CommonUtils.getScreenHeight(this);
        // Also repeated in onRestart, onStart and onResume, so AppContext follows whichever
        // activity came to the front most recently.
        AppContext.setContext(this);

        // initData runs before translation, so any views it adds to the root are included when
        // texts are passed through FunSDK.TS below.
        initData(savedInstanceState);

        initSdkModules();

        // If findRootView returns null, translateViewTexts returns at once and nothing is
        // translated.
        translateViewTexts(findRootView());

        lifecycleState = LifecycleState.ON_CREATE;
    }

    /**
     * If AppStatusManager reports an abnormal state, starts WelcomePageActivity with NEW_TASK |
     * CLEAR_TASK, which clears the whole back stack, and finishes this activity. It is final, so
     * subclasses cannot change it, and it is also called again from onRestart.
     */
    public final void redirectToWelcomeIfNeeded() {
        if (AppStatusManager.getInstance().isAppAbnormal(this)) {
            Intent intent = new Intent(this, WelcomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Dark status-bar icons, a transparent bar, then layout adjustment, in that order. Any
     * exception is printed, so a styling failure does not abort onCreate.
     */
    public void initSdkModules() {
        try {
            StatusBarHelper.setStatusBarDarkModeActivity(this, true);
            StatusBarHelper.makeActivityStatusBarTransparent(this);
            StatusBarHelper.adjustActivityForStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the view with id base_content. When there is none, it climbs from the focused view,
     * or from that view itself if it has no parent, up to the ancestor that has no parent. It
     * returns null when neither base_content nor a focused view exists.
     */
    public ViewGroup findRootView() {
        if ((ViewGroup) findViewById(R.id.base_content) == null) {
            View curFocusView = getCurrentFocus();
            if (curFocusView != null) {
                ViewParent parent = curFocusView.getParent();
                ViewGroup viewGroup = null != parent ? (ViewGroup) parent : (ViewGroup) curFocusView;
                while (true) {
                    parent = viewGroup.getParent();
                    if (parent == null) {
                        return viewGroup;
                    }
                    viewGroup = (ViewGroup) parent;
                }
            }
        }
        return (ViewGroup) findViewById(R.id.base_content);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRestart() {
        // Checking again on restart means an activity that comes back from the background while
        // the app state is abnormal still goes to the welcome page.
        redirectToWelcomeIfNeeded();
        NoopLogger.logInfo(TAG, getClass().getSimpleName() + " onRestart() invoked!!");

        AppContext.setContext(this);
        super.onRestart();
        lifecycleState = LifecycleState.ON_RESTART;
    }

    @Override
    public void onStart() {
        NoopLogger.logInfo(TAG, getClass().getSimpleName() + " onStart() invoked!!");

        AppContext.setContext(this);
        super.onStart();
        lifecycleState = LifecycleState.ON_START;
    }

    @Override
    public void onResume() {
        NoopLogger.logInfo(TAG, getClass().getSimpleName() + " onResume() invoked!!");

        AppContext.setContext(this);
        super.onResume();
        lifecycleState = LifecycleState.ON_RESUME;
    }

    @Override
    public void onPause() {
        NoopLogger.logInfo(TAG, getClass().getSimpleName() + " onPause() invoked!!");

        // Speech and the alert ringtone are stopped here, so audio does not continue after the
        // screen leaves the foreground.
        super.onPause();
        if(textToSpeech != null) {
            textToSpeech.stop();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        lifecycleState = LifecycleState.ON_PAUSE;
    }

    @Override
    public void onStop() {
        NoopLogger.logInfo(TAG, getClass().getSimpleName() + " onStop() invoked!!");

        super.onStop();
        lifecycleState = LifecycleState.ON_STOP;
    }

    @Override
    public void onDestroy() {
        NoopLogger.logInfo(TAG, getClass().getSimpleName() + " onDestroy() invoked!!");
        // cancel(false) lets a running doInBackground finish, but onCancelled is called instead of
        // onPostExecute.
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(false);
            asyncTask = null;
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        ringtone = null;

        // If allocateFunSdkUserId was never called, the seed value is what gets unregistered.
        FunSDK.UnRegUser(funSdkUserId);
        MyApplication.getInstance().removeActivity(this.getClass().getSimpleName());
        if (LoadingDialog.isShowing(this)) {
            LoadingDialog.getInstance(this).dismiss();
        }
        super.onDestroy();
        lifecycleState = LifecycleState.ON_DESTROY;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Synchronized on the activity; returns DeviceManager's current device id.
     */
    public synchronized String getCurrentDeviceSn() {
        return DeviceManager.getInstance().getCurrentDevId();
    }

    /**
     * Passes the current id and this activity as the IFunSDKResult listener to FunSDK.GetId, and
     * stores the returned id for later use and for unregistering in onDestroy.
     */
    public synchronized int allocateFunSdkUserId() {
        return funSdkUserId = FunSDK.GetId(funSdkUserId, this);
    }

    /**
     * When the user's font scale is not 1.0 (for example 1.3), the whole configuration is replaced
     * with setToDefaults values, not only fontScale, and pushed into the shared Resources. Later
     * calls then see 1.0 and skip the update. Failures are printed and the Resources are returned
     * either way.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            if (res.getConfiguration().fontScale != 1.0f) {
                android.content.res.Configuration config = new android.content.res.Configuration();
                config.setToDefaults();
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Reads DeviceManager's current channel: with channel 2, "Name" becomes "Name.[2]"; with a
     * negative channel, the name is returned unchanged.
     */
    public static String appendCurrentIndexSuffix(String name) {
        return DeviceManager.getInstance().getCurrentChannel() >= 0 ? name + ".[" + DeviceManager.getInstance().getCurrentChannel() + "]" : name;
    }

    /**
     * Only -1 means no suffix; any other index, even a negative one, is appended, for example -2
     * gives "Name.[-2]".
     */
    public static String appendIndexSuffix(String name, int index) {
        if (index == -1) {
            return name;
        } else {
            return name + ".[" + index + "]";
        }
    }

    /**
     * Depth-first walk over the tree: ViewGroups are recursed into and every TextView (which
     * includes EditText, Button and CheckBox) has its text and hint replaced by FunSDK.TS of their
     * plain string, so any span styling is lost.
     */
    public static void translateViewTexts(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = viewGroup.getChildAt(index);
            if (childView instanceof ViewGroup) {
                translateViewTexts((ViewGroup) childView);
            } else if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                if (textView.getText() != null) {
                    textView.setText(FunSDK.TS(textView.getText().toString()));
                }
                if (textView.getHint() != null) {
                    textView.setHint(FunSDK.TS(textView.getHint().toString()));
                }
            }
        }
    }

    // 生成中间带 logo 的二维码
    public static Bitmap createQrCodeWithLogo(String content, Bitmap logo, BarcodeFormat format, int size, Hashtable hints) throws WriterException {
        // Scales the logo to 80×80 pixels. QRCodeWriter accepts only BarcodeFormat.QR_CODE and
        // throws IllegalArgumentException for any other format.
        Matrix matrix = new Matrix();
        matrix.setScale(80.0f / logo.getWidth(), 80.0f / logo.getHeight());
        Bitmap scaledLogo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, false);
        BitMatrix bitMatrix = new QRCodeWriter().encode(content, format, size, size, hints);
        // Width and height are read back from the matrix, because the encoder can return a matrix
        // larger than the requested size.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The square strictly within 40 pixels of the centre takes logo pixels whatever
                // the modules are there. With width 400, centre 200, x runs 161..239 and reads
                // logo columns 1..79, so the logo's row and column 0 are never drawn.
                if (x > halfWidth - 40 && x < halfWidth + 40 && y > halfHeight - 40 && y < halfHeight + 40) {
                    pixels[y * width + x] = scaledLogo.getPixel(x - halfWidth + 40, y - halfHeight + 40);
                } else if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * If the view is missing or already has an adapter, returns a new detached
     * AutoCompleteTextView instead of null, so the caller's later changes are not shown on screen.
     * An existing adapter is never replaced.
     */
    public AutoCompleteTextView setAutoCompleteAdapter(int viewId, int itemLayoutId, String[] values) {
        AutoCompleteTextView autoCompleteTextView = findViewById(viewId);
        if (autoCompleteTextView == null || autoCompleteTextView.getAdapter() != null) {
            return new AutoCompleteTextView(this);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, itemLayoutId, values);
            autoCompleteTextView.setAdapter(adapter);
            return autoCompleteTextView;
        }
    }

    /**
     * The id must resolve to a SpinnerSelectItem wrapper or a plain Spinner; anything else fails
     * on the cast, and a missing view fails on setAdapter. It always returns 0.
     */
    public int setSpinnerItemsById(int spinnerId, String[] items, int[] itemValues) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        View view = findViewById(spinnerId);
        Spinner spinner;
        if (view instanceof SpinnerSelectItem) {
            SpinnerSelectItem spinnerSelectItem = (SpinnerSelectItem) view;
            spinner = spinnerSelectItem.getSpinner();
        } else {
            spinner = (Spinner) view;
        }
        spinner.setAdapter(adapter);
        // Without explicit values each item maps to its position; three items give {0, 1, 2}.
        // getIntValue and setIntValue read this int[] tag back.
        if (itemValues == null) {
            itemValues = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                itemValues[i] = i;
            }
        }
        spinner.setTag(itemValues);
        return 0;
    }

    /**
     * Same as setSpinnerItemsById for a Spinner already in hand. If itemValues is shorter than
     * items, getIntValue returns 0 for positions past its end.
     */
    public int setSpinnerItems(Spinner spinner, String[] items, int[] itemValues) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (itemValues == null) {
            itemValues = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                itemValues[i] = i;
            }
        }
        spinner.setTag(itemValues);
        return 0;
    }

    /**
     * Dispatches on the view type: an EditText is parsed with Integer.valueOf, so empty or
     * non-numeric text throws NumberFormatException. CheckBox gives 1 or 0, SeekBar gives its
     * progress, and an ImageView gives its ToggleImageTag state. A Spinner maps its selected
     * position through its int[] tag: with tag {5, 10, 20}, position 2 gives 20. A null view, an
     * unknown type, a missing tag or no selection gives 0.
     */
    public int getIntValue(View v) {
        int value = 0;
        if (v == null) {
            return value;
        }
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            String str = et.getText().toString();
            value = Integer.valueOf(str);
        } else if (v instanceof CheckBox) {
            CheckBox cb = (CheckBox) v;
            value = cb.isChecked() ? 1 : 0;
        } else if (v instanceof SeekBar) {
            SeekBar sb = (SeekBar) v;
            value = sb.getProgress();
        } else if (v instanceof ImageView) {
            Object tag = v.getTag();
            if (tag instanceof ToggleImageTag) {
                ToggleImageTag istag = (ToggleImageTag) tag;
                value = istag.getCurrentState();
            }
        } else if (v instanceof Spinner) {
            Spinner spinner = (Spinner) v;
            Object tag = v.getTag();
            if (tag != null && tag instanceof int[]) {
                int[] vtag = (int[]) tag;
                int pos = spinner.getSelectedItemPosition();
                if (pos >= 0 && pos < vtag.length) {
                    value = vtag[pos];
                }
            }

        }
        return value;
    }

    /**
     * A missing view is ignored.
     */
    public void setViewEnabled(int id, boolean enabled) {
        View view = findViewById(id);
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);

    }

    public void setVisibilityById(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A missing view is reported as View.GONE.
     */
    public int getVisibilityById(int id) {
        View view = findViewById(id);
        if (view == null) {
            return View.GONE;
        } else {
            return view.getVisibility();
        }
    }

    /**
     * Removes every WebView cookie without a completion callback, then flush writes the change to
     * storage.
     */
    public static void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public void startActivityByClass(Class<?> cls) {
        startActivityWithBundle(cls, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * A missing view counts as success (0); a view that is not a TextView logs its id to stderr
     * and returns -1.
     */
    public int setStringValue(int id, String value) {
        View view = findViewById(id);
        if (view == null) {
            return 0;
        }
        if (view instanceof TextView || view instanceof EditText) {
            TextView tv = (TextView) view;
            tv.setText(value);
        } else {
            System.err.println("SetIntValue:" + id);
            return -1;
        }
        return 0;
    }

    /**
     * Inverse of getIntValue: a CheckBox is checked only for exactly 1. A Spinner selects the
     * first position whose tag value equals value, so with tag {5, 10, 20}, value 10 selects
     * position 1; an unmatched value leaves the selection unchanged. A missing view returns 0, and
     * an unsupported type logs and returns -1.
     */
    public int setIntValue(int id, int value) {
        View view = findViewById(id);
        if (view == null) {
            return 0;
        }
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            et.setText(String.valueOf(value));
        } else if (view instanceof CheckBox) {
            CheckBox cb = (CheckBox) view;
            cb.setChecked(value == 1);
        } else if (view instanceof SeekBar) {
            SeekBar sb = (SeekBar) view;
            sb.setProgress(value);
        } else if (view instanceof ImageView) {
            Object tag = view.getTag();
            if (tag instanceof ToggleImageTag) {
                ToggleImageTag istag = (ToggleImageTag) tag;
                istag.setStateByValue((ImageView) view, value);
            }
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            Object tag = view.getTag();
            if (tag != null && tag instanceof int[]) {
                int[] vtag = (int[]) tag;
                int pos = -1;
                for (int i = 0; i < vtag.length; i++) {
                    if (value == vtag[i]) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    spinner.setSelection(pos);
                }
            }
        } else {
            System.err.println("SetIntValue:" + id);
            return -1;
        }
        return 0;
    }

    /**
     * An id that resolves to no view yields 0 through getIntValue's null check.
     */
    public int getIntValueById(int id) {
        View view = findViewById(id);
        return getIntValue(view);
    }

    /**
     * EditText gives its raw text, CheckBox "1" or "0", and SeekBar its progress as text. Anything
     * else, including a plain TextView, logs the id and returns "".
     */
    public String getStringValue(int id) {
        View view = findViewById(id);
        if (view == null) {
            return "";
        }
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            return et.getText().toString();
        } else if (view instanceof CheckBox) {
            CheckBox cb = (CheckBox) view;
            return cb.isChecked() ? "1" : "0";
        } else if (view instanceof SeekBar) {
            SeekBar sb = (SeekBar) view;
            return "" + sb.getProgress();
        } else {
            System.err.println("GetStringValue:" + id);
            return "";
        }
    }

    /**
     * Returns "" both for a missing or non-EditText view and for an empty field, so callers cannot
     * tell these cases apart.
     */
    public String getEditTextValue(int id) {
        View view = findViewById(id);
        if (view == null) {
            return "";
        }
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            return et.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Same as getEditTextValue, but with leading and trailing whitespace removed.
     */
    public String getEditTextValueTrimmed(int id) {
        View view = findViewById(id);
        if (view == null) {
            return "";
        }
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            return et.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Two-image toggle stored as an ImageView tag. images[i] is shown while states[i] is the value
     * getIntValue reads.
     */
    public class ToggleImageTag {
        /**
         * Index 0 pairs images[0] with states[0] and index 1 pairs images[1] with states[1];
         * currentIndex selects the active pair.
         */
        public int[] images = new int[2];
        public int[] states = new int[2];
        /**
         * Starts at 0, so a new tag reports states[0] even though nothing has set the ImageView's
         * picture yet.
         */
        public int currentIndex = 0;

        public ToggleImageTag(int img1, int state1, int img2, int state2) {
            images[0] = img1;
            images[1] = img2;
            states[0] = state1;
            states[1] = state2;
        }

        public int getCurrentState() {
            return states[currentIndex];
        }

        /**
         * Only an exact match with states[1] selects index 1; any other value selects index 0.
         * With states {0, 1}, value 7 shows images[0] and returns 0. If both states are equal,
         * index 1 wins.
         */
        public int setStateByValue(ImageView iv, int value) {
            if (value == states[1]) {
                currentIndex = 1;
            } else {
                currentIndex = 0;
            }
            iv.setImageResource(images[currentIndex]);
            return states[currentIndex];
        }

        /**
         * Flips between the two indexes, shows the matching image and returns the new state.
         */
        public int toggleState(ImageView iv) {
            currentIndex = currentIndex == 0 ? 1 : 0;
            iv.setImageResource(images[currentIndex]);
            return states[currentIndex];
        }
    }

    /**
     * Returns -1 if the view is missing. Only the tag is attached; the picture is not changed
     * until toggleState or setIntValue runs.
     */
    public int setImageStates(int id, int img1,
                              int state1, int img2, int state2) {
        ImageView iv = (ImageView) findViewById(id);
        if (iv == null) {
            return -1;
        }
        ToggleImageTag tag = new ToggleImageTag(img1, state1, img2, state2);
        iv.setTag(tag);
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The toggle is flipped before onViewClicked, so a subclass that reads getIntValue there
        // sees the new state.
        if (v instanceof ImageView) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ToggleImageTag) {
                ToggleImageTag istag = (ToggleImageTag) tag;
                istag.toggleState((ImageView) v);
            }
        }

        this.onViewClicked(v.getId());
    }

    /**
     * A null transformation means the text is visible, so this masks it; otherwise it unmasks it.
     * The id must be an EditText. The cursor is then moved to the end of the text.
     */
    public void togglePasswordVisible(int id) {
        EditText editText = (EditText) findViewById(id);
        if (editText.getTransformationMethod() == null) {
            editText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            editText.setTransformationMethod(null);
        }
        editText.setSelection(editText.getText().toString().length());
    }


    /**
     * Changes only when the current state differs from the one requested; any non-null
     * transformation counts as masked and is removed when visible is true.
     */
    public void setPasswordVisible(int id, boolean visible) {
        EditText editText = (EditText) findViewById(id);
        if (!visible && editText.getTransformationMethod() == null) {
            editText.setTransformationMethod(new PasswordTransformationMethod());
        } else if (visible && editText.getTransformationMethod() != null) {
            editText.setTransformationMethod(null);
        }
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Returns false for a missing view; a view that is not a TextView fails on the cast.
     */
    public boolean setTextById(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        if (textView == null) {
            return false;
        }
        textView.setText(text);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here for its side effect of resetting the font scale before super
        // handles the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * No-op SeekBar callbacks, so subclasses override only the ones they need.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Every event is first fed to the velocity tracker. Moving right from 100 to 300 (distance 200
     * > 150) at more than 200 px/s finishes the activity with a slide-right exit. Returning true
     * consumes every event, so the touched view's own touch handling does not run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        trackTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveX = event.getRawX();
                int distance = (int) (touchMoveX - touchDownX);
                int velocity = computeSwipeVelocity();
                if (distance > MIN_DISTANCE && velocity > MIN_INTERVAL_TIME) {
                    // right
                    finish();
                    int enterAnim = R.anim.empty_enter;
                    int exitAnim = R.anim.slide_right_exit;
                    overridePendingTransition(enterAnim, exitAnim);
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Obtains a tracker on first use, so the first event of a gesture also creates it.
     */
    public final void trackTouchEvent(MotionEvent event) {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * computeCurrentVelocity(1000) gives pixels per second. The absolute value means a leftward
     * fling also passes, and the distance check in onTouch supplies the direction. It needs a
     * tracker, which onTouch guarantees by calling trackTouchEvent first.
     */
    public final int computeSwipeVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) velocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    /**
     * Recycles the tracker and clears the field; a second call before trackTouchEvent creates a
     * new one would fail on the null field.
     */
    public final void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    public Drawable getScaledDrawable(int id) {
        // Loaded through the overridden getResources, then bounded to its minimum size, which is
        // what setCompoundDrawables-style callers need.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 获取当前时区偏移（分钟），东八区为 -480
     */
    public final int getTimeZoneOffsetMinutes() {
        // ZONE_OFFSET is the raw offset without DST, converted from milliseconds to hours, then to
        // minutes, and negated. For example, UTC+05:30 gives 19,800,000 ms, which is 5.5 h, so
        // -330; UTC-05:00 gives 300.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        float zoneOffsetHours = (float) (zoneOffset / 60.0 / 60.0 / 1000.0);
        return (int) (-zoneOffsetHours * 60);
    }

    /**
     * 校时
     */
    public void setTimeSettings(int msgId, String devSN) {
        // Formats the current local time as yyyy-MM-dd HH:mm:ss and sends it to device devSN under
        // the OPTimeSetting command, with msgId passed through to FunSDK.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = sdf.format(calendar.getTime());
        String sendCmd = HandleConfigData.getSendData("OPTimeSetting",
                "0x00000001", time);
        FunSDK.DevSetConfigByJson(msgId, devSN,
                "OPTimeSetting", sendCmd, -1, 8000, 0);
    }

    public void setTimeZoneConfig(int msgId, String devSN) {
        // timeMin comes from the raw offset, so any current DST shift is not included; the DST
        // rule is sent separately by setLocationConfig.
        TimeZoneBean bean = new TimeZoneBean();
        bean.timeMin = getTimeZoneOffsetMinutes();//时区与时间偏移
        bean.FirstUserTimeZone = 0;
        FunSDK.DevSetConfigByJson(msgId, devSN, "System.TimeZone",
                HandleConfigData.getSendData("System.TimeZone",  "0x1", bean), -1, 8000, 0);
    }

    public void setLocationConfig(int msgId, String devSN, LocationBean locationBean) {
        // Sends the same time zone as setTimeZoneConfig first; the General.Location config is
        // built and sent only when locationBean is not null.
        TimeZoneBean bean = new TimeZoneBean();
        bean.timeMin = getTimeZoneOffsetMinutes();//时区与时间偏移
        bean.FirstUserTimeZone = 0;
        FunSDK.DevSetConfigByJson(msgId, devSN, "System.TimeZone",
                HandleConfigData.getSendData("System.TimeZone",  "0x1", bean), -1, 8000, 0);
        if (locationBean == null) {
            return;
        }
        DayLightTimeBean daylightBean = computeDaylightTime(TimeZone.getDefault());
        if (null != daylightBean) {
            //打开DST
            if (daylightBean.useDLT) {
                locationBean.setdSTRule("On");
                DSTimeBean start = new DSTimeBean();
                start.setYear(daylightBean.year);
                start.setMonth(daylightBean.beginMonth);
                start.setDay(daylightBean.beginDay);
                DSTimeBean end = new DSTimeBean();
                // When DST starts later in the year than it ends (for example, begin month 10 and
                // end month 4), the end date falls in the following year.
                end.setYear(daylightBean.beginMonth > daylightBean.endMonth ? daylightBean.year + 1 : daylightBean.year);
                end.setMonth(daylightBean.endMonth);
                end.setDay(daylightBean.endDay);
                locationBean.setdSTStart(start);
                locationBean.setdSTEnd(end);
            } else {
                //关闭DST
                locationBean.setdSTRule("Off");
            }
        }
        FunSDK.DevSetConfigByJson(msgId, devSN, "General.Location",
                HandleConfigData.getSendData("General.Location",  "0x02", locationBean), -1, 8000, 0);
    }

    /**
     * 计算当前时区DST时间
     */
    public DayLightTimeBean computeDaylightTime(TimeZone tz) {
        // Finds DST start and end in two passes over the current year of tz. First it checks the
        // 1st of each month: beginMonth is the first month in DST, endMonth is the first later
        // month out of DST, and a later month back in DST replaces beginMonth. For example, if
        // April 1 is in DST and November 1 is not, beginMonth is 4 and endMonth is 11. Then it
        // scans the month before each for the first day whose midnight changed state, giving March
        // and October days. Parse errors are swallowed, which leaves fields partly filled.
        DayLightTimeBean bean = new DayLightTimeBean();
        if (tz.useDaylightTime()) {
            bean.useDLT = true;
            try {
                Date date = new Date();
                DateFormat sdfyear = new SimpleDateFormat("yyyy");
                sdfyear.setTimeZone(tz);
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(tz);
                SimpleDateFormat sdfWithTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdfWithTime.setTimeZone(tz);
                bean.year = Integer.parseInt(sdfyear.format(date));
                for (int month = 1; month <= 12; month++) {
                    String dateString = String.format("%04d-%02d-%02d", bean.year, month, 1);
                    // Dates are parsed in tz, so each test is made at local midnight of that day.
                    if (bean.beginMonth == 0 && tz.inDaylightTime(sdf.parse(dateString))) {
                        bean.beginMonth = month;
                    }
                    if (bean.beginMonth > 0 && bean.endMonth == 0
                            && !tz.inDaylightTime(sdf.parse(dateString))) {
                        bean.endMonth = month;
                    }
                    // This case catches a southern-hemisphere pattern: January is already in DST,
                    // DST ends mid-year, and a later month is back in DST, which marks the real
                    // start.
                    if (bean.beginMonth > 0 && bean.endMonth > 0
                            && tz.inDaylightTime(sdf.parse(dateString))) {
                        bean.beginMonth = month;
                        break;
                    }
                }

                // The transition lies between the 1st of the month before and the 1st of
                // beginMonth, so that earlier month is scanned; a beginMonth of 1 is left
                // unrefined.
                if (bean.beginMonth > 1) {
                    bean.beginDay = 1;
                    for (int day = 1; day <= 31; day++) {
                        String dateString = String.format("%04d-%02d-%02d", bean.year, bean.beginMonth - 1, day);
                        if (tz.inDaylightTime(sdf.parse(dateString))) {
                            bean.beginDay = day;
                            bean.beginMonth -= 1;
                            break;
                        }
                    }
                }
                if (bean.endMonth > 1) {
                    bean.endDay = 1;
                    for (int day = 1; day <= 31; day++) {
                        // When the DST period wraps the new year, the end month belongs to the
                        // following year.
                        String dateString = String.format("%04d-%02d-%02d",
                                bean.beginMonth > bean.endMonth ? bean.year + 1 : bean.year,
                                bean.endMonth - 1,
                                day);
                        if (!tz.inDaylightTime(sdf.parse(dateString))) {
                            bean.endMonth -= 1;
                            bean.endDay = day;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return bean;
    }

    //加载提示框
    public LoadingDialog getLoadingDialog() {
        // Shared per-activity instance; onDestroy dismisses it if it is still showing.
        return LoadingDialog.getInstance(this);
    }

    /**
     * Runs on a pool thread. Only Chinese with country CN plays the raw resource ringId as a
     * ringtone. Other Chinese regions, and Korean, Vietnamese, Japanese, German, French, Italian
     * and English, speak engText in the matching locale, falling back to japanText in US English.
     * Any other language does nothing, and exceptions are printed.
     */
    public void playAlertSound(final int ringId ,final String engText, final String japanText) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String language = Locale.getDefault().getLanguage();
                    if (language.compareToIgnoreCase("zh") == 0) {
                        if (Locale.getDefault().getCountry().compareToIgnoreCase("CN") == 0) {
                            Uri uri_music =  Uri.parse("android.resource://" +getPackageName() +"/"+ ringId);
                            ringtone = RingtoneManager.getRingtone(BaseActivity.this, uri_music);
                            ringtone.play();
                        } else {
                            speakWithLocale(BaseActivity.this, engText, Locale.TAIWAN, japanText);
                        }
                    } else if (language.compareToIgnoreCase("ko") == 0) {
                        speakWithLocale(BaseActivity.this, engText, Locale.KOREA, japanText);
                    } else if (language.compareToIgnoreCase("vi") == 0) {
                        speakWithLocale(BaseActivity.this, engText, new Locale("vi"), japanText);
                    } else if (language.compareToIgnoreCase("ja") == 0) {
                        speakWithLocale(BaseActivity.this, engText, Locale.JAPAN, japanText);
                    } else if (language.compareToIgnoreCase("de") == 0) {
                        speakWithLocale(BaseActivity.this, engText, Locale.GERMAN, japanText);
                    } else if (language.compareToIgnoreCase("fr") == 0) {
                        speakWithLocale(BaseActivity.this, engText, Locale.FRENCH, japanText);
                    } else if (language.compareToIgnoreCase("it") == 0) {
                        speakWithLocale(BaseActivity.this, engText, Locale.ITALIAN, japanText);
                    } else if (language.compareToIgnoreCase("en") == 0) {
                        speakWithLocale(BaseActivity.this, engText, Locale.US, japanText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onInit reads the field through this accessor when initialisation completes, so if
     * initTextToSpeech ran again in the meantime, it uses the newer engine.
     */
    public static TextToSpeech getTextToSpeech(BaseActivity baseActivity) {
        return baseActivity.textToSpeech;
    }

    public static void speakWithLocale(BaseActivity baseActivity, String text, Locale locale, String fallbackText) {
        baseActivity.initTextToSpeech(text, locale, fallbackText);
    }

    /**
     * Shuts down any previous engine, so only one is kept. Initialisation is asynchronous: on
     * success it tries the locale and falls back to US English with fallbackText when data is
     * missing or the language is unsupported. It speaks at pitch 0.8 with QUEUE_FLUSH, which drops
     * pending utterances. On failure it shows text as a toast.
     */
    public final void initTextToSpeech(final String text, final Locale locale, final String fallbackText) {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    int result = getTextToSpeech(BaseActivity.this).setLanguage(locale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        getTextToSpeech(BaseActivity.this).setLanguage(Locale.US);
                        getTextToSpeech(BaseActivity.this).setPitch(0.8f);
                        getTextToSpeech(BaseActivity.this).setSpeechRate(1.0f);
                        getTextToSpeech(BaseActivity.this).speak(fallbackText , TextToSpeech.QUEUE_FLUSH, null, "");
                    } else {
                        getTextToSpeech(BaseActivity.this).setPitch(0.8f);
                        getTextToSpeech(BaseActivity.this).setSpeechRate(1.0f);
                        getTextToSpeech(BaseActivity.this).speak(text, TextToSpeech.QUEUE_FLUSH, null, "");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Positive minutes are labelled with TS("West"), and zero or negative with TS("East"),
     * followed by the absolute hours as a float. -330 gives TS("East") + "5.5"; 480 gives
     * TS("West") + "8.0".
     */
    public String formatLongitude(int timeMin) {
        String der = null;
        float rder = 0f;
        if (timeMin > 0) {
            der = FunSDK.TS("West");
            rder = timeMin / 60f;
        } else {
            der = FunSDK.TS("East");
            rder = timeMin / 60f;
        }
        float f = Math.abs(rder);
        return der + f;
    }

    public void setFullScreen(){
        // Sets FLAG_FULLSCREEN on the window, which hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
