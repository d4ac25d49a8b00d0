/*
 * Inflates file_manager_list_layout into this RelativeLayout and exposes the list and loading
 * image views found in it through getters.
 */
package com.sydevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class FileManagerListLayout extends RelativeLayout {

    public ListView listView;
    public ImageView imageView;

    public FileManagerListLayout(Context context){
        this(context, null);
    }

    public FileManagerListLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FileManagerListLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // Attaching to this makes the inflated views its children. The two lookups run once here,
        // so the fields hold the views for the layout's lifetime.
        LayoutInflater.from(context).inflate(R.layout.file_manager_list_layout, this, true);
        listView = ((ListView) findViewById(R.id.listview));
        imageView = ((ImageView) findViewById(R.id.loading_imageview));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ListView getListView() {
        return listView;
    }
}
