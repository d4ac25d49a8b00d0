/*
 * Builds local file names for device recordings: buildFileName joins a file's begin and end times
 * in milliseconds with a type number parsed from its device file name, and buildFindInfoName
 * renders a search entry's start date-time and end time of day. The type numbers come from
 * getFileField and getFileType, which pass the device file name through BasicUtils.normalizeMac
 * and IndexParser.
 */
package app.util;

import com.basic.BasicUtils;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;

import common.CommonUtils;

/**
 * 录像文件名生成
 */
public abstract class RecordFileName {
    /**
     * 创建设备录像的下载文件名，规则：
     * 取录像文件的开始时间和结束时间的毫秒数，用"_"拼接
     *
     * @param suffixType 名字后缀，0-视频，1-截图,2-fvideo
     * @param isThumb    是否缩略图
     */
    public static String buildFileName(H264_DVR_FILE_DATA file_data, int suffixType, boolean isThumb) {
        StringBuffer name = new StringBuffer();
        // A null file_data yields an empty string.
        if (file_data != null) {
            name.append(file_data.st_3_beginTime.getTime());
            name.append("_");
            name.append(file_data.st_4_endTime.getTime());
            // Example: times 1000 and 2000 with suffixType 0, parsed type 3 and isThumb true give
            // "1000_2000_3_thumb.mp4"; suffixType 1 uses getFileField with index 1 and .jpg, 2
            // uses .fvideo, and any other value leaves just "1000_2000".
            if (suffixType == 1) {
                name.append("_").append(getFileField(file_data, 1));
                if (isThumb) {
                    name.append("_thumb");
                }
                name.append(".jpg");
            } else if (suffixType == 0) {
                name.append("_").append(getFileType(file_data));
                if (isThumb) {
                    name.append("_thumb");
                }
                name.append(".mp4");
            } else if (suffixType == 2) {
                name.append("_").append(getFileType(file_data));
                if (isThumb) {
                    name.append("_thumb");
                }
                name.append(".fvideo");
            }
        }
        return name.toString();
    }

    public static String buildFileNameWithPrefix(String prefix, H264_DVR_FILE_DATA file_data, int suffixType, boolean isThumb) {
        return buildFileName(file_data, 0, isThumb);
    }

    public static String buildFindInfoName(H264_DVR_FINDINFO file_data) {
        StringBuffer name = new StringBuffer();
        if (file_data != null) {
            // The year is appended as-is and every later field goes through CommonUtils.padTwo;
            // only hour, minute and second of the end time are used.
            name.append(file_data.st_2_startTime.st_0_dwYear);
            name.append(CommonUtils.padTwo(file_data.st_2_startTime.st_1_dwMonth));
            name.append(CommonUtils.padTwo(file_data.st_2_startTime.st_2_dwDay));
            name.append(CommonUtils.padTwo(file_data.st_2_startTime.st_3_dwHour));
            name.append(CommonUtils.padTwo(file_data.st_2_startTime.st_4_dwMinute));
            name.append(CommonUtils.padTwo(file_data.st_2_startTime.st_5_dwSecond));
            name.append("-");
            name.append(CommonUtils.padTwo(file_data.st_3_endTime.st_3_dwHour));
            name.append(CommonUtils.padTwo(file_data.st_3_endTime.st_4_dwMinute));
            name.append(CommonUtils.padTwo(file_data.st_3_endTime.st_5_dwSecond));
            name.append(".mp4");
        }

        return name.toString();
    }

    public static String buildFindInfoNameWithPrefix(H264_DVR_FINDINFO file_data, String prefix) {
        // A non-empty prefix is joined with "_", e.g. "cam1" gives "cam1_" followed by the
        // find-info name; otherwise the plain name is returned.
        if (CommonUtils.isNotEmpty(prefix)) {
            return prefix + "_" + buildFindInfoName(file_data);
        } else {
            return buildFindInfoName(file_data);
        }

    }

    /**
     * 从fileData的fileName对应的字段中取第index个值
     */
    public static int getFileField(H264_DVR_FILE_DATA fileData, int index) {
        if (fileData != null) {
            String name = BasicUtils.normalizeMac(fileData.st_2_fileName);
            // Delegates to IndexParser.parseBracketIndex with the normalized name and index; a
            // null fileData gives 0.
            return IndexParser.parseBracketIndex(name, index);
        }
        return 0;
    }

    /**
     * 从fileData的fileName中解析文件类型
     *
     * @param fileData H264_DVR_FILE_DATA
     */
    public static int getFileType(H264_DVR_FILE_DATA fileData) {
        if (fileData != null) {
            String name = BasicUtils.normalizeMac(fileData.st_2_fileName);
            // Uses the same normalization as getFileField, then IndexParser.parseParenIndex; a
            // null fileData gives 0.
            return IndexParser.parseParenIndex(name);
        }
        return 0;
    }

}
