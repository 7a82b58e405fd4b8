/*
 * Loads the native library megjb when the application process is created.
 */
package com.qy.jijia.startup;

import android.app.Application;

public class CmgameApplication extends Application{
	public void onCreate(){
		System.loadLibrary("megjb");
	}
}
