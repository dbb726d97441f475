// Stand-in for the image picker's chosen item (see PictureSelector).
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private final long id;
    private final String path;
    private final String compressPath;
    private final int width;
    private final int height;

    public LocalMedia(long id, String path, String compressPath, int width, int height) {
        this.id = id;
        this.path = path;
        this.compressPath = compressPath;
        this.width = width;
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The library's LocalMedia parcels many more fields; this stub writes and reads only these
        // five.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
