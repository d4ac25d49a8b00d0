/*
 * Answers encode-setting questions for channel 0 from the device's encode capability and the
 * current encode config. Resolutions are indexed 0 to 20; the parallel name, pixel and ratio
 * tables share that index, and it is also the bit position in the resolution masks. The mask
 * readers fall back to the first entry of an encode info list when the per-channel mask is zero.
 * Rate checks and defaults are delegated to DevSDK with values read from the main and extra stream
 * settings.
 */
package record;

import android.util.Log;

import com.basic.BasicUtils;
import com.lib.DevSDK;
import com.lib.sdk.bean.EncodeCapabilityBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetCommon;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.ResolutionInfo;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.SystemInfoBean;

import com.sydevia.manager.DeviceManager;

import java.util.List;

public class EncodeCapabilityHelper {
    /**
     * Must be set before the mask and rate methods run; without it getImageSizeMask returns 0,
     * checkSubRate returns false and the others throw.
     */
    public EncodeCapabilityBean encodeCapability;

    public static int maxIndex = 20;
    public static final String[] resolutionNames = new String[] {"D1", "HD1",
            "BCIF", "CIF", "QCIF", "VGA", "QVGA", "SVCD", "QQVGA", "ND1", "960H",
            "720P", "960P", "UXGA ", "1080P", "WUXGA", "2_5M", "3M", "5M", "1080N", "4M" };

    /**
     * Pixel counts per resolution index, in the same order as resolutionNames.
     */
    public static final int[] resolutionPixels = new int[] { 405504, 202752, 202752,
            101376, 25344, 307200, 76800, 230400, 20480, 46080, 534528, 921600,
            1228800, 1920000, 2073600, 2304000, 2635776, 3145728, 5038848, 1036800, 4085760 };

    // W/H ratios for each resolution index
    public static final float[] resolutionRatios = new float[] {
            1.2222222F, 2.4444444F, 0.6111111F, 1.2222222F, 1.2222222F,  // D1, HD1, BCIF, CIF, QCIF
            1.3333334F, 1.3333334F, 1.0F, 1.25F, 1.25F,                  // VGA, QVGA, SVCD, QQVGA, ND1
            1.6111112F, 1.7777778F, 1.3333334F, 1.3333334F, 1.7777778F,  // 960H, 720P, 960P, UXGA, 1080P
            1.6F, 1.3295455F, 1.3333334F, 1.3333334F, 0.8888889F,        // WUXGA, 2_5M, 3M, 5M, 1080N
            1.768421F                                                    // 4M
    };

    public HandleConfigData handleConfig;
    public NetCommon netCommon;
    /**
     * Current encode settings: MainFormat supplies codec, GOP and frame rate, and ExtraFormat
     * supplies its resolution and frame rate.
     */
    public SimplifyEncodeBean encodeConfig;
    public SystemInfoBean systemInfo;
    public RecordParamBean recordParam;

    public List<SimplifyEncodeBean> channels;
    public List<RecordParamBean> encodeList;

    public int getPixelCount(int resIndex) {
        // Out-of-range indexes are read as index 0, so getPixelCount(25) returns 405504.
        if (resIndex < 0 || resIndex > 20) {
            resIndex = 0;
        }
        return resolutionPixels[resIndex];
    }

