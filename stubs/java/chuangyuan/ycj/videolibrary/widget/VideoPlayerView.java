// Plain stand-in for the chuangyuan video library's VideoPlayerView: does no real work, lets the app's code
// run; a plain view holding the preview image and a fullscreen button; no video is rendered.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoPlayerView extends FrameLayout {

    private final ImageView previewImage;
    private final TextView fullscreen;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(previewImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreen = new TextView(context);
        fullscreen.setText("全屏");
        fullscreen.setTextColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        fullscreen.setPadding(pad, pad, pad, pad);
        addView(fullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public View getExoFullscreen() {
        return fullscreen;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }
}
