/*
 * Covers the Ringtones tab and the sound detail screen in a half-hour time zone. launch() records
 * every MediaPlayer the app creates, waits for all three rows, and fixes the path where copies of
 * the first sound land. Helpers read row text, the play icon's resource id and the player that is
 * playing. The detail tests drive runtime permissions, the write-settings screen, the contact
 * picker and the media library through Host and the shadow content resolver, then check toasts,
 * files and the system's default sound URIs.
 */
package com.weldatro.ringtonesranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldatro.ringtonesranking.home.ActivityMain;
import com.weldatro.ringtonesranking.home.AdManager;
import com.weldatro.ringtonesranking.ringtones.AudioInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    ActivityMain activity;
    RecyclerView rows;
    /**
     * Filled by the create listener, so it holds every player the app made during this test, in
     * creation order.
     */
    List<MediaPlayer> players = new ArrayList<>();
    /**
     * The copy of the first sound lands in a folder named after the package under external
     * storage, with a file name of the row's label plus .wav.
     */
    File copy;
    /**
     * Captured when the test object is built, before launch changes the zone, so restoreZone can
     * put it back.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void launch() throws Exception {
        // The device is in a zone with a half-hour offset, which must not show in durations.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Set before launch so that players created during setup are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Host.launch().get();
        rows = activity.findViewById(R.id.rTones_recyclerView);
        Host.until(() -> rows.getChildCount() == 3);
        copy = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/Morning Bell.wav");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    View play(int row) {
        return rows.getChildAt(row).findViewById(R.id.rtones_item_play);
    }

    int icon(View button) {
        // The play button's state is read from the resource id its background drawable was created
        // from.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    MediaPlayer playing() {
        for (MediaPlayer p : players) if (p.isPlaying()) return p;
        return null;
    }

    @Test
    public void listsEveryBundledSound() throws Exception {
        String[] names = activity.getResources().getStringArray(R.array.names);
        String[] files = activity.getAssets().list("mysounds");
        // Row count, names and sizes all follow the asset folder's order. The size is the asset
        // length in whole KiB, so 3072 bytes show as 3 kb and 2047 bytes as 1 kb.
        assertEquals(files.length, rows.getChildCount());
        assertEquals(Arrays.asList("Morning Bell", "Soft Chime", "Quick Beep"), Arrays.asList(names));
        for (int i = 0; i < files.length; i++) {
            assertEquals(names[i], text(i, R.id.rtones_item_name));
            assertEquals(activity.getAssets().openFd("mysounds/" + files[i]).getLength() / 1024 + " kb", text(i, R.id.rtones_item_size));
        }
        // Durations are minutes:seconds with the seconds truncated: row 1's 3500 ms sound, checked
        // below, shows as 00:03.
        assertEquals(Arrays.asList("00:02", "00:03", "00:01"), Arrays.asList(text(0, R.id.rtones_item_duration),
                text(1, R.id.rtones_item_duration), text(2, R.id.rtones_item_duration)));
        int first = ((ColorDrawable) rows.getChildAt(0).findViewById(R.id.rtones_item_rl).getBackground()).getColor();
        int second = ((ColorDrawable) rows.getChildAt(1).findViewById(R.id.rtones_item_rl).getBackground()).getColor();
        // Adjacent rows must differ in background color.
        assertNotEquals(first, second);
    }

    @Test
    public void playButtonPlaysPausesAndSwitchesRows() {
        assertEquals(R.drawable.ic_paly, icon(play(0)));
        play(0).performClick();
        MediaPlayer player = playing();
        // Playback loops, and the button switches to the pause icon.
        assertTrue(player.isLooping());
        assertEquals(R.drawable.ic_pause, icon(play(0)));

        play(0).performClick();
        // A second click on the same row pauses playback and brings back the play icon.
        assertNull(playing());
        assertEquals(R.drawable.ic_paly, icon(play(0)));

        play(0).performClick();
        play(1).performClick();
        // Clicking another row while one plays reuses the same MediaPlayer for the new sound. 3500
        // ms is row 1's duration, and row 0's icon is reset.
        assertEquals(player, playing());
        assertEquals(3500, player.getDuration());
        assertEquals(R.drawable.ic_paly, icon(play(0)));
        assertEquals(R.drawable.ic_pause, icon(play(1)));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Fires the listener of the app's last audio focus request with a permanent loss, which
        // must stop playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertNull(playing());
    }

    AudioInfoFragment openDetail(int row) throws Exception {
        rows.getChildAt(row).performClick();
        // The detail is ready when the container holds AudioInfoFragment and the cover is gone.
        Host.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AudioInfoFragment
                && activity.findViewById(R.id.main_loading).getVisibility() == View.GONE);
        return (AudioInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void rowOpensItsDetailScreenWithBanner() throws Exception {
        openDetail(0);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        Host.until(() -> activity.findViewById(R.id.audio_adbanner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void setsDefaultSoundAfterStorageAndWriteSettings() throws Exception {
        // A handler for the write-settings screen must exist, and the switch starts off, so the
        // app has to ask.
        Host.canOpen(Settings.ACTION_MANAGE_WRITE_SETTINGS, "package", null);
        Host.canWriteSettings(false);
        openDetail(0);
        activity.findViewById(R.id.audio_rt).performClick();
        // Storage permission is asked first, before anything about system settings.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Host.answerPermission(activity, true);

        // Once storage is granted, a dialog offers the write-settings screen; its positive button
        // starts that screen for a result.
        Host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = Host.startedForResult(activity, false);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // Coming back cancelled, without the permission, shows the dialog again. Declining it
        // closes the dialog and reports nothing.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The second try needs no storage request, since the earlier grant still holds.
        activity.findViewById(R.id.audio_rt).performClick();
        Host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        settings = Host.startedForResult(activity, false);
        Host.canWriteSettings(true);
        // The switch is turned on before the screen returns, so the app finds write access when it
        // continues.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.home_tab_ring) + " OK", ShadowToast.getTextOfLatestToast());
        // Success means a non-empty copy on external storage and a default ringtone that points
        // into the external media library.
        assertTrue(copy.length() > 0);
        Uri set = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertTrue(set.toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    String toastAfter(int card) throws Exception {
        ShadowToast.reset();
        activity.findViewById(card).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The content provider behind uri answers a query with one row holding value in column. */
    void queryAnswers(Uri uri, String column, Object value) {
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(column));
        row.setResults(new Object[][] {{value}});
        shadowOf(activity.getContentResolver()).setCursor(uri, row);
    }

    @Test
    public void setsNotificationAndAlarmReusingTheLibraryRow() throws Exception {
        // Granting storage up front skips the permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri library = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The library answers any query on its URI with one row whose _ID is 42, so the app finds
        // an existing row for the sound.
        queryAnswers(library, MediaStore.MediaColumns._ID, 42L);
        openDetail(0);
        assertEquals(activity.getString(R.string.audio_rt_notification) + " OK", toastAfter(R.id.audio_nt));
        assertEquals(library + "/42", RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION).toString());
        assertEquals(activity.getString(R.string.audio_rt_alarm) + " OK", toastAfter(R.id.audio_at));
        assertEquals(library + "/42", RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM).toString());
        // Both settings point at library/42 and no insert was made, so the found row is reused
        // rather than a new one added.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void setsPickedContactsRingtone() throws Exception {
        Host.canOpen(Intent.ACTION_PICK, "content", null);
        openDetail(1);
        activity.findViewById(R.id.audio_ct).performClick();
        // The first answer grants the request the tap raised first. The assertion then shows the
        // pending request is for WRITE_CONTACTS, which is answered next.
        Host.answerPermission(activity, true);
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Host.answerPermission(activity, true);
        // With both grants in place, the contact picker is started for a result.
        ShadowActivity.IntentForResult pick = Host.startedForResult(activity, false);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the pick leaves the content resolver untouched.
        assertTrue(shadowOf(activity.getContentResolver()).getStatements().isEmpty());
        activity.findViewById(R.id.audio_ct).performClick();
        // Both permissions are granted now, so the second tap goes straight to the picker.
        pick = Host.startedForResult(activity, false);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Contact 7 answers the app's lookup with the display name Ann.
        queryAnswers(contact, ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.audio_rt_contacts) + " OK", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The library insert is titled after row 1's sound file, and the contact's CUSTOM_RINGTONE
        // is set to a library URI.
        assertEquals(shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.MediaColumns.TITLE),
                "Soft Chime.wav");
        assertTrue(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE).startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void refusedLibraryRowKeepsDefaultSound() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.canWriteSettings(true);
        Uri before = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, before);
        // This provider answers queries and inserts with null, so the app gets no library row to
        // point the ringtone at.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        openDetail(0);
        assertEquals("error", toastAfter(R.id.audio_rt));
        // The error leaves the default that was set before untouched.
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void savesSharesAndOpensDeveloperPage() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openDetail(0);
        // Saving copies the sound to the file fixed in launch and reports its absolute path.
        assertEquals(activity.getString(R.string.photo_save_path) + copy.getAbsolutePath(), toastAfter(R.id.audio_save));
        assertTrue(copy.length() > 0);

        Host.canOpen(Intent.ACTION_SEND, null, "audio/*");
        activity.findViewById(R.id.audio_share).performClick();
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Sharing goes through a chooser whose EXTRA_INTENT is the audio share, streamed through
        // the app's FileProvider.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://" + activity.getPackageName() + ".fileprovider/"));

        Host.canOpen(Intent.ACTION_VIEW, "https", null);
        activity.findViewById(R.id.audio_dp).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("developer?id=" + AdManager.storeDeveloperName));
    }

    @Test
    public void refusedForGoodSendsOkToAppSettings() throws Exception {
        Host.canOpen(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package", null);
        openDetail(0);
        activity.findViewById(R.id.audio_save).performClick();
        // Denying storage for the save shows a dialog whose positive button opens this app's
        // details screen in system settings, addressed as package: plus the package name.
        Host.answerPermission(activity, false);
        Host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = Host.startedForResult(activity, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
    }

    @Test
    public void reportsErrorWithoutRingtoneOrCopy() throws Exception {
        // Opening the detail with no item, rather than from a row, leaves nothing to save, so
        // saving reports error.
        activity.onItemSelected(null);
        Host.until(() -> activity.findViewById(R.id.audio_rt) != null);
        assertEquals("error", toastAfter(R.id.audio_save));
        activity.onBackPressed();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Creating a plain file where the copy's folder should be makes the copy fail even with
        // storage granted.
        copy.getParentFile().getParentFile().mkdirs();
        copy.getParentFile().createNewFile();
        openDetail(0);
        assertEquals("error", toastAfter(R.id.audio_save));
    }
}
