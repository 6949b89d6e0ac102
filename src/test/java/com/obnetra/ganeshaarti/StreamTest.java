/*
 * Exercises stremevideo_player, which opens from the first home tile. setUp resets the static
 * shareCount and opens the player. play() makes the overlay's two taps and completes the
 * VideoView's preparation with a 60000 ms duration, which the seek checks rely on. lastCall reads
 * the newest recorded web service call for a method to check its arguments. The tests cover the
 * share-then-stream overlay, pause, skips, seek bar and time labels, a ringing call, full screen,
 * the volume bar and controller, rating, favourite, store requests and leaving the screen.
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.obnetra.ganeshaarti.activity.MainActivity;
import com.obnetra.ganeshaarti.activity.stremevideo_player;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    private ActivityController<stremevideo_player> screen;
    private stremevideo_player stream;
    private VideoView video;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        // shareCount is static and outlives each activity, so it is zeroed before every test for
        // the count of 1 to reflect only this test's share.
        stremevideo_player.shareCount = 0;
        MainActivity main = Phone.launch().get();
        HomeTest.tapTile(main, 0);
        // Opens the player from the intent the home screen started when its tile was tapped.
        screen = Phone.follow(main, stremevideo_player.class);
        stream = screen.get();
        Phone.settle();
        video = (VideoView) stream.findViewById(R.id.VideoView);
    }

    private void click(int id) {
        // Each click is followed by settle before any assertion reads the result.
        stream.findViewById(id).performClick();
        Phone.settle();
    }

    /** The overlay's second tap starts the stream; the phone prepares it. */
    static void play(stremevideo_player stream) {
        // The first tap shares the stream; the second hides the overlay and starts the video.
        stream.findViewById(R.id.shareImagerl).performClick();
        Phone.settle();
        stream.findViewById(R.id.shareImagerl).performClick();
        Phone.settle();
        VideoView video = (VideoView) stream.findViewById(R.id.VideoView);
        // The duration is set before onPrepared, since the player takes its seek bar maximum from
        // it (60000).
        shadowOf(video).setDuration(60000);
        // Calls the player's own prepared listener to tell it the stream is ready, which closes
        // the loading dialog and starts playback.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        Phone.settle();
    }

    private String lastCall(String method) {
        List<String> calls = Phone.calls();
        // Scans from the end so the newest matching call wins; returns null when no call starts
        // with the method name.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(method)) {
                return calls.get(i);
            }
        }
        return null;
    }

    @Test
    public void theOverlaySharesFirstThenStreamsBehindALoadingDialog() {
        assertNotNull(((ImageView) stream.findViewById(R.id.shareImage)).getDrawable());
        click(R.id.shareImagerl);
        Intent share = shadowOf(stream).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Live Darshan"));
        // One share from the overlay's first tap raises the counter from 0 to 1.
        assertEquals(1, stremevideo_player.shareCount);

        click(R.id.shareImagerl);
        assertEquals(View.GONE, stream.findViewById(R.id.shareImagerl).getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/live.mp4"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Before this the loading dialog is showing; the prepared callback must close it and start
        // playback.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        Phone.settle();
        assertFalse(loading.isShowing());
        assertTrue(video.isPlaying());
    }

    @Test
    public void pauseSeekAndTheTimeLabels() {
        play(stream);
        click(R.id.vpause);
        assertFalse(video.isPlaying());
        click(R.id.vpause);
        assertTrue(video.isPlaying());

        // Rewind steps back 5000 ms and stops at 0: 3000 goes to 0, 12000 to 7000.
        video.seekTo(3000);
        click(R.id.rewind);
        assertEquals(0, video.getCurrentPosition());
        video.seekTo(12000);
        click(R.id.rewind);
        assertEquals(7000, video.getCurrentPosition());
        // Forward steps ahead 5000 ms and stops at the 60000 ms duration: 7000 goes to 12000,
        // 58000 to 60000.
        click(R.id.vfor);
        assertEquals(12000, video.getCurrentPosition());
        video.seekTo(58000);
        click(R.id.vfor);
        assertEquals(60000, video.getCurrentPosition());

        // 65000 / 2 is 32500 ms; after 300 ms the updater has set the seek bar to 32500 of 60000
        // and the labels to "0:32" and "1:00".
        video.seekTo(65000 / 2);
        Phone.pass(Duration.ofMillis(300));
        android.widget.SeekBar seek = (android.widget.SeekBar) stream.findViewById(R.id.player_seekbar);
        assertEquals(60000, seek.getMax());
        assertEquals(32500, seek.getProgress());
        assertEquals("0:32", ((android.widget.TextView) stream.findViewById(R.id.t_start_time)).getText().toString());
        assertEquals("1:00", ((android.widget.TextView) stream.findViewById(R.id.t_end_time)).getText().toString());

        TelephonyManager phone = stream.getSystemService(TelephonyManager.class);
        // A ringing call must pause playback.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Phone.settle();
        assertFalse(video.isPlaying());
    }

    @Test
    public void fullScreenVolumeAndTheController() {
        play(stream);
        // Full screen switches to landscape and hides the toolbar; a second tap restores portrait
        // and the toolbar.
        click(R.id.fullscreenvideo);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, stream.getRequestedOrientation());
        assertEquals(View.GONE, stream.findViewById(R.id.container_toolbar).getVisibility());
        click(R.id.fullscreenvideo);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, stream.getRequestedOrientation());
        assertEquals(View.VISIBLE, stream.findViewById(R.id.container_toolbar).getVisibility());

        click(R.id.sound);
        assertEquals(View.VISIBLE, stream.findViewById(R.id.seekBar1).getVisibility());
        // The volume bar hides itself after a delay; 2100 ms is enough for it to turn invisible.
        Phone.pass(Duration.ofMillis(2100));
        assertEquals(View.INVISIBLE, stream.findViewById(R.id.seekBar1).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A touch adds the VideoControllerView as the last child of the content view; clicking its
        // first child pauses, and after 4 seconds it has been removed from its parent.
        stream.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        View content = stream.findViewById(android.R.id.content);
        View controller = ((android.view.ViewGroup) content).getChildAt(((android.view.ViewGroup) content).getChildCount() - 1);
        assertTrue(controller instanceof com.example.adapter.VideoControllerView);
        ((android.view.ViewGroup) controller).getChildAt(0).performClick();
        assertFalse(video.isPlaying());
        Phone.pass(Duration.ofSeconds(4));
        assertEquals(null, controller.getParent());
    }

    @Test
    public void ratingFavouriteShareAndPurchase() {
        ((RatingBar) stream.findViewById(R.id.ratingBar)).setRating(3);
        Phone.settle();
        assertTrue(lastCall("wsSongAddRating").contains("rating=3.0"));

        // Each tap flips the favourite flag sent to wsSongAddInFavourite and swaps the button
        // background between like_icon_main and like_icon.
        click(R.id.favourite);
        assertTrue(lastCall("wsSongAddInFavourite").contains("flag=true"));
        assertEquals(R.drawable.like_icon_main, shadowOf(stream.findViewById(R.id.favourite).getBackground()).getCreatedFromResId());
        click(R.id.favourite);
        assertTrue(lastCall("wsSongAddInFavourite").contains("flag=false"));
        assertEquals(R.drawable.like_icon, shadowOf(stream.findViewById(R.id.favourite).getBackground()).getCreatedFromResId());

        click(R.id.shareicon);
        assertEquals(Intent.ACTION_SEND, shadowOf(stream).getNextStartedActivity().getAction());

        // This screen asks the store for its own SKU and shows nothing of the answer: unpaid
        // leaves the status free, an owned item saves it.
        click(R.id.download);
        // Answering Yes makes the store request; the declined answer leaves the status free.
        HomeTest.answer(true);
        assertEquals("free", stream.getSharedPreferences("MyPrefsFile", 0).getString("status", "free"));
        Phone.store.markOwned("");
        // The shuffle button also leads to a store request; with the item now owned, answering Yes
        // saves "purchased".
        click(R.id.shuffle);
        HomeTest.answer(true);
        assertEquals("purchased", stream.getSharedPreferences("MyPrefsFile", 0).getString("status", "free"));
    }

    @Test
    public void backOpensHomeAndAClosedPlayerStopsItsClock() {
        play(stream);
        // Back opens MainActivity, while the toolbar's back button finishes the player.
        stream.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
        stream.findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        assertTrue(stream.isFinishing());

        // After destroy the cleared label must stay empty for 300 ms, the same wait after which a
        // running updater had rewritten the labels, so the player's clock has stopped.
        screen.pause().stop().destroy();
        android.widget.TextView clock = (android.widget.TextView) stream.findViewById(R.id.t_start_time);
        clock.setText("");
        Phone.pass(Duration.ofMillis(300));
        assertEquals("", clock.getText().toString());
    }
}
