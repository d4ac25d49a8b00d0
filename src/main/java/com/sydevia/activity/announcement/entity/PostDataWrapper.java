package com.sydevia.activity.announcement.entity;

/**
 * 发消息的实体类.
 *
 * @param <T> the type parameter
 */
public class PostDataWrapper<T> {

    /**
     * The name is a routing tag: subscribers compare it and ignore wrappers meant for others.
     */
    private String mName;

    private T mObject;

    /**
     * Defaults to 0 when a constructor without a position is used. A negative value is read as a
     * flag by NoticeMessageItemPresenter.
     */
    private int mPosition;

    /**
     * Stays null unless the message constructor or setter is used.
     */
    private String mMessage;

    /**
     * Instantiates a new Post data wrapper.
     *
     * @param name the post name
     */
    public PostDataWrapper(String name) {
        this.mName = name;
    }

    /**
     * Instantiates a new Post data wrapper.
     *
     * @param name   the post name
     * @param object the object
     */
    public PostDataWrapper(String name, T object) {
        this.mName = name;
        this.mObject = object;
    }

    public PostDataWrapper(String name, T object, int position) {
        this.mName = name;
        this.mObject = object;
        this.mPosition = position;
    }

    public PostDataWrapper(String name, T object, String message) {
        this.mName = name;
        this.mObject = object;
        this.mMessage = message;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public T getObject() {
        return mObject;
    }

    public void setObject(T object) {
        this.mObject = object;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
