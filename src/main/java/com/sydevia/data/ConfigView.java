package com.sydevia.data;

import android.view.View;

import com.mobile.base.BaseActivity;

import java.lang.reflect.Method;

/**
 * Binds one view of a screen to one field of a device config (ConfigManager fills the view when
 * the config arrives and writes the view back into the config before it is saved).
 * The view is found by id in its screen and read and set as an int (spinner value, check box,
 * seek bar, text).
 */
public class ConfigView {
    private final BaseActivity owner;
    private final int id;
    private final String fieldName;
    private final String key;
    private final Class<?> beanClass;

    /**
     * @param fieldName the config bean's field shown by the view
     * @param key       the config name, e.g. "Camera.FishEye"
     */
    public ConfigView(BaseActivity owner, int id, String fieldName, String key, Class<?> beanClass) {
        this.owner = owner;
        this.id = id;
        this.fieldName = fieldName;
        this.key = key;
        this.beanClass = beanClass;
    }

    public int getId() {
        return id;
    }

    /** The prefix ConfigManager files this view under: the config name and ":". */
    public String getKey() {
        return key + ":";
    }

    /** The name ConfigManager keeps the parsed bean under. */
    public String getClassName() {
        return getKey() + beanClass.getSimpleName();
    }

    public String getFieldName() {
        return fieldName;
    }

    /** A config of abilities (SystemFunction) only shows or hides its views. */
    public boolean isAbility() {
        return "SystemFunction".equals(key);
    }

    /** No getter on the screen changes the value on its way to the view. */
    public Method getGetMethod() {
        return null;
    }

    /** No setter on the screen changes the value on its way back to the config. */
    public Method getSetMethod() {
        return null;
    }

    public Object getInstanceObj() {
        return owner;
    }

    public Object getValue() {
        return owner.getIntValueById(id);
    }

    public void setValue(Object value) {
        if (value instanceof Integer) {
            owner.setIntValue(id, (Integer) value);
        } else if (value instanceof Boolean) {
            owner.setIntValue(id, (Boolean) value ? 1 : 0);
        } else if (value != null) {
            owner.setStringValue(id, value.toString());
        }
    }

    public void setEnable(boolean enable) {
        owner.setViewEnabled(id, enable);
    }

    public boolean isVisible() {
        return owner.getVisibilityById(id) == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        owner.setVisibilityById(id, visible ? View.VISIBLE : View.GONE);
    }
}
