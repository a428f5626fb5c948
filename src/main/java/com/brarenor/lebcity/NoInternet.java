/*
 * A screen shown instead of a folder view while offline. Its retry button checks connectivity.
 * Once an active network has internet capability, it starts the drive or server webview with the
 * extras it received and finishes itself.
 */
package com.brarenor.lebcity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when a folder is tapped without a network. Retry opens that folder once a network is
 * back, passing on the extras MainActivity gave.
 */
public class NoInternet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("No Internet");
        findViewById(R.id.retryButton).setOnClickListener(v -> retry());
    }

    /**
     * While still offline it only shows a toast and stays open, so the user can retry again. On
     * success the three extras are copied as they are, null ones included, and finish() takes this
     * screen off the back stack.
     */
    private void retry() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Still no internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent received = getIntent();
        // As in MainActivity, only "gdrive" opens HostDriveWebview.
        Intent intent = new Intent(this, "gdrive".equals(received.getStringExtra("selection"))
                ? HostDriveWebview.class : HostServerWebview.class);
        intent.putExtra("name", received.getStringExtra("name"));
        intent.putExtra("server", received.getStringExtra("server"));
        intent.putExtra("gdrive", received.getStringExtra("gdrive"));
        startActivity(intent);
        finish();
    }

    /**
     * Counts as online only when the active network reports NET_CAPABILITY_INTERNET. A missing
     * service, no active network or no capabilities all give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
