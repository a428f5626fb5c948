// Stand-in for Play services ads' AdRequest, minified name: carries nothing; built with new
// a_2().k().
package Y0;

public class g_2 {
    public static class a_2 {
        public g_2 k() { return new g_2(); }
    }
}
