package com.google.android.gms.dtdi.analytics

import android.os.BatteryManager

/** Battery log decorator. */
internal class BatteryLogDecorator internal constructor(val batteryManager: BatteryManager) : LogDecorator
