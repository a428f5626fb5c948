// Stand-in for Play services ads' LoadAdError, minified name.
package Y0;

public class m_2 extends b_2 {
    public m_2(String message) { super(message); }
}
