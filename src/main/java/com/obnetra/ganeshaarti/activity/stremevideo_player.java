/*
 * Streams one video, whose URL and name arrive as intent extras, into a VideoView with custom
 * playback controls, an ad banner and favourite and rating controls. onCreate binds the views,
 * reads the extras and sets up every click handler. The share image either sends a share text or
 * reveals the player and calls startplayer, depending on the static shareCount. Playback drives
 * updateTimeTask on mhandler every 100 ms to refresh the seek bar and time labels. Background
 * AsyncTasks exchange favourite and rating state with the web service through the shared response
 * and result fields. The activity also serves as the MediaPlayerControl for VideoControllerView,
 * forwarding each call to videoview.
 */
package com.obnetra.ganeshaarti.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.adapter.VideoControllerView;
import com.example.adapter.VideoControllerView.MediaPlayerControl;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.ganeshaarti.MyMediaPlayer;
import com.obnetra.ganeshaarti.R;
import com.obnetra.ganeshaarti.SplashActivity;
import com.obnetra.ganeshaarti.Utilities;
import com.obnetra.ganeshaarti.VerticalSeekBar;
import com.obnetra.ganeshaarti.android.util.IabHelper;
import com.obnetra.ganeshaarti.inapp.InAppPurchase;
import com.obnetra.ganeshaarti.inapp.InAppStateListener;
import com.obnetra.ganeshaarti.webservice;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class stremevideo_player extends ActionBarActivity implements
		OnCompletionListener, OnSeekBarChangeListener, InAppStateListener,
		OnPreparedListener, MediaPlayerControl {
	private SharedPreferences sharedPreferences;
	static final String TAG = "INAPPTESTING";
	ProgressDialog pDialog;
	/**
	 * Built when the activity is constructed on the main thread, so posted runnables touch views
	 * safely; it carries the updateTimeTask loop until onDestroy removes it.
	 */
	private final Handler mhandler = new Handler();
	private TeleListener teleListener;
	private AudioManager audioManager = null;
	Context context;
	private Uri RingtonePath;
	private String Videoname, ringtoneName, SONGPATH, SONGNAME;
	/**
	 * Static, so the highlighted row survives across instances; the adapter shows the pause icon
	 * on the row whose TAG_songId equals it.
	 */
	public static String selectSongID = "gauri";
	int repte = 0;
	private DownloadManager downloadManager;
	private Uri Download_Uri;
	private LinearLayout gone1, visiblell;
	private RelativeLayout gone2, adtemp, shareImager;
	private LinearLayout gone4;
	private LinearLayout gone5;
	private InterstitialAd interstitial;
	private String UserId;
	private Boolean isRepeate = false;
	String VideoURL;
	String streamPlayImageURL;
	String streamShareURL;
	InAppPurchase inapp;
	/**
	 * Copied from Fragment_Setting.flag in onCreate and sent as the bitrate in the category and
	 * user-data requests.
	 */
	public static String setFlage;
	IabHelper mHelper;
	VideoControllerView controller;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private IabHelper inappBillingHelper;

	/**
	 * Shared by every AsyncTask below; each doInBackground overwrites it, so a failed call leaves
	 * whatever an earlier task stored.
	 */
	private String use, response, dec;
	/**
	 * Favourite flag for songId: favouritewebservice loads it, the add and remove tasks overwrite
	 * it, and the like click reads it to pick remove (true) or add (false).
	 */
	Boolean result = false;
	String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.ganeshaarti";// play store app url
	private String ratedValue;
	private float setRate;
	public static final String MY_PREFS_videoVMAX = "videovmax";
	public static final String MY_PREFS_VMAX = "vmax";
	private ListView lv;

	private String songId;
	private ArrayList<HashMap<String, String>> rowList,
			rowList2, rowList3, Videodata;
	private int pos;
	private TextView tv_dec;
	VideoView videoview;
	private RelativeLayout relativeLayout;
	private VerticalSeekBar vol;
	private Toolbar mToolbar;
	private TextView videoname, videoname1, end_time, start_time;

	private ImageView forward, rewind, pause, download, repeat, share,
			like, lock, fullvideo, mute;
	ImageView shareImage;
	SeekBar player_seekbar;
	private Configuration newConfig;
	private RatingBar ratingBar;
	private boolean isPause = false;

	private int seekForwardTime = 5000; // 5000 milliseconds
	private int seekBackwardTime = 5000; // 5000 milliseconds
	private static String KEY_FIRST_RUN = "";
	static String SKU_INAPPITEM_ID = "";
	Utilities utilities = new Utilities();
	private int position, checkwidth;
	/**
	 * 0 while the fullvideo button has forced portrait, 1 after it forced landscape; onCreate
	 * resets it to 0 and only that button changes it.
	 */
	private int land = 0;
	/**
	 * Static, so it keeps its value for later instances in the same process: 0 makes the share
	 * image send a share text, 1 makes it start playback.
	 */
	public static int shareCount = 0;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.strmingvideo_layout);

		gone1 = (LinearLayout) findViewById(R.id.lltemp2);
		visiblell = (LinearLayout) findViewById(R.id.lltemp3);
		gone2 = (RelativeLayout) findViewById(R.id.rl);
		adtemp = (RelativeLayout) findViewById(R.id.adtemp);
		shareImager = (RelativeLayout) findViewById(R.id.shareImagerl);
		gone4 = (LinearLayout) findViewById(R.id.container_toolbar);
		gone5 = (LinearLayout) findViewById(R.id.lltemp4);

		forward = (ImageView) findViewById(R.id.vfor);
		rewind = (ImageView) findViewById(R.id.rewind);
		pause = (ImageView) findViewById(R.id.vpause);
		fullvideo = (ImageView) findViewById(R.id.fullscreenvideo);
		videoname = (TextView) findViewById(R.id.tv_song_name);
		videoname1 = (TextView) findViewById(R.id.tv_song_name1);
		context = this;
		setFlage = Fragment_Setting.flag;
		player_seekbar = (SeekBar) findViewById(R.id.player_seekbar);
		end_time = (TextView) findViewById(R.id.t_end_time);
		start_time = (TextView) findViewById(R.id.t_start_time);
		like = (ImageView) findViewById(R.id.favourite);
		player_seekbar.setOnSeekBarChangeListener(this);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		repeat = (ImageView) findViewById(R.id.shuffle);
		download = (ImageView) findViewById(R.id.download);
		mute = (ImageView) findViewById(R.id.sound);
		share = (ImageView) findViewById(R.id.shareicon);
		lv = (ListView) findViewById(R.id.video);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl);
		shareImage = (ImageView) findViewById(R.id.shareImage);
		controller = new VideoControllerView(this);
		// The list, its wrapper and the gone5 row start hidden and stay so in portrait;
		// categorywiseSongs is the only place lv gets an adapter.
		relativeLayout.setVisibility(View.INVISIBLE);
		gone5.setVisibility(View.INVISIBLE);
		lv.setVisibility(View.INVISIBLE);

		Intent mIntent = getIntent();
		// The caller's 0-based index; position is one higher, so "SongPosition" 0 gives position
		// 1.
		pos = mIntent.getIntExtra("SongPosition", 0);
		position = pos;
		position = position + 1;

		setSupportActionBar(mToolbar);
		// Shows only the custom action bar view; back, title and search below are looked up inside
		// the toolbar.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.actionbar_layout, null);
		ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
		TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		mTitle.setText("");
		
		SharedPreferences prefeditor1 = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);
		// A missing "status" counts as "free" and loads the banner; any other value removes the ad
		// view from its container instead.
		String status = prefeditor1.getString("status", "free");
		if (status.equals("free")) {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest1 = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest1);
		} else {
			LinearLayout adscontainer = (LinearLayout) findViewById(R.id.adsContainer);
			View admobAds = findViewById(R.id.adView);
			adscontainer.removeView(admobAds);
		}
		inapp = new InAppPurchase(SONGPATH, SONGNAME);
		// inapp is overwritten here, so only this instance, built with the activity and
		// SKU_INAPPITEM_ID, is used by the download and repeat dialogs.
		inapp = new InAppPurchase(this, this, SKU_INAPPITEM_ID);
		mHelper = inapp.QueryInventry();

		checkwidth = player_seekbar.getMeasuredWidth();
		Log.d("checkwidth", checkwidth + "");

		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		teleListener = new TeleListener();
		// Pauses the video on call activity; onDestroy unregisters it with LISTEN_NONE.
		TelephonyMgr.listen(teleListener, PhoneStateListener.LISTEN_CALL_STATE);

		Intent intent11 = this.getIntent();
		Bundle b1 = intent11.getExtras();
		// Without extras, VideoURL, the artwork URLs and songId stay null.
		if (b1 != null) {

			VideoURL = (String) b1.get("Songpath");
			streamPlayImageURL = (String) b1.get("streamPlayImageURL");
			streamShareURL = (String) b1.get("streamShareURL");
		}

		// With shareCount 0 the image shows streamShareURL, which the first tap swaps for
		// streamPlayImageURL; later instances start on the play image.
		if (shareCount == 0) {
			Picasso.with(this).load(streamShareURL).into(shareImage);
		} else {
			Picasso.with(this).load(streamPlayImageURL).into(shareImage);
		}

		Bundle bname = getIntent().getExtras();
		// bname and b1 are the same extras bundle, so the b1 check also covers reading SongName
		// from bname.
		if (b1 != null) {

			Videoname = (String) bname.get("SongName");
		}
		videoname.setText(Videoname);

		if (b1 != null) {
			songId = (String) b1.get("SongId");
		}
		Log.d("songId", "" + songId);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gone1.setVisibility(View.VISIBLE);
		gone4.setVisibility(View.VISIBLE);
		mute.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.INVISIBLE);
		gone5.setVisibility(View.INVISIBLE);
		lv.setVisibility(View.INVISIBLE);

		// Each rule set to 0 clears it, leaving a plain MATCH_PARENT box 127 px below the top; the
		// portrait branches use the same params for videoview.
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		params.setMargins(0, 127, 0, 0);
		shareImager.setLayoutParams(params);
		land = 0;
		shareImager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The first tap shares the app link, swaps the image and sets shareCount, so only
				// a second tap reaches the else branch that plays the video.
				if (shareCount == 0) {

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"Get Lalbaug Cha Raja Live Darshan only on Ganesh Aarti and Mantra App Install now"
											+ URL_APP_LINK);

					sendIntent.setType("text/plain");
					startActivity(sendIntent);
					Picasso.with(stremevideo_player.this)
							.load(streamPlayImageURL).into(shareImage);
					shareCount = 1;
				} else {

					// Hides the ad row and share image and reveals the video; startplayer's
					// progress dialog stays up until the VideoView reports prepared.
					adtemp.setVisibility(View.INVISIBLE);
					videoname1.setText(Videoname);
					visiblell.setVisibility(View.VISIBLE);
					shareImager.setVisibility(View.GONE);
					videoview.setVisibility(View.VISIBLE);
					startplayer();

				}
			}
		});

		ImageView search = (ImageView) mToolbar.findViewById(R.id.search);

		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// MainActivity is started without finishing this activity, so it stays on the back
				// stack.
				getFragmentManager().popBackStack();
				Intent intent = new Intent(stremevideo_player.this,
						MainActivity.class);
				startActivity(intent);
			}
		});

		// Stops any audio still playing in the shared MyMediaPlayer so it does not overlap the
		// video.
		if (MyMediaPlayer.getInstance().player != null) {
			MyMediaPlayer.getInstance().stopMusic();
		}
		SharedPreferences prefs = getSharedPreferences("MyPrefsFile",
				MODE_PRIVATE);

		// If no "UserId" is stored this is null, and string concatenation then sends the text
		// "null" as userId in every request.
		UserId = prefs.getString("UserId", null);
		// Fills result and the rating bar in the background; the like icon changes once the reply
		// is parsed.
		favouritewebservice("");
		// video view part start
		videoview = (VideoView) findViewById(R.id.VideoView);
		// Lets the hardware volume keys change STREAM_MUSIC, the same stream the vol bar from
		// initControls adjusts.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must run before any mute tap, because that handler shows vol, which initControls looks
		// up.
		initControls();
		mute.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				

				// Shows the volume bar and hides it 2000 ms later; each tap posts its own hide.
				vol.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						vol.setVisibility(View.INVISIBLE);

					}
				}, 2000);

			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SplashActivity.getInstance().trackEvent(Videoname,
						"Share Video Song", "Track event example");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
										"Get Lalbaug Cha Raja Live Darshan only on Ganesh Aarti and Mantra App Install now"
										+ URL_APP_LINK);

				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		fullvideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// land tracks the forced orientation: 0 is portrait, 1 is landscape.
				// RelativeLayout.TRUE sets each rule, centring the video and pinning it to every edge.
				if (land == 0) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// Layout widths are pixels: 800 in landscape, 300 in portrait; the same values
					// appear in onConfigurationChanged.
					player_seekbar.getLayoutParams().width = 800;
					adtemp.setVisibility(View.GONE);
					gone1.setVisibility(View.GONE);
					gone2.setVisibility(View.GONE);
					gone4.setVisibility(View.GONE);
					gone5.setVisibility(View.GONE);
					mute.setVisibility(View.GONE);
					// Unlike onConfigurationChanged, this landscape box is WRAP_CONTENT, with
					// every parent edge and centre rule switched on.
					LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

					videoview.setLayoutParams(params);
					land = 1;
				} else if (land == 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					player_seekbar.getLayoutParams().width = 300;
					adtemp.setVisibility(View.VISIBLE);
					gone1.setVisibility(View.VISIBLE);
					gone4.setVisibility(View.VISIBLE);
					mute.setVisibility(View.VISIBLE);
					relativeLayout.setVisibility(View.INVISIBLE);
					gone5.setVisibility(View.INVISIBLE);
					lv.setVisibility(View.INVISIBLE);

					LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
					params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
					params.setMargins(0, 127, 0, 0);
					videoview.setLayoutParams(params);
					land = 0;
				}
			}
		});

		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						// getRating is a float, so 3.5 stars become "3.5"; rateingWebservice reads
						// this field when building its request.
						ratedValue = String.valueOf(ratingBar.getRating());

						Log.d("Rating", ratedValue);
						rateingWebservice("");
					}
				});

		rewind.setOnClickListener(new OnClickListener() {

			

			@Override
			public void onClick(View v) {

				int currentPosition = videoview.getCurrentPosition();
				// Clamps at the start: at 3000 ms, 3000 - 5000 is negative, so it seeks to 0.
				if (currentPosition - seekBackwardTime >= 0) {

					videoview.seekTo(currentPosition - seekBackwardTime);
				} else {

					videoview.seekTo(0);
				}
			}
		});

		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SplashActivity.getInstance().trackEvent(Videoname,
						"Download Video Song", "Track event example");
				
				 // Despite the download icon, Yes only starts the in-app purchase flow; No just
				 // closes the dialog.
				 AlertDialog.Builder alertDialogBuilder = new
				 AlertDialog.Builder(stremevideo_player.this);
				 alertDialogBuilder.setTitle("Download Video");
				 alertDialogBuilder.setMessage(
						 "Are you sure you want to Purchase this App Full Version?")
						 .setCancelable(false).setPositiveButton("Yes", 
								 new DialogInterface.OnClickListener() 
						 {
						 public void onClick(DialogInterface dialog,int id) 
						 {	
							 if(inapp!=null){
								 
								 inapp.initiatePurchase();
							 }
						 }
						 }).setNegativeButton("No", 
								 new DialogInterface.OnClickListener() 
						 {
						 public void onClick(DialogInterface dialog,int id) 
						 {
						 	dialog.cancel();
						 } });
				 AlertDialog alertDialog = alertDialogBuilder.create(); 
				 alertDialog.show();
			}
		});
		repeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 // Shows the same purchase dialog as the download button, titled for a song;
				 // isRepeate is not touched here.
				 AlertDialog.Builder alertDialogBuilder = new
						 AlertDialog.Builder(stremevideo_player.this); 
				 alertDialogBuilder.setTitle("Download Song");
				 alertDialogBuilder.setMessage(
						 "Are you sure you want to Purchase this App Full Version?")
						 .setCancelable(false)
						 .setPositiveButton("Yes", 
								 new DialogInterface.OnClickListener()
						 {
						 public void onClick(DialogInterface dialog,
						 int id) { if(inapp!=null){
						 inapp.initiatePurchase();
						 } }
						 })
						 .setNegativeButton("No", 
								 new DialogInterface.OnClickListener()
						 {
						 public void onClick(DialogInterface dialog,
						 int id) { dialog.cancel();
						 } });
				AlertDialog alertDialog = alertDialogBuilder.create();
				 alertDialog.show();
			}
		});
		forward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoview != null) {

					int currentPosition = videoview.getCurrentPosition();

					// Clamps at the end: at 58000 ms of 60000, 63000 is past the end, so it seeks
					// to 60000.
					if (currentPosition + seekForwardTime <= videoview
							.getDuration()) {

						videoview.seekTo(currentPosition + seekForwardTime);
					} else {

						videoview.seekTo(videoview.getDuration());
					}
				}
			}
		});
		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pausing leaves updateTimeTask running; starting again posts another refresh
				// through updateProgressBar.
				if (videoview.isPlaying()) {
					pause.setImageResource(R.drawable.pausevideo);
					videoview.pause();

				} else {
					pause.setImageResource(R.drawable.vpause);
					videoview.start();

					updateProgressBar();
				}
			}

		});
		like.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The icon flips before the request; the add task puts the unliked icon back if
				// the server reply does not parse as true.
				if (result == true) {
					like.setBackgroundResource(R.drawable.like_icon);
					RemoveSongFavouritewebservice("");

				} else {

					like.setBackgroundResource(R.drawable.like_icon_main);
					AddSongFavouritewebservice("");

				}
			}
		});

		videoview.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// pDialog exists only after startplayer, which is why playback must go through
				// startplayer before this listener fires.
				pDialog.dismiss();
				videoview.start();
				adtemp.setVisibility(View.VISIBLE);
				// Passes the player to the activity's own onPrepared, which binds the controller
				// view to this activity.
				stremevideo_player.this.onPrepared(mp);

			}
		});
	}

	private void updateProgressBar() {
		// First refresh after 100 ms; updateTimeTask then reposts itself every 100 ms.
		mhandler.postDelayed(updateTimeTask, 100);
	}

	/**
	 * Not part of OnSeekBarChangeListener; the listener's onProgressChanged below is empty, so a
	 * drag seeks only when the touch ends.
	 */
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromTouch, View v) {
		seekChange(v);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		// Stops the refresh loop so it cannot move the thumb under the user's finger.
		mhandler.removeCallbacks(updateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		mhandler.removeCallbacks(updateTimeTask);
		// Progress is in milliseconds, because updateTimeTask sets the maximum to the duration:
		// progress 30000 seeks to 30 s.
		videoview.seekTo(player_seekbar.getProgress());
		updateProgressBar();
	}

	private void seekChange(View v) {
		// Seeks only while playing; a paused video keeps its position.
		if (videoview.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			videoview.seekTo(sb.getProgress());
		}

	}

	private Runnable updateTimeTask = new Runnable() {

		public void run() {

			// Both values are in milliseconds and come from the same VideoView, so they feed the
			// labels and the seek bar on one scale.
			long totalDuration = videoview.getDuration();
			long currentDuration = videoview.getCurrentPosition();

			start_time.setText("" + utilities.milliSecondsToTimer(currentDuration));
			end_time.setText("" + utilities.milliSecondsToTimer(totalDuration));

			// Updating progress bar
			player_seekbar.setProgress(videoview.getCurrentPosition());
			// Resetting the maximum on every tick keeps the bar matched to the duration once the
			// stream has prepared.
			player_seekbar.setMax(videoview.getDuration());

			// Reposts itself with no end; only removeCallbacks in the seek handlers and onDestroy
			// stops it.
			mhandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	private void startplayer() {
		// The dialog ignores back presses but closes on an outside touch; the prepared listener
		// dismisses it.
		pDialog = new ProgressDialog(stremevideo_player.this);

		pDialog.setTitle("Video Loading ....");
		pDialog.setMessage("Loading ...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(true);
		pDialog.show();
		try {
			Uri uri = Uri.parse(VideoURL);
			// setVideoURI only starts loading; start is queued until preparation finishes, and the
			// prepared listener calls start again.
			videoview.setVideoURI(uri);
			videoview.requestFocus();
			videoview.start();
			// Routes the end of playback to onCompletion, which shows the paused icon.
			videoview.setOnCompletionListener(this);
			videoname.setText(Videoname);
			// Starts the refresh loop before preparation finishes, so the first ticks may read a
			// duration that is not yet known.
			updateProgressBar();
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		videoview.requestFocus();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Repeats the fullvideo layouts for rotations the activity handles itself, but with
		// MATCH_PARENT in landscape, and land is left as it was.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			player_seekbar.getLayoutParams().width = 800;
			adtemp.setVisibility(View.GONE);
			gone1.setVisibility(View.GONE);
			gone2.setVisibility(View.GONE);
			gone4.setVisibility(View.GONE);
			gone5.setVisibility(View.GONE);
			mute.setVisibility(View.GONE);
			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			videoview.setLayoutParams(params);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			player_seekbar.getLayoutParams().width = 300;
			adtemp.setVisibility(View.VISIBLE);
			gone1.setVisibility(View.VISIBLE);
			gone4.setVisibility(View.VISIBLE);
			mute.setVisibility(View.VISIBLE);
			relativeLayout.setVisibility(View.INVISIBLE);
			gone5.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.INVISIBLE);

			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			params.setMargins(0, 127, 0, 0);
			videoview.setLayoutParams(params);

		}
	}

	/**
	 * Fetches the fixed video category list into rowList and shows it in lv. The expected
	 * reply is {"Result":[{"Video":[{...}]}]}. One try wraps the whole loop, so an entry missing
	 * any of the eight keys read below stops parsing there and keeps only the entries already
	 * added.
	 */
	private void categorywiseSongs(String name) {
		// Visible only while the request runs; onPostExecute hides it again.
		final ProgressBar pg1 = (ProgressBar) findViewById(R.id.progressBar1);

		AsyncTask<String, Void, Bitmap> mtask = new AsyncTask<String, Void, Bitmap>() {
			Bitmap bitmap = null;

			@Override
			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);

			}

			@Override
			protected Bitmap doInBackground(String... url) {
				// A fresh rowList per run; rowList2 and rowList3 are reset too but only rowList is
				// filled.
				rowList = new ArrayList<HashMap<String, String>>();
				rowList2 = new ArrayList<HashMap<String, String>>();
				rowList3 = new ArrayList<HashMap<String, String>>();

				String jsonformatorder = "";
				try {

					// The category id is fixed and bitrate comes from setFlage; keys are left
					// unquoted.
					jsonformatorder = "{categoryId:" + "50075"
							+ ",bitrate:" + ""+setFlage+""+"}";

					response = webservice.invokeWebService(jsonformatorder,
							"wsAppCategoryWiseSongListMix", "json");

				} catch (Exception e) {
				}

				try {
					HashMap<String, String> hmap;
					// If no reply was ever stored, response is null and the caught exception
					// leaves rowList empty, giving an empty list.
					JSONObject mainObj = new JSONObject(
							response.toString());

					if (null != mainObj) {
						JSONArray list3 = mainObj.getJSONArray("Result");

						if (null != list3) {

							for (int i = 0; i < list3.length(); i++) {

								JSONObject elem = list3.getJSONObject(i);
								if (null != elem) {
									JSONArray prods = elem.getJSONArray("Video");
									if (null != prods) {

										for (int j = 0; j < prods.length(); j++) {

											JSONObject innerElem = prods
													.getJSONObject(j);
											if (null != innerElem) {

												String songId = innerElem
														.getString("songId");
												String picturePath = innerElem
														.getString("picturePath");
												String songName = innerElem
														.getString("songName");
												String artistName = innerElem
														.getString("artistName");
												String rating = innerElem
														.getString("Rating");
												String songPath = innerElem
														.getString("songPath");
												String temp = innerElem
														.getString("ringtonePath");
												String lyricsImagePath = innerElem
														.getString("lyricsImagePath");

												HashMap<String, String> map = new HashMap<String, String>();
												map.put("TAG_songId", songId);
												map.put("TAG_picturePath",
														picturePath);
												map.put("TAG_artistName",
														artistName);
												map.put("TAG_Rating", rating);
												map.put("TAG_songPath",
														songPath);
												map.put("TAG_songName",
														songName);
												map.put("TAG_ringtone", temp);
												map.put("TAG_lyricsImagePath",
														lyricsImagePath);

												// Each entry maps the reply's keys onto TAG_ keys,
												// which the adapter reads back.
												rowList.add(map);

												Log.d("Song",""+ String
														.valueOf(rowList));

											}

										}
									}
								}
							}
						}
					}

				} catch (Exception e) {
				}

				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap msg) {
				pg1.setVisibility(View.INVISIBLE);
				// Runs on the UI thread, so the adapter is set only after doInBackground has
				// finished filling rowList.
				categorywiseSongsAdapter adapter = new categorywiseSongsAdapter(stremevideo_player.this, rowList);
				lv.setAdapter(adapter);
			}
		};
		// The three nulls are ignored; doInBackground never reads its arguments.
		mtask.execute(new String[] { null, null, null });

	}

	/**
	 * Renders the row maps built by categorywiseSongs and opens a Video row in a new player.
	 */
	class categorywiseSongsAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> data;

		public categorywiseSongsAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {

			TextView songName, singerName, watchnow, tv_download, tv_setRingtone,
					tv_share;
			ImageView mainImage;
			RatingBar rating_bar;
			ImageView iv_pause, download, setRingtone, share;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates a row only when there is no recycled view; the holder stored in the tag
			// saves repeated findViewById calls.
			if (convertView == null) {

				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.striming, null);
				holder.songName = (TextView) convertView.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.rating_bar = (RatingBar) convertView.findViewById(R.id.ratingBar);

				holder.iv_pause = (ImageView) convertView.findViewById(R.id.btn_listplay);
				holder.watchnow = (TextView) convertView.findViewById(R.id.watchnow);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Each row map must hold TAG_songName, TAG_Rating, TAG_displayType, TAG_picturePath
			// and TAG_songId: get returns null for a missing key, and toString then throws.
			holder.songName.setText(data.get(position).get("TAG_songName").toString());

			String Rateing = data.get(position).get("TAG_Rating").toString();

			// "3.5" shows three and a half stars; text that is not a number throws
			// NumberFormatException.
			holder.rating_bar.setRating(Float.parseFloat(Rateing));

			String cat = (data.get(position).get("TAG_displayType").toString());

			// The display type picks the action label: Audio gives "Play Now", Video gives "Watch
			// Now", anything else gives "View Now" with a blank singer line.
			if (cat.equals("Audio")) {
				holder.singerName.setText(data.get(position).get("TAG_composerName").toString());
				holder.watchnow.setText("Play Now");

			} else if (cat.equals("Video")) {
				holder.singerName
						.setText(data.get(position).get("TAG_composerName").toString());
				holder.watchnow.setText("Watch Now");

			} else {
				holder.singerName.setText("");
				holder.watchnow.setText("View Now");

			}

			Picasso.with(stremevideo_player.this)
					.load(data.get(position).get("TAG_picturePath").toString().trim())
					.into(holder.mainImage);

			ArrayList<String> tempsplit = new ArrayList<String>();

			for (int i = 0; i < data.size(); i++) {
				tempsplit.add(data.get(i).get("TAG_songId").toString());
			}

			ArrayList<String> songPathlist = new ArrayList<String>();

			for (int i = 0; i < data.size(); i++) {
				songPathlist.add(data.get(i).get("TAG_songPath").toString());
			}

			ArrayList<String> songnamelist = new ArrayList<String>();

			for (int i = 0; i < data.size(); i++) {
				songnamelist.add(data.get(i).get("TAG_songName").toString());
			}

			// Only the row matching the static selectSongID gets the pause icon; every other row
			// shows play.
			if (selectSongID.equals(data.get(position).get("TAG_songId").toString())) {
				holder.iv_pause.setImageResource(R.drawable.hspause);
			} else {
				holder.iv_pause.setImageResource(R.drawable.list_play);
			}
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored before notifyDataSetChanged, so the redraw moves the pause icon to
					// this row.
					selectSongID = data.get(position).get("TAG_songId").toString();

					SplashActivity.getInstance().trackEvent(
							data.get(position).get("TAG_songName").toString(),
							"Listen Video Song", "Track event example");

					String smr = data.get(position).get("TAG_displayType").toString();

					// Only Video rows open a player; other types just update the selection.
					if (smr.equals("Video")) {
						Intent intent = new Intent(context,
								stremevideo_player.class);
						intent.putExtra("Songpath",
								data.get(position).get("TAG_songPath").toString());
						intent.putExtra("SongName",
								data.get(position).get("TAG_songName").toString());
						intent.putExtra("RecentArray", data.get(position));
						intent.putExtra("HashmapVideo", rowList);
						// The new instance gets SongPosition 0, so its position is 1, and it reads
						// Songpath, SongName and SongId from these extras.
						intent.putExtra("SongPosition", 0);
						intent.putExtra("SongId",
								data.get(position).get("TAG_songId").toString());

						notifyDataSetChanged();
						context.startActivity(intent);
					}

				}
			});

			return convertView;
		}
	}

	public void shareApp() {

		Intent share = new Intent(Intent.ACTION_SEND);
		// Clears the chooser's target from the task when the task is reset from the launcher.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		share.putExtra(
				Intent.EXTRA_TEXT,
				"Get Lalbaug Cha Raja Live Darshan only on Ganesh Aarti and Mantra App Install now"
						+ URL_APP_LINK);

		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share link!"));

	}

	private void SetdownloadRingtone(String name) {

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Download_Uri = RingtonePath;
		Log.d("url", "" + Download_Uri);

		String root = android.os.Environment.getExternalStorageDirectory()
				.toString();
		File myDir = new File(root + "/Bhakti Ras ");
		myDir.mkdirs();

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Download_Uri = RingtonePath;
		Log.d("url", "" + Download_Uri);

		final String pk = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();
		// With ringtoneName "aarti" this checks Downloads/aarti.wav; the download below writes to
		// that same name.
		File sb = new File(pk + "/" + ringtoneName + ".wav");
		Log.d("file", "" + sb);
		// An existing file only raises a toast; it is neither downloaded again nor set as
		// ringtone.
		if (sb.exists()) {
			Toast.makeText(
					context.getApplicationContext(),
					" This Ringtone is Already Downloaded....", Toast.LENGTH_LONG)
					.show();
		} else {

			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);
			// Restrict the types of networks over which this download may
			// proceed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			// Set whether this download may proceed over a roaming connection.
			request.setAllowedOverRoaming(false);
			// Set the title of this download, to be displayed in
			// notifications (if enabled).
			request.setTitle("Ringtone Download");
			// Set a description of this download, to be displayed in
			// notifications (if enabled)
			request.setDescription("Android Data download using DownloadManager.");
			Log.d("Main Ring Name", ringtoneName);
			// Save the downloaded file in the public downloads directory
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");
			// enqueue only queues the download and returns; the file is written in the background.
			downloadManager.enqueue(request);

			// Called right after queuing, without waiting for the download to finish.
			setringtone();

		}

	}

	private void setringtone() {

		Toast.makeText(context.getApplicationContext(), "Download complete...",
				Toast.LENGTH_LONG).show();
		File f = new File("/storage/emulated/0/Download");

		// Builds the same Downloads/<ringtoneName>.wav path from a fixed storage root.
		File k = new File(f, ringtoneName + ".wav");
		ContentValues values = new ContentValues();
		// The metadata values are fixed, while the flags mark the entry as ringtone, notification,
		// alarm and music.
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "My Song title");
		values.put(MediaStore.MediaColumns.SIZE, 215454);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
				.getAbsolutePath());
		Uri newUri = this.getContentResolver().insert(uri, values);

		// Makes the inserted media entry the device's default ringtone.
		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE, newUri);

		Toast.makeText(context.getApplicationContext(), " This Ringtone is Set....",
				Toast.LENGTH_LONG).show();

	}

	private void AddSongFavouritewebservice(String name) {

		AsyncTask<String, Void, Boolean> mtask = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... url) {

				try {
					String jsonformatorder = "";

					// Builds {"songId":...,"userId":...,"flag":"true"}; the remove task sends the
					// same body with "false" to the same method.
					jsonformatorder = "{\"songId\":\"" + songId + "\",\"userId\":\""
							+ UserId + "\",\"flag\":\"true\"}";

					response = webservice.invokeWebService(jsonformatorder,
							"wsSongAddInFavourite", "json");

				} catch (Exception e) {
				}

				try {
					// parseBoolean is true only for "true" in any case, so "True" gives true while
					// "1", other text or null give false.
					result = Boolean.parseBoolean(response);
				} catch (Exception e) {

				}

				// If the call threw, response still holds an earlier task's reply, and that is
				// what was parsed.
				return result;
			}

			@Override
			protected void onPostExecute(final Boolean value) {

				// Runs on the UI thread after doInBackground and takes the state it parsed, as a
				// later task may already have replaced response. An add the server did not
				// store takes the icon back.
				result = value;
				if (result == false) {
					like.setBackgroundResource(R.drawable.like_icon);
				}

			}
		};
		mtask.execute(new String[] { null, null, null });
	}

	private void RemoveSongFavouritewebservice(String name) {

		AsyncTask<String, Void, Boolean> mtask = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... url) {

				String jsonformatorder = "";
				try {
					// Same method as the add task, with flag "false" marking removal.
					jsonformatorder = "{\"songId\":\"" + songId + "\",\"userId\":\""
							+ UserId + "\",\"flag\":\"false\"}";

					response = webservice.invokeWebService(jsonformatorder,
							"wsSongAddInFavourite", "json");

				} catch (Exception e) {

				}

				try {
					result = Boolean.parseBoolean(response);
				} catch (Exception e) {

				}

				return result;
			}

			@Override
			protected void onPostExecute(final Boolean value) {

				// Stores the parsed reply as the favourite state without touching the icon; the
				// next like tap reads it to choose add or remove.
				result = value;

			}
		};
		mtask.execute(new String[] { null, null, null });

	}

	/**
	 * Loads this user's favourite flag, rating and description for songId. If the call or
	 * parsing fails, setRate and result keep their previous values.
	 */
	private void favouritewebservice(String name) {

		AsyncTask<String, Void, Boolean> mtask = new AsyncTask<String, Void, Boolean>() {

			private String temprate;
			private String favourite;

			@Override
			protected Boolean doInBackground(String... url) {
				String jsonformatorder = "";
				try {
					// userId, songId, bitRate and language are all sent as quoted strings.
					jsonformatorder = "{\"userId\":\"" + UserId
							+ "\",\"songId\":\"" + songId + "\",\"bitRate\":\""
							+setFlage+"\",\"language\":\"" + use + "\"}";

					response = webservice.invokeWebService(jsonformatorder,
							"wsSongGetDataForUser", "json");

				} catch (Exception e) {

				}

				try {

					JSONObject mainObj = new JSONObject(
							response.toString());
					JSONArray list3 = mainObj.getJSONArray("Result");

					// Only the first element of Result is read; an empty array throws and is
					// caught.
					JSONObject elem = list3.getJSONObject(0);
					favourite = elem.getString("Favorite");
					temprate = elem.getString("Rating");

					// A rating such as "4.0" becomes 4.0f; a non-numeric value throws before
					// result is updated.
					setRate = Float.parseFloat(temprate);

					result = Boolean.parseBoolean(favourite);
			
					dec = elem.getString("description");

				} catch (Exception e) {

				}
				return result;
			}

			@Override
			protected void onPostExecute(final Boolean value) {
				// The rating listener ignores fromUser, so if this value differs from the bar's
				// current one it also posts it back through rateingWebservice.
				ratingBar.setRating(setRate);
				// Reads the field rather than the task's value; doInBackground returned that same
				// field.
				if (result == false) {
					like.setBackgroundResource(R.drawable.like_icon);

				} else {

					like.setBackgroundResource(R.drawable.like_icon_main);

				}
			}
		};
		mtask.execute(new String[] { null, null, null });
	}

	private void rateingWebservice(String name)

	{
		AsyncTask<String, Void, String> mtask = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... url) {

				try {
					String jsonformatorder = "";

					// Sends songId, userId and the text from ratedValue with unquoted keys; the
					// reply is returned but never used.
					jsonformatorder = "{songId:" + songId + ",userId:" + UserId
							+ ",rating:" + ratedValue + "}";

					response = webservice.invokeWebService(jsonformatorder,
							"wsSongAddRating", "json");

				} catch (Exception e) {
				}

				return response;
			}

			@Override
			protected void onPostExecute(String string) {

			}
		};
		mtask.execute(new String[] { null, null, null });
	}

	/**
	 * The in-app callbacks from here to onQueryInventryError leave this screen unchanged.
	 */
	@Override
	public void onInAppInitialiseSuccess() {

	}

	@Override
	public void onInAppInitialiseError() {

	}

	@Override
	public void onQueryInventryCompleted() {

	}

	@Override
	public void onAlreadyPurchased(String inappItemID) {

	}

	@Override
	public void onItemNotPurchased(String inappItemID) {

	}

	@Override
	public void onPurchaseSuccessfull(String inappItemID) {

	}

	@Override
	public void onPurchaseError(String inappItemID, String errorMessage) {

	}

	@Override
	public void onQueryInventryError(String msg) {

	}

	// Pauses the video while the phone rings or a call is active
	class TeleListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// IDLE does nothing, so the video stays paused after a call ends until the user
			// presses play.
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					videoview.pause();
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					videoview.pause();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Shows the controller for any touch that reaches the activity and returns false, so the
		// event is not consumed.
		controller.show();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Binds VideoControllerView to this activity, whose MediaPlayerControl methods forward to
		// videoview.
		controller.setMediaPlayer(this);
		videoview.start();

	}

	/**
	 * The controller sees pause and both seek directions as always allowed.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getBufferPercentage() {
		// No buffering figure is reported; the controller always receives 0.
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return videoview.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return videoview.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return videoview.isPlaying();
	}

	@Override
	public void pause() {
		videoview.pause();

	}

	@Override
	public void seekTo(int i) {
		videoview.seekTo(i);
	}

	@Override
	public void start() {
		videoview.start();
	}

	@Override
	public boolean isFullScreen() {
		// Full-screen is handled by the fullvideo button, so the controller always sees windowed
		// mode and its toggle does nothing.
		return false;
	}

	@Override
	public void toggleFullScreen() {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Shows the paused icon; the refresh loop keeps running and the next pause tap sees the
		// video not playing and starts it again.
		pause.setImageResource(R.drawable.pausevideo);
	}

	private void initControls() {
		try {
			vol = (VerticalSeekBar) findViewById(R.id.seekBar1);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The bar's range is 0 to the stream's maximum, starting at the current volume, so one
			// step equals one volume step.
			vol.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			vol.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			vol.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Flags 0 change the volume without showing the system volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, 0);
					Handler handler = new Handler();
					// Every change posts its own hide after 2000 ms, so a drag across five steps
					// posts five hides.
					handler.postDelayed(new Runnable() {
						public void run() {
							vol.setVisibility(View.INVISIBLE);

						}
					}, 2000);

				}
			});
		} catch (Exception e) {
			// A failure here is only printed, and vol may stay null for the mute handler.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view on every resume, including returns from the share sheet.
		SplashActivity.getInstance().trackScreenView("Video Activity");

	}

	/**
	 * Ends the refresh loop and the call listener, which would otherwise outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the 100 ms refresh loop so it no longer touches the views after destruction.
		mhandler.removeCallbacks(updateTimeTask);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(teleListener,
				PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onBackPressed() {

		// Opens MainActivity without calling super or finish, so this activity stays on the back
		// stack.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

}
