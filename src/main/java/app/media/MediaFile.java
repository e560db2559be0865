/*
 * Carries one media file's path, crop result path and MIME type through a Parcel. writeToParcel
 * writes the three strings, the Parcel constructor reads them back, and CREATOR uses that
 * constructor to rebuild single instances and sizes arrays.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file: its path, the path of its crop result, and its MIME type.
 */
public class MediaFile implements Parcelable {

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
    public String path;
    public String cutPath;
    public String mimeType;

    public MediaFile() {

    }

    /**
     * The fields are read in the order writeToParcel writes them; reordering either side would
     * swap the values.
     */
    public MediaFile(Parcel source) {
        path = source.readString();
        cutPath = source.readString();
        mimeType = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cutPath);
        dest.writeString(mimeType);
    }

    public String getMimeType() {
        return mimeType;
    }
}
