/*
 * Drives the camera's alarm and push settings screen and checks what the camera and push service
 * keep afterwards. It covers the switches, sensitivity, human detection, the alarm schedule, the
 * human detection alert area and custom alarm tones. It also checks that closing screens releases
 * their helpers. Each test logs in a new account through AlarmFlow, takes the intent started from
 * the camera row, and opens the screen through the local open helper. Changes are made one at a
 * time through saved, and reopening with the same intent reads them back. Child screens are built
 * from the intent their parent started, and their results are handed back with receiveResult.
 */
package com.sydevia.devset.alarm.view;

import android.Manifest;
import android.speech.tts.TextToSpeech;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.DeviceMedia;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.devset.TimeSectionSetActivity;
import com.sydevia.devset.alert.view.AlertSetActivity;
import com.sydevia.devset.intelligentvigilance.view.IntelligentVigilanceActivity;
import com.sydevia.devset.alarmbell.view.BellCustomizeActivity;
import com.sydevia.devset.alarmbell.view.DeviceAlarmBellActivity;
import com.ui.controls.ListSelectItem;

import app.account.PushLinkManager;
import app.alarm2.AlarmSettingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevAlarmPushSetActivityTest {

    /**
     * Returns only once the presenter holds the alarm info and the human detection row is visible,
     * so callers never read rows before that point.
     */
    private static DevAlarmPushSetActivity open(Intent intent) {
        DevAlarmPushSetActivity settings = Robolectric.buildActivity(DevAlarmPushSetActivity.class, intent).setup().get();
        MainScreen.waitFor(() -> settings.presenter.getAlarmInfo() != null && settings.humanDetectItem.getVisibility() == View.VISIBLE);
        return settings;
    }

    /** The camera row's push-setting button (the account logged in before): the intent of the alarm settings. */
    private static Intent fromTheCameraRow() {
        // Opens a new main screen on each call, so the intent belongs to whichever account was
        // logged in last. touch sends the tap to the row's myst6 button.
        MainActivity main = MainScreen.open();
        touch(cameraRow(main).findViewById(R.id.myst6));
        return started(main, DevAlarmPushSetActivity.class);
    }

    /**
     * Resetting first matters: without it, a Save_Success toast left by an earlier save would end
     * the wait at once, before this tap's save is answered.
     */
    private static void saved(Runnable tap) {
        ShadowToast.reset();
        tap.run();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheAlarmSettingsReleasesItsPresenter() {
        AlarmFlow.logInWithOneCamera("alarmrel");
        MainScreen.closingReleases(DevAlarmPushSetActivity.class, fromTheCameraRow(), AlarmSettingPresenter.class);
    }

    @Test
    public void motionAlarmSensitivityHumanDetectionAndPushAreKept() {
        AlarmFlow.logInWithOneCamera("alarmgus");
        Intent intent = fromTheCameraRow();
        DevAlarmPushSetActivity settings = open(intent);
        // A new camera has the motion alarm on at 1; the first saved click turns it off, which the
        // reopened screen shows as 0.
        assertEquals(1, settings.alarmSwitchItem.getRightValue());

        saved(() -> settings.alarmSwitchItem.performClick());
        saved(() -> {
            settings.sensitivityItem.performClick();
            // The spinner's RecyclerView has no children until it is laid out. Its third row,
            // index 2, is picked, and the reopened screen reports it as alarm level 1 with the
            // text Intelligent_level_Low.
            layOut((RecyclerView) settings.sensitivitySpinner.findViewById(R.id.rv_extraspinner)).getChildAt(2).findViewById(R.id.lsi_extra_spinner).performClick();
        });
        saved(() -> settings.humanDetectItem.performClick());
        // Pushes of the camera's alarms on (the phone lets the app notify).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The push item reads 1 before the click and 0 after it. Once that save is answered, the
        // push link manager reports the camera linked.
        assertEquals(1, settings.mutePushItem.getRightValue());
        saved(() -> settings.mutePushItem.performClick());
        assertTrue(PushLinkManager.isDeviceLinked(MainScreen.DEVICE_SN));

        // Built anew from the same intent, every value here comes from the camera rather than from
        // the earlier screen.
        DevAlarmPushSetActivity again = open(intent);
        assertEquals(0, again.alarmSwitchItem.getRightValue());
        assertEquals(1, again.presenter.getAlarmLevel());
        assertEquals("Intelligent_level_Low", again.sensitivityItem.getRightText());
        assertEquals(1, again.humanDetectItem.getRightValue());
        assertEquals(0, again.mutePushItem.getRightValue());
    }

    @Test
    public void aScheduleSectionIsEditedSavedAndShownAgain() {
        AlarmFlow.logInWithOneCamera("alarmsam");
        Intent intent = fromTheCameraRow();
        DevAlarmPushSetActivity settings = open(intent);

        // The schedule's section: on from 08:00 to 18:00, Monday to Saturday.
        settings.timeSectionItem.performClick();
        // The sections list is laid out before its first child exists; clicking item 0 starts the
        // editor for the first section.
        layOut(sections(settings)).performItemClick(sections(settings).getChildAt(0), 0, 0);
        Intent editing = started(settings, TimeSectionSetActivity.class);
        TimeSectionSetActivity section = Robolectric.buildActivity(TimeSectionSetActivity.class, editing).setup().get();
        ((CheckBox) section.findViewById(R.id.time_section_open)).setChecked(true);
        ((TimePicker) section.findViewById(R.id.time_section_start)).setHour(8);
        TimePicker end = section.findViewById(R.id.time_section_end);
        end.setHour(18);
        end.setMinute(0);
        // Children 1 to 6 of the days container are checked and child 0 is left. The reopened
        // section's mask 0x7e is 126, bits 1 to 6 set, one bit per checked child.
        for (int day = 1; day < 7; day++) {
            ((CheckBox) ((ViewGroup) section.findViewById(R.id.time_section_days)).getChildAt(day)).setChecked(true);
        }
        section.findViewById(R.id.right_tv).performClick();
        // The returned result only updates the time dialog held by the settings screen; the camera
        // gets the schedule when the title bar's right button is saved next.
        shadowOf(settings).receiveResult(editing, shadowOf(section).getResultCode(), shadowOf(section).getResultIntent());
        assertEquals("08:00:00-18:00:00", settings.timeDialog.timeItems.get(0).getTime());
        saved(() -> settings.titleBar.findViewById(R.id.right_tv).performClick());

        DevAlarmPushSetActivity again = open(intent);
        again.timeSectionItem.performClick();
        assertEquals("08:00:00-18:00:00", again.timeDialog.timeItems.get(0).getTime());
        assertEquals(0x7e, again.timeDialog.timeItems.get(0).getWeekMask());
        assertTrue(again.timeDialog.timeItems.get(0).isOpen());
    }

    @Test
    public void theHumanDetectionsAlertAreaIsDrawnAndKeptByTheCamera() {
        AlarmFlow.logInWithOneCamera("alarmrex");
        Intent intent = fromTheCameraRow();
        DevAlarmPushSetActivity settings = open(intent);
        // With human detection on, its rule settings show.
        saved(() -> settings.humanDetectItem.performClick());
        settings.ruleSettingItem.performClick();
        Intent rules = started(settings, IntelligentVigilanceActivity.class);
        IntelligentVigilanceActivity vigilance = Robolectric.buildActivity(IntelligentVigilanceActivity.class, rules).setup().get();
        MainScreen.waitFor(() -> vigilance.detection != null);
        assertEquals(View.GONE, vigilance.detectionItem.getVisibility());

        // The area, drawn on the live picture in its first shape, saved.
        vigilance.areaItem.performClick();
        Intent drawing = started(vigilance, AlertSetActivity.class);
        // The screen is laid out before the camera's picture arrives, as on a phone.
        AlertSetActivity alert = MainScreen.openLaidOut(AlertSetActivity.class, drawing);
        // The analyze view's RecyclerView is laid out so its first child, the first shape, exists
        // to be tapped. The right text then ends the drawing with a result.
        layOut((RecyclerView) alert.function.analyzeView.getChildAt(0)).getChildAt(0).performClick();
        alert.findViewById(R.id.dev_smart_analyze_right_text).performClick();
        // Toasts are cleared after the drawing and before its result is handed back. The
        // Save_Success waited for then comes from the vigilance screen saving the returned area.
        ShadowToast.reset();
        shadowOf(vigilance).receiveResult(drawing, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        // Rebuilt from the same rules intent, the screen reads the area rule on, the line rule off
        // and the area's points from the camera.
        IntelligentVigilanceActivity again = Robolectric.buildActivity(IntelligentVigilanceActivity.class, rules).setup().get();
        MainScreen.waitFor(() -> again.detection != null);
        assertEquals(1, again.areaItem.getRightValue());
        assertEquals(0, again.lineItem.getRightValue());
        assertTrue(again.detection.getRulePoints().length >= 6);
    }

    private static ListView sections(DevAlarmPushSetActivity settings) {
        // The dialog's list is the first child of its content view.
        return (ListView) ((ViewGroup) settings.timeDialog.dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The file number under which the alarm tone screen sends the tone it made (it names none, so 0). */
    private static final int CUSTOM_TONE = 0;
    /**
     * 1000 is 0x03E8, so each sample is written as byte 0xE8 followed by byte 0x03.
     */
    private static final short HUM = 1000;

    /** From the camera row to the alarm tone's customizing screen, on a camera that plays tones of its own choice. */
    private static BellCustomizeActivity toneCustomizer(String name) {
        AlarmFlow.logInWithOneCamera(name);
        // A camera that plays alarm tones of its own choice.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemFunction", "{\"Name\":\"SystemFunction\",\"SystemFunction\":"
                + "{\"OtherFunction\":{\"SupportAlarmVoiceTips\":true,\"SupportAlarmVoiceTipsType\":true}}}", -1, 0, 0);
        DevAlarmPushSetActivity settings = open(fromTheCameraRow());

        settings.alarmTimeItem.performClick();
        // The voice tip container is tapped only after the dialog reports voiceTipType, since that
        // is what leads on to the tone list.
        MainScreen.waitFor(() -> settings.motionDetectDialog.voiceTipType);
        settings.motionDetectDialog.voiceTipContainer.performClick();
        DeviceAlarmBellActivity tones = Robolectric.buildActivity(DeviceAlarmBellActivity.class, started(settings, DeviceAlarmBellActivity.class)).setup().get();
        // The tone list is laid out before its rows exist. The right image of the second row,
        // index 1, starts the customizing screen.
        RecyclerView list = layOut((RecyclerView) tones.findViewById(R.id.rv_list));
        ((ListSelectItem) list.getChildAt(1).findViewById(R.id.lsi_sub_title)).rightImage.performClick();

        Intent customize = started(tones, BellCustomizeActivity.class);
        return Robolectric.buildActivity(BellCustomizeActivity.class, customize).setup().get();
    }

    @Test
    public void aCustomAlarmToneIsRecordedAndSentToTheCamera() {
        BellCustomizeActivity bell = toneCustomizer("alarmkit");
        // Tap to record a tone of over a second, tap again to end it, then send it to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // What the phone's microphone hears: a steady hum.
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20); // 8000 16-bit samples a second
                } catch (InterruptedException e) {
                    return 0;
                }
                // The bound i + 1 < end keeps each byte pair inside the requested range, so an odd
                // size leaves its last byte unwritten.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    audioData[i] = (byte) HUM; // 16-bit samples, low byte first
                    audioData[i + 1] = (byte) (HUM >> 8);
                }
                // Reporting the full size means each 20 ms read hands the recorder sizeInBytes
                // bytes.
                return sizeInBytes;
            }
        });
        View record = bell.findViewById(R.id.tv_name);
        touch(record);
        // Progress of at least 1 is reached before the second touch ends the recording. The
        // presenter then holds its data in buffer 1, the recorded one.
        MainScreen.waitFor(() -> bell.presenter.getProgress() >= 1);
        touch(record);
        MainScreen.waitFor(() -> bell.presenter.hasData(1));
        bell.findViewById(R.id.btn_upload).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "Upload_S".equals(ShadowToast.getTextOfLatestToast()));

        // The camera holds all that was recorded, the hum three times as loud as the app records it, as its tone.
        byte[] tone = DeviceMedia.file(MainScreen.DEVICE_SN, CUSTOM_TONE);
        assertTrue(tone.length > 0);
        assertEquals(bell.presenter.bufferLengths[1], tone.length);
        for (int i = 0; i + 1 < tone.length; i += 2) {
            // Each sample is read back low byte first. The & 0xff stops the signed low byte from
            // filling the upper bits: 3000 is 0x0BB8, where 0xB8 alone reads as −72.
            assertEquals(HUM * 3, (short) ((tone[i + 1] << 8) | (tone[i] & 0xff)));
        }
    }

    @Test
    public void aTypedAlarmToneIsSpokenAndSentToTheCamera() {
        // The phone's default locale is kept and restored in finally, so later tests do not run in
        // Chinese.
        Locale phone = Locale.getDefault();
        // Typed tones are offered in Chinese.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            BellCustomizeActivity bell = toneCustomizer("alarmlee");
            bell.tipEditText.setEditText("Please leave");
            bell.submitButton.performClick();
            // The phone's speech engine is ready and speaks the words into a file.
            ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            // The synthesis result is set before onInit fires, so it is already in place when the
            // ready engine is asked to write the file.
            engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
            engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // The typed tone lands in buffer 0, the recorded one in buffer 1.
            MainScreen.waitFor(() -> bell.presenter.hasData(0));
            bell.findViewById(R.id.btn_upload).performClick();
            AccountFlow.tapInDialog(R.id.dialog_message_left);
            MainScreen.waitFor(() -> "Upload_S".equals(ShadowToast.getTextOfLatestToast()));
            // The speech engine here writes the words themselves as its sound; the camera holds them.
            String tone = new String(DeviceMedia.file(MainScreen.DEVICE_SN, CUSTOM_TONE), StandardCharsets.UTF_8);
            assertTrue(tone, tone.startsWith("Please leave"));
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void aToneRecordedAnewAtOnceHasTheMicrophoneToItself() {
        BellCustomizeActivity bell = toneCustomizer("alarmtwo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A phone's microphone that hands over each read after 200 ms; it counts how many
        // recordings read it at a time.
        AtomicInteger reading = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // The peak is taken at the start of each read, while its own count is included.
                most.accumulateAndGet(reading.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return 0;
                } finally {
                    // Decremented in finally, so an interrupted read still gives back its count.
                    reading.decrementAndGet();
                }
                reads.incrementAndGet();
                return sizeInBytes;
            }
        });
        View record = bell.findViewById(R.id.tv_name);
        touch(record);
        MainScreen.waitFor(() -> bell.presenter.getProgress() >= 1);
        // The recording ended, and at once a new one started.
        touch(record);
        touch(record);
        int before = reads.get();
        // More than three further reads, each lasting at least 200 ms, show the new recording
        // capturing. A peak of 1 shows no two reads ever overlapped.
        MainScreen.waitFor(() -> reads.get() > before + 3);
        assertTrue(bell.presenter.isCapturing());
        assertEquals(1, most.get());
        // The last touch ends the recording so the source stops being read after the test.
        touch(record);
    }

    @Test
    public void pushLeftOnLinksTheCameraAgainAfterItsLinkWasLost() {
        AlarmFlow.logInWithOneCamera("alarmlnk");
        Intent intent = fromTheCameraRow();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        DevAlarmPushSetActivity settings = open(intent);
        saved(() -> settings.mutePushItem.performClick());
        // The camera, reset, forgets the phones linked to it; the push stays on in the app.
        MpsClient.UnlinkAllAccountsOfDev(0, MainScreen.DEVICE_SN, 0);

        DevAlarmPushSetActivity again = open(intent);
        // Reopening still shows push on, the 0 that the saved click left. The camera is reported
        // linked again, though every account was unlinked after that save.
        assertEquals(0, again.mutePushItem.getRightValue());
        assertTrue(PushLinkManager.isDeviceLinked(MainScreen.DEVICE_SN));
    }

    @Test
    public void closingTheAlarmSettingsReleasesItsPushManager() {
        AlarmFlow.logInWithOneCamera("alarmrpm");
        // The same pattern as the presenter check, here for the push link manager.
        MainScreen.closingReleases(DevAlarmPushSetActivity.class, fromTheCameraRow(), PushLinkManager.class);
    }

    @Test
    public void closingTheToneRecorderReleasesItsUploader() {
        // The customizing screen's own intent is reused, so closingReleases opens the same screen
        // and expects its uploader to be released on close.
        MainScreen.closingReleases(BellCustomizeActivity.class, toneCustomizer("alarmrvu").getIntent(), app.alarm3.AlarmVoiceUploader.class);
    }
}
