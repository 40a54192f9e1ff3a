/*
 * Fetches the promoted-app list with an OkHttp form POST and delivers it to an AdmLoadCallback on
 * the main thread. Results are cached in items, and once that list holds entries, loadItems
 * answers at once without a network call. The request runs on OkHttp's background thread. Each
 * reply is parsed into AdmApp objects, and the callback is posted through a main-looper Handler so
 * the receiver may touch views.
 */
package com.weldatro.ringtonesranking.adm;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmLoader
{
    public static String serverUrl = "http://203.0.113.7:8080";
    Context context;
    /**
     * The same list instance is filled and passed to the callback, so receivers hold a live
     * reference to this cache.
     */
    List<AdmApp> items = new ArrayList<>();
    public AdmLoader(Context context) {
        this.context = context;
    }

    public void loadItems(final AdmLoadCallback callback)
    {
        if(items.size() > 0)
        {
            callback.onAdmItemsLoaded(items);
            return;
        }
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("appLabel", "A")
                .add("page", "1")
                .add("rows", "30")
                .build();
        Request request = new Request.Builder()
                .url(serverUrl + "/what/appAction!getByappLabelPage.action")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException ex)
            {
                // On a network failure the callback still runs with whatever items holds, which is
                // an empty list when nothing has loaded before.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onAdmItemsLoaded(items);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String body = response.body().string();
                JSONArray json;
                try {
                    // If the body is not a JSON array, or any element lacks one of the three keys,
                    // the exception is only logged and the callback is not called for this
                    // request.
                    json = new JSONArray(body);
                    try {
                        items.clear();
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject object = json.getJSONObject(i);
                            String name = object.getString("appName");
                            // Each icon URL is serverUrl, then the upload folder, then the
                            // element's appPath value appended as given.
                            items.add(new AdmApp(name, object.getString("pacageName"), serverUrl + "/what/upload/" + object.getString("appPath")));
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onAdmItemsLoaded(items);
                            }
                        });
                    }
                    catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                call.cancel();
            }
        });
    }

    public interface AdmLoadCallback
    {
        void onAdmItemsLoaded(List<AdmApp> items);
    }
}
