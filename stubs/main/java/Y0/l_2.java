// Stand-in for Play services ads' FullScreenContentCallback, minified name: b dismissed, c failed
// to show.
package Y0;

public abstract class l_2 {
    public void b() {}

    public void c(b_2 error) {}
}
