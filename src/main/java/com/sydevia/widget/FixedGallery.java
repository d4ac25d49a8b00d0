package com.sydevia.widget;

public class FixedGallery extends android.widget.Gallery {

}
