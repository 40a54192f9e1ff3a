/*
 * Builds the ringtone list from the mysounds asset folder on an AsyncTask and hands it to a
 * RingtoneLoadCallback on the main thread. For each asset it opens a descriptor and prepares a
 * short-lived MediaPlayer to read the duration. It pairs the file with the title at the same index
 * in the names array. The filled list is cached, so later calls answer synchronously with the same
 * list.
 */
package com.weldatro.ringtonesranking.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.weldatro.ringtonesranking.R;

import java.util.ArrayList;
import java.util.List;

public class RingtoneLoader
{
    MediaPlayer mediaPlayer;
    AssetFileDescriptor fileDescriptor;
    List<RingtoneItem> items = new ArrayList<>();
    Context context;
    String[] fileNames;
    RingtoneItem item;
    String[] titles;
    AssetManager assets;
    private String extension;

    public RingtoneLoader(Context context)
    {
        this.context = context;
        assets = context.getAssets();
        // Titles are matched to assets by index, so this array needs at least as many entries as
        // mysounds has files.
        titles = context.getResources().getStringArray(R.array.names);
    }

    public void loadRingtones(final RingtoneLoadCallback callback)
    {
        if(items.size() > 0)
        {
            callback.onRingtonesLoaded(items);
            return;
        }

        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] objects) {
                return scanAssets((String[])objects);
            }

            @Override
            protected void onPostExecute(Object object) {
                deliverResult((List<RingtoneItem>)object);
            }

            protected List<RingtoneItem> scanAssets(String[] strings) {
                try
                {
                    fileNames = assets.list("mysounds");
                    // Any failure ends the loop, releases the current player and returns the items
                    // collected before that file.
                    for(int i=0; i<fileNames.length; i++)
                    {
                        fileDescriptor = assets.openFd("mysounds/"+fileNames[i]);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
                        mediaPlayer.prepare();
                        extension = fileNames[i];
                        // Keeps the last four characters, such as ".mp3", and appends them to the
                        // title so RingtoneItem.getTitle can strip them back off.
                        extension = extension.substring(extension.length()-4, extension.length());
                        item = new RingtoneItem(true, false, i, titles[i] + extension, "mysounds/"+fileNames[i], mediaPlayer.getDuration(), fileDescriptor.getLength());
                        items.add(item);
                        // Each player is released as soon as its duration is read, so at most one
                        // is open at a time during the scan.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        fileDescriptor.close();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    if (mediaPlayer != null) mediaPlayer.release();
                }
                return items;
            }

            protected void deliverResult(List<RingtoneItem> list) {
                super.onPostExecute(list);
                callback.onRingtonesLoaded(list);
            }
        }.execute(new String[0]);
    }

    public interface RingtoneLoadCallback
    {
        void onRingtonesLoaded(List<RingtoneItem> items);
    }
}
