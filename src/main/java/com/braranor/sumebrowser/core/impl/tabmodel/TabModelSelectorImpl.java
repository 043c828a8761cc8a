/*
 * Owns both TabModels and their TabCreators and tracks which model is selected, so the current tab
 * is always the selected model's selected tab. The models call back through package methods to
 * switch models and to fan out selector events. Saving writes the normal model as JSON to a file
 * in the app's files directory. Restoring takes two calls, loadState to read and count, then
 * restoreTabs to build the tabs, and the loaded state is dropped after one restoreTabs.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import android.app.Activity;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.sumebrowser.core.impl.tab.Tab;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tab models of one browser activity. The normal tabs are saved to the file "tab_state";
 * incognito tabs are never written.
 */
public class TabModelSelectorImpl implements TabModelSelector {
    private static final String STATE_FILE = "tab_state";

    private final Activity activity;
    private final TabModel normalModel;
    private final TabModel incognitoModel;
    private final TabCreator normalTabCreator;
    private final TabCreator incognitoTabCreator;
    private final List<TabModelSelectorObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * False at start, so the normal model is selected first.
     */
    private boolean incognitoSelected;
    /**
     * Set by loadState and cleared by restoreTabs, so the saved tabs are built at most once per
     * load.
     */
    private JSONObject loadedState;
    private int restoredTabCount;

    /**
     * forceLang is not used by this selector.
     */
    public TabModelSelectorImpl(Activity activity, int forceLang) {
        this.activity = activity;
        normalModel = new TabModel(this, false);
        incognitoModel = new TabModel(this, true);
        normalTabCreator = new TabCreator(normalModel);
        incognitoTabCreator = new TabCreator(incognitoModel);
    }

    Activity getActivity() {
        return activity;
    }

    @Override
    public Tab getCurrentTab() {
        TabModel model = getCurrentModel();
        // A model with no selection gives index -1, which getTabAt turns into null.
        return model.getTabAt(model.getSelectedIndex());
    }

    @Override
    public TabModel getCurrentModel() {
        return getModel(incognitoSelected);
    }

    @Override
    public TabModel getModel(boolean incognito) {
        return incognito ? incognitoModel : normalModel;
    }

    @Override
    public List<TabModel> getModels() {
        // Normal first, then incognito; the list has a fixed size.
        return Arrays.asList(normalModel, incognitoModel);
    }

    @Override
    public TabCreator getTabCreator(boolean incognito) {
        return incognito ? incognitoTabCreator : normalTabCreator;
    }

    @Override
    public boolean isIncognitoSelected() {
        return incognitoSelected;
    }

    /**
     * Selects a model and shows its current tab.
     */
    public void setIncognitoSelected(boolean incognito) {
        // Unlike TabModel.setIndex, this sends no onTabSelected to model observers. It sends only
        // the selector's tab and change events, and only when the visible tab actually changes.
        Tab lastTab = getCurrentTab();
        selectModel(incognito);
        Tab tab = getCurrentTab();
        if (tab != lastTab) {
            if (lastTab != null) {
                lastTab.hide();
            }
            if (tab != null) {
                tab.show();
            }
            notifyTabChanged(tab);
        }
    }

