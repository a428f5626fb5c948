/*
 * The launcher. If a host flag is already saved it skips straight to MainActivity; otherwise it
 * shows three buttons, each of which saves a flag. Both paths pass the chosen host as the
 * "selection" extra and finish, so back does not return here.
 */
package com.brarenor.lebcity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: the user picks the host the papers come from. The choice is stored as one true
 * flag in "UserChoice", so later starts go straight on until MainActivity or HostDriveWebview
 * clears it.
 */
public class ServerChoiceActivity extends AppCompatActivity {
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("UserChoice", MODE_PRIVATE);
        // Same precedence as MainActivity: gdrive, then server, then api.
        String stored = prefs.getBoolean("gdriveSelected", false) ? "gdrive"
                : prefs.getBoolean("serverSelected", false) ? "server"
                : prefs.getBoolean("ApiSelected", false) ? "api" : null;
        if (stored != null) {
            openFolders(stored);
            return;
        }

        setContentView(R.layout.server_choice);
        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.gdriveButton).setOnClickListener(v -> choose("gdriveSelected", "gdrive"));
        findViewById(R.id.serverButton).setOnClickListener(v -> choose("serverSelected", "server"));
        findViewById(R.id.apiButton).setOnClickListener(v -> choose("ApiSelected", "api"));
    }

    /**
     * All three flags are reset before the chosen one is set, so exactly one stays true. apply
     * writes in the background, but the in-memory values are already updated when openFolders
     * runs.
     */
    private void choose(String flag, String selection) {
        prefs.edit()
                .putBoolean("gdriveSelected", false)
                .putBoolean("serverSelected", false)
                .putBoolean("ApiSelected", false)
                .putBoolean(flag, true)
                .apply();
        openFolders(selection);
    }

    /**
     * finish keeps this chooser off the back stack, so leaving MainActivity does not show it
     * again.
     */
    private void openFolders(String selection) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selection", selection);
        startActivity(intent);
        finish();
    }
}
