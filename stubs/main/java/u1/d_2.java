// Stand-in for Play services ads' RewardedAdLoadCallback, minified name: a failed to load, b
// loaded.
package u1;

public abstract class d_2 {
    public void a(Y0.m_2 error) {}

    public void b(Object ad) {}
}
