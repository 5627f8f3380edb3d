/*
 * Callback that receives a clicked view and its position.
 */
package com.jaltadex.qiblacompass.listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
