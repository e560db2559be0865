/*
 * Groups a list of media files with a flag telling whether the batch is complete.
 */
package app.media;

import java.util.List;

public class Batch {
    public boolean complete;
    public List<MediaFile> items;

    public Batch() {

    }

    public Batch(boolean complete, List<MediaFile> items) {
        this.complete = complete;
        this.items = items;
    }
}
