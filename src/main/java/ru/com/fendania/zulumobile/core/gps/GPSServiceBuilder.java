/*
 * Intent builder for GPSService_; GPSService_.builder creates one for a given context.
 */
package ru.com.fendania.zulumobile.core.gps;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public class GPSServiceBuilder extends ServiceIntentBuilder<GPSServiceBuilder> {

	public GPSServiceBuilder(Context context) {
		super(context, GPSService_.class);
	}
}
