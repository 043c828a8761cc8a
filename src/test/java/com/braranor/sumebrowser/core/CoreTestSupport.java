/*
 * Rebuilds the browser core inside one Robolectric process as though the process were new. It also
 * gives tests a fresh activity with its tab models and a way to reach a tab's WebView. Every test
 * that uses the core must call startCore before startActivity, because startActivity reads
 * BrowserCore.getInstance().
 */
package com.braranor.sumebrowser.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braranor.sumebrowser.core.db.BrowserDBService;
import com.braranor.sumebrowser.core.impl.BrowserConfig;
import com.braranor.sumebrowser.core.impl.tab.Tab;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelSelectorImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Starts the core the way UmeApplication.onCreate does, as a new process would: the singletons an
 * earlier start left behind are dropped first, the stored settings and files stay.
 */
public final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /**
     * The three singletons are cleared before init runs. Without that step, init and getInstance
     * would return the objects a previous test built, still holding that test's state.
     */
    public static BrowserCore startCore() {
        drop(BrowserCore.class);
        drop(BrowserDBService.class);
        drop(BrowserConfig.class);
        BrowserCore.init(RuntimeEnvironment.getApplication(), 0);
        return BrowserCore.getInstance();
    }

    /**
     * A new activity and its tab models, as BaseBrowserActivity.onCreate makes them.
     */
    public static TabModelSelectorImpl startActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserCore.getInstance().createTabModel(activity, 0);
        return (TabModelSelectorImpl) BrowserCore.getInstance().getTabModel();
    }

    /**
     * Walks down the tab's view tree through the first child at each level until it reaches a
     * WebView. Every level above the WebView must therefore be a ViewGroup whose child 0 leads to
     * it.
     */
    public static WebView webViewOf(Tab tab) {
        View view = tab.getView();
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }

    /**
     * Nulls the static field named "instance" through reflection. If the class has no such field,
     * the test fails with an AssertionError instead of running against a stale singleton.
     */
    private static void drop(Class<?> singleton) {
        try {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
