/*
 * Applies a RingtoneItem's audio in the way its action code selects: code 1111 runs a media scan
 * of the file, code 3333 shares it, and any other code records it in the media library and sets it
 * as a contact's ringtone (22) or as the system default of that type. applyAudio first makes sure
 * there is a real file path. Asset-backed items are copied once into a folder on external storage
 * by a background task, and other items use their own path. applyAction then does the work and
 * reports through ResultCallback with the action code, or 4444 on failure. A successful share and
 * a null item report nothing.
 */
package com.weldatro.ringtonesranking.ringtones;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.weldatro.ringtonesranking.audio.RingtoneItem;

public class RingtoneApplier {
    Context context;
    ContentResolver resolver;
    /**
     * ringtoneUri and values are shared by every call; values is cleared before each use so
     * earlier columns do not leak in.
     */
    Uri ringtoneUri = null;
    ContentValues values = new ContentValues();
    MediaScannerConnection scanner;
    ResultCallback listener;
    Uri shareUri;

    File appDir;
    File downloadedFile;

    public RingtoneApplier (Context context, ResultCallback listener) {
        this.context = context;
        resolver = context.getContentResolver();
        this.listener = listener;
    }

    public void applyAudio(final RingtoneItem item, final int action, final Uri uri) {
        if (item != null) {
            if (item.isFromAssets()) {
                prepareLocalFile(item.getFilePath(), item.getFileName(), new PathCallback() {
                    @Override
                    public void onPathReady(String path) {
                        applyAction(path, item.getFileName(), action, uri);
                    }
                });
            } else {
                applyAction(item.getFilePath(), item.getFileName(), action, uri);
            }
        }
    }

    void applyAction(final String filePath, String fileName, int action, Uri uri) {
        Uri libraryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            if (action == 1111) {
                // Each scan disconnects its own connection, even when a later save replaces scanner.
                final MediaScannerConnection[] connection = new MediaScannerConnection[1];
                // The MediaScannerConnection is created here, while the callbacks below reach it
                // through the array. Each callback therefore disconnects the same connection that
                // started its scan.
                scanner = connection[0] = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        try {
                            connection[0].scanFile(filePath, null);
                        } catch (Exception ignored) {
                            connection[0].disconnect();
                        }
                    }
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        connection[0].disconnect();
                    }
                });
                scanner.connect();
                // Success is reported right after connect, before the asynchronous scan has run or
                // finished.
                listener.onResult(action);
            } else if (action == 3333) {
                Intent shareAudio = new Intent(Intent.ACTION_SEND);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
                    shareAudio.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareAudio.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    shareUri = Uri.parse("file://" + filePath);
                }

                shareAudio.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareAudio.setType("audio/*");
                if (shareAudio.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(shareAudio, "Share"));
                }
            } else {
                // The file is looked up in the media library by its DATA path. If a matching row
                // exists, the long in its first column is appended to the library URI to form
                // ringtoneUri.
                Cursor cursor = resolver.query(libraryUri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ringtoneUri = ContentUris.withAppendedId(libraryUri, cursor.getLong(0));
                } else { //insert
                    values.clear();
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                    values.put(MediaStore.MediaColumns.TITLE, fileName);
                    ringtoneUri = resolver.insert(libraryUri, values);
                }
                if (cursor != null) cursor.close();
                // A media library that refuses the row is reported as 4444 by the catch, and no
                // default sound is cleared.
                if (ringtoneUri == null) throw new IOException("media library refused " + filePath);

                // 22 marks a per-contact ringtone
                if (action == 22) {
                    values.clear();
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                    // Here uri is the contact URI returned by the picker, and its CUSTOM_RINGTONE
                    // column gets the media URI as a string.
                    resolver.update(uri, values, null, null);
                } else {
                    // The action code is passed straight through as the RingtoneManager type, so
                    // this call needs the write-settings permission that the fragment requests
                    // first.
                    RingtoneManager.setActualDefaultRingtoneUri(context, action, ringtoneUri);
                }
                listener.onResult(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(4444);
        }
    }

    /**
     * A non-empty file already in the folder is reused without copying, and the callback then runs
     * synchronously. For example, a second tap on the same asset item goes straight to
     * applyAction.
     */
    void prepareLocalFile(String assetPath, String fileName, PathCallback callback) {
        if (appDir == null) {
            appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName());
        }

        // mkdirs also returns false when the directory already exists, so its result is not checked.
        appDir.mkdirs();
        // The task below keeps its own file, even when a later call replaces downloadedFile.
        final File localFile = downloadedFile = new File(appDir, fileName);
        if (localFile != null && localFile.exists() && localFile.length() > 0) {
            callback.onPathReady(localFile.getAbsolutePath());
        } else {
            // The copy runs off the main thread; onPostExecute runs on the main thread, so the
            // callback and listener are called there.
            new AsyncTask<String, Object, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    try (InputStream is = context.getResources().getAssets().open(assetPath);
                         FileOutputStream fos = new FileOutputStream(localFile)) {
                        byte[] buf = new byte[1024];
                        int len;
                        // The file is copied in 1024-byte chunks until read returns -1 at the end
                        // of the asset.
                        while ((len = is.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        is.close();
                    } catch (IOException e) {
                        // A failed copy is logged and its partial file removed; onPostExecute
                        // decides success from the file itself.
                        e.printStackTrace();
                        localFile.delete();
                    }
                    return localFile.getAbsolutePath();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // doInBackground returns the path even after a failure, so success is judged
                    // again from the file's existence and non-zero length.
                    if (localFile != null && localFile.exists() && localFile.length() > 0) {
                        callback.onPathReady(s);
                    } else {
                        listener.onResult(4444);
                    }
                }
            }.execute();
        }
    }

    interface PathCallback {
        void onPathReady(String path);
    }

    public interface ResultCallback {
        void onResult(int type);
    }
}
