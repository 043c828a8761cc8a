/*
 * Builds and creates the app's directory paths: download and news-cache folders under a base
 * folder on external storage, and an ad-config folder inside app-private storage. The external
 * base path is worked out once, the first time storage is seen mounted, and reused afterwards.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {
    /**
     * Null until external storage is first seen mounted; once set it is kept even if storage is
     * later unmounted.
     */
    private static String BASE_PATH;

    /**
     * 判断是否扩展卡存在并可以读写
     * 
     * @return boolean 存在且可读写返回true 否则返回false
     */
    public static boolean isExternalStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    private static String getBasePath() {
        if (BASE_PATH == null && isExternalStorageAvailable()) {

            // The root is joined as text, so the base looks like "<root>/sumebrowser/" with a
            // trailing slash that the folder names below rely on.
            BASE_PATH = Environment.getExternalStorageDirectory() + "/sumebrowser/";
        }
        return BASE_PATH;
    }

    public static String getSdcardRootPath() {
        return Environment.getExternalStorageDirectory() + "";
    }
    
    /**
     * Null, and nothing is created, while external storage has never been seen mounted.
     */
    public static String getDownloadPath(){
        if (getBasePath() == null) return null;
        String downloadPath= getBasePath() + "download/";
        // The mkdirs result is ignored, so the path is returned even if the folder could not be
        // created.
        createIfNotExist(downloadPath);
        return downloadPath;
    }

    /**
     * Null, and nothing is created, while external storage has never been seen mounted.
     */
    public static String getNewsCachePath() {
        if (getBasePath() == null) return null;
        String newsPath = getBasePath() + ".newscache/";
        createIfNotExist(newsPath);
        return newsPath;
    }

    public static String getAdConfigPath(Context context) {
        // getDir returns a private folder in app storage, creating it when needed, so this path
        // works whether or not external storage is mounted.
        String adConfigPath = context.getDir("update", Context.MODE_PRIVATE) + "/adconfig/";
        createIfNotExist(adConfigPath);
        return adConfigPath;
    }

    /**
     * True when the folder already exists or mkdirs created it, false when creation failed.
     */
    private static boolean createIfNotExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }
}
