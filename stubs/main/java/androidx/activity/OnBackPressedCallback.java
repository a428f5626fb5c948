// Stand-in for AndroidX Activity's OnBackPressedCallback: a back handler.
package androidx.activity;

public abstract class OnBackPressedCallback {
    /**
     * Fixed at construction here, while AndroidX's callback can be switched with setEnabled.
     */
    final boolean enabled;

    public OnBackPressedCallback(boolean enabled) { this.enabled = enabled; }

    public abstract void handleOnBackPressed();
}
