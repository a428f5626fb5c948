// Stand-in for Play services ads' OnUserEarnedRewardListener, minified name.
package Y0;

public interface p_2 {
    void a(u1.b_2 reward);
}
