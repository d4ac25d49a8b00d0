/*
 * Lists the dewarping modes a video can be shown in, from plain video through general and fisheye
 * VR layouts to the case where no correction applies.
 */
package app.briderio;

public enum BriderioMode {
    /*
     * 未知类型
     */
    UNSTEED,
    /**
     * 普通视频
     */
    GENERAL_VIDEO,
    /**
     * 普通180VR视频
     */
    GENERAL_180VR,
    /**
     * 普通360VR视频
     */
    GENERAL_360VR,
    /**
     * 普通畸变
     */
    GENERAL_DISTORTION,
    /**
     * 鱼眼180VR
     */
    FISHEYE_180VR,
    /**
     * 鱼眼360VR
     */
    FISHEYE_360VR,
    /**
     * 四目
     */
    FISHEYE_4SQUARE,
    /**
     * 不能矫正
     */
    NO_BRIDERIO;

    /**
     * Builds a fresh array on each call, in declaration order, so a caller may change it freely.
     */
    public static BriderioMode[] allModes() {
        return new BriderioMode[]{
                UNSTEED,
                GENERAL_VIDEO,
                GENERAL_180VR,
                GENERAL_360VR,
                GENERAL_DISTORTION,
                FISHEYE_180VR,
                FISHEYE_360VR,
                FISHEYE_4SQUARE,
                NO_BRIDERIO
        };
    }
}
