/*
 * Checks that each control of a recommendation row, the audio player and the stream player is
 * drawn whole on the default Robolectric screen, with native graphics so that text and drawables
 * get measured sizes. Each test reaches its screen the way a user would, through Phone and the
 * helpers of HomeTest, PlayerTest and StreamTest. It then lets background work and looper time run
 * out, and hands the root view plus a set of ids to assertWhole, which checks every id in turn.
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.ganeshaarti.activity.MainActivity;
import com.obnetra.ganeshaarti.activity.stremevideo_player;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Every control of the list rows and the two players lies whole on the default screen (320x470 dp). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FitTest {

    /**
     * The home activity reached through the splash screen; every test starts here.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // boot has to come before launch, because launch starts the app's activities.
        Phone.boot();
        main = Phone.launch().get();
    }

    /** Each view lies whole on the screen, no narrower than its picture, and no word of its text is broken. */
    private static void assertWhole(View screen, int... ids) {
        for (int id : ids) {
            // An id that is not under screen gives null here, so the test fails with an exception
            // on the next line rather than an assertion.
            View control = screen.findViewById(id);
            String name = control.getResources().getResourceEntryName(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect fills shown with the unclipped part of the view and returns
            // false when none of it is visible.
            assertTrue(name + " is on the screen", control.getGlobalVisibleRect(shown));
            // Sizes are compared as "WxH" text so a failure shows both sides; a 48x48 button
            // clipped to 48x30 fails as "48x48" against "48x30".
            assertEquals(name + " shows whole", control.getWidth() + "x" + control.getHeight(), shown.width() + "x" + shown.height());
            // An ImageView's own image is preferred; otherwise the background is used, and a view
            // with neither skips the width check.
            Drawable picture = control instanceof ImageView && ((ImageView) control).getDrawable() != null
                    ? ((ImageView) control).getDrawable() : control.getBackground();
            if (picture != null) {
                // A drawable with no intrinsic width reports -1, so the check always passes for
                // it.
                assertTrue(name + " is as wide as its picture", control.getWidth() >= picture.getIntrinsicWidth());
            }
            if (control instanceof TextView) {
                CharSequence text = ((TextView) control).getText();
                Layout lines = ((TextView) control).getLayout();
                StringBuilder words = new StringBuilder();
                // Rejoins the laid-out lines, each trimmed, with single spaces; a word wrapped
                // mid-way, such as "Downlo" then "ad", comes back as "Downlo ad" and differs from
                // the text.
                for (int i = 0; i < lines.getLineCount(); i++) {
                    words.append(' ').append(text.subSequence(lines.getLineStart(i), lines.getLineEnd(i)).toString().trim());
                }
                assertEquals(name + " keeps its words whole", text.toString().trim(), words.toString().trim());
            }
        }
    }

    @Test
    public void aListRowShowsItsButtonsAndLabels() {
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
        // getChildAt takes the row the ListView actually laid out, unlike HomeTest.row, which
        // builds a detached view that was never measured on screen.
        View row = ((ListView) main.findViewById(R.id.list_user_favourites_songs)).getChildAt(0);
        assertWhole(row, R.id.btn_listplay, R.id.share, R.id.tv_share, R.id.ringtone, R.id.tv_ringtone,
                R.id.download, R.id.tv_download);
    }

    @Test
    public void theAudioPlayerShowsEveryControl() {
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
        // Opens the player on the second recommendation, so the list must be filled first.
        playerActivity player = PlayerTest.open(main);
        // A second of looper time, settled along the way, before the controls are measured.
        Phone.pass(Duration.ofSeconds(1));
        assertWhole(player.getWindow().getDecorView(), R.id.back, R.id.search, R.id.seekBar1, R.id.ratingBar,
                R.id.t_start_time, R.id.player_seekbar, R.id.t_end_time, R.id.iv_player_shuffle, R.id.iv_prev,
                R.id.iv_play, R.id.iv_next, R.id.iv_player_volume, R.id.iv_player_like, R.id.iv_player_music,
                R.id.iv_player_share, R.id.iv_player_download);
    }

    @Test
    public void theStreamPlayerShowsEveryControl() {
        // Tile 0 starts the stream player; follow builds it from that started intent.
        HomeTest.tapTile(main, 0);
        stremevideo_player stream = Phone.follow(main, stremevideo_player.class).get();
        Phone.settle();
        StreamTest.play(stream);
        Phone.pass(Duration.ofSeconds(1));
        assertWhole(stream.getWindow().getDecorView(), R.id.back, R.id.search, R.id.t_start_time, R.id.player_seekbar,
                R.id.t_end_time, R.id.rewind, R.id.vpause, R.id.vfor, R.id.fullscreenvideo, R.id.sound, R.id.ratingBar,
                R.id.favourite, R.id.shuffle, R.id.download, R.id.shareicon);
    }
}
