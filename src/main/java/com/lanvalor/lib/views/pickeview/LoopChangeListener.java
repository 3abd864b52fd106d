/*
 * Callback through which a LoopView reports the position it now shows.
 */
package com.lanvalor.lib.views.pickeview;

public interface LoopChangeListener {
    void onItemChanged(int position);
}
