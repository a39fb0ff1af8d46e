/*
 * Robolectric tests that drive MainMusic as a user would. launch first tells ShadowMediaPlayer how
 * long each song lasts. Tests then tap rows built by row or fire drawer items through drawer. They
 * check the static mp, PostionFinal and dataBase, the intents started, and the files and
 * MediaStore rows written. MoreAppAboutUsTest reuses launch and drawer.
 */
package com.pririlix.qtame.free.btair;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMusicTest {
    /**
     * Prefix of the android.resource URI under which a raw resource id appears as a MediaPlayer
     * data source.
     */
    private static final String PACKAGE = "android.resource://com.pririlix.qtame.free.btair/";

    /** Gives the host the songs' lengths (a2 lasts 3:05, the others 1:01) and launches the app. */
    static MainMusic launch() {
        // Built the way the app's players name a raw resource, so equals matches only the a2
        // source.
        final DataSource longSong = DataSource.toDataSource(PACKAGE + R.raw.a2);
        // The second MediaInfo value is a zero preparation delay, so each player is ready at once;
        // 185000 ms is 185 s, which is 3 × 60 + 5.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(longSong) ? 185000 : 61000, 0));
        // setup runs create, start and resume, and visible attaches the window so views can be
        // drawn and clicked.
        return Robolectric.buildActivity(MainMusic.class).setup().visible().get();
    }

    static View row(MainMusic activity, int position) {
        ListView list = activity.findViewById(R.id.listview_music1);
        // A null convertView makes the adapter build a new row on each call, bound to whatever the
        // list holds now.
        return list.getAdapter().getView(position, null, list);
    }

    static void drawer(MainMusic activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Fires the item's action directly, which reaches the activity's navigation listener
        // without opening the drawer first.
        navigation.getMenu().performIdentifierAction(item, 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSixteenSongsWithTheirLengthsInAnyTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // This zone is 5:30 ahead of UTC. A length formatted as a clock time in the default zone
        // would gain 30 minutes, turning 61000 ms into 31:01, so 01:01 shows the formatting
        // ignores the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            MainMusic activity = launch();
            assertEquals(16, ((ListView) activity.findViewById(R.id.listview_music1)).getAdapter().getCount());
            assertEquals("01:01", text(row(activity, 0), R.id.time));
            assertEquals("03:05", text(row(activity, 1), R.id.time));
            assertEquals("صلوا على نبينا", text(row(activity, 3), R.id.name));
        } finally {
            // Restored in finally because the default zone is global to the JVM and later tests
            // would inherit it.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void menuButtonOpensTheDrawer() {
        MainMusic activity = launch();
        activity.findViewById(R.id.menuButton).performClick();
        View screen = activity.getWindow().getDecorView();
        // A canvas the size of the screen; drawing into it gives the drawer's slide the frames it
        // needs to advance.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 10; frame++) { // the host draws no frames of the slide by itself
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(canvas);
        }
        // After about a second of looper time, the start drawer must report open.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void tappedSongReplacesThePlayingOneAndARingPausesItUntilIdle() {
        MainMusic activity = launch();
        row(activity, 0).performClick();
        // Kept so the test can check below that tapping another row stops and replaces this very
        // player.
        MediaPlayer first = MainMusic.mp;
        assertTrue(first.isPlaying());

        row(activity, 2).performClick();
        assertNotSame(first, MainMusic.mp);
        // A stopped and released player leaves STARTED, so this shows the old one no longer plays.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        // Row 2 maps to resource a3, which checks that the row's own song is loaded and not just
        // some new player.
        assertEquals(DataSource.toDataSource(PACKAGE + R.raw.a3), shadowOf(MainMusic.mp).getDataSource());
        assertTrue(MainMusic.mp.isPlaying());
        assertEquals(2, MainMusic.PostionFinal);
        assertEquals("صاحب أهلك", activity.titlesongsmain.getText().toString());

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(TelephonyManager.class);
        // The shadow delivers the new call state to registered listeners at once, so the next
        // assertion sees its effect without idling.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MainMusic.mp.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // The same player resumes once the phone is idle again.
        assertTrue(MainMusic.mp.isPlaying());
    }

    @Test
    public void aRingWhileNothingPlaysStartsNothingWhenTheCallEnds() {
        MainMusic activity = launch();
        // No row has been tapped, so the player left by launch never started; the ring and idle
        // that follow must not start it.
        MainMusic.onCallStop();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(MainMusic.mp.isPlaying());
    }

    @Test
    public void likedSongsAreStoredOnceAndListedUntilUnliked() {
        MainMusic activity = launch();
        View liked = row(activity, 1);
        // Built before either like is tapped, so both toggles start unchecked; the second tap
        // tests the adapter's duplicate guard.
        View stale = row(activity, 1);
        liked.findViewById(R.id.like).performClick();
        stale.findViewById(R.id.like).performClick();
        // A second song is liked so the liked list holds two entries, in the order they were
        // liked.
        row(activity, 3).findViewById(R.id.like).performClick();
        // The name includes its trailing spaces, so the lookup must match the stored text exactly;
        // try-with-resources closes the cursor.
        try (Cursor rows = MainMusic.dataBase.checksong("باباشكو  ")) {
            assertEquals(1, rows.getCount());
        }

        // Switches the list to the liked songs, replacing its adapter.
        drawer(activity, R.id.nav_gallery);
        ListView list = activity.findViewById(R.id.listview_music1);
        assertEquals(2, list.getAdapter().getCount());
        View likedRow = row(activity, 0);
        assertEquals("باباشكو  ", text(likedRow, R.id.name));
        // The length is stored with the like: 185000 ms, shown as 03:05.
        assertEquals("03:05", text(likedRow, R.id.time));
        assertTrue(((ToggleButton) likedRow.findViewById(R.id.like)).isChecked());
        // Position 1 of the liked list plays a4, the song of full-list row 3, so taps index the
        // list that is shown.
        row(activity, 1).performClick();
        assertEquals(DataSource.toDataSource(PACKAGE + R.raw.a4), shadowOf(MainMusic.mp).getDataSource());

        // likedRow came from the liked list, so this unlikes its song; reopening the liked list
        // rebuilds it with one entry.
        likedRow.findViewById(R.id.like).performClick();
        drawer(activity, R.id.nav_gallery);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("صلوا على نبينا", text(row(activity, 0), R.id.name));

        // Back on all songs, all sixteen show again; likes never remove songs from the full list.
        drawer(activity, R.id.nav_camera);
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void shareSendsTheSelectedSongOfTheListShown() {
        MainMusic activity = launch();
        // Row 4 is selected before sharing, so the shared text must name its song.
        row(activity, 4).performClick();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("عيد المقاديد"));

        row(activity, 1).findViewById(R.id.like).performClick();
        drawer(activity, R.id.nav_gallery);
        // Built but not tapped; kept so the same song can be unliked later.
        View liked = row(activity, 0);
        activity.findViewById(R.id.share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing from the liked list names the one song it holds.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("باباشكو  "));

        liked.findViewById(R.id.like).performClick();
        drawer(activity, R.id.nav_gallery);
        // The liked list is now empty, so neither share nor ringtone may start anything.
        activity.findViewById(R.id.share).performClick();
        activity.findViewById(R.id.ringtone).performClick();
        // getNextStartedActivity already took the earlier intents, so null means neither click
        // started one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ringtoneWithStoragePermissionCopiesAndRegistersTheSong() throws Exception {
        // Granted before launch so the ringtone path can write to external storage without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMusic activity = launch();
        row(activity, 1).performClick();
        activity.findViewById(R.id.ringtone).performClick();

        // The fixed location that the copy is written to under external storage.
        File copy = new File(Environment.getExternalStorageDirectory(), "PriyankaChopra/song.mp3");
        // The buffer is sized from the copy and then filled from raw a2; reading exactly that many
        // bytes and then end of stream proves both have the same length.
        byte[] song = new byte[(int) copy.length()];
        try (InputStream in = activity.getResources().openRawResource(R.raw.a2)) {
            assertEquals(song.length, in.read(song));
            assertEquals(-1, in.read());
        }
        assertArrayEquals(song, Files.readAllBytes(copy.toPath()));

        // The first insert registers the copy in MediaStore by its absolute path, flagged as a
        // ringtone.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // Only checks that some toast appeared, not its wording.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneWithoutPermissionAsksForItAndADenialOpensWriteSettings() {
        MainMusic activity = launch();
        // Marks the write-settings app-op as errored for this app's uid and package, so the app
        // lacks that permission when ringtone is tapped.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        row(activity, 0).performClick();
        activity.findViewById(R.id.ringtone).performClick();
        // The request code is 101, and the result passed below must carry the same code to be
        // handled.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Drains every activity started so far, so the next one read can only come from the
        // permission result.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the result handler as the system would after the user denies write settings.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_SETTINGS},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // A denial sends the user to the system screen where write settings can be granted.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
    }
}