    @Override
    public void addObserver(TabModelSelectorObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(TabModelSelectorObserver observer) {
        observers.remove(observer);
    }

    public void closeTab(Tab tab) {
        // The tab's own incognito flag picks the model, whichever one is selected.
        getModel(tab.isIncognito()).closeTab(tab);
    }

    public int getTotalTabCount() {
        return normalModel.getCount() + incognitoModel.getCount();
    }

    /**
     * How many tabs loadState found in the saved state.
     */
    public int getRestoredTabCount() {
        return restoredTabCount;
    }

    /**
     * Writes the normal tabs (address and title) and the selected one.
     */
    public void saveState() {
        try {
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < normalModel.getCount(); i++) {
                Tab tab = normalModel.getTabAt(i);
                JSONObject saved = new JSONObject();
                // org.json's put drops a key whose value is null, so a tab without an address or
                // title is saved without that key and reads back as null through optString.
                saved.put("url", tab.getUrl());
                saved.put("title", tab.getTitle());
                tabs.put(saved);
            }
            JSONObject state = new JSONObject();
            // Saved as is, -1 when no normal tab is selected; restoreTabs clamps it on the way
            // back.
            state.put("index", normalModel.getSelectedIndex());
            state.put("tabs", tabs);
            // FileOutputStream replaces the file, so each save holds only the current tabs.
            FileOutputStream out = new FileOutputStream(getStateFile());
            try {
                out.write(state.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (JSONException | IOException e) {
            // Errors are only logged; the caller is not told the save failed.
            UmeLogger.e("saveState error=%s", e.toString());
        }
    }

    public void clearState() {
        getStateFile().delete();
    }

    /**
     * Reads the saved state; restoreTabs makes the tabs.
     */
    public void loadState() {
        // Cleared first so a missing or unreadable file leaves no state from an earlier load and a
        // count of 0.
        loadedState = null;
        restoredTabCount = 0;
        File file = getStateFile();
        if (!file.exists()) {
            return;
        }
        try {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read may return fewer bytes; at end of file it stops early.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            loadedState = new JSONObject(new String(data, "UTF-8"));
            // If the JSON parses but has no tabs array, loadedState stays set while the count
            // stays 0, and restoreTabs later logs the same error.
            restoredTabCount = loadedState.getJSONArray("tabs").length();
        } catch (JSONException | IOException e) {
            UmeLogger.e("loadState error=%s", e.toString());
        }
    }

    /**
     * Appends the loaded tabs to the normal model; setActiveTab selects the one saved as
     * selected.
     */
    public void restoreTabs(boolean setActiveTab) {
        if (loadedState == null) {
            return;
        }
        try {
            JSONArray tabs = loadedState.getJSONArray("tabs");
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject saved = tabs.getJSONObject(i);
                // Restored tabs never close on back, and they are added without being selected or
                // shown.
                Tab tab = normalModel.newTab(false);
                tab.restore(saved.optString("title", null), saved.optString("url", null));
                normalModel.addTab(tab, TabModel.TabLaunchType.FROM_RESTORE);
            }
            if (setActiveTab && normalModel.getCount() > 0) {
                // Saved index 5 with 3 tabs selects 2; a saved -1 or a missing index selects 0.
                int index = loadedState.optInt("index", 0);
                normalModel.setIndex(Math.max(0, Math.min(index, normalModel.getCount() - 1)),
                        TabModel.TabSelectionType.FROM_USER);
            }
        } catch (JSONException e) {
            UmeLogger.e("restoreTabs error=%s", e.toString());
        }
        // Dropped even after an error, so a second restoreTabs call does nothing until loadState
        // runs again.
        loadedState = null;
    }

    @Override
    public void destroy() {
        // Models are destroyed without close events, and the selected-model flag is left as it
        // was.
        normalModel.destroy();
        incognitoModel.destroy();
        observers.clear();
    }

    /**
     * Selects a model without showing its tab (TabModel.setIndex shows it).
     */
    void selectModel(boolean incognito) {
        // Reselecting the selected model sends nothing.
        if (incognitoSelected == incognito) {
            return;
        }
        TabModel oldModel = getCurrentModel();
        incognitoSelected = incognito;
        for (TabModelSelectorObserver observer : observers) {
            // Observers get the new model first and the old one second; no tab is hidden or shown
            // here.
            observer.onTabModelSelected(getCurrentModel(), oldModel);
        }
    }

    /**
     * Every tab change also counts as a general change, so onChanged follows each onTabChanged.
     */
    void notifyTabChanged(Tab tab) {
        for (TabModelSelectorObserver observer : observers) {
            observer.onTabChanged(tab);
        }
        notifyChanged();
    }

    void notifyChanged() {
        for (TabModelSelectorObserver observer : observers) {
            observer.onChanged();
        }
    }

    private File getStateFile() {
        // Kept in the activity's private files directory, so saveState, loadState and clearState
        // all act on the same file.
        return new File(activity.getFilesDir(), STATE_FILE);
    }
}
