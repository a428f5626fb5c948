// Stand-in for Firebase's ComponentContainer, minified name.
package D2;

public interface e_2 {}
