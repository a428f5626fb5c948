// Stand-in for Play services ads' FullScreenContentCallback: Y0.l_2 under its readable name.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback extends Y0.l_2 {}
