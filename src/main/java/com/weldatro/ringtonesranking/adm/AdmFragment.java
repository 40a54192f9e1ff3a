/*
 * Shows a list of apps fetched by AdmLoader and opens an app's store page when its row is tapped.
 * onAttach builds the adapter and the loader. onCreateView wires the RecyclerView and either
 * reuses items the fragment already holds or asks the loader for them. onAdmItemsLoaded stores the
 * list and hands it to the adapter. A row click reads the package name from that same list, so
 * clicks rely on items having been delivered first.
 */
package com.weldatro.ringtonesranking.adm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.home.AdManager;

import java.util.List;

public class AdmFragment extends Fragment implements AdmLoader.AdmLoadCallback
{
    AdapterAdm adapter;
    AdmLoader loader;
    List<AdmApp> items;
    private Intent intent;

    public static AdmFragment newInstance()
    {
        return new AdmFragment();
    }

    public AdmFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new adapter and loader are made on every attach, so the loader's own cache starts
        // empty each time; the fragment's items field is what survives a rebuilt view.
        adapter = new AdapterAdm(this);
        loader = new AdmLoader(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_adm, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.adm_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.isFirstOnly(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                openStoreLink(true, items.get(position).getPackageName());
            }
        });
        // When the view is recreated after the list has arrived, the stored items are shown
        // directly and no second request is sent.
        if(items != null && items.size() > 0) {
            adapter.setNewData(items);
        } else {
            loader.loadItems(this);
        }
        return view;
    }

    void openStoreLink(boolean specific, String appPackageName) {  // If specific is true, open the specific app/web page of the app, otherwise open developer page of the app.
        // One Intent is created lazily and reused; only its data URI changes between calls.
        if(intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
        }

        if(specific) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:" + AdManager.storeDeveloperName));   // Search specific developer page.
        }
        // Checking resolveActivity first means startActivity is skipped, rather than throwing,
        // when no installed app can open the link.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAdmItemsLoaded(List<AdmApp> items) {
        this.items = items;
        adapter.setNewData(items);
    }
}
