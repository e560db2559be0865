/*
 * Describes a media entry with its name, path, size, selection and display state and the files it
 * contains, and moves it between Android components as a Parcelable. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so a change to one must be mirrored in
 * the other.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaItem implements Parcelable {

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
    /**
     * timestamp and position start at -1, which the empty constructor keeps.
     */
    public long timestamp = -1L;
    public String name;
    public String path;
    public String alias;
    public int width;
    public int height;
    public boolean selected;
    public int position = -1;
    public boolean visible;
    public List<MediaFile> images = new ArrayList<>();
    public int rank;
    public boolean enabled;

    public MediaItem() {

    }

    public MediaItem(Parcel source) {
        timestamp = source.readLong();
        name = source.readString();
        path = source.readString();
        alias = source.readString();
        width = source.readInt();
        height = source.readInt();
        // Booleans travel as one byte each, written as 1 or 0; any nonzero byte reads back as
        // true.
        selected = source.readByte() != 0;
        position = source.readInt();
        visible = source.readByte() != 0;
        // Nested files are rebuilt through MediaFile.CREATOR, replacing the empty list set on the
        // field.
        images = source.createTypedArrayList(MediaFile.CREATOR);
        rank = source.readInt();
        enabled = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(alias);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(position);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeTypedList(images);
        dest.writeInt(rank);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public String getName() {
        // A null or empty name is shown as unknown.
        return TextUtils.isEmpty(name) ? "unknown" : name;
    }
}
