package nodisturb;

import base.BaseView;

/**
 * The no-disturb screen: one call per loaded setting; the repeat and weekend rows show only when
 * the device has those settings.
 */
public interface NoDisturbView extends BaseView {
    void showEnable(boolean enable);

    void showRepeat(boolean enable);

    void showRepeatVisible(boolean visible);

    void showWeekend(boolean enable);

    void showWeekendVisible(boolean visible);

    void showHoliday(boolean enable);

    void showAlarm(boolean enable);

    void showTimeRange(String begin, String end);

    void onSaveSuccess();
}
