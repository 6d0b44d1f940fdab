/*
 * Manages files under the app's storage and reports the device's 64-bit ABI support.
 * clearResources removes the resource/tridcontents tree under the internal files directory by
 * calling deleteRecursive on the shared instance. is64BitSupported answers from the build's
 * supported ABI list.
 */
package com.rentanix.adlib.dravibex.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class ResourceStorage {
    private static ResourceStorage instance = null;

    /**
     * Lazily creates one shared instance on first call; the class has no instance fields, and the
     * instance is what reaches the instance method deleteRecursive.
     */
    public static ResourceStorage getInstance() {
        if(instance == null)
            instance = new ResourceStorage();
        return instance;
    }

    /**
     * Resolved once when the class loads; DravibexPaths.btnImagePath is built from it, so reading
     * that field also loads this class.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.adlibr/dravibex";

    /**
     * resources 내부 디렉토리(tridcontents) 삭제
     */
    public static void clearResources(Context context){
        DravibexLog.trace("{");
        try {
            File resourcedir = new File(context.getFilesDir().getPath()+"/resource/tridcontents");
            if(resourcedir.exists() == true){
            	getInstance().deleteRecursive(resourcedir);
            }
            
        } catch (Exception e) {
            // Any failure, such as a null context, is logged and swallowed, so callers get no
            // signal that the delete did not happen.
            DravibexLog.error("Exception : "+e.toString());
        }
        DravibexLog.trace("}");
    }

    /**
     * Returns true when the path no longer exists afterward, which includes a path that never
     * existed; it returns false for null or for anything left behind.
     */
    public final boolean deleteRecursive(File fileOrDirectory) {
        boolean result = false;
        DravibexLog.trace("{");
        if(fileOrDirectory == null){
            DravibexLog.info("file is null");
        }else {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory()) {
                    if (fileOrDirectory.listFiles().length == 0) {
                        fileOrDirectory.delete();
                    } else {
                        File[] fileList = fileOrDirectory.listFiles();
                        for (int i = 0; i < fileList.length; i++) {
                            deleteRecursive(fileList[i]);
                            // The parent delete is tried after every child but succeeds only once
                            // the directory is empty, so with three children it takes effect on
                            // the third pass.
                            fileOrDirectory.delete();
                        }
                    }
                }else{
                    DravibexLog.info("directory not found");
                    fileOrDirectory.delete();
                }
            }else{
                DravibexLog.info("file or directory not found");
            }
            if(fileOrDirectory.exists() == false){
                result = true;
            }
        }
        DravibexLog.info("result : "+String.valueOf(result));
        DravibexLog.trace("}");
        return result;
    }

    public static boolean is64BitSupported() {
        DravibexLog.trace("{");
        boolean result = false;
        // SUPPORTED_64_BIT_ABIS exists from API 21 on, so older devices report false without
        // reading it.
        if (Build.VERSION.SDK_INT >= 21) {
            if(Build.SUPPORTED_64_BIT_ABIS.length > 0){
                result = true;
            }
        }
        DravibexLog.info("resut : "+String.valueOf(result));
        DravibexLog.trace("}");
        return result;
    }
}
