// Stand-in for AndroidX Activity's OnBackPressedCallback, minified name: the handler is d().
package c;

public abstract class H_2 extends androidx.activity.OnBackPressedCallback {
    public H_2(boolean enabled) { super(enabled); }

    public abstract void d();

    @Override
    public void handleOnBackPressed() { d(); }
}
