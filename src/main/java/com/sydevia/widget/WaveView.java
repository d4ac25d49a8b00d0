package com.sydevia.widget;

public class WaveView extends android.view.View {

}
