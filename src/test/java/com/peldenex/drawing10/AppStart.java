/*
 * Starts the app the way the launcher does: it resolves the manifest's launch intent, builds that
 * activity and makes it visible, then waits for icons that load off the main thread. It then
 * prints every visible text and renders the window's decor view to target/screen.png. Native
 * graphics mode gives real pixels for drawing and PNG compression. iconsShown and collectTexts
 * both walk the view tree depth-first from the decor view. The screen's class is checked against
 * drawcars only at the end, so the printout and picture are produced even when the manifest names
 * another screen.
 */
package com.peldenex.drawing10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches the manifest's launcher screen as Android does, prints the texts it shows
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher entry in the manifest", launch);
        // The class named by the launch intent's component is loaded by name; asSubclass fails if
        // that class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, and visible attaches the window so the decor view
        // gets a size; a zero width or height would make createBitmap throw.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The icons load on a worker thread and land through the main looper.
        for (int i = 0; i < 50 && !iconsShown(root); i++) {
            Thread.sleep(100);
            // Idling the main looper runs the results the worker posted, so icons appear only
            // after this call.
            ShadowLooper.idleMainLooper();
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + screen.getSimpleName() + " shows:\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
        assertEquals(drawcars.class, screen);
    }

    private static boolean iconsShown(View view) {
        // Any ImageView whose tag is an Integer counts as still waiting, and the tree is complete
        // only when none is left.
        if (view instanceof ImageView && view.getTag() instanceof Integer) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!iconsShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped along with all of its children, so hidden texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so only views that show something are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
