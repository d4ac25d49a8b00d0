package com.ui.controls.listselectitem.extra.data;

/**
 * One row of an ExtraSpinner: the label shown (key) and the value it stands for.
 */
public class ItemData {
    public String key;
    public Object value;

    public ItemData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
