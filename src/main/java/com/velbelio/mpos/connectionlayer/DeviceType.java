package com.velbelio.mpos.connectionlayer;

/**
 * Which plug-in serves a device: the PAX D200 protocol, or the PosPluginStub simulation.
 */
public enum DeviceType {
    /**
     * PaxD200DeviceIdentifier always reports DEVICE_TYPE_PAX_D200; DEVICE_TYPE_STUB selects the
     * simulation.
     */
    DEVICE_TYPE_PAX_D200,
    DEVICE_TYPE_STUB
}
