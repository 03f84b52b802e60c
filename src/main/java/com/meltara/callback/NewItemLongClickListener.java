/*
 * Callback for a long press on a list item; its boolean result decides whether the press is
 * consumed.
 */
package com.meltara.callback;

import android.view.View;

/**
 * item长按监听
 */
public interface NewItemLongClickListener {

    boolean onItemLongClick(View parent, View view, int position);
}
