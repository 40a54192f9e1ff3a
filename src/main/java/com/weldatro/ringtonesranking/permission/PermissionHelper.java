package com.weldatro.ringtonesranking.permission;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.weldatro.ringtonesranking.R;

/**
 * Drives one permission request at a time for a fragment. The write-settings action goes through a
 * settings screen instead of the runtime permission dialog.
 */
public class PermissionHelper {
    public static String writeContactsPermission = Manifest.permission.WRITE_CONTACTS;
    public static String manageWriteSettingsAction = Settings.ACTION_MANAGE_WRITE_SETTINGS;
    public static String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    AlertDialog.Builder dialogBuilder;
    /**
     * This is static, so every helper shares it. A newer request from any instance overwrites it
     * before onReturnFromSettings reads it.
     */
    public static String currentPermission;
    PermissionCallback callback;
    /**
     * This is set when a settings screen is launched. onReturnFromSettings acts only while it is
     * true and clears it after one check.
     */
    boolean awaitingSettingsResult = false;
    Fragment fragment;

    /**
     * Initializes the helper with fragment.
     *
     * @param fragment The fragment
     */
    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests a permission.
     *
     * @param requestCode The code for request
     * @param permission The permission to be requested
     * @param listener Listens to the results
     */
    public void requestPermission(int requestCode, String permission, PermissionCallback listener)    {
        // The callback and permission are stored before branching so the result handlers can
        // report against them later.
        callback = listener;
        currentPermission = permission;
        if (hasPermission(currentPermission))   {
            listener.onGranted(new String[]{currentPermission}, requestCode);
        } else {
            // The write-settings action cannot be asked for in a runtime dialog. The user sees the
            // rationale first, and its OK button opens the system write-settings screen.
            if (currentPermission.equals(manageWriteSettingsAction))    {
                showRationaleDialog(currentPermission, requestCode, true);
            } else  {
                requestSystemPermission(currentPermission, requestCode);
            }
        }
    }

    /**
     * Verifies if the permission is already granted.
     *
     * @param permission The to be queried permission
     * @return True if the permission is already granted, otherwise false
     */
    public boolean hasPermission(String permission)  {
        // Below API 23 every permission counts as granted. From API 23 a null permission gives
        // false. The write-settings action is checked with Settings.System.canWrite, and others
        // are compared against PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (permission != null && permission.equals(manageWriteSettingsAction) ?
                Settings.System.canWrite(fragment.getContext()) : (permission != null
                && ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Requests a permission through the system.
     *
     * @param permission The permission to be requested
     * @param requestCode The code for request
     */
    public void requestSystemPermission(String permission, int requestCode)  {
        fragment.requestPermissions(new String[] {permission}, requestCode);
    }

    /**
     * Requests permission or open the settings activity.
     *
     * @param permission The permission to be requested
     * @param requestCode The code for request
     * @param shouldRequest True to request permission, false to open settings
     */
    public void requestPermissionOrOpenSettings(String permission, int requestCode, boolean shouldRequest)    {
        if (shouldRequest)  {
            fragment.requestPermissions(new String[] {permission}, requestCode);
        } else {
            // This marks that the next onReturnFromSettings should re-check the permission.
            awaitingSettingsResult = true;
             openAppSettings(requestCode, permission);
        }
    }

    /**
     * Opens settings activity for the application.
     *
     * @param requestCode The code for request
     * @param permission The permission to be requested
     */
    void openAppSettings(int requestCode, String permission)    {
        Intent settingsIntent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package",
                fragment.getActivity().getPackageName(),
                null));
        // The intent starts only when some activity resolves it. Otherwise nothing opens and no
        // callback fires.
        if (settingsIntent.resolveActivity(fragment.getActivity().getPackageManager())!=null)   {
            fragment.startActivityForResult(settingsIntent, requestCode);
        }
    }

    public void openWriteSettings(int requestCode)  {
        Intent intent = new Intent(manageWriteSettingsAction);
        // The "package:<name>" URI points the write-settings screen at this app.
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
        if (intent.resolveActivity(fragment.getActivity().getPackageManager())!=null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Handles user's response for the permission dialog.
     *
     * @param requestCode The code for current request
     * @param permissions The requested permissions
     * @param grantResults The given permissions
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)   {
        // Success needs exactly one granted result, which matches the one-element arrays this
        // helper sends. An empty grantResults falls through both branches, and nothing happens.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)   {
            if (callback != null)   {
                callback.onGranted(permissions, requestCode);
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)    {
                // This result becomes shouldRequest. True asks again through the system, and false
                // sends the user to the app settings screen.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(),permissions[0]);
                showRationaleDialog(permissions[0], requestCode, showRationale);
            }
        }
    }

    /**
     * Handles user's response for the settings.
     *
     * @param requestCode The code for settings request
     */
    public void onReturnFromSettings(int requestCode)   {
        if (awaitingSettingsResult)  {
            // The permission is re-checked on return. If it is still denied, the rationale is
            // shown with shouldRequest false, so OK leads back to settings.
            if (hasPermission(currentPermission))   {
                callback.onGranted(new String[] {manageWriteSettingsAction}, requestCode);
            } else  {
                showRationaleDialog(currentPermission, requestCode, false);
            }
            awaitingSettingsResult = false;
        }
    }

    /**
     * Shows a dialog with rationale content.
     *
     * @param permission The requested permission which goes to be the part of the rationale
     * @param requestCode The code for request
     * @param shouldRequest True to request permission, false to open settings
     */
    public void showRationaleDialog(final String permission, final int requestCode, final boolean shouldRequest) {
        // The builder is created once and reused. Each call sets the icon, buttons, title and
        // message again before showing.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(fragment.getContext());
        }
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        // The negative button does nothing, so dismissing the dialog ends the request without any
        // callback.
        dialogBuilder.setNegativeButton(R.string.per_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialogBuilder.setPositiveButton(R.string.per_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (permission.equals(manageWriteSettingsAction))   {
                    awaitingSettingsResult = true;
                    openWriteSettings(requestCode);
                } else  {
                    requestPermissionOrOpenSettings(permission, requestCode, shouldRequest);
                }
            }
        });
        dialogBuilder.setTitle(R.string.per_title);
        // The message is the string resource, a space, then the raw permission or action name.
        dialogBuilder.setMessage(fragment.getString(R.string.per_content) + " " + permission);
        dialogBuilder.create().show();
    }

    public static interface PermissionCallback {
        public void onGranted(String[] permissions, int requestCode);
    }
}
