/*
 * Concrete GPSService subclass whose static builder returns a GPSServiceBuilder aimed at this
 * class.
 */
package ru.com.fendania.zulumobile.core.gps;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("Registered")
public final class GPSService_ extends GPSService {

	public static GPSServiceBuilder builder(Context context) {
		return new GPSServiceBuilder(context);
	}
}
