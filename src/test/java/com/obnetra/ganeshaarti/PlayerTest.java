/*
 * Tests the audio player opened from the recommendations list: playback with data fetched from the
 * local server, seek bar and time labels, play and pause, the ends of the list, what follows a
 * finished song, mute and the volume slider, rating, like, share, ringtone, purchase, the toolbar
 * and interstitial requests. setUp opens recommendations, and each test calls open itself so it
 * can wrap the call, for example in Phone.offline. The helpers read text, reach the MediaPlayer
 * held by the MyMediaPlayer singleton, click and settle, and confirm dialogs. songForUser asks the
 * server directly what the player stored.
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnetra.ganeshaarti.activity.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private MainActivity main;
    /**
     * Stays null until open runs.
     */
    private playerActivity player;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        main = Phone.launch().get();
        // The list must be filled before open clicks its second row.
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
    }

    /** Opens the player from the second row of the recommendations, as the app does. */
    static playerActivity open(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.list_user_favourites_songs);
        // Clicks a freshly built row 1, which is song 102 in a list of three.
        HomeTest.row(list, 1).performClick();
        // follow checks that the player was the activity started, then runs it through setup.
        playerActivity player = Phone.follow(main, playerActivity.class).get();
        Phone.settle();
        return player;
    }

    private void open() {
        // Kept separate so that Phone.offline(this::open) can wrap it.
        player = open(main);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private MediaPlayer media() {
        // The player is read from the singleton each time, so it reflects whichever song is
        // current.
        return MyMediaPlayer.getInstance().player;
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        Phone.settle();
    }

    private static void answer() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    private JSONObject songForUser(String songId) throws Exception {
        // Reads the song's per-user record, the first entry of "Result", from the server for the
        // user id the app saved.
        String user = player.getSharedPreferences("MyPrefsFile", 0).getString("UserId", null);
        return new JSONObject(webservice.invokeWebService("{userId:" + user + ",songId:" + songId + ",bitRate:64}",
                "wsSongGetDataForUser", "json")).getJSONArray("Result").getJSONObject(0);
    }

    @Test
    public void theSongPlaysWithItsDataAndTheControlsFollow() {
        open();
        assertEquals("Jai Ganesh Deva", text(R.id.tv_song_name));
        assertEquals("Suresh Wadkar", text(R.id.tv_sinsger_name));
        Bitmap lyrics = ((BitmapDrawable) ((ImageView) player.findViewById(R.id.iv_player_main_image)).getDrawable()).getBitmap();
        assertEquals("the server's 48x48 picture", 48, lyrics.getWidth());
        assertEquals(48, lyrics.getHeight());
        assertTrue(Phone.location(shadowOf(media()).getDataSource()).endsWith("/files/102-64.mp3"));
        assertTrue(media().isPlaying());

        // Phone reports 180000 ms for any file under /files/, so the bar's maximum and the 3:00
        // label follow from that. The 1900 floor allows for timing within the 2.5 s that pass.
        Phone.pass(Duration.ofMillis(2500));
        SeekBar seek = (SeekBar) player.findViewById(R.id.player_seekbar);
        assertEquals(Phone.SONG_MILLIS, seek.getMax());
        assertTrue(seek.getProgress() >= 1900);
        assertTrue(text(R.id.t_end_time).contains("3:00"));
        assertTrue(text(R.id.t_start_time).contains("0:02"));

        // setProgress only moves the bar; the ACTION_UP touch that follows must move the player to
        // 60 s, within 200 ms.
        seek.setProgress(60000);
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Phone.settle();
        assertEquals(60000, media().getCurrentPosition(), 200);

        // Pausing shows the play resource, and a second click resumes.
        click(R.id.iv_play);
        assertFalse(media().isPlaying());
        assertEquals(R.drawable.play, shadowOf(((ImageView) player.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        click(R.id.iv_play);
        assertTrue(media().isPlaying());
    }

    @Test
    public void aSongWhoseDataCannotBeFetchedLeavesThePlayerOpen() throws Exception {
        // With the service unreachable, the player stays open and shows no song name.
        Phone.offline(this::open);
        assertFalse(player.isFinishing());
        assertEquals("", text(R.id.tv_song_name));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() {
        // In the list 101, 102, 201: next from 102 reaches 201 and stops there, and prev twice
        // reaches 101 and stops there.
        open();
        click(R.id.iv_next);
        assertEquals("Ganesh Gayatri Mantra", text(R.id.tv_song_name));
        click(R.id.iv_next);
        assertEquals("Ganesh Gayatri Mantra", text(R.id.tv_song_name));
        click(R.id.iv_prev);
        click(R.id.iv_prev);
        assertEquals("Sukhkarta Dukhharta", text(R.id.tv_song_name));
        click(R.id.iv_prev);
        assertEquals("Sukhkarta Dukhharta", text(R.id.tv_song_name));
        assertTrue(media().isPlaying());
    }

    @Test
    public void aFinishedSongGoesOnOrRepeats() {
        open();
        // Starting 500 ms before the end, 2 s are enough for the song to complete and the next one
        // to load.
        media().seekTo(Phone.SONG_MILLIS - 500);
        Phone.pass(Duration.ofSeconds(2));
        assertEquals("Ganesh Gayatri Mantra", text(R.id.tv_song_name));

        // Shuffle turns on looping, so the finished song starts again under the same name and
        // keeps playing.
        click(R.id.iv_player_shuffle);
        assertTrue(media().isLooping());
        media().seekTo(Phone.SONG_MILLIS - 500);
        Phone.pass(Duration.ofSeconds(2));
        assertEquals("Ganesh Gayatri Mantra", text(R.id.tv_song_name));
        assertTrue(media().isPlaying());
    }

    @Test
    public void muteAndTheVolumeSlider() {
        open();
        // Mute sets the volume to 0, and a second click sets it back to 1.
        click(R.id.iv_player_volume);
        assertEquals(0f, shadowOf(media()).getLeftVolume(), 0);
        click(R.id.iv_player_volume);
        assertEquals(1f, shadowOf(media()).getLeftVolume(), 0);

        VerticalSeekBar volume = (VerticalSeekBar) player.findViewById(R.id.seekBar1);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, volume.getMax());
        long now = SystemClock.uptimeMillis();
        // A touch three quarters down the vertical bar sets max minus (int)(max*0.75): with a max
        // of 15, that is 15 - 11 = 4.
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, volume.getHeight() * 0.75f, 0));
        assertEquals(max - (int) (max * 0.75f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ratingLikeShareRingtoneAndDownload() throws Exception {
        open();
        ((RatingBar) player.findViewById(R.id.ratingBar)).setRating(4);
        Phone.settle();
        assertEquals("4.0", songForUser("102").getString("Rating"));

        // Like toggles Favorite on the server and swaps the background resource each time.
        click(R.id.iv_player_like);
        assertEquals("true", songForUser("102").getString("Favorite"));
        assertEquals(R.drawable.like_icon_main, shadowOf(player.findViewById(R.id.iv_player_like).getBackground()).getCreatedFromResId());
        click(R.id.iv_player_like);
        assertEquals("false", songForUser("102").getString("Favorite"));
        assertEquals(R.drawable.like_icon, shadowOf(player.findViewById(R.id.iv_player_like).getBackground()).getCreatedFromResId());

        click(R.id.iv_player_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(player).getNextStartedActivity().getAction());

        // Song 102's ringtone is only set after finishDownloads delivers ring-102.wav.
        click(R.id.iv_player_music);
        answer();
        DownloadManager downloads = (DownloadManager) player.getSystemService(DownloadManager.class);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/ring-102.wav"));
        assertNull("no ringtone before its file is there", RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));
        Phone.finishDownloads(player);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));
        assertEquals(" This Ringtone is Set....", ShadowToast.getTextOfLatestToast());

        click(R.id.iv_player_download);
        // Accepting the purchase ends in the error toast.
        answer();
        assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAndSearchOpensHome() {
        open();
        View toolbar = player.findViewById(R.id.toolbar);
        // Search opens home, and back finishes the player.
        toolbar.findViewById(R.id.search).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        toolbar.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anInterstitialIsAskedOnTheFirstLaunchAndEveryFourthCount() {
        // Log lines accumulate from launch, so only growth is counted: opening asks once, and
        // after next, prev and next the count reaches 4 and asks again.
        int before = ShadowLog.getLogsForTag("Ads").size();
        open();
        assertEquals(before + 1, ShadowLog.getLogsForTag("Ads").size());
        click(R.id.iv_next);
        click(R.id.iv_prev);
        assertEquals(before + 1, ShadowLog.getLogsForTag("Ads").size());
        click(R.id.iv_next);
        assertEquals(before + 2, ShadowLog.getLogsForTag("Ads").size());
        assertEquals(4, player.getSharedPreferences(playerActivity.MY_PREFS_VMAX, 0).getInt("vmaxcount", 0));
    }
}
