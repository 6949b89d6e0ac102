/*
 * Plays songs one at a time from a list of song ids passed in the launching intent. For each song
 * it fetches data from the wsSongGetDataForUser web service and hands the song path to the shared
 * MyMediaPlayer. Three background tasks query that service for every song: SettingBannerToPlayer
 * loads the lyrics image, playsongMainmethod starts playback and the time displays, and
 * favouritewebservice sets the like icon, the rating and the ringtone fields. The next and
 * previous buttons and song completion all step pos through the list and repeat those three calls,
 * which read the static songId, so songId must be set before they run. Other buttons drive muting,
 * looping, rating, favourites, sharing, ringtone download and an in-app purchase, and a counter
 * kept in preferences decides when an interstitial ad is shown.
 */
package com.obnetra.ganeshaarti;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kochava.base.Tracker;
import com.obnetra.ganeshaarti.activity.Fragment_Setting;
import com.obnetra.ganeshaarti.activity.MainActivity;
import com.obnetra.ganeshaarti.android.util.IabHelper;
import com.obnetra.ganeshaarti.inapp.InAppPurchase;
import com.obnetra.ganeshaarti.inapp.InAppStateListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Player screen for one song out of a list. Intent extras: "SongUrl" holds the ids sent as songId,
 * "SongPosition" holds the starting index, and "SongId" holds the first id. The static songId holds
 * the current id shared by all service calls.
 */
public class playerActivity extends ActionBarActivity implements InAppStateListener, MediaPlayer.OnCompletionListener {
    /**
     * Set in onCreate, so getInstance returns the most recently created player screen, or null if
     * none has been created yet in this process.
     */
    private static playerActivity singleton;
    public static playerActivity getInstance() {
        return singleton;
    }
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run
     * there and may touch views. onDestroy clears every runnable still queued on it.
     */
    private final Handler handler = new Handler();
    public String fileName, title;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Song ids taken from the "SongUrl" extra and indexed by pos. Being static, the list is shared
     * by every instance of this screen.
     */
    public static ArrayList<String> list;
    /**
     * Index into list of the song now loaded. It is static and is read back in onCompletion to
     * choose the next song.
     */
    public static int pos;
    public static final String ACTION_PLAY = "com.vijaywebsolutions.playsong.PLAY";
    public static final String ACTION_PAUSE = "com.vijaywebsolutions.playsong.PAUSE";
    RatingBar ratingBar;
    Context mcontext,context;
    private String ringtoneName;
    String us;
    private Toolbar mToolbar;
    private TranslateAnim slideUp;
    private SeekBar playerSeekbar;
    private AudioManager audioManager = null;
    private VerticalSeekBar vol;
    private TextView start_time, end_time, downloadImage, tv_songname, tv_singerName;
    private String tv_songId, tv_picturePath, tv_singer_name, tv_lyricsImagePath, tv_lyristId, tv_rating, tv_composerName, tv_pictureId, tv_lyricsId, tv_genreId, tv_yearComposed, tv_composerId, tv_song_name, tv_ringtonePath;
    private String response, favourite;
    /**
     * mFlag is 0 while sound is on and 1 while muted. nextsong follows pos and is compared with
     * the list ends. imageHeight is the pixel height of the last banner bitmap, and
     * playsongMainmethod uses it to decide whether the banner scrolls.
     */
    private int mFlag = 0, nextsong, tp, imageHeight;
    private Bitmap bitmap;
    private ImageView nextSong, prevSong, mute, setringtone, like, share, iv, mainImage, download, repeate;
    public String SONGPATH;
    public String SONGNAME;
    Boolean Count;
    /**
     * Read by onCompletion: when true the same song is fetched and played again instead of
     * advancing.
     */
    private Boolean isRepeate = false;
    InAppPurchase inapp;
    private IabHelper inappBillingHelper;
    Utilities utilities = new Utilities();
    private double timeRemaining;
    private double timeElapsed = 0;
    /**
     * Length of the banner slide animation in milliseconds, 100000 ms being 100 seconds.
     */
    private long durationMillis = 100000;
    public long CurrentPlayTime;
    /**
     * songId is the id every web service call sends. openedSongId keeps the id the screen was
     * opened with, and selectSongID is copied from it in SettingBannerToPlayer.
     */
    public static String songId, selectSongID = "gauri", openedSongId = "gauri", Songname = "gauri", SongIdFav;
    public static String setFlage;
    private String UserId, ringtoneUrl;
    /**
     * The wrapper is a shared instance; its public player field holds the MediaPlayer. That field
     * is replaced in onCreate and onCompletion, so the code always reads player.player at the
     * moment of use.
     */
    private MyMediaPlayer player = MyMediaPlayer.getInstance();
    protected static final String TAG_lyricsImagePath = null;
    private Uri Download_Uri, RingtonePath;
    /**
     * Favourite state of the current song as last parsed from a server reply. The like button uses
     * it to choose between adding and removing.
     */
    boolean result;
    String root = Environment.getExternalStorageDirectory().toString();
    File myDir = new File(root + "/Shaam - E - Ghazal");
    /**
     * Rating as text, such as "3.5" from String.valueOf of a float, sent by rateingWebservice.
     */
    public static String ratedValue;
    /**
     * Rating parsed from the Rating field in favouritewebservice and shown on the rating bar.
     */
    private float setRate;
    public static final String MyPREFERENCES = "MyRecentPrefs";
    public final static String MY_PREFS_VMAX = "vmax";
    private SharedPreferences.Editor editor;
    protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.ganeshaarti";
    protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";

