/*
 * Resolves the launcher activity from the manifest at runtime instead of naming a class, so it
 * follows whatever activity is declared there. Native graphics mode lets the decor view draw real
 * pixels into the bitmap. The recursive text dump walks only visible branches.
 */
package com.brarenor.lebcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: builds the manifest's launcher activity, prints its title
 * and visible texts, and writes the window to target/screen.png. Run with
 * `mvn -q test -Dtest=AppStart`; the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The component's class name is loaded by reflection and checked to be an Activity before
        // Robolectric builds it through setup and visible.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        System.out.println(activity.getTitle());
        View window = activity.getWindow().getDecorView();
        printTexts(window);

        // The size comes from the laid-out decor view; createBitmap rejects a zero width or
        // height, so the activity must have been made visible first.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must already exist or FileOutputStream throws. Quality 100 has no
        // effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view prunes its whole subtree, so texts inside hidden containers are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
