package com.velbelio.mpos.connectionlayer.listeners;

import com.velbelio.mpos.connectionlayer.ServiceOperationReceipt;

/**
 * Hears the receipt of an operation the terminal ran on its own.
 */
public interface OnServiceOperationReceiptReceivedListener {
    /**
     * Receives the receipt of an operation the terminal started itself.
     */
    void onServiceOperationReceiptReceived(ServiceOperationReceipt serviceOperationReceipt);
}
