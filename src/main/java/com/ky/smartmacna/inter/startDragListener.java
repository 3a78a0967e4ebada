/*
 * Single-method callback that passes a RecyclerView ViewHolder to the implementer.
 */
package com.ky.smartmacna.inter;

import androidx.recyclerview.widget.RecyclerView;

public interface startDragListener {
    /**
     * 拖动
     */
    void startDragItem(RecyclerView.ViewHolder viewHolder);
}
