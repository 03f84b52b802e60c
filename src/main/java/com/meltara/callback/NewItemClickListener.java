/*
 * Callback for a tap on a list item, with the list, the tapped view and its adapter position.
 */
package com.meltara.callback;

import android.view.View;

/**
 * item点击监听
 */
public interface NewItemClickListener {

    void onItemClick(View parent, View view, int position);
}
