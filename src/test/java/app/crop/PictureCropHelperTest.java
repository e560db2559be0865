/*
 * Drives PictureCropHelper's single and multi crop starts from a bare Robolectric activity and
 * checks the result-requested intents and their uCrop extras. Each test begins with the double-tap
 * guard cleared and a second of looper time already passed. Tests call later() between starts,
 * because a start made too soon after the last one launches nothing.
 */
package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.norrotor.nyed.R;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.yalantis.ucrop.UCropActivity;

import app.media.MediaFile;
import app.media.MediaItemTest;
import selector.SelectorConfig;
import util.FileUtils;
import util.PictureUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureCropHelperTest {
    public Activity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(Activity.class);
        activity.getTheme().applyStyle(R.style.CropColors, true);
        // lastClickTime is static, so a value left over from another test could make the first
        // start here look like a double tap.
        PictureUtils.lastClickTime = 0;
        later();
    }

    /**
     * Lets more time pass than a double tap takes.
     */
    public static void later() {
        // Moves the main looper's clock one second ahead and runs any tasks queued within that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startCropStartsCropScreenWithUrisAndOptions() {
        // cropTitleColor lives on the shared config singleton, so it is set only for this one call
        // and reset to 0 right after, before other tests can see it.
        SelectorConfig.Holder.INSTANCE.cropTitleColor = 0xFF00FF00;
        PictureCropHelper.startCrop(activity, "/pictures/a.jpg", "image/png");
        SelectorConfig.Holder.INSTANCE.cropTitleColor = 0;
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, started.requestCode);
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle extras = started.intent.getExtras();
        assertEquals(Uri.fromFile(new File("/pictures/a.jpg")), extras.getParcelable("com.yalantis.ucrop.InputUri"));
        // The output name takes its extension from the mime type passed in, png, not from the
        // input's .jpg.
        assertEquals(Uri.fromFile(new File(FileUtils.getCropDir(activity), "IMG_CROP_.png")),
                extras.getParcelable("com.yalantis.ucrop.OutputUri"));
        assertTrue(extras.getBoolean("com.yalantis.ucrop.openWhiteStatusBar"));
        assertEquals(0xFF37474F, extras.getInt("com.yalantis.ucrop.ToolbarColor"));
        assertEquals(0xFF263238, extras.getInt("com.yalantis.ucrop.StatusBarColor"));
        // The toolbar widget color is the cropTitleColor set above.
        assertEquals(0xFF00FF00, extras.getInt("com.yalantis.ucrop.UcropToolbarWidgetColor"));
        assertEquals(90, extras.getInt("com.yalantis.ucrop.CompressionQuality"));
        // No maximum result width is passed to the crop screen.
        assertFalse(extras.containsKey("com.yalantis.ucrop.MaxSizeX"));

        // This call comes right after the first start, so it counts as a double tap and launches
        // nothing.
        PictureCropHelper.startCrop(activity, "content://media/external/images/1", "image/jpeg");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        later();
        PictureCropHelper.startCrop(activity, "content://media/external/images/1", "image/jpeg");
        extras = shadowOf(activity).getNextStartedActivityForResult().intent.getExtras();
        // A content URI is parsed as given rather than wrapped as a file path.
        assertEquals(Uri.parse("content://media/external/images/1"), extras.getParcelable("com.yalantis.ucrop.InputUri"));

        later();
        // An empty path launches nothing and shows the no-crop-data toast instead.
        PictureCropHelper.startCrop(activity, "", "image/png");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.picture_not_crop_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startMultiCropStartsMultiScreenWithFirstCutAndList() {
        ArrayList<MediaFile> list = new ArrayList<>();
        // Only the first file has a cut path; the second has none.
        list.add(MediaItemTest.file("/pictures/a.jpg", "/crops/a.jpg", "image/jpeg"));
        list.add(MediaItemTest.file("/pictures/b.jpg", null, "image/jpeg"));
        PictureCropHelper.startMultiCrop(activity, list);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(609, started.requestCode);
        assertEquals(PictureMultiCuttingActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle extras = started.intent.getExtras();
        // The crop input is the first file's cut path, not its original path.
        assertEquals(Uri.fromFile(new File("/crops/a.jpg")), extras.getParcelable("com.yalantis.ucrop.InputUri"));
        assertEquals(Uri.fromFile(new File(FileUtils.getCropDir(activity), "IMG_CROP_.jpeg")),
                extras.getParcelable("com.yalantis.ucrop.OutputUri"));
        // The whole list travels with the intent, and the second entry keeps its original path.
        ArrayList<MediaFile> cuts = extras.getParcelableArrayList("com.yalantis.ucrop.cuts");
        assertEquals(2, cuts.size());
        assertEquals("/pictures/b.jpg", cuts.get(1).path);

        later();
        // After later(), an empty list gets past the tap guard and is refused with the same toast
        // as an empty path.
        PictureCropHelper.startMultiCrop(activity, new ArrayList<>());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.picture_not_crop_data), ShadowToast.getTextOfLatestToast());
    }
}
