// Stand-in for Play services ads' LoadAdError: Y0.m_2 under its name.
package com.google.android.gms.ads;

public class LoadAdError extends Y0.m_2 {
    public LoadAdError(String message) { super(message); }
}
