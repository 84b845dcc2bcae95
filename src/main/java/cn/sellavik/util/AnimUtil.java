/*
 * Slides an ImageView up 230 pixels in 300 ms to show it; hiding animates from -230 to 80 pixels,
 * and the view stays visible below its layout position.
 */
package cn.sellavik.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public class AnimUtil {
    public static void show(final ImageView iv) {
        iv.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "translationY", 0f, -230f);
        anim.setDuration(300);
        anim.start();

    }

    public static void hide(final ImageView iv) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "translationY", -230f, 80f);
        anim.setDuration(300);
        anim.start();
    }

}
