/*
 * Renders ringtone rows: the title, a background color from a fixed palette, the duration as
 * minutes and seconds, the size in kilobytes, and a play or pause icon chosen from the item's
 * playing flag. The play button is registered as a child click target, so the fragment can handle
 * it separately from a click on the whole row.
 */
package com.weldatro.ringtonesranking.audio;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.weldatro.ringtonesranking.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AdapterRTones extends BaseQuickAdapter
{
    SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    /**
     * Advances on every bind and wraps to 0 past the last palette entry, so a row's color follows
     * bind order rather than its position.
     */
    int colorIndex = 0;
    String[] colors = {"#FF557262","#FF385C6D","#FF16A674","#FF9E5B6F","#FF9E659D","#FF552F56",
            "#FF8CCAA9","#FF55420D","#FFF1A092","#FF9C596D","#FF385B6C","#FF9D649B","#FF552E55","#FF3B6478",
            "#FFF1A193","#FF9D649A","#FF81B7CA","#FF0598D6","#FF52CC6C","#FFDDD78E","#FF385B6D","#FF547162",
            "#FFCAC9C1","#FF4F544C","#FF82B8CB","#FF89D7CF","#FF583A67","#FF985885","#FF9B5E90","#FFC06D85",
            "#FFA5A207","#FF481E5A","#FF667F63","#FF88D6CF","#FF698064","#FF5026AD","#FF9FCB72","#FF82B8CB",
            "#FF8EC9A9","#FF6E0707"};
    public AdapterRTones()
    {
        super(R.layout.fragment_rtones_item);
        // A duration is a span, not a time of day: format it without the device's zone offset.
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RingtoneItem)item);
    }

    protected void bindItem(BaseViewHolder helper, RingtoneItem item)
    {
        if(colorIndex >= colors.length) colorIndex = 0;
        helper.setText(R.id.rtones_item_name, item.getTitle())
                .setBackgroundColor(R.id.rtones_item_rl, Color.parseColor(colors[colorIndex++]))
                .setText(R.id.rtones_item_duration, durationFormat.format(item.getDuration()))
                .setText(R.id.rtones_item_size, item.getSize()/1024L + " kb")
                .addOnClickListener(R.id.rtones_item_play);
        if(item.playing)
        {
            helper.setBackgroundRes(R.id.rtones_item_play, R.drawable.ic_pause);
        }
        else
        {
            helper.setBackgroundRes(R.id.rtones_item_play, R.drawable.ic_paly);
        }
    }
}
