/*
 * Chooses a location for a new image file. Each create method names the file after the current
 * time in milliseconds plus ".jpg". It places the file under external storage when that is mounted
 * writable, otherwise under the app's internal files directory, creating the folder when needed.
 * The File objects are only paths; no file is written here. deleteFile removes a single regular
 * file.
 */
package com.jalrivik.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageFileUtil {

	/**
	 * Read once when the class loads, so a later change in the storage mount is not reflected
	 * here.
	 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().toString();
	
    /**
     * image directory and file
     */
    public static File createImageFile(Context context) {
        // Two calls within the same millisecond return the same name, e.g. 1700000000000.jpg
        // twice.
        String cover = System.currentTimeMillis()+".jpg";
        
        try {
        	if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)&& !
					Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
                File baseDir = ensureSubDir(Environment.getExternalStorageDirectory(), "jalrivik");
                return new File(baseDir, cover);  
        	}
        } catch (Exception e) {
            // Any exception in the external branch falls through to the internal fallback instead
            // of returning.
            e.printStackTrace();
        }
        // fall back to the app's internal storage
        File file;
        try {
			// The internal fallback folder is named jalrivik_image, while the external one is
			// named jalrivik.
			File baseDir = new File(context.getFilesDir().getAbsolutePath()+File.separator+"jalrivik_image");
            if (!baseDir.exists()) {  
            	// mkdir creates only this one level; its result is not checked.
            	baseDir.mkdir();  
	         }  
	        file = new File(baseDir, cover);
        } catch (Exception e) {
            e.printStackTrace();
            // null is returned when even the internal path fails, so callers must check before
            // use.
            file = null;
        }
        return file;
    }
    
    
    /**
     * et directory and file
     */
    public static File createEtFile(Context context) {
        String cover = System.currentTimeMillis()+".jpg";
        
        File file;
        // Unlike createImageFile, there is no try here, so an exception from ensureSubDir
        // propagates to the caller.
        if (Environment.getExternalStorageState().equals(
        		android.os.Environment.MEDIA_MOUNTED)&& !
				Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
            File baseDir = ensureSubDir(Environment.getExternalStorageDirectory(), "et");
            file = new File(baseDir, cover);  
    		
    	}else{
			// Here the internal and external folders share the name "et".
			File baseDir = new File(context.getFilesDir().getAbsolutePath(), "et");
            if (!baseDir.exists()) {  
            	baseDir.mkdir();  
	         }  
	        file = new File(baseDir, cover);
    	}
        return file;
    }
    
    
    
    /**
     * create directory and file
     */
    public static File createFileInDirs(Context context,String base_dir, String second_dir) {
        String cover = System.currentTimeMillis()+".jpg";
        
        File file;
        if (Environment.getExternalStorageState().equals(
        		android.os.Environment.MEDIA_MOUNTED)&& !
				Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED_READ_ONLY)) {
            File baseDir = ensureSubDir(Environment.getExternalStorageDirectory(), base_dir);
            // second_dir nests inside base_dir only on external storage.
            File secondDir = ensureSubDir(baseDir, second_dir);
            file = new File(secondDir, cover);  
    		
    	}else{
			// The internal fallback uses base_dir alone; second_dir is ignored, e.g. ("a","b")
			// gives files/a/123.jpg, not files/a/b/123.jpg.
			File baseDir = new File(context.getFilesDir().getAbsolutePath(), base_dir);
            if (!baseDir.exists()) {  
            	baseDir.mkdir();  
	         }  
	        file = new File(baseDir, cover);
    	}
        return file;
    }
    
    
    /**
     * check if the dir is exists, if not create it
     */
    public static File ensureSubDir(File parent, String dirSn) {
        // mkdir makes only the last path segment, so parent must already exist for the returned
        // directory to exist.
        File sub = new File(parent, dirSn);
        if (!sub.exists()) {
            sub.mkdir();
        }else{
        	if (!sub.isDirectory()) {
        		 sub.mkdir();  
            }
        }
        return sub;
    }
    
    
   /**
    * delete the file
    */
    public static boolean deleteFile(File file) {
        // Directories and missing paths return false untouched; true means delete succeeded.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
    
}
