package app.video;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class VideoThumbnailLoader {

    /**
     * Shows the video's first frame, with the given placeholder and error images.
     */
    public static void load(Activity activity, String path, ImageView imageView, int placeholder, int error) {
        Glide.with(activity).load(path)
                .apply(RequestOptions.frameOf(0))
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }
}
