// Stand-in for the InMobi SDK: there is no ad service here, so init always reports failure.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
	public enum LogLevel { DEBUG }

	public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
		listener.onInitializationComplete(new Error("no ad service here"));
	}

	public static void setLogLevel(LogLevel level) {
	}
}
