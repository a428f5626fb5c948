// Stand-in for Play services ads' InterstitialAdLoadCallback, minified name: a failed to load; the
// ad arrives as b(Object), which passes it on to b(a_2).
package l1;

import Y0.m_2;

public abstract class b_2 {
    public void a(m_2 error) {}

    public void b(Object ad) { b((a_2) ad); }

    public void b(a_2 ad) {}
}
