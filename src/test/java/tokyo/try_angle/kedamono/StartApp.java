/*
 * Runs the app once for inspection. After start, and after each URL from the taps file, it prints
 * the page, dialog, opened activity, toast and menu bar state. It then saves the window as
 * target/screen.png.
 */
package tokyo.try_angle.kedamono;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's start: mvn -q test -Dtest=StartApp [-Dtaps=FILE], each line of FILE a URL that the page navigates to. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void run() throws Exception {
        // Sends the app's log lines to standard output along with the step reports.
        ShadowLog.stream = System.out;
        start();
        show("start");
        String taps = System.getProperty("taps");
        for (String url : taps == null ? new String[0] : Files.readAllLines(Paths.get(taps)).toArray(new String[0])) {
            // URLs that the WebView client does not handle are loaded as pages.
            if (!tap(url)) activity.webView.loadUrl(url);
            show(url);
        }
        View screen = activity.getWindow().getDecorView();
        // Sized from the window's decor view; NATIVE graphics mode lets the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void show(String step) throws Exception {
        // Each step first runs the app for 1.5 s.
        await(() -> false, 1500);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("== " + step + "\npage: " + page() + "\ndialog: " + dialog() + "\nopened: " + (opened == null ? null : opened.toUri(0))
                + "\ntoast: " + ShadowToast.getTextOfLatestToast() + "\nmenu bar: " + (activity.findViewById(R.id.menuBar).isShown() ? "shown" : "hidden")
                + (activity.findViewById(R.id.menuBarMenuButton).isEnabled() ? "" : ", disabled"));
        // Reset so that the next step reports only its own toast.
        ShadowToast.reset();
    }
}
