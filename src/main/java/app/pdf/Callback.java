/*
 * A callback that takes no arguments and returns nothing.
 */
package app.pdf;

public interface Callback { void run(); }
