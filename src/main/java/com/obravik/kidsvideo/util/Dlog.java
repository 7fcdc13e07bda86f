/*
 * Wraps android.util.Log so each level logs only while KidsVideoApplication.DEBUG is true. Each
 * message is prefixed with the calling file and method name, taken from the current stack trace.
 */
package com.obravik.kidsvideo.util;

import android.util.Log;

import com.obravik.kidsvideo.app.KidsVideoApplication;

public class Dlog {


	public static final void e(String tag, String msg){
		if(KidsVideoApplication.DEBUG)
		Log.e(tag, buildLogMsg(msg));

	}
	public static final void w(String tag, String msg){
		if(KidsVideoApplication.DEBUG)
		Log.w(tag, buildLogMsg(msg));
	}
	public static final void i(String tag, String msg){
		if(KidsVideoApplication.DEBUG)
		Log.i(tag, buildLogMsg(msg));
	}
	public static final void d(String tag, String msg){
		if(KidsVideoApplication.DEBUG)
		Log.d(tag, buildLogMsg(msg));
	}
	public static final void v(String tag, String msg){
		if(KidsVideoApplication.DEBUG)
		Log.v(tag, buildLogMsg(msg));
	}


	/**
	 * The fixed frame index fits only a call made directly from one of the level methods here;
	 * called from elsewhere, buildLogMsg names a different frame. A result looks like
	 * "[Foo::bar]msg".
	 */
	public static String buildLogMsg(String message) {

		// frame of the caller of the Dlog method
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

		StringBuilder sb = new StringBuilder();

		sb.append("[");
		sb.append(ste.getFileName().replace(".java", ""));
		sb.append("::");
		sb.append(ste.getMethodName());
		sb.append("]");
		sb.append(message);

		return sb.toString(); 

	}


}
