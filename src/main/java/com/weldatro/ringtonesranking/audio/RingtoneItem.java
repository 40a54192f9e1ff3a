/*
 * Holds one ringtone's asset path, display file name, duration in milliseconds and byte size. It
 * also keeps a mutable playing flag that the list adapter reads to pick the row's icon.
 */
package com.weldatro.ringtonesranking.audio;

public class RingtoneItem
{
    boolean playing, fromAssets;
    String title;
    int index;
    long duration, size;
    String fileName, filePath;

    public RingtoneItem(boolean fromAssets, boolean isPlaying, int index, String fileName, String filePath, long duration, long size)
    {
        this.index = index; this.playing = isPlaying; this.fromAssets = fromAssets;
        this.fileName = fileName; this.filePath = filePath; this.duration = duration; this.size = size;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
    }
    public long getSize() {
        return size;
    }

    public String getTitle() {
        // Drops the last four characters, the extension RingtoneLoader appended, so "Alarm.mp3"
        // gives "Alarm"; fileName must be at least four characters long or substring throws.
        title = fileName.substring(0, fileName.length() - 4);
        return title;
    }
}
