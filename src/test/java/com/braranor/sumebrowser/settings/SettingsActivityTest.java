package com.braranor.sumebrowser.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.braranor.sumebrowser.core.CoreTestSupport;
import com.braranor.sumebrowser.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void smoke() {
        CoreTestSupport.startCore();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView font = (TextView) activity.findViewById(R.id.layout_font).findViewById(R.id.tv_value);
        assertEquals("Normal", font.getText().toString());
    }
}
