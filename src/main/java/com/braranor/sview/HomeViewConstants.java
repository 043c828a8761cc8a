package com.braranor.sview;

/**
 * Values shared between the home views and the browser.
 */
public class HomeViewConstants {
    /**
     * The address CarouselActivity opens to bring up the default-browser chooser; IntentHandler
     * recognises it when it comes back to this app.
     */
    public static final String DEF_BROWSER_ADDRESS = "http://www.browser.example/";
}
