/*
 * Shows the app name and version in a screen whose toolbar back arrow just finishes the activity.
 */
package com.torvotra.netplay.activities.mobile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.torvotra.netplay.BuildConfig;
import com.torvotra.netplay.R;

/**
 * Sobre o aplicativo: nome e versão.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mobile);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> finish());

        TextView tvVersion = findViewById(R.id.tv_version);
        // R.string.app_version is formatted with the version name first and the version code
        // second, both from BuildConfig.
        tvVersion.setText(getString(R.string.app_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }
}