    private SharedPreferences sharedPreferences;
    int mapCount;
    int[] array;
    public String value;

    private InterstitialAd interstitial;
    /**
     * repte is 0 when looping is off and 1 when it is on, toggled by the repeat button alongside
     * isRepeate.
     */
    int repte = 0,fav=0;
    public static ArrayList<String> recentH = new ArrayList<String>();
    /**
     * Stored by onCreate under the key "KEY_FIRST_RUN". Only whether that key exists decides the
     * first-run branch, not the value stored.
     */
    private static String KEY_FIRST_RUN = "";

    public static ArrayList<String> songpath;

    /**
     * The order matters here. The ad counter is updated and read before playAds. The views are
     * bound before the three fetch calls and the listeners that use them. list and pos are read
     * last, and only the click and completion handlers use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = this;
        SharedPreferences prefeditor1 = this.getSharedPreferences(MY_PREFS_VMAX,
                MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefeditor1.edit();

        // check to see if it's the first time the activity was run
        sharedPreferences = this.getPreferences(MODE_PRIVATE);
        // The activity's own preferences hold the first-run marker, while the vmax file holds the
        // counter. The first opening stores 1; each later one adds 1, so a third opening turns a
        // stored 2 into 3.
        if (!sharedPreferences.contains("KEY_FIRST_RUN")) {
            KEY_FIRST_RUN = "something";
            editor1.putInt("vmaxcount", 1);
            editor1.commit();
           }
        else {
            SharedPreferences sp =getSharedPreferences(MY_PREFS_VMAX, MODE_PRIVATE);
            // The default of -1 turns a missing counter into 0 after the increment.
            vcount = sp.getInt("vmaxcount", -1);
            vcount =vcount+1;
            editor1 = sp.edit();
            editor1.putInt("vmaxcount", vcount);
            editor1.commit();
        }
        // Save the first-run marker to SharedPreferences
        editor = sharedPreferences.edit();
        // Writing the marker makes every later opening take the counting branch above.
        editor.putString("KEY_FIRST_RUN", KEY_FIRST_RUN);
        editor.commit();
        Intent mIntent = getIntent();
        pos=mIntent.getIntExtra("SongPosition", 0);

        // Reloads the field from preferences because the first-run branch only wrote the file.
        // This must come before playAds, which decides from vcount whether to show an ad.
        vcount=prefeditor1.getInt("vmaxcount", -1);
        playAds();
        setContentView(R.layout.activity_player_screen);
        // This settings value is sent as bitRate in each wsSongGetDataForUser request.
        setFlage = Fragment_Setting.flag;
        this.mcontext = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = getLayoutInflater();
        LinearLayout actionBarLayout = (LinearLayout) inflator.inflate(R.layout.actionbar_layout, null);

        iv = (ImageView) findViewById(R.id.iv_play);
        setringtone = (ImageView) findViewById(R.id.iv_player_music);
        like = (ImageView) findViewById(R.id.iv_player_like);
        share = (ImageView) findViewById(R.id.iv_player_share);
        mainImage = (ImageView) findViewById(R.id.iv_player_main_image);
        downloadImage = (TextView) findViewById(R.id.tv_downloadimage);
        tv_songname = (TextView) findViewById(R.id.tv_song_name);
        tv_singerName = (TextView) findViewById(R.id.tv_sinsger_name);
        playerSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
        start_time = (TextView) findViewById(R.id.t_start_time);
        end_time = (TextView) findViewById(R.id.t_end_time);
        repeate=(ImageView)findViewById(R.id.iv_player_shuffle);
        download = (ImageView) findViewById(R.id.iv_player_download);
        nextSong = (ImageView) findViewById(R.id.iv_next);
        prevSong = (ImageView) findViewById(R.id.iv_prev);
        mute = (ImageView) findViewById(R.id.iv_player_volume);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        Intent inte = getIntent();
        SONGPATH = inte.getStringExtra("SongPath");
        SONGNAME = inte.getStringExtra("SongName");
        inapp = new InAppPurchase(SONGPATH, SONGNAME);
        // This instance, with this activity as its InAppStateListener and SKU_INAPPITEM_ID as the
        // item, is the one the download dialog uses to start a purchase.
        inapp = new InAppPurchase(this, this, SKU_INAPPITEM_ID);
        // The helper is kept so that onActivityResult can pass billing results back to it.
        mHelper = inapp.QueryInventry();
        title = getString(R.string.app_name);
        ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText("");
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setCustomView(actionBarLayout);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // UserId may be null when nothing is stored. String concatenation then writes the word
        // null into each request.
        UserId = prefs.getString("UserId", null);
        SharedPreferences prefeditor = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // A missing status counts as "free". Free users get a banner ad, and for anyone else the
        // ad view is removed from its container.
        String status = prefeditor.getString("status", "free");
        if (status.equals("free")) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            LinearLayout adscontainer=(LinearLayout)findViewById(R.id.adsContainer);
            View admobAds=findViewById(R.id.adView);
            adscontainer.removeView(admobAds);
        }
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            finish();
            }
        });
        ImageView search=(ImageView)mToolbar.findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pops this activity's fragment back stack and then opens MainActivity on top.
                // This screen stays in the task.
                getFragmentManager().popBackStack();
                Intent intent = new Intent(playerActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });
        // extrating song ID from list activity
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The first song to play. If no extras are present, songId keeps whatever value it
            // held from an earlier screen.
            songId = (String) b.get("SongId");
        }
        openedSongId = songId;
        // MyMediaPlayer is shared, so a song still playing from an earlier screen is stopped
        // before a new one is fetched.
        if (player.player != null) {
            player.player.stop();

        }
        // All three calls query wsSongGetDataForUser for songId: one for the banner
        // image, one for playback, and one for the favourite and rating state.
        SettingBannerToPlayer("");
        // Each of these tasks writes the shared response field and parses it right away. Their
        // replies may arrive in any order.
        playsongMainmethod("");
        favouritewebservice("");

        context=this.getApplicationContext();
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initControls();
        Tracker.sendEvent(new Tracker.Event("LIstening Song")
                .addCustom("Page", "AudioPlayer")
                .addCustom("Audio Song Name", songId)
                .setName("LIstening Song"));
        // Returning false leaves the event to the SeekBar's own handling, so the thumb still moves
        // with the finger.
        playerSeekbar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                seekChange(v);
                return false;
            }
        });
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the download tap together with the name of the current song.
                SplashActivity.getInstance().trackEvent(tv_song_name, "Download Song", "Track event example");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        playerActivity.this);

                // set title
                alertDialogBuilder.setTitle("Download Song");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure you want to Purchase this App Full Version?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The purchase flow runs only if an InAppPurchase was created. The
                                // dialog itself changes nothing else.
                                if (inapp != null) {
                                    inapp.initiatePurchase();
                                }

                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }

        });
        // MUTE Button Click Listner

        mute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // setVolume works on the player alone, so muting leaves the system music volume
                // and the vertical volume bar unchanged.
                if (mFlag == 0) {
                    mFlag = 1;
                    mute.setBackgroundResource(R.drawable.volume_icon_mute);
                    player.player.setVolume(0, 0);
                } else {
                    mFlag = 0;
                    mute.setBackgroundResource(R.drawable.volume_icon);
                    player.player.setVolume(1, 1);
                }
            }
        });
        // Rating Sequence
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // fromUser is not checked, so the setRating call in favouritewebservice also
                // reaches this listener and sends the loaded rating back through
                // rateingWebservice.
                ratedValue = String.valueOf(ratingBar.getRating());
                Log.d("Rating", ratedValue);
                rateingWebservice("");
            }
        });
        // Set Ringtone Dailog Shown

        setringtone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SplashActivity.getInstance().trackEvent(tv_song_name, "Set Ringtone", "Track event example");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        playerActivity.this);

                // set title
                alertDialogBuilder.setTitle("Set Ringtone");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Would you like to set this song as a ringtone ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setringtone.setBackgroundResource(R.drawable.main_ringtone);
                                // ringtoneUrl comes from the last favouritewebservice reply, so
                                // that call must have finished for the current song first.
                                RingtonePath = Uri.parse(ringtoneUrl);
                                SetdownloadRingtone("");
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }


        });
        // Like Button Click Event

        like.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // result mirrors the last known favourite state from the server. The icon is
                // switched at once, before the server answers, and back if an add is not stored.
                if (result){
                    like.setBackgroundResource(R.drawable.like_icon);
                    RemoveSongFavouritewebservice("");

                }


                else{
                    like.setBackgroundResource(R.drawable.like_icon_main);
                 AddSongFavouritewebservice("");

                }

            }
        });
        repeate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Looping on the player repeats the track by itself. isRepeate also makes
                // onCompletion reload the song if a completion is still reported.
                if (repte==0) {
                    isRepeate = true;
                    repte=1;
                    repeate.setBackgroundResource(R.drawable.main_repeate);
                    player.player.setLooping(true);
                } else {
                  isRepeate=false;
                    repte=0;
                    repeate.setBackgroundResource(R.drawable.shuffle);
                    player.player.setLooping(false);
                }
            }
        });

        //Share Button Evnet Click
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Ganpati Mantra and Aarties is an exclusive Application with supreme compilation of Lord Ganesha's Aartis, Mantras, Bhajans & Stotras along with downloadable wallpapers and ringtones. " + "\n " + "https://play.google.com/store/apps/details?id=com.obnetra.ganeshaarti");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });

        // Gives the play button a player before the first fetch returns. The playsongMainmethod
        // task started above cannot reach onPostExecute until onCreate has returned, since both
        // run on the main thread.
        player.player = new MediaPlayer();
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resuming restarts the progress updater, because that loop stops itself whenever
                // playback is not running.
                if (player.player.isPlaying()) {
                    player.player.pause();
                    iv.setImageResource(R.drawable.play);
                } else {
                    player.player.start();
                    iv.setImageResource(R.drawable.pause);
                    startPlayProgressUpdater();
                }
            }
        });
        songpath = getIntent().getStringArrayListExtra("Songpath");
        Log.d("songpath", "" + songpath);

        // pos is read again here and holds the same value as earlier. nextsong starts equal to it
        // so the list-end checks below agree with pos.
        list = getIntent().getStringArrayListExtra("SongUrl");
        pos = getIntent().getIntExtra("SongPosition", 0);
        nextsong = pos;
        nextSong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefeditor1 = getSharedPreferences(MY_PREFS_VMAX,
                        MODE_PRIVATE);
                SharedPreferences.Editor editor1 = prefeditor1.edit();
                // Every press counts toward the ad counter. For example, a stored count of 3
                // becomes 4, and playAds then shows an ad.
                vcount =vcount+1;
                editor1.putInt("vmaxcount", vcount);
                editor1.commit();
                playAds();
                if (player.player != null) {
                    player.player.stop();
                    iv.setImageResource(R.drawable.pause);

                }
                // At the last index the same song is fetched again instead of moving on. With 5
                // ids and nextsong at 4, songId stays list.get(4).
                if (nextsong == list.size() - 1) {
                    nextsong = list.size() - 1;
                    songId = list.get(nextsong).toString();
                    SettingBannerToPlayer("");
                    playsongMainmethod("");
                    favouritewebservice("");
                } else {
                    // pos and nextsong are equal here, so stepping from pos gives the following
                    // index. From 2 the screen moves to index 3.
                    int i = pos;
                    i = i + 1;
                    songId = list.get(i).toString();
                    pos = i;
                    nextsong = pos;
                    SettingBannerToPlayer("");
                    playsongMainmethod("");
                    favouritewebservice("");


                }

            }
        });
        prevSong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefeditor1 = getSharedPreferences(MY_PREFS_VMAX,
                        MODE_PRIVATE);
                SharedPreferences.Editor editor1 = prefeditor1.edit();
                vcount =vcount+1;
                editor1.putInt("vmaxcount", vcount);
                editor1.commit();
                playAds();
                if (player.player != null) {
                    player.player.stop();
                    iv.setImageResource(R.drawable.pause);

                }
                // At the first index only SongIdFav is set. The three calls read songId, so they
                // fetch whatever song songId already holds.
                if (nextsong == 0) {
                    nextsong = 0;
                    SongIdFav = list.get(0).toString();
                    SettingBannerToPlayer("");
                    playsongMainmethod("");
                    favouritewebservice("");
                } else {
                    // Steps back one index; from pos 3, songId becomes list.get(2) and pos and
                    // nextsong become 2.
                    int i = pos;
                    i = i - 1;
                    songId = list.get(i).toString();
                    pos = i;
                    nextsong = pos;
                    SettingBannerToPlayer("");
                    playsongMainmethod("");
                    favouritewebservice("");
                }

            }
        });
    }
    /**
     * Binds the vertical bar to the music stream volume. Its range runs from 0 to the stream
     * maximum, and it starts at the current volume. Any failure, such as a missing view, is only
     * printed, and the bar then stays unbound.
     */
    private void initControls() {
        try {

            vol = (VerticalSeekBar) findViewById(R.id.seekBar1);

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            vol.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            vol.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress,
                                              boolean arg2) {
                    // A flags value of 0 changes the volume without showing the system volume
                    // panel.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            progress, 0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the current song's data from wsSongGetDataForUser and starts playing it.
     */
    private void playsongMainmethod(String name) {
        // Resets the elapsed time to 00:00 before the fetch. The format splits milliseconds into
        // minutes and leftover seconds; for 83000 ms that is 1 minute and 83 − 60 = 23 seconds,
        // shown as "01:23 ".
        double timeRemainin = 0;
        start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin),
                TimeUnit.MILLISECONDS.toSeconds((long) timeRemainin) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin))));

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... url) {
                String us = null;
                try {

                    // The request text is built by plain concatenation, so ids and user values go
                    // in as they stand, without quotes.
                    String jsonformatorder1 = "{" + "userId:" + UserId + "," + "songId:" + songId + "," + "bitRate:" + setFlage + "}";
                    response = webservice.invokeWebService(jsonformatorder1, "wsSongGetDataForUser", "json");

                } catch (Exception e) {

                }

                try {
                    // If the call throws, response keeps its earlier value, which may be null. Any
                    // exception in parsing is swallowed, and us is returned as far as it was
                    // filled.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only the first entry of the Result array is used. The path is read first, so
                    // a missing later key still returns a playable path.
                    JSONObject c = jsonObject.getJSONArray("Result").getJSONObject(0);

                /* get the data songpath ,song name, rating, singername*/

                    us = c.getString("songPath");
                    tv_song_name = c.getString("songName");
                    Songname=tv_song_name;
                    tv_singer_name = c.getString("artistName");
                    tv_rating = String.valueOf(c.getString("rating"));
                    favourite = c.getString("Favorite");
                    // The file name is derived from the song name, with a .png ending.
                    fileName = tv_song_name + ".png";
                } catch (Exception e) {
                }

                return us;
            }

            @Override

            protected void onPostExecute(String url) {

                // onPostExecute runs on the main thread, so views and the player are touched here
                // rather than in doInBackground. Without a song path the call or its reply failed,
                // and there is nothing to play.
                if (url == null) {
                    return;
                }
                Uri Songurl = Uri.parse(url);

                tv_songname.setText(tv_song_name);
                tv_singerName.setText(tv_singer_name);

                SplashActivity.getInstance().trackEvent(tv_song_name, "Listen Song", "Track event example");

                if (player.player != null) {
                    player.player.stop();
                }
                // The application context is passed so the player is not tied to this activity.
                // The wrapper then holds the new MediaPlayer in its player field, which the
                // following lines read.
                MyMediaPlayer.getInstance().initalizeMediaPlayer(context, Songurl, tv_songId);
                MyMediaPlayer.getInstance().startPlaying();
                // Registering here sends the end of this track to onCompletion, which advances or
                // repeats.
                player.player.setOnCompletionListener(playerActivity.this);
                // The bar's range is in milliseconds, so its progress can be compared directly
                // with getCurrentPosition and passed to seekTo.
                playerSeekbar.setMax(player.player.getDuration());
                timeElapsed = player.player.getDuration();
                double timeRemaining = timeElapsed;
                end_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

                double timeRemainin = 0;
                start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin),
                        TimeUnit.MILLISECONDS.toSeconds((long) timeRemainin) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin))));

                // Moves the banner up by 75 pixels over durationMillis.
                slideUp = new TranslateAnim(0, 0, 0, -75);
                slideUp.setDuration(durationMillis);

                // imageHeight comes from SettingBannerToPlayer, whose task may not have finished
                // yet; the height of the previous banner is then used. Only banners taller than
                // 310 pixels scroll. For others resume just clears the pause flag.
                if (imageHeight > 310) {
                    mainImage.startAnimation(slideUp);
                } else {
                    slideUp.resume();
                }

                // Two refresh loops start here. Each reposts itself every 100 ms while the player
                // is playing and stops once it is not.
                startPlayProgressUpdater();

                updateProgressBar();

            }
        }.execute(null, null, null);
    }
    /**
     * A slide animation that can be frozen. While paused it keeps moving its start time forward,
     * so the time elapsed since the start stays where it was at the pause.
     */
    public class TranslateAnim extends TranslateAnimation {
        private long mElapsedAtPause = 0;
        private boolean mPaused = false;
        public TranslateAnim(float fromXDelta, float toXDelta, float fromYDelta,
                             float toYDelta) {
            super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        }
        @Override
        public boolean getTransformation(long currentTime,
                                         Transformation outTransformation) {
            // The first frame after pause() records how far the animation had run. If it started
            // at 1000 and that frame is at 4000, 3000 ms is kept.
            if (mPaused && mElapsedAtPause == 0) {
                mElapsedAtPause = currentTime - this.getStartTime();
            }
            // Shifting the start keeps the elapsed time constant. At frame 5000 the start becomes
            // 2000, still 3000 ms into the animation.
            if (mPaused)
                this.setStartTime(currentTime - mElapsedAtPause);

            return super.getTransformation(currentTime, outTransformation);
        }
        public void pause() {
            // Clearing the stored elapsed time makes the next frame record a fresh value.
            mElapsedAtPause = 0;
            mPaused = true;
        }
        public void resume() {
            // Once unpaused, the start time is no longer moved, so the animation carries on from
            // the frozen point.
            mPaused = false;

        }
    }
    /**
     * Fetches the current song's lyrics image from wsSongGetDataForUser and shows it as the banner.
     */
    private void SettingBannerToPlayer(String name) {
        // The id logged here is the one the screen opened with. The image itself is fetched for
        // songId.
        selectSongID = openedSongId;
        Log.d("pauseSongID", selectSongID);
        final ProgressBar pg = (ProgressBar) findViewById(R.id.progressBar1);
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background work, so the spinner shows while
                // the image is fetched.
                pg.setVisibility(View.VISIBLE);
            }
            @Override
            protected Bitmap doInBackground(String... url) {
                // Cleared first so that a failed fetch shows an empty image instead of the
                // previous song's banner.
                bitmap = null;
                try {
                    String jsonformatorder = "{" + "userId:" + UserId + "," + "songId:" + songId + "," + "bitRate:" + setFlage + "}";
                    response = webservice.invokeWebService(jsonformatorder, "wsSongGetDataForUser", "json");
                } catch (Exception e) {
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject c = jsonObject.getJSONArray("Result").getJSONObject(0);
                    String us = c.getString("lyricsImagePath");
                    // The image URL is opened directly, and its content is cast to a stream and
                    // decoded. A failure at any step is caught, and the method returns null.
                    InputStream is = (InputStream) new URL(us).getContent();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // If decoding gives null, this throws and the catch leaves imageHeight
                    // unchanged.
                    imageHeight = bitmap.getHeight();

                } catch (Exception e) {

                }
                return bitmap;
            }

            protected void onPostExecute(Bitmap msg1) {
                // The spinner hides whether or not an image was loaded; a null bitmap clears the
                // view.
                pg.setVisibility(View.INVISIBLE);
                mainImage.setImageBitmap(msg1);

            }

            protected void onProgressUpdate(Void... values) {

            }
        }.execute(null, null, null);
    }
    /**
     * While playing, it schedules a runnable in 100 ms that schedules the next one before updating
     * the time text and the bar. When the player is not playing, the chain ends and the player is
     * paused.
     */
    public void startPlayProgressUpdater() {

        if (player.player.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    // Scheduling comes first, so the chain goes on until a check finds the player
                    // stopped or paused.
                    startPlayProgressUpdater();
                    timeElapsed = player.player.getCurrentPosition();
                    double timeRemaining = timeElapsed;
                    start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                            TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

                    // Progress is in milliseconds, matching the maximum set from getDuration.
                    playerSeekbar.setProgress(player.player.getCurrentPosition());

                }
            };
            handler.postDelayed(notification, 100);
        } else {
            player.player.pause();

        }
    }
    private void updateProgressBar() {
        handler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * A second refresh loop. It formats both times through Utilities and reposts itself only while
     * the player is playing, so one check that finds the player not playing ends it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            long totalDuration = player.player.getDuration();
            long currentDuration = player.player.getCurrentPosition();

            if (player.player.isPlaying()) {
                end_time.setText("" + utilities.milliSecondsToTimer(totalDuration));

                start_time.setText("" + utilities.milliSecondsToTimer(currentDuration));

                int progress = utilities.getProgressPercentage(currentDuration, totalDuration);

                playerSeekbar.setProgress(player.player.getCurrentPosition());

                handler.postDelayed(this, 100);

            }
        }
    };
    /**
     * Seeks only while playing. Progress is in milliseconds, so it can be passed straight to
     * seekTo.
     */
    private void seekChange(View v) {
        if (player.player.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            player.player.seekTo(sb.getProgress());
            sb.getProgress();
        }
    }
    /*----------------------------------------------------------------------------------------------------
	 * FAVOURITE, RINGTONE AND RATING DATA OF THE CURRENT SONG
	 * --------------------------------------------------------------------------------------------------
	 */
    private void favouritewebservice(String name) {
        // Loads the favourite flag, ringtone URL, ringtone name and rating for songId, then
        // updates the like icon and the rating bar on the main thread.
        new AsyncTask<String, Void, Boolean>() {

            private String temprate;

            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    String jsonformatorder = "{" + "userId:" + UserId + "," + "songId:" + songId + "," + "bitRate:" + setFlage + "}";
                    response = webservice.invokeWebService(jsonformatorder, "wsSongGetDataForUser", "json");
                } catch (Exception e) { }

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject c = jsonObject.getJSONArray("Result").getJSONObject(0);
                    favourite = c.getString("Favorite");
                    // parseBoolean gives true only for "true" in any letter case. Any other text,
                    // or null, gives false.
                    result = Boolean.parseBoolean(favourite);
                    ringtoneUrl = c.getString("ringtonePath");
                    ringtoneName = c.getString("songName");
                    // The key read here is Rating with a capital R. JSON keys are case-sensitive,
                    // so this is a different key from the "rating" read in playsongMainmethod.
                    temprate = c.getString("Rating");
                    setRate = Float.parseFloat(temprate);

                } catch (Exception e) { }
                // A parse failure leaves result as it was from earlier replies, and that value is
                // returned.
                return result;
            }

            @Override
            protected void onPostExecute(Boolean string) {
                // Setting the rating here also fires the rating bar listener set in onCreate.
                ratingBar.setRating(setRate);
                if (result==false) {
                    like.setBackgroundResource(R.drawable.like_icon);
                } else {

                    like.setBackgroundResource(R.drawable.like_icon_main);
                }
            }

        }.execute(null, null, null);
    }
    /**
     * Adds songId to the user's favourites. The reply text is read as a boolean, so only "true"
     * counts as stored.
     */
    private void AddSongFavouritewebservice(String name) {
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    String jsonformatorder = "{" + "songId:" + songId + "," + "userId:" + UserId + "," + "flag:" + true + "}";
                    response = webservice.invokeWebService(jsonformatorder, "wsSongAddInFavourite", "json");
                } catch (Exception e) {
                }

                try {

                    result = Boolean.parseBoolean(response);

                } catch (Exception e) {
                }
                return result;

            }

            protected void onPostExecute(Boolean string) {
                // If the reply is not "true", result becomes false and the icon, which the like
                // listener already filled, is switched back.
                result = Boolean.parseBoolean(response);
                if (!result) {
                    like.setBackgroundResource(R.drawable.like_icon);
                }

            }
        }.execute(null, null, null);
    }
    /**
     * Uses the same service as the add, with flag false.
     */
    private void RemoveSongFavouritewebservice(String name) {
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    String jsonformatorder = "{" + "songId:" + songId + "," + "userId:" + UserId + "," + "flag:" + false + "}";
                    response = webservice.invokeWebService(jsonformatorder, "wsSongAddInFavourite", "json");
                } catch (Exception e) {
                }
                try {
                    result = Boolean.parseBoolean(response);

                } catch (Exception e) {
                }
                return result;

            }

            protected void onPostExecute(Boolean string) {
                // result becomes true only when the reply is "true". The icon, already switched by
                // the like listener, is left as it is.
                result = Boolean.parseBoolean(response);

            }
        }.execute(null, null, null);
    }
    /**
     * Sends ratedValue for songId. The reply is stored in response but not used.
     */
    private void rateingWebservice(String name) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... url) {

                try {
                    String jsonformatorder = "{" + "songId:" + songId + "," + "userId:" + UserId + "," + "rating:" + ratedValue + "}";

                    response = webservice.invokeWebService(jsonformatorder, "wsSongAddRating", "json");


                } catch (Exception e) {
                }
                return response;
            }

            protected void onPostExecute(String string) {

            }
        }.execute(null, null, null);
    }

    public void showToast(String msg) {
        // Uses the application context kept in onCreate, so the toast does not depend on this
        // activity's window.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    static final String TAG = "INAPPTESTING";
    IabHelper mHelper;

    /**
     * Item id of the full-version purchase, passed to InAppPurchase in onCreate.
     */
    static String SKU_INAPPITEM_ID ="ganeshmantraandaarti_30dec";

    /**
     * The InAppPurchase callbacks below only show a toast or print a line. None of them changes
     * the player or the stored status.
     */
    @Override
    public void onInAppInitialiseError() {
        showToast("In App initialise Error.");
    }

    @Override
    public void onInAppInitialiseSuccess() {
        System.out.println("onInAppInitialiseSuccess");

    }

    @Override
    public void onQueryInventryCompleted() {
        System.out.println("onQueryInventryCompleted");
    }

    @Override
    public void onQueryInventryError(String message) {
        showToast("Querying Items Error.");
    }

    @Override
    public void onAlreadyPurchased(String inappItemID) {
        showToast("Item already Purchased.");
    }

    @Override
    public void onItemNotPurchased(String inappItemID) {
        System.out.println("onItemNotPurchased : " + inappItemID);
    }

    @Override
    public void onPurchaseSuccessfull(String inappItemID) {
        showToast("Purchase Successful");
    }

    @Override
    public void onPurchaseError(String inappItemID, String message) {
        showToast("Purchase Error");
    }

    /**
     * Counter of openings and next or previous presses, persisted as vmaxcount and read by
     * playAds.
     */
    int vcount;

    /**
     * Called by the player at the end of a track. It either reloads the same song or moves to the
     * next index, as the next button does but without counting toward the ad.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {



        // Looping is already set by the repeat button; the three calls fetch and start songId
        // again.
        if (isRepeate) {
            player.player.setLooping(true);
            SettingBannerToPlayer("");
            playsongMainmethod("");
            favouritewebservice("");
        } else {
            double timeRemainin = 0;
            start_time.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemainin) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemainin))));
             // Releasing frees the finished player. The new instance keeps player.player usable by
             // the buttons until playsongMainmethod starts the next song.
             player.player.release();
             player.player = new MediaPlayer();

            nextsong = pos;
            // At the last index the last song is fetched again, so playback keeps repeating that
            // entry once the end of the list is reached.
            if (nextsong == list.size() - 1) {
                nextsong = list.size() - 1;
                songId = list.get(nextsong).toString();
                SettingBannerToPlayer("");
                playsongMainmethod("");
                favouritewebservice("");
            } else {
                int i = pos;
                i = i + 1;
                songId = list.get(i).toString();
                pos = i;
                nextsong = pos;
                SettingBannerToPlayer("");
                playsongMainmethod("");
                favouritewebservice("");
            }



        }
    }
    private DownloadManager downloadManager;

    /**
     * Downloads the ringtone to the public Downloads folder as "<ringtoneName>.wav". When the
     * download completes, setringtone2 registers the file as the default ringtone.
     */
    private void SetdownloadRingtone(String name) {

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Download_Uri = RingtonePath;
        Log.d("url", "" + Download_Uri);

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Bhakti Ras ");
        myDir.mkdirs();


        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Download_Uri = RingtonePath;
        Log.d("url", "" + Download_Uri);


       String downloadsPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

        // The name comes from the songName field of the server reply, so it can hold any
        // characters.
        File ringtoneFile = new File(downloadsPath + "/" + ringtoneName + ".wav");
        Log.d("file", "" + ringtoneFile);

        // Stops when the name would leave Downloads. A name such as "../x" resolves to x.wav in
        // the parent folder and is refused.
        if (!isInsideDir(new File(downloadsPath), ringtoneFile)) {
            Log.d("file", "Ringtone name resolves outside the download folder: " + ringtoneName);
            return;
        }

        // An existing file is not downloaded again, and it is not set as the ringtone either.
        if (ringtoneFile.exists()) {


            Toast.makeText(mcontext.getApplicationContext(), " This Ringtone is Already Downloaded....", Toast.LENGTH_LONG).show();

        } else {

            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

            // Allows mobile data or Wi-Fi, but not roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setTitle("Ringtone Download");
            request.setDescription("Android Data download using DownloadManager.");
            Log.d("Main Ring Name", ringtoneName);
            // This destination is the same path as ringtoneFile, which is where setringtone2 looks
            // for the file.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");


            // The id returned by enqueue is used to match the completion broadcast to this
            // download.
            final long download = downloadManager.enqueue(request);
            // The ringtone is set once the download manager reports this download complete.
            getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The completion broadcast covers every download, so it is filtered by id. The
                    // receiver is registered on the application context, unregisters itself at the
                    // first match, and sets the ringtone only once.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == download) {
                        getApplicationContext().unregisterReceiver(this);
                        setringtone2();
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }


    /**
     * Tells whether file lies strictly below base. Canonical paths resolve ".." and links before
     * the comparison.
     */
    private boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so that a sibling such as /Download2/a does not count as
            // inside /Download. If a path cannot be resolved, the file is treated as outside.
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Records the downloaded file in the media store, marked as ringtone, notification, alarm and
     * music, and makes the new entry the default phone ringtone.
     */
    private void setringtone2() {
        Toast.makeText(mcontext.getApplicationContext(), "Download complete...", Toast.LENGTH_LONG).show();

        File ringtoneFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ringtoneName + ".wav");

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.ARTIST, tv_singer_name);
        // A fixed duration is stored instead of one read from the file.
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

//Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

        Uri newUri = getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

        Toast.makeText(mcontext.getApplicationContext(), " This Ringtone is Set....", Toast.LENGTH_LONG).show();
    }

    /**
     * Loads an interstitial when vcount is 1 or divisible by 4, and shows it once it has loaded.
     * Counts 1, 4, 8 and 12 bring an ad, 2, 3 and 5 do not, and 0 also counts as divisible by 4.
     */
    public void playAds(){

        if (vcount == 1) {
            // Create an ad.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            // The listener is set right after the load request and shows the ad as soon as it
            // arrives.
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        } else {
            if (vcount%4==0){
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
            }else{
                System.out.println("no ads");
            }

        }

    }

    /**
     * Shows the interstitial only if it has loaded. Its only caller here is onAdLoaded, where
     * loading has just finished.
     */
    public void displayInterstitial() {
        // Get the ad you've prepared.
        if (interstitial.isLoaded()) {
            //There exists an interstitialAd loaded then Display it by this simple command
            interstitial.show();
        }

    }

    @Override
    public void onResume() {
         super.onResume();

        // Reports the screen view on each resume, including returns from other screens.
        SplashActivity.getInstance().trackScreenView(
                "Player Activity");
    }

    @Override
    protected void onDestroy() {
        // Removes both progress loops and every other pending runnable, so none of them touches
        // the views of a destroyed screen. The shared player is not touched here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
