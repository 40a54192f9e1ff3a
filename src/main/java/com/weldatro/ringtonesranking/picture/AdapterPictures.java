/*
 * Binds each Picture to a grid cell by loading its image path into the row's ImageView through
 * Glide. Glide is tied to the owning fragment, so loads follow that fragment's lifecycle, and
 * every row reuses one center-crop options object.
 */
package com.weldatro.ringtonesranking.picture;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldatro.ringtonesranking.R;

public class AdapterPictures extends BaseQuickAdapter<Picture, BaseViewHolder> {
    PicturesFragment fragment;

    RequestOptions requestOptions;

    public AdapterPictures(PicturesFragment fragment) {
        super(R.layout.fragment_pictures_item);
        this.fragment = fragment;
        // Built once in the constructor and applied to every row's load.
        this.requestOptions = new RequestOptions()
                .centerCrop();
    }

    protected void loadPicture(BaseViewHolder helper, Picture item) {
        Glide.with(fragment).load(item.getImagePath())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.pictures_item));
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        loadPicture(helper, item);
    }
}
