package com.jalrivik.chat.domain;

/**
 * A video on the device (MediaStore row) for the video picker.
 */
public class VideoItem {
    public int id;
    public String title;
    public String path;
    public int duration;
    public long size;
}
