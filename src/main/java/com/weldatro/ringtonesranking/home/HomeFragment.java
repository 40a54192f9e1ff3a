/*
 * Builds the home screen: a toolbar, a three-page tab pager of ringtones, pictures and an
 * AdmFragment page, and a navigation drawer. Drawer items either open a store page through
 * openStore or pass numeric codes to the host activity through HomeListener, which the host must
 * implement. The pages are created once in onCreate and handed to HomePagerAdapter. The drawer
 * toggle is wired to the toolbar in onActivityCreated, after the view exists. The host activity
 * reads drawerLayout directly to close the drawer on back.
 */
package com.weldatro.ringtonesranking.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.adm.AdmFragment;
import com.weldatro.ringtonesranking.audio.RingtonesFragment;
import com.weldatro.ringtonesranking.picture.PicturesFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, Toolbar.OnMenuItemClickListener {
    /**
     * Set in onAttach and cleared in onDetach. The toolbar and drawer callbacks use it without a
     * null check, so they rely on the fragment being attached.
     */
    private HomeListener listener;
    /**
     * Created on the first openStore call and reused, with its data overwritten for each
     * destination.
     */
    private Intent storeIntent;

    /**
     * Package-visible so ActivityMain.onBackPressed can check and close the drawer; null until
     * onCreateView runs.
     */
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    NavigationView navigationView;

    /**
     * The order here fixes the page order: index 0 ringtones, 1 pictures, 2 the AdmFragment. It
     * matches the three titles given to the adapter.
     */
    List<Fragment> fragments;
    RingtonesFragment ringtoneTab;
    PicturesFragment pictureTab;
    AdmFragment adTab;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context)  {
        super.onAttach(context);
        if (context instanceof HomeListener) {
            listener = (HomeListener) context;
        } else {
            // Fails on attach rather than at the first navigation call.
            throw new RuntimeException(context.toString() + " must implement HomeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);

        // Built in onCreate rather than onCreateView, so the same page instances survive view
        // recreation, such as returning from a detail screen through the back stack.
        fragments = new ArrayList<>();
        ringtoneTab = RingtonesFragment.newInstance();
        pictureTab = PicturesFragment.newInstance();
        adTab = AdmFragment.newInstance();
        fragments.add(ringtoneTab);
        fragments.add(pictureTab);
        fragments.add(adTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        toolbar = view.findViewById(R.id.home_toolbar);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 0 asks the host to show its exit dialog.
                listener.onNavigate(0);
            }
        });

        TabLayout tabLayout = view.findViewById(R.id.home_tab);
        ViewPager viewPager = view.findViewById(R.id.home_vp);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_ring));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_image));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_tab_discover));

        // The child fragment manager ties the pages to this fragment. The three strings become the
        // page titles, in the same order as fragments.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), fragments, getString(R.string.home_tab_ring),
                getString(R.string.home_tab_image),
                getString(R.string.home_tab_discover)));
        // Links tab selection and page swipes, with the tab labels taken from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        drawerLayout = view.findViewById(R.id.drawer_layout);
        navigationView = view.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs drawerLayout and toolbar from onCreateView as well as the activity, so it is set
        // up here. syncState matches the toolbar icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onStart()   {
        super.onStart();
    }

    @Override
    public void onStop()   {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy() ;
    }

    @Override
    public void onDestroyView()   {
        super.onDestroyView();
    }

    //region listener implements
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_finish)  {
            listener.onNavigate(0);
        } else if (id == R.id.nav_google)    {
            // Developer page; the package name is not used when the first argument is false.
            openStore(false, null);
        } else if (id == R.id.nav_prvacypolice)    {
            listener.onNavigate(1);
        } else if (id == R.id.nav_review)   {
            openStore(true, getActivity().getPackageName());
        }

        drawerLayout.closeDrawer(Gravity.START);
        return false;
    }

    /**
     * Builds a view intent for either this app's store listing, when the first argument is true
     * and packageName is used, or the developer page named by AdManager.storeDeveloperName. The
     * intent is started only if an activity resolves it.
     */
    void openStore(boolean isReview, String packageName)   {
        if (storeIntent == null)    {
            storeIntent = new Intent(Intent.ACTION_VIEW);
        }
        if (isReview)   {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        } else {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + AdManager.storeDeveloperName));
        }
        if (storeIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(storeIntent);
        }
    }

    /**
     * Codes this fragment sends: 0 for the exit dialog, 1 for the privacy page.
     */
    public interface HomeListener {
        void onNavigate(int where);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    //endregion
}
