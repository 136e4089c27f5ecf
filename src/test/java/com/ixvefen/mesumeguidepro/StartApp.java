/*
 * Launches the app the way a first start would and records the result. It starts the test backend,
 * resolves the manifest's launcher activity from the package manager, builds it with that launch
 * intent, prints the texts visible under the window's decor view and draws that view into
 * target/start.png.
 */
package com.ixvefen.mesumeguidepro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the backend stand-in, launches the manifest's launcher
 * activity as a first launch would, prints the texts the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // One idle of the main looper lets work posted during setup run before the screen is read.
        TestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows:\n" + TestSupport.visibleTexts(root));
        // The bitmap matches the decor view's laid-out size, and the NATIVE graphics mode on the
        // class makes the draw produce real pixels. The path is relative to the working directory,
        // and FileOutputStream throws if target does not exist there.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
        TestSupport.stopBackend();
    }
}
