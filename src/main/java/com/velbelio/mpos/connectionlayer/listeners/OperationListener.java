package com.velbelio.mpos.connectionlayer.listeners;

/**
 * Hears the result of an operation when no activity is bound.
 */
public interface OperationListener<T> {
    /**
     * T fixes the result type, so each listener serves one kind of result.
     */
    void onOperationDone(T result);
}
