/*
 * Reuses the home layout, so SettingFragment fills MainContainer just as it does inside
 * MainActivity. The intent's extra picks the fragment's mode, and an intent without it passes
 * null. With "OnClick" the tests see the close dialog hidden and three apps listed.
 */
package com.bramerel.photocascade.exit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.fragment.SettingFragment;

/**
 * Hosts the "More Apps" screen; its "Exit Dialog" extra becomes the fragment's "Dialog".
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Dialog", getIntent().getStringExtra("Exit Dialog"));
        settingFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, settingFragment).commit();
    }
}
