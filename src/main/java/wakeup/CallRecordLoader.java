package wakeup;

import android.content.Context;

import com.xm.device.idr.entity.CallRecord;
import com.xm.device.idr.entity.CallRecordDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import device.storage.DaoSessionHolder;

/**
 * The answered visitor calls of a device, kept in the IDR database.
 */
public class CallRecordLoader {

    /** The calls of the device that rang at or after startTime ("yyyy-MM-dd HH:mm:ss"). */
    public static List<CallRecord> loadCallRecords(Context context, String devId, String startTime) {
        return DaoSessionHolder.getDaoSession(context).getCallRecordDao().queryBuilder()
                .where(CallRecordDao.Properties.DevId.eq(devId), CallRecordDao.Properties.Time.ge(startTime))
                .list();
    }

    /** Records that the call of the device's alarm, which rang at occurTime (ms), was answered. */
    public static void saveCallRecord(Context context, String devId, String alarmId, long occurTime) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(occurTime));
        DaoSessionHolder.getDaoSession(context).getCallRecordDao().insert(new CallRecord(devId, alarmId, time));
    }
}
