/*
 * Lets Toolbar ask for the tab its buttons act on.
 */
package com.braranor.sumebrowser.ui.toolbar;

import com.braranor.sumebrowser.core.impl.tab.Tab;

public interface ToolbarDataProvider {

    Tab getCurrentTab();
}
