// Stand-in for Firebase's trace helper: android.os.Trace sections.
package com.google.firebase.tracing;

import android.os.Trace;

public class FirebaseTrace {
    public static void pushTrace(String name) { Trace.beginSection(name); }

    public static void popTrace() { Trace.endSection(); }
}
