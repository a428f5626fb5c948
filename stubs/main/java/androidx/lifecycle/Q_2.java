// Stand-in for AndroidX Lifecycle's ViewModel, minified name.
package androidx.lifecycle;

public abstract class Q_2 {}
