// Stands in for the device SDK's data class KeySwitchManagerBean (the key switch config).
package com.lib.sdk.bean;

public class KeySwitchManagerBean {
    private Press shortPress;
    private Press longPress;

    public Press getShortPress() {
        return shortPress;
    }

    public void setShortPress(Press shortPress) {
        this.shortPress = shortPress;
    }

    public Press getLongPress() {
        return longPress;
    }

    public void setLongPress(Press longPress) {
        this.longPress = longPress;
    }

    public static class Press {
        private boolean enable;
        private boolean hintTone;
        private boolean recordEnable;
        private boolean snapEnable;
        private boolean messagePushEnable;
        private boolean apEnable;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isHintTone() {
            return hintTone;
        }

        public void setHintTone(boolean hintTone) {
            this.hintTone = hintTone;
        }

        public boolean isRecordEnable() {
            return recordEnable;
        }

        public void setRecordEnable(boolean recordEnable) {
            this.recordEnable = recordEnable;
        }

        public boolean isSnapEnable() {
            return snapEnable;
        }

        public void setSnapEnable(boolean snapEnable) {
            this.snapEnable = snapEnable;
        }

        public boolean isMessagePushEnable() {
            return messagePushEnable;
        }

        public void setMessagePushEnable(boolean messagePushEnable) {
            this.messagePushEnable = messagePushEnable;
        }

        public boolean isApEnable() {
            return apEnable;
        }

        public void setApEnable(boolean apEnable) {
            this.apEnable = apEnable;
        }
    }
}
