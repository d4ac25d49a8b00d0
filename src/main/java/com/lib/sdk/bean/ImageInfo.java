/*
 * Nested plain holders for a response with three parts: an extra section, a parameter section
 * holding a response media type, and a list of media entries. Each entry holds a data string and a
 * profile naming that data's type. Every level only stores and returns references; nothing is
 * parsed, copied or checked here, so any field or entry may be null until set.
 */
package com.lib.sdk.bean;

import java.util.List;

public class ImageInfo {

    private ExtraBean extra;
    /**
     * The getter returns this stored list itself, so callers that add or remove entries change
     * this object; it stays null until set.
     */
    private List<MediaInfoListBean> media_info_list;
    private ParameterBean parameter;

    public ExtraBean getExtra() {
        return extra;
    }

    public List<MediaInfoListBean> getMedia_info_list() {
        return media_info_list;
    }

    public ParameterBean getParameter() {
        return parameter;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setMedia_info_list(List<MediaInfoListBean> media_info_list) {
        this.media_info_list = media_info_list;
    }

    public void setParameter(ParameterBean parameter) {
        this.parameter = parameter;
    }

    /**
     * Has no fields or methods, so an instance carries no data.
     */
    public static class ExtraBean {
    }

    public static class ParameterBean {

        private String rsp_media_type;

        public String getRsp_media_type() {
            return rsp_media_type;
        }

        public void setRsp_media_type(String rsp_media_type) {
            this.rsp_media_type = rsp_media_type;
        }
    }

    /**
     * Each entry keeps its data string apart from a separate profile object that gives that data's
     * type; either may be null.
     */
    public static class MediaInfoListBean {

        private String media_data;
        private MediaProfilesBean media_profiles;

        public String getMedia_data() {
            return media_data;
        }

        public MediaProfilesBean getMedia_profiles() {
            return media_profiles;
        }

        public void setMedia_data(String media_data) {
            this.media_data = media_data;
        }

        public void setMedia_profiles(MediaProfilesBean media_profiles) {
            this.media_profiles = media_profiles;
        }

        public static class MediaProfilesBean {

            private String media_data_type;

            public String getMedia_data_type() {
                return media_data_type;
            }

            public void setMedia_data_type(String media_data_type) {
                this.media_data_type = media_data_type;
            }
        }
    }
}
