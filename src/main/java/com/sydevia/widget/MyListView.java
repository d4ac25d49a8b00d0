package com.sydevia.widget;

public class MyListView extends android.widget.ListView {
    public interface IXListViewListener {}
}
