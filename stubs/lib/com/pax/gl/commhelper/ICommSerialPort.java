package com.pax.gl.commhelper;

/**
 * Replacement for the PAX SDK: a serial port link (PaxGLComm.createSerialPort).
 */
public interface ICommSerialPort extends IComm {
}
