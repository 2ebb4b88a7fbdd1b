/*
 * Builds the app's storage folder paths once, at class load, as strings under a "schoolapp" folder
 * inside the application's internal files directory.
 */
package com.bralavio.fullparent.Utils;

import com.bralavio.fullparent.SSApplication;

public class AppDirs {

	public static final String baseDir = SSApplication.getInstance().getFilesDir() + "/schoolapp/";

	public static final String voiceDir = baseDir + "voice/";
	public static final String listenDir = baseDir + "listen/";
	public static final String videoDir = baseDir + "vedio/";
	/**
	 * Unlike the three paths above, these four are not final, so any code can reassign them at run
	 * time.
	 */
	public static String msgDir = baseDir + "msg/";
	public static String sharingSchoolDir = baseDir + "sharingschool/";
	public static String logDir = baseDir + "log/";
	public static String printDir = baseDir + "print/";
}
