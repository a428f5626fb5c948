// Stand-in for Play services ads' AdError, minified name: c() is the message.
package Y0;

public class b_2 {
    private final String message;

    public b_2(String message) { this.message = message; }

    public String c() { return message; }
}
