/*
 * Carries one event between screens through EventBus. The id is fixed at construction and has no
 * setter. The constructors optionally add the device id and type, so an event from the
 * one-argument form has a null device id and devType 0. The name and the three flags start as null
 * or false and are filled by setters before posting.
 */
package com.sydevia.data;

/**
 * 界面之间通过 EventBus 传递的消息：messageId 区分事件，其余字段随事件携带
 * (1 定位设备、3 退出登录、4 解绑后重新登录、5/6 设备增删、7 刷新状态、9 云服务标签、13 设备云服务支持等)
 */
public class MessageEvent {
    /**
     * Receivers branch on this id to know which of the other fields the event carries.
     */
    private int messageId;
    private String devId;
    private int devType;
    private String devName;
    private boolean showCloudServer;
    private boolean supportCloudService;
    private boolean dismissWaitDlg;

    public MessageEvent(int messageId) {
        this.messageId = messageId;
    }

    public MessageEvent(int messageId, String devId) {
        this.messageId = messageId;
        this.devId = devId;
    }

    public MessageEvent(int messageId, String devId, int devType) {
        this.messageId = messageId;
        this.devId = devId;
        this.devType = devType;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getDevId() {
        return devId;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public boolean isShowCloudServer() {
        return showCloudServer;
    }

    public void setShowCloudServer(boolean showCloudServer) {
        this.showCloudServer = showCloudServer;
    }

    public boolean isSupportCloudService() {
        return supportCloudService;
    }

    public void setSupportCloudService(boolean supportCloudService) {
        this.supportCloudService = supportCloudService;
    }

    public void setDismissWaitDlg(boolean dismissWaitDlg) {
        this.dismissWaitDlg = dismissWaitDlg;
    }
}
