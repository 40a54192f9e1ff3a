package com.weldatro.ringtonesranking.adm;

import android.widget.ImageView;

import com.a.a.e_2;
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
        helper.setText(R.id.adm_item_name, ((AdmApp) item).getName());
        e_2.a(fragment).a(((AdmApp) item).getIconUrl()).a(((ImageView)helper.getView(R.id.adm_item_icon)));
    }
}
