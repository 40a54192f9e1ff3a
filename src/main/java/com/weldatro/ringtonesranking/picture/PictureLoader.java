/*
 * Lists the image files bundled under the assets folder picture and hands them to a listener as
 * Picture objects. The first load fills the pictures field on a background AsyncTask; later calls
 * on the same loader reuse that list and call back at once.
 */
package com.weldatro.ringtonesranking.picture;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureLoader {

    Context context;
    public PictureLoader(Context context) {
        this.context = context;
    }

    public interface OnPicturesLoadedListener {
        void onPicturesLoaded(List<Picture> pictures);
    }

    public void load(OnPicturesLoadedListener listener) {
        // A non-empty list answers synchronously; an empty one, such as after an empty or failed
        // listing, starts a new task.
        if (pictures.size() > 0) {
            listener.onPicturesLoaded(pictures);
        }
        else {
            // Lists the bundled pictures off the main thread
            new AsyncTask<String, Void, List<Picture>>() {
                @Override
                protected List<Picture> doInBackground(String[] args) {
                    return listPictures(args);
                }



                @Override
                protected void onPostExecute(List<Picture> pictures) {
                    deliverPictures(pictures);
                }

                protected List<Picture> listPictures(String[] args) {
                    AssetManager manager = context.getAssets();
                    try {
                        String[] pics = manager.list("picture");
                        for (int i=0; i < pics.length; i++) {
                            pictures.add(new Picture(pics[i], "file:///android_asset/picture/" + pics[i],"picture/" + pics[i]));
                        }
                    } catch (IOException e) {
                        // On IOException the delivered list holds only what was added before the
                        // failure.
                        e.printStackTrace();
                    }
                    return pictures;
                }

                // Called from onPostExecute, which AsyncTask runs on the main thread, so the
                // listener is notified there.
                protected void deliverPictures(List<Picture> pictures) {
                    super.onPostExecute(pictures);
                    listener.onPicturesLoaded(pictures);
                }
            }.execute();

        }
    }

    List<Picture> pictures = new ArrayList();

}
