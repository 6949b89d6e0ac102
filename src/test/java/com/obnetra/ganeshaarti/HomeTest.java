/*
 * Tests the home screen against the local server that Phone.boot starts: the grid of tiles, the
 * recommendation and favourite lists, each row's play, share, ringtone and download actions, and a
 * list fetch with no network. Every test launches through the splash screen and drives views with
 * performClick. It then reads what resulted from the started intents, the latest toast, the latest
 * alert dialog or the download manager's queue. tapTile, row and answer are static so FitTest and
 * PlayerTest can reuse them.
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnetra.ganeshaarti.activity.FragmentRecommandationActivity;
import com.obnetra.ganeshaarti.activity.MainActivity;
import com.obnetra.ganeshaarti.activity.stremevideo_player;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The home activity after the splash screen has handed over.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // boot must run before launch so the app already talks to the local server when it starts.
        Phone.boot();
        main = Phone.launch().get();
    }

    /** Taps the picture of a home-grid tile, as a user does. */
    static void tapTile(MainActivity main, int position) {
        // Asks the adapter for a fresh tile view instead of the grid's on-screen child, so the
        // tile need not be laid out; the click reaches whatever listener getView set on its image.
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.image).performClick();
    }

    static View row(ListView list, int position) {
        // Passing no recycled view builds a new row from the adapter's current state, so calling
        // it again after a click shows changes such as the pause icon.
        return list.getAdapter().getView(position, null, list);
    }

    static void answer(boolean yes) {
        // The most recent alert dialog, open or not; if the test opened none this is null and the
        // next line throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Settles so the work started by the answer finishes before the test reads its results.
        Phone.settle();
    }

    @Test
    public void homeShowsStreamsAheadOfCategoriesAndTheAdBanner() {
        // Launch must have shown an alert dialog or this throws; once launch has settled, that
        // dialog must be closed.
        assertFalse("the wait dialog closes when the interstitial fails", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        GridView grid = (GridView) main.findViewById(R.id.gv_home);
        // The stream tile comes first, followed by three categories; each item is a Map read
        // through the key "TAG_cat_name".
        assertEquals(4, grid.getAdapter().getCount());
        String[] names = {"Lalbaug Live Darshan", "Aarti", "Mantra", "Bhajan"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Map<?, ?>) grid.getAdapter().getItem(i)).get("TAG_cat_name"));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.localAds).getVisibility());
    }

    @Test
    public void tilesOpenTheStreamPlayerAndTheCategory() {
        tapTile(main, 0);
        // getNextStartedActivity removes and returns the oldest unread started intent, so each tap
        // is read in order; a tap that started nothing yields null and the next line throws.
        Intent stream = shadowOf(main).getNextStartedActivity();
        assertEquals(stremevideo_player.class.getName(), stream.getComponent().getClassName());
        assertTrue(stream.getStringExtra("Songpath").endsWith("/files/live.mp4"));
        assertEquals("Lalbaug Live Darshan", stream.getStringExtra("SongName"));

        tapTile(main, 2);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentRecommandationActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Mantra", category.getStringExtra("categoryName"));
        assertEquals("50076", category.getStringExtra("categoryId"));

        // The more-apps button opens a VIEW intent on a fixed store search link.
        main.findViewById(R.id.rl_moreapp2).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/search?q=obnetra&c=apps", store.getDataString());
    }

    @Test
    public void recommendationRowsPlayWithTheListBehindThem() {
        // Opening recommendations swaps the grid for the list.
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
        ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gv_home).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        View second = row(list, 1);
        assertEquals("Jai Ganesh Deva", ((TextView) second.findViewById(R.id.tv_songtitle)).getText().toString());
        assertEquals("Suresh Wadkar", ((TextView) second.findViewById(R.id.tv_singer)).getText().toString());
        assertEquals(4.0f, ((RatingBar) second.findViewById(R.id.ratingBar)).getRating(), 0.01);

        // A row click starts the player with that row's song id, every row's id in list order and
        // the row's index: row 1 gives "102", ["101","102","201"] and 1.
        second.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(playerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", play.getStringExtra("SongId"));
        assertEquals(java.util.Arrays.asList("101", "102", "201"), play.getStringArrayListExtra("SongUrl"));
        assertEquals(1, play.getIntExtra("SongPosition", -1));
        // Rows rebuilt after the click show the pause resource on the playing row only.
        assertEquals(R.drawable.hspause, shadowOf(((ImageView) row(list, 1).findViewById(R.id.btn_listplay)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.list_play, shadowOf(((ImageView) row(list, 0).findViewById(R.id.btn_listplay)).getDrawable()).getCreatedFromResId());

        // The row's play icon behaves like the row itself: row 2 gives id "201" at position 2.
        row(list, 2).findViewById(R.id.btn_listplay).performClick();
        Intent icon = shadowOf(main).getNextStartedActivity();
        assertEquals("201", icon.getStringExtra("SongId"));
        assertEquals(2, icon.getIntExtra("SongPosition", -1));
    }

    @Test
    public void favouritesAreTheUsersOwn() throws Exception {
        // Marks song 202 as a favourite directly on the server for the user id the app saved under
        // "UserId". Song 202 is not among the recommendations (101, 102, 201), so it can only
        // reach the list through favourites.
        String userId = main.getSharedPreferences("MyPrefsFile", 0).getString("UserId", null);
        assertEquals("true", webservice.invokeWebService("{songId:202,userId:" + userId + ",flag:true}", "wsSongAddInFavourite", "json"));
        main.findViewById(R.id.btn_favourites).performClick();
        Phone.settle();
        ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);
        // Only that one favourite is listed.
        assertEquals(1, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Om Gan Ganapataye Namah", ((TextView) first.findViewById(R.id.tv_songtitle)).getText().toString());
        first.findViewById(R.id.btn_listplay).performClick();
        assertEquals("202", shadowOf(main).getNextStartedActivity().getStringExtra("SongId"));

        // Favourites then recommendations at once: each list is built from its own rows.
        main.findViewById(R.id.btn_favourites).performClick();
        // Both clicks happen before any settling, so the two fetches run at the same time.
        main.findViewById(R.id.btn_recommandationlist).performClick();
        // Waits for the background fetches only, leaving their results queued on the main looper.
        Phone.awaitTasks();
        ListAdapter shown = list.getAdapter();
        // Runs main-looper tasks one at a time until the adapter is replaced, so the first list
        // delivered can be inspected before the second arrives.
        while (list.getAdapter() == shown) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The favourites list arrives first with its own single row, not mixed with
        // recommendations.
        assertEquals(1, list.getAdapter().getCount());
        Phone.settle();
        // Recommendations then replace it with their three rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Sukhkarta Dukhharta", ((TextView) row(list, 0).findViewById(R.id.tv_songtitle)).getText().toString());
    }

    @Test
    public void aListThatCannotBeFetchedSaysSo() throws Exception {
        // offline points the service URL at a closed port while the steps run, then restores it.
        Phone.offline(() -> {
            main.findViewById(R.id.btn_favourites).performClick();
            Phone.settle();
        });
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        // The list still has an adapter, with no rows.
        assertEquals(0, ((ListView) main.findViewById(R.id.list_user_favourites_songs)).getAdapter().getCount());
    }

    @Test
    public void rowActionsShareSetTheRingtoneAndOfferThePurchase() throws Exception {
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
        ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);

        row(list, 0).findViewById(R.id.share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obnetra.ganeshaarti"));

        // The ringtone button asks first; answer(true) accepts.
        row(list, 0).findViewById(R.id.ringtone).performClick();
        answer(true);
        DownloadManager downloads = (DownloadManager) main.getSystemService(DownloadManager.class);
        // Request 0 is the first download queued in this test.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        // Song 101's ringtone file is fetched into Downloads under the row's title with ".wav".
        assertTrue(request.getUri().toString().endsWith("/files/ring-101.wav"));
        assertTrue(request.getDestination().getPath().endsWith("Download/Sukhkarta Dukhharta.wav"));
        // finishDownloads copies the file from the server and broadcasts completion; only after
        // that is the default ringtone set.
        assertNull("no ringtone before its file is there", RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        Phone.finishDownloads(main);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Download complete...Ringtone is Set Successfully", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.download).performClick();
        Phone.settle();
        // Accepting the purchase offer with the billing service that Phone.boot installed ends in
        // this toast.
        answer(true);
        assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRingtoneAlreadyDownloadedIsNotFetchedAgain() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // An empty file named after the second row's title is created in Downloads ahead of time.
        new File(dir, "Jai Ganesh Deva.wav").createNewFile();
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
        ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);
        // The ringtone label starts the same flow as its icon.
        row(list, 1).findViewById(R.id.tv_ringtone).performClick();
        answer(true);
        assertEquals(" This Ringtone is Already Downloaded....", ShadowToast.getTextOfLatestToast());
        // Nothing is queued and the default ringtone stays unset.
        assertEquals(0, shadowOf((DownloadManager) main.getSystemService(DownloadManager.class)).getRequestCount());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
    }
}
