package az.ustad.arabul.game;

import android.view.View;

/**
 * Press feedback: a pressed button shrinks a little and grows back when let go.
 */
public class ContextUtil {

    public static void buttonDown(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
    }

    public static void buttonUp(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
