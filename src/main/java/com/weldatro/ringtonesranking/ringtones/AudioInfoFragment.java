/*
 * Shows the actions available for one RingtoneItem, which a caller hands in through setAudio, and
 * sends each card or button tap to handleAction with an action code. handleAction asks
 * PermissionHelper for write-storage permission and then, depending on the code, for contacts
 * permission and a contact picker, for write-settings permission, or for nothing more, before
 * handing the item and code to RingtoneApplier. RingtoneApplier reports back through onResult,
 * which shows one toast per code. permissionHelper and ringtoneApplier are only built in
 * onActivityCreated, so taps and activity results depend on that having run first.
 */
package com.weldatro.ringtonesranking.ringtones;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldatro.ringtonesranking.R;
import com.weldatro.ringtonesranking.audio.RingtoneItem;
import com.weldatro.ringtonesranking.home.AdManager;
import com.weldatro.ringtonesranking.permission.PermissionHelper;

public class AudioInfoFragment extends Fragment implements RingtoneApplier.ResultCallback {
    private OnFragmentInteractionListener listener;
    private Toolbar toolbar;

    RingtoneItem audio;
    CardView ringtoneCard;
    CardView notificationCard;
    CardView contactsCard;
    CardView alarmCard;
    CardView saveCard;

    CardView developerCard;
    ImageView shareButton;

    PermissionHelper permissionHelper;

    RingtoneApplier ringtoneApplier;

    AdManager bannerAdLoader;

    /**
     * Request code for the contact picker; onActivityResult matches it to recognise a returned
     * contact.
     */
    int pickContactRequest = 8989;

    public static AudioInfoFragment newInstance() {
        return new AudioInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_adioinfo, container, false);

        RelativeLayout adContainer = view.findViewById(R.id.audio_adbanner);
        // The fragment instance can outlive its view, so an existing AdManager is reused when the
        // view is created again.
        if(bannerAdLoader == null) {
            bannerAdLoader = new AdManager(getContext());
        }
        bannerAdLoader.showBanner(getContext(), adContainer);

