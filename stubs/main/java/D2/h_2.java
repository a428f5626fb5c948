// Stand-in for Firebase's ComponentFactory, minified name.
package D2;

public interface h_2 {
    Object a(e_2 container);
}
