// Stand-in for Play review's ReviewManager, minified name: requesting (a) and launching (b) the
// review flow succeed at once; nothing is shown.
package t2;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class c_2 {
    public Task<b_2> a() { return new Task<>(new b_2(), null); }

    public Task<Void> b(Activity activity, b_2 reviewInfo) { return new Task<>(null, null); }
}
