/*
 * Checks the ad-block switch on its own page. It starts checked when nothing is stored, a tap on
 * its row stores false under "adblock_enabled", and a freshly built activity reads that stored
 * value back.
 */
package com.braranor.sumebrowser.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sumebrowser.global.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdblockSettingsTest {

    @Test
    public void adBlockingIsOnUntilTurnedOff() {
        AdblockSettingsActivity activity = Robolectric.buildActivity(AdblockSettingsActivity.class).setup().get();
        SwitchButton enable = (SwitchButton) activity.findViewById(R.id.switch_button);
        // Nothing is stored yet, so the switch shows the default, on.
        assertTrue(enable.isChecked());
        activity.findViewById(R.id.layout_adblock_enable).performClick();
        // The default passed is true, so a false can only come from the value the tap stored.
        assertFalse(CacheUtils.getBoolean(activity, "adblock_enabled", true));

        // A new activity instance proves the value persists rather than living in the old views.
        activity = Robolectric.buildActivity(AdblockSettingsActivity.class).setup().get();
        assertFalse(((SwitchButton) activity.findViewById(R.id.switch_button)).isChecked());
    }
}