        toolbar = view.findViewById(R.id.audio_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (null != toolbar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setHasOptionsMenu(true);
        // The up arrow hands off to the activity's normal back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ringtoneCard = view.findViewById(R.id.audio_rt);
        notificationCard = view.findViewById(R.id.audio_nt);
        contactsCard = view.findViewById(R.id.audio_ct);
        alarmCard = view.findViewById(R.id.audio_at);
        developerCard = view.findViewById(R.id.audio_dp);
        saveCard = view.findViewById(R.id.audio_save);
        shareButton = view.findViewById(R.id.audio_share);

        ringtoneCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(RingtoneManager.TYPE_RINGTONE, audio);
            }
        });

        notificationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(RingtoneManager.TYPE_NOTIFICATION, audio);
            }
        });

        // 22 marks a per-contact ringtone
        contactsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(22, audio);
            }
        });

        alarmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(RingtoneManager.TYPE_ALARM, audio);
            }
        });

        // The save and share codes are also passed through handleAction, so they go through the
        // same storage-permission request as the sound actions.
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(1111, audio);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(3333, audio);
            }
        });

        developerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(false, null);
            }
        });

        return view;
    }

    /**
     * One Intent is cached and reused; each openStorePage call overwrites its data before starting
     * it.
     */
    private Intent storeIntent;
    /**
     * With app true this opens the details page for the package id in page; otherwise page is
     * ignored and the developer page for AdManager.storeDeveloperName opens. If no activity
     * resolves the intent, nothing happens.
     */
    void openStorePage(boolean app, String page) {
        if (storeIntent == null) {
            storeIntent = new Intent(Intent.ACTION_VIEW);
        }
        if (app) {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+page));
        } else {
            storeIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+AdManager.storeDeveloperName));
        }
        if (storeIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(storeIntent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Permission requests are chained, and each next step runs only from an onGranted callback, so
     * a refused permission ends the chain silently. The action itself is passed as the request
     * code. For a notification tap, the chain runs storage permission, then write-settings
     * permission, then applyAudio with the returned requestCode standing in for the action.
     */
    void handleAction(final int action, final RingtoneItem item) {
        if (item != null) {
            permissionHelper.requestPermission(action, PermissionHelper.writeStoragePermission, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted(String[] permissions, int requestCode) {
                    // The contact flow is asynchronous: the picker's answer arrives in
                    // onActivityResult under pickContactRequest, where the sound is finally
                    // applied.
                    if (action == 22) {
                        permissionHelper.requestPermission(action, PermissionHelper.writeContactsPermission, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted(String[] permissions, int requestCode) {
                                Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI);
                                if (pickContactIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivityForResult(pickContactIntent, pickContactRequest);
                                }
                            }
                        });
                    } else if (action == 1111 || action == 3333) {
                        ringtoneApplier.applyAudio(item, action, null);
                    } else {
                        permissionHelper.requestPermission(action, PermissionHelper.manageWriteSettingsAction, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted(String[] permissions, int requestCode) {
                                ringtoneApplier.applyAudio(item, requestCode, null);
                            }
                        });
                    }
                }
            });
        } else {
            // With no item set, the fragment reports failure code 4444, which onResult shows as
            // the generic error toast.
            onResult(4444);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both helpers are built here from the fragment and its host activity, and every later tap
        // and result goes through these instances.
        permissionHelper = new PermissionHelper(this);
        ringtoneApplier = new RingtoneApplier(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to permissionHelper first, so a return from a settings screen
        // is handled before the contact-pick check.
        permissionHelper.onReturnFromSettings(requestCode);
        if (requestCode == pickContactRequest && data != null) {
            Uri contactData = data.getData();
            Cursor c = null;
            String[] contactProjection = {ContactsContract.Contacts.DISPLAY_NAME};
            try {
                // The display-name query only confirms that the picked contact exists; its value
                // is never read. A query exception leaves c null, so nothing is applied.
                c = getActivity().getContentResolver().query(contactData, contactProjection, null,null,null);
            } catch (Exception ignored) {
            }
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // The contact URI travels with code 22, so RingtoneApplier writes the contact's
                // custom ringtone instead of a system default.
                ringtoneApplier.applyAudio(audio, 22, contactData);
            }
            if (c != null) c.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission answers go to PermissionHelper, which runs the matching onGranted
        // callback queued in handleAction.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResult(int type) {
        // Results can arrive after the fragment is detached, for example when an asset copy
        // finishes late, and getString would then throw, so nothing is shown.
        if (isAdded()) {
            if (type == RingtoneManager.TYPE_RINGTONE) {
                Toast.makeText(getContext(), getString(R.string.home_tab_ring) + " OK", Toast.LENGTH_SHORT).show();
            } else if (type == RingtoneManager.TYPE_NOTIFICATION) {
                Toast.makeText(getContext(), getString(R.string.audio_rt_notification) + " OK", Toast.LENGTH_SHORT).show();
            } else if (type == 22) {
                Toast.makeText(getContext(), getString(R.string.audio_rt_contacts) + " OK", Toast.LENGTH_SHORT).show();
            } else if (type == RingtoneManager.TYPE_ALARM) {
                Toast.makeText(getContext(), getString(R.string.audio_rt_alarm) + " OK", Toast.LENGTH_SHORT).show();
            } else if (type == 1111) {
                // The shown path is rebuilt from the same external-storage folder named after the
                // package that RingtoneApplier copies asset items into. For package p and file
                // a.mp3 it ends in /p/a.mp3.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getContext().getPackageName() + "/" + audio.getFileName();
                Toast.makeText(getContext(), getString(R.string.photo_save_path) + path,Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This interface has no methods; onAttach only requires the host activity to implement it.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * newInstance takes no arguments, so the item must be set here before any tap. Otherwise
     * handleAction sees null and shows the error toast.
     */
    public void setAudio(RingtoneItem item) {
        audio = item;
    }
}
