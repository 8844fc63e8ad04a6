package com.google.android.gms.internal.dtdi

/** The clock that CorrelationData is given; nothing reads time from it yet. */
class zzen
