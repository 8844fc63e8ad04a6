package com.velbelio.mpos.connectionlayer;

/**
 * Names the terminal connectPos connects to.
 */
public abstract class DeviceIdentifier {
}
