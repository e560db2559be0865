/*
 * Writes a MediaItem holding two MediaFile entries to a Parcel and reads it back through CREATOR.
 * It then checks the item's fields and each file's path, cut path and mime type, including a null
 * cut path. The crop tests also use the file helper here to build list entries.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaItemTest {

    /**
     * Builds a MediaFile with only these three fields set.
     */
    public static MediaFile file(String path, String cutPath, String mimeType) {
        MediaFile file = new MediaFile();
        file.path = path;
        file.cutPath = cutPath;
        file.mimeType = mimeType;
        return file;
    }

    @Test
    public void itemWithTwoFilesComesBackFromParcel() {
        MediaItem item = new MediaItem();
        item.name = "Camera";
        item.path = "/dcim/camera";
        item.width = 640;
        item.selected = true;
        item.position = 3;
        item.images = Arrays.asList(file("/dcim/a.jpg", "/crops/a.jpg", "image/jpeg"), file("/dcim/b.png", null, "image/png"));
        item.enabled = true;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        MediaItem back = MediaItem.CREATOR.createFromParcel(parcel);

        assertEquals("Camera", back.getName());
        assertEquals("/dcim/camera", back.path);
        assertEquals(640, back.width);
        assertEquals(3, back.position);
        assertTrue(back.selected && back.enabled);
        assertEquals(2, back.images.size());
        MediaFile second = back.images.get(1);
        // Comparing all six values as one list checks them in order, including the second file's
        // null cut path.
        assertEquals(Arrays.asList("/dcim/a.jpg", "/crops/a.jpg", "image/jpeg", "/dcim/b.png", null, "image/png"),
                Arrays.asList(back.images.get(0).path, back.images.get(0).cutPath, back.images.get(0).getMimeType(),
                        second.path, second.cutPath, second.getMimeType()));
    }
}
