package com.fentavex.net.forum.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file picked on the device: its path, its media store id and its duration in
 * milliseconds. It reaches the video editor as a parcelable intent extra.
 */
public class FileEntity implements Parcelable {

    private String path;
    private long videoId;
    private long duration;

    public String getPath() {
        return path;
    }

    public long getVideoId() {
        return videoId;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(videoId);
        dest.writeLong(duration);
    }

    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel source) {
            FileEntity entity = new FileEntity();
            entity.path = source.readString();
            entity.videoId = source.readLong();
            entity.duration = source.readLong();
            return entity;
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
