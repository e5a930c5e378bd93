/*
 * Launches MainActivity under Robolectric as many times as the launches property says and then
 * reports on the last screen. Each launch destroys the one before it and runs for five seconds of
 * wall time, so replies from the game server can arrive. A depth-first walk prints the visible
 * texts and WebView content, and the decor view is drawn into a bitmap that is saved as a PNG.
 */
package az.ustad.arabul;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric hosts MainActivity as Android would. Run the game server stand-in first
 * (README). Prints the visible texts, and those of a dialog that is open, and writes the screen to
 * target/main-screen.png. -Dlaunches=2 launches it again first, as a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainActivity {

    @Test
    public void start() throws Exception {
        // The clock follows real time, not each frame that an animation asks for.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = null;
        // Integer.getInteger gives 1 when the property is missing or is not a number.
        for (int launch = Integer.getInteger("launches", 1); launch > 0; launch--) {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            // setup takes the activity through create, start, postCreate, resume and visible.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Runs about a hundred rounds. Each round idles the main looper for 50 ms and then
            // sleeps 50 ms of real time, so the paused clock keeps pace with the wall clock and
            // background threads get real time to finish.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        // Only the last launch is read, because the earlier ones are already destroyed.
        View screen = controller.get().getWindow().getDecorView();
        print(screen);
        // The latest dialog may already be dismissed, so it is printed only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps transparency in the
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if there is no target folder there, the
        // stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns at once for any view that is not VISIBLE, so the children of an invisible or gone
     * group are skipped too, even when their own visibility is VISIBLE.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view with no id prints an empty name.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadData data = shadowOf((WebView) view).getLastLoadData();
            // Prints the data from loadData if there is any, otherwise the last loaded URL, which
            // is null when neither was called.
            System.out.println("WebView: " + (data != null ? data.data : shadowOf((WebView) view).getLastLoadedUrl()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
