/*
 * Binds each row of the promoted-apps list: the base adapter inflates fragment_adm_item and calls
 * convert, which casts the item to AdmApp and fills in its name and icon.
 */
package com.weldatro.ringtonesranking.adm;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldatro.ringtonesranking.R;

public class AdapterAdm extends BaseQuickAdapter
{
    AdmFragment fragment;
    public AdapterAdm(AdmFragment fragment)
    {
        super(R.layout.fragment_adm_item);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AdmApp)item);
    }

    protected void bindItem(BaseViewHolder helper, AdmApp item)
    {
        helper.setText(R.id.adm_item_name, item.getName());
        // Glide.with(fragment) ties the image request to the fragment's lifecycle, so pending
        // loads stop when the fragment is destroyed.
        Glide.with(fragment).load(item.getIconUrl()).into((ImageView) helper.getView(R.id.adm_item_icon));
    }
}