    // Per-channel image size mask, falling back to the first encode info mask when it is empty
    public long getImageSizeMask() {
        // Any exception, such as an empty array or list, is caught and reported as mask 0.
        try {
            if (encodeCapability != null) {
                long mask = BasicUtils.toLong(encodeCapability.ImageSizePerChannel[0]);
                return mask == 0 ? BasicUtils.toLong(encodeCapability.EncodeInfo.get(0).ResolutionMask) : mask;
            }
            return 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Keeps each set bit whose pixel count times fps fits within maxBitrate. Example: bits 0 and
     * 11 at 25 fps with maxBitrate 15000000 give 405504*25 = 10137600, which is kept, and
     * 921600*25 = 23040000, which is dropped, so the result is 1.
     */
    public int filterSupportedMask(final int maxBitrate, final int fps, final long resolutionMask) {
        int result = 0;
        for (int i = 0; i <= 20; i++) {
            int flag = 1 << i;
            if (0 != (flag & resolutionMask)) { // check if current resolution is supported
                int res = getPixelCount(i) * fps;
                if (res <= maxBitrate) {
                    result |= flag;
                }
            }
        }
        return result;
    }

    /**
     * Reads the supported mask for resIndex and falls back to the first CombEncodeInfo mask when
     * that is zero.
     */
    public long getSupportedPixels(final int resIndex) {
        long supportResMask = BasicUtils.toLong(this.encodeCapability.ExImageSizePerChannelEx[0][resIndex]);
        if (0 == supportResMask) {
            supportResMask = BasicUtils.toLong(this.encodeCapability.CombEncodeInfo.get(0).ResolutionMask);
        }

        // the mask is narrowed to 32 bits
        return (int) supportResMask;
    }

    /**
     * Fills checkResRate[0..5] with encode power, the mask for resIndex, resIndex, main frame
     * rate, extra resolution index and extra frame rate, then lets DevSDK judge them. The array
     * keeps these values for the caller, and a short array or any exception gives false.
     */
    public boolean checkSubRate(final int[] checkResRate, final int resIndex) {
        if (checkResRate == null || checkResRate.length < 6)
            return false;
        try {
            checkResRate[0] = BasicUtils.toInt(encodeCapability.MaxEncodePowerPerChannel[0]);
            checkResRate[1] = BasicUtils.toInt(encodeCapability.ExImageSizePerChannelEx[0][resIndex]);
            checkResRate[2] = resIndex;
            checkResRate[3] = encodeConfig.MainFormat.Video.FPS;
            checkResRate[4] = ResolutionInfo.GetIndex(encodeConfig.ExtraFormat.Video.Resolution);
            checkResRate[5] = encodeConfig.ExtraFormat.Video.FPS;

            return DevSDK.CheckSubResRate(checkResRate) > 0;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 7 for H.264, 8 for H.265 and -1 for any other main stream compression.
     */
    public int getCodecId(String compression) {
        int res = -1;
        if (encodeConfig.MainFormat.Video.Compression.equals("H.264")) {
            res = 7;
        } else if (encodeConfig.MainFormat.Video.Compression.equals("H.265")) {
            res = 8;
        }
        return res;

    }

    public int getMainMaxRate(int mainRes) {
        // Negative indexes are read as 0.
        if (mainRes < 0)
            mainRes = 0;
        int encodePower = BasicUtils.toInt(this.encodeCapability.MaxEncodePowerPerChannel[0]);
        int supportResMask = BasicUtils.toInt(this.encodeCapability.ExImageSizePerChannelEx[0][mainRes]);
        Log.d("ccy","maxEncPower = "+encodePower+"///supportResMask"+supportResMask+"///mainRes"+mainRes);
        return DevSDK.GetMainMaxRate(encodePower, supportResMask, mainRes, 0);
    }

    public int defaultBitrate(int res, int fps) {

        // A codec of -1, from an unrecognised compression, is passed to DevSDK unchanged.
        int codecId = getCodecId(encodeConfig.MainFormat.Video.Compression);
        int gop = encodeConfig.MainFormat.Video.GOP;
        int frame = encodeConfig.MainFormat.Video.FPS;
        // Uses main stream GOP and frame rate
        return DevSDK.GetDefaultBitRate(codecId, res, fps, gop, frame, 0, DeviceManager.getInstance().getDeviceType());
    }

    /**
     * Bitrate left after the extra stream's pixel rate: bitrate 2000000 at res 3 and 15 fps leaves
     * 2000000 - 101376*15 = 479360.
     */
    public int remainingBits(int bitrate, int res) {
        return bitrate - getPixelCount(res) * encodeConfig.ExtraFormat.Video.FPS;
    }
}
