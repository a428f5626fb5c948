/*
 * Holds a single integer key constant, set in a static initializer.
 */
package viewmodel;

public abstract class ViewModelIds {
    public static final int KEY_ID;
    static {
        KEY_ID = 2131296844;
    }
}
