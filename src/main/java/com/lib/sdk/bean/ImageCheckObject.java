/*
 * Pairs two image resource ids with two int values and tracks a current index of 0 or 1, so an
 * ImageView can switch between the two states and get back the chosen state's value.
 */
package com.lib.sdk.bean;

import android.widget.ImageView;

/**
 * 图片切换类
 *
 */
public class ImageCheckObject {
    int[] src = new int[2];
    int value[] = new int[2];
    int index = 0;

    public ImageCheckObject() {
    }

    public ImageCheckObject(int src1, int value1, int src2, int value2) {
        src[0] = src1;
        src[1] = src2;
        value[0] = value1;
        value[1] = value2;
    }

    public int SetValue(ImageView image, int value1) {
        // Any input other than value[1] selects state 0. For example, with values (0,1), passing 5
        // shows src[0] and returns 0.
        index = value1 == value[1] ? 1 : 0;
        image.setImageResource(src[index]);
        return value[index];
    }

    public int SetValue2(ImageView image) {
        // Flips the state on each call, whatever was set before.
        index = index == 0 ? 1 : 0;
        image.setImageResource(src[index]);
        return value[index];
    }

    public int GetValue() {
        return value[index];
    }
}
