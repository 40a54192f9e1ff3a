/*
 * Runs the picture screen's actions: setting the wallpaper, saving a copy of the asset, sharing
 * that copy, and opening the store page. Each background job is one AsyncTask, built on the first
 * call and then kept. Each later call checks the task's status: PENDING starts it, RUNNING reports
 * STATUS_BUSY, and FINISHED repeats the earlier outcome instead of redoing the work. Outcomes go
 * back through the ResultListener given to the constructor. The save and share tasks both write
 * the shared savedPath field through saveToFile, which reuses a file of the same name if one
 * already exists.
 */
package com.weldatro.ringtonesranking.pictureinfo;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.weldatro.ringtonesranking.picture.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureActions {
    Activity activity;
    RequestOptions requestOptions;

    /**
     * Each task is kept once built, because an AsyncTask instance can be executed only once. Its
     * Status then tells the public methods whether to start it, report busy or reuse its result.
     */
    AsyncTask setWallpaperTask, savePictureTask, sharePictureTask;
    WallpaperManager wallpaperManager;
    ResultCodes.ResultListener listener;
    /**
     * Bitmap for the wallpaper task. It is set only when a Glide load completes after the task has
     * finished, so until then each call loads through Glide again.
     */
    Bitmap bitmap;
    /** Set when the wallpaper task could not set the wallpaper; its later reports say so too. */
    boolean wallpaperFailed;

    /**
     * picturesDir is resolved once by saveToFile. savedFile and savedPath hold the last target
     * file and the last returned path, and the save and share tasks share both.
     */
    File picturesDir, savedFile;
    String savedPath;

    /**
     * requestOptions shape the Glide load used for the wallpaper, and every status code from this
     * class goes to the listener.
     */
    public PictureActions(Activity activity, RequestOptions requestOptions,  ResultCodes.ResultListener listener) {
        this.activity=activity;
        this.requestOptions=requestOptions;
        this.listener=listener;
    }

    /**
     * Example: the first call loads path, the task is still PENDING, so it runs with the decoded
     * bitmap. A call made while it runs gets STATUS_BUSY. A call after it ends gets STATUS_OK or
     * STATUS_ERROR from wallpaperFailed and does not set the wallpaper again.
     */
    public void setWallpaper(String path) {
        if(setWallpaperTask==null) {
            wallpaperManager = WallpaperManager.getInstance(activity);
            setWallpaperTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        // Runs off the main thread. An IOException only sets wallpaperFailed, and
                        // the bitmap is returned either way.
                        wallpaperManager.setBitmap((Bitmap) params[0]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        wallpaperFailed = true;
                    }
                    return params[0];
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // onPostExecute runs on the main thread, so the listener may update the UI
                    // here.
                    listener.onResult(wallpaperFailed ? ResultCodes.STATUS_ERROR : ResultCodes.STATUS_OK);
                }
            };
        }

        if(bitmap==null) {

            Glide.with(activity)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Glide hands the bitmap over on the main thread, and the task status
                            // then picks one of three cases: report the stored outcome, report
                            // busy, or start the task with this bitmap.
                            if(setWallpaperTask.getStatus()== AsyncTask.Status.FINISHED) {
                                if(bitmap==null) {
                                    // The bitmap is cached only after the task has finished, so
                                    // the next call skips Glide and takes the else branch below.
                                    bitmap=resource;
                                }

                                listener.onResult(wallpaperFailed ? ResultCodes.STATUS_ERROR : ResultCodes.STATUS_OK);

                            } else if(setWallpaperTask.getStatus()== AsyncTask.Status.RUNNING) {
                                listener.onResult(ResultCodes.STATUS_BUSY);

                            } else {
                                setWallpaperTask.execute(resource);
                            }
                        }
                    });

        } else {
            // Same three-way choice as in the Glide callback, using the cached bitmap.
            if(setWallpaperTask.getStatus()== AsyncTask.Status.FINISHED) {
                listener.onResult(wallpaperFailed ? ResultCodes.STATUS_ERROR : ResultCodes.STATUS_OK);

            } else if(setWallpaperTask.getStatus()== AsyncTask.Status.RUNNING) {
                listener.onResult(ResultCodes.STATUS_BUSY);

            } else {
                setWallpaperTask.execute(bitmap);
            }
        }
    }

    /**
     * The task captures the picture passed on the first call, so later calls act on that first
     * picture. Once the task has finished, each call reports STATUS_SAVED directly without copying
     * again.
     */
    void savePicture(final Picture picture) {
        if(savePictureTask==null) {
            savePictureTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    savedPath=saveToFile(picture);
                    return savedPath;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);

                    // saveToFile returns null on failure, which selects the error report below.
                    if(savedPath!=null) {
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.

                        MediaScannerConnection.scanFile(activity, new String[] { savedPath }, null, new MediaScannerConnection.OnScanCompletedListener() {
                            // The scan result is not waited for; STATUS_SAVED is reported right
                            // after the scan request.
                            public void onScanCompleted(String path, Uri uri) { }
                        });

                        listener.onResult(ResultCodes.STATUS_SAVED);

                    } else {
                        listener.onResult(ResultCodes.STATUS_ERROR);
                    }
                }
            };
        }

        if(savePictureTask.getStatus()== AsyncTask.Status.FINISHED) {
            listener.onResult(ResultCodes.STATUS_SAVED);

        } else if(savePictureTask.getStatus()== AsyncTask.Status.RUNNING) {
            listener.onResult(ResultCodes.STATUS_BUSY);

        } else {
            savePictureTask.execute();
        }
    }

    /**
     * Copies the picture through saveToFile in the background, then opens a share chooser for the
     * copy. Only a failure is reported to the listener, not success. After the task has finished,
     * each call reopens the chooser for the current savedPath without copying again.
     */
    public void sharePicture(final Picture picture) {

        if(sharePictureTask==null) {
            sharePictureTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    savedPath=saveToFile(picture);
                    return savedPath;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);

                    if(savedPath!=null) {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        Uri uri;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(savedPath));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        } else {
                            uri = Uri.parse( "file://" + savedPath);
                        }

                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType("image/*");

                        // The chooser starts only if some activity accepts ACTION_SEND for images.
                        // Otherwise nothing happens and nothing is reported.
                        if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                        }

                    } else {
                        listener.onResult(ResultCodes.STATUS_ERROR);
                    }
                }
            };
        }

        // Repeats the chooser step from onPostExecute with the savedPath left by the most recent
        // saveToFile call. A null path here gives neither a chooser nor a report.
        if(sharePictureTask.getStatus()== AsyncTask.Status.FINISHED) {
            if(savedPath!=null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(savedPath));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                } else {
                    uri = Uri.parse( "file://" + savedPath);
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");

                if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            }

        } else if(sharePictureTask.getStatus()== AsyncTask.Status.RUNNING) {
            listener.onResult(ResultCodes.STATUS_BUSY);

        } else {
            sharePictureTask.execute();
        }
    }

    /**
     * Copies the asset picture.getAssetPath() into the external pictures directory as
     * picture.getName() and returns its absolute path, or null if reading or writing fails, when
     * the partial file is removed. A file that already exists is returned without copying.
     */
    String saveToFile(Picture picture) {

        // resolve the app's external pictures directory
        if(picturesDir==null && activity!=null && activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
            // picturesDir stays null when external storage is unavailable. In that case new
            // File(null, name) below resolves the name on its own, without a parent folder.
            try {
                picturesDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());

            } catch (Exception e) {}
        }
        if(picturesDir!=null) {
            // Creates missing parent folders. A failure here surfaces later as an IOException when
            // the output stream is opened.
            picturesDir.mkdirs();
        }

        try {
            // savedFile is replaced on every call. For example, name "a.jpg" gives the file a.jpg
            // inside picturesDir.
            savedFile = new File(picturesDir, picture.getName());

        } catch (Exception e) {}

        // check if file exists already
        if(savedFile.exists()) {
            // A file with this name is taken as an earlier copy and returned as is, whatever its
            // content.
            return savedFile.getAbsolutePath();

        } else {

            // copy the picture from the assets into the file
            try (InputStream in = activity.getResources().getAssets().open(picture.getAssetPath());
                 FileOutputStream out = new FileOutputStream(savedFile)) {

                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                int read;
                while((read = in.read(buffer)) > 0){
                    out.write(buffer, 0, read);
                }
                out.flush();
                out.close();
                in.close();

            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the partial file, so a later call does not find it and skip the copy.
                savedFile.delete();
                return null;
            }
        }

        return savedFile.getAbsolutePath();
    }

    /**
     * Builds the store details URL from the package name and opens it only if an activity can view
     * it. Otherwise the call does nothing and reports nothing.
     */
    public void openRatingPage() {

        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        if(goToMarket.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(goToMarket);
        }
    }
}
