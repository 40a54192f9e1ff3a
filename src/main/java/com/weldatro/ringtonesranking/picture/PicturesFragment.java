package com.weldatro.ringtonesranking.picture;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldatro.ringtonesranking.R;

import java.util.List;

public class PicturesFragment extends Fragment implements PictureLoader.OnPicturesLoadedListener {

  RecyclerView recyclerView;
    AdapterPictures adapter;
    PictureLoader loader;

    /**
     * @return A new instance of fragment PicturesFragment.
     */
    public static PicturesFragment newInstance() {
        return new PicturesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pictures, container, false);
        recyclerView =view.findViewById(R.id.pictures_recyclerView);
        // The grid has three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new AdapterPictures(this);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.isFirstOnly(false);
        // Reuse already loaded pictures, otherwise load them from the assets
        if (pictures!=null && pictures.size()>0){
            adapter.setNewData(pictures);
        } else {
            // The loader is created in onAttach, which runs before this. The result comes back
            // through onPicturesLoaded, possibly at once if the loader already holds the list.
            loader.load(this);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the fragment's own list. Position stays in range because the adapter was
                // given that same list.
                selectedPicture = pictures.get(position);
                listener.onPictureSelected(selectedPicture);
            }
        });

        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new loader is made on each attach, so its cached list does not carry over to the next
        // attach.
        loader = new PictureLoader(context);



        if (context instanceof OnPictureSelectedListener) {
            listener = (OnPictureSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPictureSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnPictureSelectedListener {
        void onPictureSelected(Picture picture);
    }


    List<Picture> pictures;
    Picture selectedPicture;


    private OnPictureSelectedListener listener;

    @Override
    public void onPicturesLoaded(List<Picture> pictures) {
        // Kept so a recreated view can reuse the list without loading again.
        this.pictures = pictures;
        // The adapter is created before load is called, so a synchronous delivery from the
        // loader's cache still finds it set.
        adapter.setNewData(pictures);
    }
}
