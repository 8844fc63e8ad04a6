package com.velbelio.mpos.connectionlayer.listeners;

import com.velbelio.mpos.connectionlayer.PosStatus;

/**
 * Hears each change of the terminal status.
 */
public interface OnPosStatusChangedListener {
    /**
     * Called for each change, with the status that now applies.
     */
    void onPosStatusChanged(PosStatus posStatus);
}
