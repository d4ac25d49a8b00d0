package common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.lib.FunSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers shared by the screens: text checks, screen metrics, app and Wi-Fi facts, files and
 * images.
 */
public class CommonUtils {
    private static long lastClickTime;

    // ---- text ----

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNumeric(String s) {
        return !isEmpty(s) && s.matches("\\d+");
    }

    /** A device serial: 16 to 20 letters and digits. */
    public static boolean isValidSn(String sn) {
        return sn != null && sn.matches("[0-9A-Za-z]{16,20}");
    }

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** rule is the country's phone number pattern. */
    public static boolean matchesPhoneRule(String phone, String rule) {
        return phone != null && !isEmpty(rule) && phone.matches(rule);
    }

    /** The password rule of app.util.PasswordValidator: 8 to 64 characters, not only symbols. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("(?![^a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{8,64}$");
    }

    public static boolean isValidCode(String code) {
        return !isEmpty(code) && code.matches("[0-9A-Za-z]+");
    }

    /** URL-encodes a password for the account and device calls of the SDK. */
    public static String encodePassword(String password) {
        try {
            return URLEncoder.encode(safeString(password), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return password;
        }
    }

    /** Appends the parameters to the URL as a query string, in map order. */
    public static String buildUrl(String base, Map<String, String> params) {
        StringBuilder url = new StringBuilder(base);
        char separator = base.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(separator).append(entry.getKey()).append('=').append(encodePassword(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String padTwo(int value) {
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    /** Splits a run time in minutes into days, hours and minutes. */
    public static int[] splitRunTime(int minutes) {
        return new int[]{minutes / (24 * 60), minutes % (24 * 60) / 60, minutes % 60};
    }

    /** A size in KB as text, in MB from 1024 KB on. */
    public static String formatFileSize(long kb) {
        if (kb < 1024) {
            return kb + "KB";
        }
        return String.format(Locale.ENGLISH, "%.2fMB", kb / 1024f);
    }

    /**
     * Hides the middle half of a serial or user name for display: "1234567890abcdef" becomes
     * "1234********cdef".
     */
    public static String maskString(String s) {
        if (s == null || s.length() < 2) {
            return s;
        }
        int keep = (s.length() + 3) / 4;
        StringBuilder text = new StringBuilder(s.substring(0, keep));
        for (int i = keep; i < s.length() - keep; i++) {
            text.append('*');
        }
        return text.append(s.substring(s.length() - keep)).toString();
    }

    // ---- screen ----

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** True when called again within the given milliseconds of the last accepted call. */
    public static boolean isFastClick(int millis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Draws the view into a one-bit dot matrix, one row after the other, eight dots per byte with
     * the leftmost dot in the high bit; a dot is set where the drawing is not transparent. Null
     * before the view has a size.
     */
    public static byte[] viewToDotBytes(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int rowBytes = (width + 7) / 8;
        byte[] dots = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0x80) {
                    dots[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        bitmap.recycle();
        return dots;
    }

    // ---- app ----

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChineseLanguage(Context context) {
        return "zh".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage());
    }


    /** A Chinese locale other than Taiwan and Hong Kong. */
    public static boolean isMainlandChina(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equalsIgnoreCase(locale.getLanguage())
                && !"TW".equalsIgnoreCase(locale.getCountry()) && !"HK".equalsIgnoreCase(locale.getCountry());
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** Tells the user when the phone is not on Wi-Fi. */
    public static void alertIsWIFIConnect(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI || !info.isConnected()) {
            Toast.makeText(activity, FunSDK.TS("Wifi_disconnected"), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** True when the activity is at the top of one of the app's tasks. */
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null && info.topActivity.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Registers for broadcasts; from Android 13 on the receiver is not exported. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The text on the clipboard, where a copied device share code is picked up. */
    public static String getScannedQrInfo(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clearScannedQrInfo(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    // ---- Wi-Fi ----

    /** The SSID without the quotes Android puts around it. */
    public static String formatSsid(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 0 open, 1 WPA, 2 WPA2, 3 WEP, from a scan result's capabilities. */
    public static int getEncryptType(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return 2;
        }
        if (capabilities.contains("WPA")) {
            return 1;
        }
        return capabilities.contains("WEP") ? 3 : 0;
    }

    /** A WEP key given as hex digits, turned into the characters it stands for. */
    public static String convertWepPassword(String hexKey) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i + 1 < hexKey.length(); i += 2) {
            key.append((char) Integer.parseInt(hexKey.substring(i, i + 2), 16));
        }
        return key.toString();
    }

    /** A network whose name says 5G is probably on the 5 GHz band. */
    public static boolean isFiveGHzSsid(String ssid) {
        return ssid != null && ssid.toUpperCase(Locale.ENGLISH).contains("5G");
    }

    /** The phone's Wi-Fi MAC address as xx:xx:xx:xx:xx:xx, or "" when it cannot be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---- files and images ----

    public static boolean fileExists(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    /** The shared external storage, where older versions kept the app's files. */
    public static String getMediaPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's own folder on external storage, or its internal files folder without one. */
    public static String getAndroidPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : getDataPath(context);
    }

    public static String getDataPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** The file path behind a picked image; null when the provider gives none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** A content Uri is turned into a file Uri when its file path is known. */
    public static Uri resolveImageUri(Context context, Uri uri) {
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = getPathFromUri(context, uri);
            if (path != null) {
                return Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    /** Decodes an image file scaled down to about the given size. */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap createQrBitmap(String content, int size, Map hints) throws WriterException {
        return encode(content, BarcodeFormat.QR_CODE, size, hints);
    }

    /** A code image with the logo drawn in its middle at a fifth of its width. */
    public static Bitmap createCode(String content, Bitmap logo, BarcodeFormat format, int size) throws WriterException {
        Bitmap code = encode(content, format, size, null);
        if (logo != null) {
            int logoSize = size / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
            new Canvas(code).drawBitmap(scaled, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
        }
        return code;
    }

    private static Bitmap encode(String content, BarcodeFormat format, int size, Map hints) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }
}
