// Stand-in for AndroidX AppCompat's AppCompatActivity, minified name.
package androidx.appcompat.app;

public class c_2 extends AppCompatActivity {}
