package com.velbelio.mpos.connectionlayer;

/**
 * Base of the objects an event hands to the application.
 */
public class GenericEventResult {
}
