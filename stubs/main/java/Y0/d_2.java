// Stand-in for Play services ads' AdListener, minified name: e failed to load, h loaded.
package Y0;

public abstract class d_2 {
    public void e(m_2 error) {}

    public void h() {}
}
