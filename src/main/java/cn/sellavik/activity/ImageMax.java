/*
 * Shows one image full screen: it reads the "imageUrl" extra from the launching intent, hands it
 * to ImageLoadUtil to fill the image view, and closes the activity on touch.
 */
package cn.sellavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.sellavik.R;
import cn.sellavik.util.ImageUtil.ImageLoadUtil;

public class ImageMax extends Activity {
    private ImageView image_max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_max);

        image_max = (ImageView) findViewById(R.id.image_max);

        Intent intent = getIntent();
        if (intent != null){
            String url = intent.getStringExtra("imageUrl");
            ImageLoadUtil.setImageViewBitmap(image_max, url);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches the activity, including the first down event, finishes it;
        // returning true marks the event as consumed.
        finish();
        return true;
    }
}
