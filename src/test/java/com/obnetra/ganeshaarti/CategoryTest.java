package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnetra.ganeshaarti.activity.FragmentRecommandationActivity;
import com.obnetra.ganeshaarti.activity.Fragment_Setting;
import com.obnetra.ganeshaarti.activity.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        main = Phone.launch().get();
    }

    @After
    public void tearDown() {
        Fragment_Setting.flag = "64";
    }

    private FragmentRecommandationActivity openTile(int position) {
        HomeTest.tapTile(main, position);
        FragmentRecommandationActivity category = Phone.follow(main, FragmentRecommandationActivity.class).get();
        Phone.settle();
        return category;
    }

    @Test
    public void aCategoryListsItsSongsAndARowPlaysWithTheListBehindIt() {
        FragmentRecommandationActivity category = openTile(1);
        assertEquals("Aarti", ((TextView) category.findViewById(R.id.toolbar_title)).getText().toString());
        ListView list = (ListView) category.findViewById(R.id.list_category_songs);
        assertEquals(3, list.getAdapter().getCount());
        View second = HomeTest.row(list, 1);
        assertEquals("Jai Ganesh Deva", ((TextView) second.findViewById(R.id.tv_songtitle)).getText().toString());
        assertEquals("Suresh Wadkar", ((TextView) second.findViewById(R.id.tv_singer)).getText().toString());
        assertEquals(4.0f, ((RatingBar) second.findViewById(R.id.ratingBar)).getRating(), 0.01);

        second.performClick();
        Intent play = shadowOf(category).getNextStartedActivity();
        assertEquals(playerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", play.getStringExtra("SongId"));
        assertEquals("Jai Ganesh Deva", play.getStringExtra("SongName"));
        assertEquals(Arrays.asList("101", "102", "103"), play.getStringArrayListExtra("SongUrl"));
        assertEquals(1, play.getIntExtra("SongPosition", -1));

        category.findViewById(R.id.back).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void aCategoryWithNoSongsShowsAnEmptyList() {
        FragmentRecommandationActivity category = openTile(3);
        assertEquals(0, ((ListView) category.findViewById(R.id.list_category_songs)).getAdapter().getCount());
    }

    @Test
    public void theChosenBitRateIsWhatSongRequestsSend() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Phone.settle();
        RadioGroup rates = (RadioGroup) main.findViewById(R.id.rg_bit_rate);
        assertEquals("64 kbps", ((RadioButton) rates.findViewById(rates.getCheckedRadioButtonId())).getText().toString());
        rates.getChildAt(1).performClick();
        assertEquals("128", Fragment_Setting.flag);
        main.onBackPressed();
        Phone.settle();

        FragmentRecommandationActivity category = openTile(1);
        HomeTest.row((ListView) category.findViewById(R.id.list_category_songs), 0).performClick();
        Phone.follow(category, playerActivity.class);
        Phone.settle();
        assertTrue(Phone.location(shadowOf(MyMediaPlayer.getInstance().player).getDataSource()).endsWith("/files/101-128.mp3"));
    }
}
