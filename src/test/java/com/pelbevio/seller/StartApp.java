/*
 * Starts the backend and then the app through its launcher activity, and writes the first screen
 * to a PNG. Native graphics mode makes drawing produce real pixels. The server URL comes from the
 * jcw.server property, or a default if it is unset. The backend is started on that URL's port, and
 * the property is then set so the app reads the same URL. The backend is stopped in a finally
 * block, so a failed launch or write still releases the port.
 */
package com.pelbevio.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start: under Robolectric (the app's host here) it starts the backend stand-in, then the app as
 * Android does (MyApplication, then the manifest's MAIN/LAUNCHER activity), and saves a picture of
 * the first screen to target/start.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("jcw.server", "http://127.0.0.1:8080");
        BackendServer backend = BackendServer.start(Integer.parseInt(server.replaceAll(".*:", "")));
        // The property is set even when the default was used, so the app sees the same URL the
        // backend listens on.
        System.setProperty("jcw.server", server);
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            String first = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
            Class<? extends Activity> cls = Class.forName(first).asSubclass(Activity.class);
            // visible() attaches the window so the decor view gets a size, and idling runs any
            // pending layout and messages before drawing.
            Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so it resolves against the working directory the test runs in.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + cls.getName() + "; first screen saved to target/start.png");
        } finally {
            backend.stop();
        }
    }
}
