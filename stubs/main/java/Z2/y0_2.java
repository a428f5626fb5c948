// Stand-in for a minified no-argument action: run after an ad.
package Z2;

public interface y0_2 {
    void a();
}
