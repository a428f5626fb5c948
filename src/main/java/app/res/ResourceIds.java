/*
 * Exposes one integer id constant, set once when the class loads.
 */
package app.res;

public abstract class ResourceIds {
    
    public static final int containerId;
    
    static {
        containerId = 2131296841;
    }
}
