package com.google.android.gms.dtdi.analytics

/** Marker interface for log decorators. */
internal interface LogDecorator
