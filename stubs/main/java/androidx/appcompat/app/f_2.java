// Stand-in for AndroidX AppCompat's AppCompatDelegate, minified name.
package androidx.appcompat.app;

public class f_2 extends AppCompatDelegate {
    public static void L(int mode) { setDefaultNightMode(mode); }
}
