// Stand-in for AndroidX AppCompat's AppCompatDelegate: the app-wide night mode, applied by
// AppCompatActivity.onCreate.
package androidx.appcompat.app;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    public static final int MODE_NIGHT_UNSPECIFIED = -100;

    /** Unspecified until a mode is set; activities then keep the system's night bits. */
    static int defaultNightMode = MODE_NIGHT_UNSPECIFIED;

    public static void setDefaultNightMode(int mode) { defaultNightMode = mode; }
}
