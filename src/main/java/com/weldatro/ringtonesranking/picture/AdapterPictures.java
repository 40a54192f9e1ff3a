package com.weldatro.ringtonesranking.picture;

import android.widget.ImageView;

import com.a.a.e_2;
import com.a.a.g.e;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldatro.ringtonesranking.R;

public class AdapterPictures extends BaseQuickAdapter<Picture, BaseViewHolder> {
    PicturesFragment fragment;

    e requestOptions;

    public AdapterPictures(PicturesFragment fragment) {
        super(R.layout.fragment_pictures_item);
        this.fragment = fragment;
        // Built once and shared by every row, so each bind reuses the same options object.
        this.requestOptions = new e()
                .e();
    }

    protected void loadPicture(BaseViewHolder helper, Picture item) {
        // Runs on every bind, so a recycled view starts a new load for the current item's path.
        e_2.a(fragment).a(item.getImagePath())
                .a(requestOptions)
                .a((ImageView) helper.getView(R.id.pictures_item));
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        loadPicture(helper, item);
    }
}
