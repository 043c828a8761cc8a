/*
 * Loads five Typeface fields from the app's font assets on a pool thread and keeps them in statics
 * that any view can read. initGlobalData returns at once, so the fields stay null until the task
 * has run. The title text views read these fields in their constructors, so views built earlier
 * get null and keep it.
 */
package com.braranor.sview.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.braranor.commontools.executor.ThreadPoolManager;

public class GlobalResources {

    public static Typeface bold, regular, semiBold, extraLight, light;

    public static void initGlobalData(Context context){
        // The AssetManager is fetched on the calling thread and captured as a final local so the
        // anonymous Runnable can use it.
        final AssetManager assets = context.getAssets();
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // One try covers all five loads: if one throws, the fonts loaded before it keep
                // their values, the rest stay null, and the exception is only printed.
                try {
                    bold = Typeface.createFromAsset(assets, "fonts/SourceSansPro_Bold.ttf");
                    regular = Typeface.createFromAsset(assets, "fonts/SourceSansPro_Regular.ttf");
                    semiBold = Typeface.createFromAsset(assets, "fonts/SourceSansPro_Semibold.ttf");
                    extraLight = Typeface.createFromAsset(assets, "fonts/SourceSansPro_ExtraLight.ttf");
                    light = Typeface.createFromAsset(assets, "fonts/SourceSansPro_Light.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
