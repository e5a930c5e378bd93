package az.ustad.arabul.Service;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades a view. A null view (a click replayed without one) is left alone.
 */
public class AnimationHelper {

    public static void StartBasicAlphaAnimation(View view, float from, float to, int durationMs, int offsetMs) {
        if (view != null) {
            view.startAnimation(Alpha(from, to, durationMs, offsetMs));
        }
    }

    // Fades back and forth until the animation is cleared.
    public static void StartBasicAlphaAnimationInfinite(View view, float from, float to, int durationMs, int offsetMs) {
        if (view != null) {
            Animation animation = Alpha(from, to, durationMs, offsetMs);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(animation);
        }
    }

    private static Animation Alpha(float from, float to, int durationMs, int offsetMs) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMs);
        animation.setStartOffset(offsetMs);
        return animation;
    }
}
