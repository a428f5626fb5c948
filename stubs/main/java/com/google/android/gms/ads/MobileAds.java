// Stand-in for Play services ads' MobileAds: initialising just reports, on the main thread, that it
// is done.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        void a(Object status);
    }

    public static void b(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new Object()));
    }
}
