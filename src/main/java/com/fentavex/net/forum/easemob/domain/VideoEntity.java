package com.fentavex.net.forum.easemob.domain;

/**
 * A video of the device's media store, as listed by the video chooser.
 */
public class VideoEntity {

    public int id;
    public String title;
    public String filePath;
    public int duration;
    public int size;
}
