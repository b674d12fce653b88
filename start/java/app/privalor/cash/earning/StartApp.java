/*
 * Runs the app once under Robolectric the way a device launch would, and reports where it lands.
 * It starts StubServer on port 8765 and builds SplashActivity from the package's launch intent
 * with frames paused. It marks the window visible, then idles the main looper in 100 ms steps for
 * up to 100 rounds until the splash starts another screen. That screen is built and shown the same
 * way and given 30 more rounds. It is then named on stdout and, when native graphics are on, drawn
 * to target/start-screen.png.
 */
package app.privalor.cash.earning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import app.privalor.cash.earning.Activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; it asserts nothing): starts the stub server on this machine,
 * launches the launcher activity as a device would, lets the splash end, prints the screen it reaches and
 * saves a PNG of it where Robolectric's native graphics run (x86).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start(8765);
        // With frames paused, animation callbacks run only when the looper below is idled forward.
        ShadowChoreographer.setPaused(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        windowShown(splash.get());
        Intent next = null;
        // The loop runs at most 100 rounds of 100 ms of looper time, about 10 seconds, and stops
        // as soon as the splash starts a screen.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives other threads wall-clock time to post their results to
            // the main looper.
            Thread.sleep(20);
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        Activity screen = splash.get();
        // If the splash never moves on, the splash itself is reported and drawn.
        if (next != null) {
            // The next screen's class is loaded by name from the component of the intent.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            windowShown(screen);
            // Thirty rounds give the new screen about 3 seconds of looper time to load.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
        System.out.println("START: the app opened " + screen.getClass().getSimpleName());
        shot(screen);
    }

    /** The device's window manager shows a resumed activity's window; Robolectric leaves it GONE. */
    private static void windowShown(Activity activity) throws Exception {
        Object root = activity.getWindow().getDecorView().getParent();
        // The parent of the decor view is the view root, and handleAppVisibility is not public
        // there, so the method is found and opened by reflection.
        java.lang.reflect.Method shown = root.getClass().getDeclaredMethod("handleAppVisibility", boolean.class);
        shown.setAccessible(true);
        shown.invoke(root, true);
        // Idling runs whatever the visibility change posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shot(Activity screen) throws Exception {
        // The graphics mode is read from the system property that Robolectric uses for it.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = screen.getWindow().getDecorView();
            // The view is measured and laid out at a fixed 1080 by 1920 so the picture has that
            // size whatever display is configured.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 is ignored for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("START: screenshot saved to " + png);
        } else {
            System.out.println("START: no screenshot on this machine (Robolectric has no native graphics for it)");
        }
    }
}
