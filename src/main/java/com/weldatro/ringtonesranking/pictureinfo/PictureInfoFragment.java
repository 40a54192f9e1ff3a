/*
 * Shows one picture full-screen and forwards the four floating menu actions to PictureActions.
 * onAttach requires the host activity to implement OnFragmentInteractionListener. It also measures
 * the real screen size and builds the Glide options and PictureActions from it, so both exist
 * before onCreateView loads the image. The picture comes only from setPicture and is read both
 * when the view is built and on each menu click. Status codes come back through onResult and
 * appear as toasts.
 */
package com.weldatro.ringtonesranking.pictureinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.model.GlideFragments;
import com.weldatro.ringtonesranking.permission.PermissionHelper;
import com.weldatro.ringtonesranking.picture.Picture;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

public class PictureInfoFragment extends Fragment implements
        ResultCodes.ResultListener,
        PermissionHelper.PermissionCallback,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    RequestOptions requestOptions;
    PictureActions pictureActions;
    Picture picture;

    private RapidFloatingActionHelper floatingHelper;
    private RapidFloatingActionLayout floatingLayout;
    private RapidFloatingActionButton floatingButton;
    private OnFragmentInteractionListener fragmentInteractionListener;
    Point screenSize;
    /**
     * Last clicked menu position. onGranted reads it to repeat a save (1) or a share (2).
     */
    int selectedIndex;

    public PictureInfoFragment() {}

    /**
     * The arguments bundle stays empty; the picture is supplied through setPicture instead.
     */
    public static PictureInfoFragment newInstance() {
        PictureInfoFragment f = new PictureInfoFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment manager.
        View root = inflater.inflate(R.layout.fragment_pictureinfo, container, false);

        setupFloatingButton(root);
        loadImage(root);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

        screenSize = new Point();
        // getRealSize includes the system bar areas. Images are therefore decoded at the full
        // physical size, e.g. 1080x1920, in ARGB_8888 and center-cropped to fill it.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        requestOptions = new RequestOptions()
                .override(screenSize.x, screenSize.y)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop();

        // Passing this fragment as the listener sends every action result to onResult.
        pictureActions = new PictureActions(getActivity(), requestOptions, this);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    void loadImage(View root) {
        ImageView iv = root.findViewById(R.id.fragment_pictureinfo_iv);

        // picture is null unless setPicture ran before the view was built; then only an error
        // toast appears.
        if (picture!=null) {
            GlideFragments.with(this)
                    .load(picture.getImagePath())
                    .apply(requestOptions)
                    .into(iv);

        } else {
            Toast.makeText(getContext() ,"error", Toast.LENGTH_SHORT).show();
        }
    }

    void setupFloatingButton(View root) {
        floatingLayout = root.findViewById(R.id.pictureinfo_rfal);
        floatingButton = root.findViewById(R.id.pictureinfo_rfab);

        // The order of the add calls fixes the click positions: 0 wallpaper, 1 save, 2 share, 3
        // rate. setWrapper stores the same index on each item.
        RapidFloatingActionContentLabelList labelListContent = new RapidFloatingActionContentLabelList(getContext());
        labelListContent.setOnRapidFloatingActionContentLabelListListener(this);

        List<RFACLabelItem> labelList = new ArrayList<>();
        labelList.add(new RFACLabelItem().setLabel(getString(R.string.home_tab_image))
                .setResId(R.drawable.ic_wallpaper)
                .setIconNormalColor(0xffd84315)
                .setIconPressedColor(0xffbf360c)
                .setWrapper(0)
        );
        labelList.add(new RFACLabelItem().setLabel(getString(R.string.photo_save))
                .setResId(R.drawable.ic_save)
                .setIconNormalColor(0xff4e342e)
                .setIconPressedColor(0xff3e2723)
                .setLabelSizeSp(14)
                .setWrapper(1)
        );
        labelList.add(new RFACLabelItem().setLabel(getString(R.string.photo_share))
                .setResId(R.drawable.ic_share)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setLabelColor(0xff056f00)
                .setWrapper(2)
        );
        labelList.add(new RFACLabelItem().setLabel(getString(R.string.nav_review))
                .setResId(R.drawable.ic_rate)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setLabelColor(0xff056f00)
                .setWrapper(3)
        );

        labelListContent
                .setItems(labelList)
                .setIconShadowColor(0xff888888);
        // build() ties the layout, the button and the label list together.
        floatingHelper = new RapidFloatingActionHelper(
                getContext(),
                floatingLayout,
                floatingButton,
                labelListContent
        ).build();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so a detached fragment keeps no reference to its activity.
        fragmentInteractionListener = null;
    }

    /**
     * Must be implemented by the activity this fragment is attached to.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Dispatches by list position. picture must already be set, since position 0 dereferences it
     * here.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        selectedIndex=position;

        if(position==0) {
            pictureActions.setWallpaper(picture.getImagePath());

        } else if (position==3) {
            pictureActions.openRatingPage();

        } else if (selectedIndex==1) {
            pictureActions.savePicture(picture);

        } else if (selectedIndex==2) {
            pictureActions.sharePicture(picture);
        }
    }

    /**
     * Same dispatch as a label click, for taps on an item's icon.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        selectedIndex=position;

        if(position==0) {
            pictureActions.setWallpaper(picture.getImagePath());

        } else if (position==3) {
            pictureActions.openRatingPage();

        } else if (selectedIndex==1) {
            pictureActions.savePicture(picture);

        } else if (selectedIndex==2) {
            pictureActions.sharePicture(picture);
        }
    }

    @Override
    public void onResult(int code) {

        // Results arrive asynchronously. isAdded skips them once the fragment has no host, when
        // getContext and getString would fail.
        if(isAdded()) {
            if(code==ResultCodes.STATUS_OK) {
                // Only the wallpaper path reports STATUS_OK, so the message reuses the wallpaper
                // label.
                Toast.makeText(getContext() , getString(R.string.home_tab_image) + " ok", Toast.LENGTH_SHORT).show();

            } else if (code==ResultCodes.STATUS_BUSY) {
                Toast.makeText(getContext() ,"Wait......", Toast.LENGTH_SHORT).show();

            } else if (code==ResultCodes.STATUS_SAVED) {
                // Rebuilds the path saveToFile writes to: the external pictures directory plus
                // picture.getName(). For example, "flower.jpg" gives ".../Pictures/flower.jpg".
                String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + '/' + picture.getName();
                Toast.makeText(getContext() , getString(R.string.photo_save_path) + path, Toast.LENGTH_LONG).show();

            } else if (code==ResultCodes.STATUS_ERROR) {
                Toast.makeText(getContext() ,"error", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Permission callback. It repeats the save or share that selectedIndex records and ignores
     * wallpaper and rating.
     */
    @Override
    public void onGranted(String[] permissions, int code) {
        if (selectedIndex==1) {
            pictureActions.savePicture(picture);

        } else if (selectedIndex==2) {
            pictureActions.sharePicture(picture);

        }
    }

    /**
     * A new picture does not reach a save or share task that already exists, because those tasks
     * captured the first picture.
     */
    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
