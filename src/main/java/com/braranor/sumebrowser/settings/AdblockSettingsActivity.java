/*
 * Settings screen with one switch that turns ad blocking on or off. The switch starts from the
 * stored flag, every change is written straight back, and a tap anywhere on its row flips it.
 */
package com.braranor.sumebrowser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sumebrowser.base.BaseActivity;
import com.braranor.sumebrowser.global.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * The ad blocker screen, opened from the pop menu: turns ad blocking on or off. The choice is kept
 * in CacheUtils under "adblock_enabled" (on unless turned off).
 */
public class AdblockSettingsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AdblockSettingsActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final View enableLayout = findViewById(R.id.layout_adblock_enable);
        ((TextView) enableLayout.findViewById(R.id.tv_title)).setText(R.string.setting_adblock_enable);
        final SwitchButton enableSwitch = (SwitchButton) enableLayout.findViewById(R.id.switch_button);
        // The stored value is set immediately and before the listener is attached, so showing it
        // writes nothing back; with nothing stored, the switch starts on.
        enableSwitch.setCheckedImmediately(CacheUtils.getBoolean(mContext, "adblock_enabled", true));
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every change, whether it came from the switch itself or from a tap on
                // the row.
                CacheUtils.putBoolean(mContext, "adblock_enabled", isChecked);
            }
        });
        enableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked fires the change listener above, so a tap on the row is saved the
                // same way as a tap on the switch.
                enableSwitch.setChecked(!enableSwitch.isChecked());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_adblock_settings;
    }
}
