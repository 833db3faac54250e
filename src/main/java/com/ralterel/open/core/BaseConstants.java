/*
 * Builds storage paths under the external storage root when the class loads, and initFiles creates
 * three of those folders. Because FOLDER_ROOT already ends in "/", the serialized-object folder
 * path contains a double slash.
 */
package com.ralterel.open.core;

import android.os.Environment;

import java.io.File;

public class BaseConstants {

	public static final String FOLDER_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()+"/kslock/";
	 public static final String FSKEY_NEWlISTS ="fslist_001";
	 public static final String BANNER_LIST ="bannerlist_001";
	 public static final String PAY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.kingslock/";
	 public static  final String SERIALIZABLE_SAVE_DIR=FOLDER_ROOT+"/seria";
	 /**
	  * Names a hidden file directly under Android/data that initFiles does not create.
	  */
	 public static  final String  UUID_FILE=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+".uuid";
	 //充值
	 public static final String PAY_FILE_NAME ="payfile_001";
	
	/**
	 * Each folder is created only if it is missing, and the result of mkdirs is not checked.
	 */
	public static void initFiles(){
	         File folderRoot = new File( FOLDER_ROOT);
	         if (!folderRoot.exists()) {
	        	 folderRoot.mkdirs();
	         }
	         File serializeDir = new File( SERIALIZABLE_SAVE_DIR);
	         if (!serializeDir.exists()) {
	        	 serializeDir.mkdirs();
	         }
	        
	        File payfile = new File( PAY_PATH);
	         if (!payfile.exists()) {
	        	 payfile.mkdirs();
	         }
	}
	 
	 
}
