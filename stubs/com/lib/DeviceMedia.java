// Stands in for the media side of the maker's native camera SDK: which device and stream each live
// handle shows, its sound and pause state, where a playback has been moved to, recordings and
// snapshots to the phone, the talk channels, the PTZ moves that reached each device, the pictures a
// device takes for a panorama and the files sent to a device (an alarm tone), which it keeps. Nothing is
// rendered and no sound is played: a snapshot or a device picture is a small plain picture and a
// recording a placeholder video file, written at the path the app gives.
package com.lib;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class DeviceMedia {
    private static final int ERR_NO_MEDIA = FunSDK.ERR_NO_MEDIA;

    private static final class Stream {
        String devId;
        int stream;
        int volume;
        boolean paused;
        String recordPath;
    }

    /** A file coming to a device: its number (OPFile FileNumber) and the bytes so far. */
    private static final class Incoming {
        int number;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    private static final Map<Integer, Stream> streams = new LinkedHashMap<>();
    /** Talk handle to device id, and the bytes of microphone sound each device has received. */
    private static final Map<Integer, String> talks = new HashMap<>();
    private static final Map<String, Integer> talkBytes = new HashMap<>();
    /** Last PTZ move of each device: {command, stop (1 pressed, 0 released), speed}. */
    private static final Map<String, int[]> ptz = new HashMap<>();
    /** The file being sent to each device (serial). */
    private static final Map<String, Incoming> sending = new HashMap<>();
    /** The files each device keeps, by number. */
    private static final Map<String, Map<Integer, byte[]>> files = new HashMap<>();

    private DeviceMedia() {
    }

    static synchronized void opened(int handle, String devId, int stream) {
        Stream s = new Stream();
        s.devId = devId;
        s.stream = stream;
        streams.put(handle, s);
    }

    static synchronized void closed(int handle) {
        streams.remove(handle);
    }

    static synchronized int setSound(int handle, int volume) {
        Stream s = streams.get(handle);
        if (s != null) {
            s.volume = volume;
        }
        return s == null && !talks.containsKey(handle) ? ERR_NO_MEDIA : 0;
    }

    static synchronized int pause(int handle, int pause) {
        Stream s = streams.get(handle);
        if (s == null) {
            return ERR_NO_MEDIA;
        }
        s.paused = pause == 1;
        return 0;
    }

    /** The newest live stream open on the device: {stream (0 main, 1 sub), volume, paused}, or null. */
    public static synchronized int[] live(String devId) {
        int[] found = null;
        for (Stream s : streams.values()) {
            if (s.devId.equals(devId)) {
                found = new int[]{s.stream, s.volume, s.paused ? 1 : 0};
            }
        }
        return found;
    }

    static void snapshot(int user, int handle, String path, int seq) {
        boolean open;
        synchronized (DeviceMedia.class) {
            open = streams.containsKey(handle);
        }
        int ret = open && picture(path) ? 0 : ERR_NO_MEDIA;
        FunSDK.post(user, EUIMSG.SAVE_IMAGE, ret, 0, seq, path, null, 0, handle);
    }

    /** Moves the playback to time and reports it as the player's position: ON_PLAY_INFO, str "yyyy-MM-dd HH:mm:ss". */
    static int seek(int user, int handle, int time, int seq) {
        int[] at = new int[6];
        synchronized (DeviceMedia.class) {
            Stream s = streams.get(handle);
            if (s == null) {
                return ERR_NO_MEDIA;
            }
            FunSDK.ToTime(time, at);
        }
        String position = String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", at[0], at[1], at[2], at[3], at[4], at[5]);
        FunSDK.post(user, EUIMSG.ON_PLAY_INFO, 0, 0, seq, position, null, 0, handle);
        return 0;
    }

    static synchronized int startRecord(int handle, String path) {
        Stream s = streams.get(handle);
        if (s == null) {
            return ERR_NO_MEDIA;
        }
        s.recordPath = path;
        return 0;
    }

    static void stopRecord(int user, int handle, int seq) {
        String path;
        synchronized (DeviceMedia.class) {
            Stream s = streams.get(handle);
            path = s == null ? null : s.recordPath;
            if (s != null) {
                s.recordPath = null;
            }
        }
        int ret = path != null && video(path) ? 0 : ERR_NO_MEDIA;
        FunSDK.post(user, EUIMSG.SAVE_RECORD, ret, 0, seq, path, null, 0, handle);
    }

    static synchronized void talkOpened(int handle, String devId) {
        talks.put(handle, devId);
    }

    static synchronized int talkData(int handle, int len) {
        String devId = talks.get(handle);
        if (devId == null) {
            return ERR_NO_MEDIA;
        }
        talkBytes.merge(devId, len, Integer::sum);
        return 0;
    }

    static synchronized void talkClosed(int handle) {
        talks.remove(handle);
    }

    /** Whether a talk channel to the device is open. */
    public static synchronized boolean talking(String devId) {
        return talks.containsValue(devId);
    }

    static synchronized void ptzMove(String devId, int cmd, int stop, int speed) {
        ptz.put(devId, new int[]{cmd, stop, speed});
    }

    /** The last PTZ move that reached the device, or null. */
    public static synchronized int[] lastPtzMove(String devId) {
        return ptz.get(devId);
    }

    /** A file starts coming to the device; header is {"OPFile": {…, "FileNumber": n}} (any case of the key). */
    static synchronized int fileStarted(String sn, String header) {
        Incoming incoming = new Incoming();
        try {
            JSONObject file = new JSONObject(header).getJSONObject("OPFile");
            for (Iterator<String> keys = file.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.equalsIgnoreCase("FileNumber")) {
                    incoming.number = file.getInt(key);
                }
            }
        } catch (JSONException e) {
            return ERR_NO_MEDIA;
        }
        sending.put(sn, incoming);
        return 0;
    }

    /** A chunk of the file the device is being sent; after the last one the device keeps the file. */
    static synchronized int fileData(String sn, byte[] data, boolean last) {
        Incoming incoming = sending.get(sn);
        if (incoming == null || data == null) {
            return ERR_NO_MEDIA;
        }
        incoming.bytes.write(data, 0, data.length);
        if (last) {
            sending.remove(sn);
            files.computeIfAbsent(sn, k -> new HashMap<>()).put(incoming.number, incoming.bytes.toByteArray());
        }
        return 0;
    }

    /** The file that the device keeps under that number (a custom alarm tone: its voice tip's number), or null. */
    public static synchronized byte[] file(String sn, int number) {
        Map<Integer, byte[]> kept = files.get(sn);
        return kept == null ? null : kept.get(number);
    }

    /** Option 3 takes a picture from where the camera points now, for a panorama. */
    static void option(int user, int option, String path, int seq) {
        int ret = option == 3 && path != null && picture(path) ? 0 : ERR_NO_MEDIA;
        FunSDK.post(user, EUIMSG.DEV_OPTION, ret, 0, seq, path, null, 0, user);
    }

    /** A plain grey 16:9 picture as a JPEG. */
    private static boolean picture(String path) {
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF808080);
        try (OutputStream out = create(path)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
        }
    }

    /** An MP4 file that holds only its file-type box: a video without frames. */
    private static boolean video(String path) {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try (OutputStream out = create(path)) {
            out.write(ftyp);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static OutputStream create(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new FileOutputStream(file);
    }
}
