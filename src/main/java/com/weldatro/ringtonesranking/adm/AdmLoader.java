package com.weldatro.ringtonesranking.adm;

import a.ab;
import a.e;
import a.f;
import a.q;
import a.w;
import a.z;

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
    Context context;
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
        w client = new w();
        q formBody = new q.a_2()
                .a("appLabel", "A")
                .a("page", "1")
                .a("rows", "30")
                .a();
        z request = new z.a_2()
                .a("http:///203.0.113.7:8080/what/appAction!getByappLabelPage.action")
                .a(formBody)
                .a();
        client.a(request).a(new f()
        {
            @Override
            public void a(e call, IOException ex)
            {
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
            public void a(e call, ab response) throws IOException
            {
                String body = response.e().d();
                JSONArray json;
                try {
                    json = new JSONArray(body);
                    try {
                        items.clear();
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject object = json.getJSONObject(i);
                            String name = object.getString("appName");
                            items.add(new AdmApp(name, object.getString("pacageName"), "http://203.0.113.7:8080/what/upload/" + object.getString("appPath")));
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
                call.a();
            }
        });
    }

    public interface AdmLoadCallback
    {
        void onAdmItemsLoaded(List<AdmApp> items);
    }
}
