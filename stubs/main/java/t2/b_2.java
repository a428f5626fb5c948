// Stand-in for Play review's ReviewInfo, minified name.
package t2;

public class b_2 {}
