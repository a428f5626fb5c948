// Stand-in for Play services ads' AdRequest: Y0.g_2 under its readable name.
package com.google.android.gms.ads;

public class AdRequest extends Y0.g_2 {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
