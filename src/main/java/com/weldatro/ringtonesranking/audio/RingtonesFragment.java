/*
 * Lists the bundled ringtones and plays previews with one shared MediaPlayer. The loader fills
 * items, and onRingtonesLoaded hands them to the adapter. Two click handlers act on that list: a
 * row click reports the ringtone to the host through ItemSelectListener, and the play button
 * toggles or switches playback. playingPosition records which row owns the player, and each item's
 * playing flag sets the icon when rows are rebound. Audio focus is requested before playback
 * starts, and the focus listener pauses on loss.
 */
package com.weldatro.ringtonesranking.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldatro.ringtonesranking.R;

import java.io.IOException;
import java.util.List;

public class RingtonesFragment extends Fragment implements RingtoneLoader.RingtoneLoadCallback
{

    RecyclerView recyclerView;
    RingtoneLoader loader;
    AdapterRTones adapter;
    List<RingtoneItem> items;
    RingtoneItem selectedItem;
    ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private AssetFileDescriptor fileDescriptor;
    private ImageView playButton;
    /**
     * Index into items of the row whose file is loaded in mediaPlayer; -1 means no row, so the
     * next play tap opens a file anew.
     */
    int playingPosition = -1;
    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                // Both a transient and a permanent loss pause the player, clear the row's flag,
                // reset the last touched button to the play icon and give focus back; gain and
                // ducking are left alone.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Pause playback
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        items.get(playingPosition).setPlaying(false);
                        if(playButton != null) playButton.setBackgroundResource(R.drawable.ic_paly);
                    }
                    audioManager.abandonAudioFocus(focusListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        items.get(playingPosition).setPlaying(false);
                        if(playButton != null) playButton.setBackgroundResource(R.drawable.ic_paly);
                    }
                    audioManager.abandonAudioFocus(focusListener);
                    break;
            }
        }
    };

    private ItemSelectListener listener;
    public static RingtonesFragment newInstance()
    {
        return new RingtonesFragment();
    }

    public RingtonesFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ItemSelectListener; any other host makes attaching fail with a
        // RuntimeException.
        if(context instanceof ItemSelectListener)
        {
            listener = (ItemSelectListener)context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement ItemSelectListener");
        }
        // The loader survives re-attachment, and with it the ringtone list it already scanned.
        if(loader == null)
        {
            loader = new RingtoneLoader(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_rtones, container, false);
        recyclerView = view.findViewById(R.id.rTones_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = view.findViewById(R.id.rTones_progressbar);

        adapter = new AdapterRTones();
        recyclerView.setAdapter(adapter);
        // A rebuilt view reuses the list already received and hides the progress bar; otherwise
        // the bar stays visible until onRingtonesLoaded.
        if(items == null || items.size() <= 0)
        {
            loader.loadRingtones(this);
        }
        else
        {
            adapter.setNewData(items);
            progressBar.setVisibility(View.GONE);
        }
        // Created here and released in onDestroy; both click handlers share this one player.
        mediaPlayer = new MediaPlayer();
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                selectedItem = items.get(position);
                if(playingPosition != -1)
                {
                    // Only the flag changes on a row click; the player is not paused or stopped
                    // here.
                    items.get(playingPosition).setPlaying(false);
                }
                listener.onItemSelected(selectedItem);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                selectedItem = items.get(position);
                // A tap on the row that already owns the player only pauses or resumes it, without
                // reloading the file.
                if(playingPosition == position)
                {
                    if(mediaPlayer.isPlaying())
                    {
                        mediaPlayer.pause();
                        selectedItem.setPlaying(false);
                    }
                    else
                    {
                        // Request audio focus for playback
                        audioManager.requestAudioFocus(focusListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request permanent focus.
                                AudioManager.AUDIOFOCUS_GAIN);
                        selectedItem.setPlaying(true);
                        mediaPlayer.start();
                    }
                    // The icon is changed on the bound view directly, with no rebind of the row.
                    playButton = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.rtones_item_play);
                    if(selectedItem.playing)
                    {
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        playButton.setBackgroundResource(R.drawable.ic_paly);
                    }
                }
                else
                {
                    if (playingPosition != -1) // Clears the item that played before
                    {
                        items.get(playingPosition).setPlaying(false);

                        // If the previous row is on screen, its button is changed in place. If it
                        // has scrolled away, getViewByPosition returns null and notifyItemChanged
                        // makes the adapter redraw it later from its cleared flag.
                        playButton = (ImageView) adapter.getViewByPosition(recyclerView, playingPosition, R.id.rtones_item_play);
                        if(playButton != null) {
                            playButton.setBackgroundResource(R.drawable.ic_paly);
                        }
                        else {
                            adapter.notifyItemChanged(playingPosition);
                        }
                    }
                    try
                    {
                        // Request audio focus for playback
                        audioManager.requestAudioFocus(focusListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request permanent focus.
                                AudioManager.AUDIOFOCUS_GAIN);
                        // reset returns the player to its idle state, so a new data source can be
                        // set while another file is playing or paused.
                        mediaPlayer.reset();
                        fileDescriptor = loader.assets.openFd(selectedItem.getFilePath());
                        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength());
                        // The descriptor can be closed right after setDataSource because the
                        // player keeps its own reference to the file from that call.
                        fileDescriptor.close();
                        // Looping makes the preview repeat until it is paused or another row is
                        // chosen.
                        mediaPlayer.setLooping(true);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        selectedItem.setPlaying(true);
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                    playButton = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.rtones_item_play);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                }
                // Set after both branches, so the tapped row becomes the owner whether it was
                // toggled or newly loaded.
                playingPosition = position;
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses playback, rebinds the row to show the play icon and forgets
        // playingPosition. The next tap on any row then reloads its file from the start.
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            selectedItem.setPlaying(false);
            adapter.notifyItemChanged(playingPosition);
        }
        playingPosition = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after release so later null checks skip the player.
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRingtonesLoaded(List<RingtoneItem> list)
    {
        // The list is the loader's own cached instance, so positions in the click callbacks index
        // the same list the adapter shows.
        items = list;
        adapter.setNewData(list);
        progressBar.setVisibility(View.GONE);
    }

    public interface ItemSelectListener
    {
        void onItemSelected(RingtoneItem item);
    }
}
