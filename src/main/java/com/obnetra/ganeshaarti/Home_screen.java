/*
 * Shows the app's home screen as a fragment. On creation it reads the saved user id and status,
 * then submits two background loaders. The stream loader stores the live-stream reply and its
 * fields in static fields. The category loader merges those stream entries ahead of the categories
 * into the grid and then chooses between a local banner image and an AdMob banner. Two buttons
 * hide the grid and fill one list from the favourites or recommendations service. Each list row
 * can start the player, share the app, download and set a ringtone, or start an in-app purchase.
 * The ringtone and purchase flows pass data through fields: RingtonePath and ringtoneName must be
 * set before SetdownloadRingtone runs, and mHelper must be set by a download tap before
 * onActivityResult runs.
 */
package com.obnetra.ganeshaarti;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.ganeshaarti.activity.FragmentRecommandationActivity;
import com.obnetra.ganeshaarti.activity.Fragment_Setting;
import com.obnetra.ganeshaarti.activity.stremevideo_player;
import com.obnetra.ganeshaarti.android.util.IabHelper;
import com.obnetra.ganeshaarti.inapp.InAppPurchase;
import com.obnetra.ganeshaarti.inapp.InAppStateListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the two tab buttons and its own InAppStateListener.
 * The purchase objects built on download taps receive this fragment, and their results come back
 * to it through the callbacks near the end of the class.
 */
@SuppressLint("ResourceAsColor")
public class Home_screen extends Fragment implements OnClickListener, OnItemClickListener, InAppStateListener {

	private Button btn_favourites, btn_recommandationlist;
	private ListView lv;
	private String UserId;
	private ProgressBar pg1;
	static final String TAG = "INAPPTESTING";
	private Context context;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private categoryGridViewAdapter adapter;
	/**
	 * The two service replies and the stream fields are static, so they outlive this fragment
	 * instance. The stream fields hold the values of the last stream entry parsed, and a stream
	 * tile's tap reads them. setFlage is copied from Fragment_Setting.flag when the view is
	 * created and is sent as bitRate in the song-list requests.
	 */
	public static String response, streamResponse,streamPlayImageURL, streamShareURL, streamSongPath, StreamName, SongID, setFlage;
	private static int SELECTED_POSITION = -1;
	private DownloadManager downloadManager;
	/**
	 * SONGPATH and SONGNAME are set by download taps. ringtoneName becomes the file name
	 * <ringtoneName>.wav that both ringtone methods build.
	 */
	private String SONGPATH, SONGNAME, ringtoneName;
	/**
	 * Compared with each row's song id so that the matching row shows the pause icon. onCreateView
	 * replaces this initial value with playerActivity.selectSongID.
	 */
	private String selectsongID = "gauri";
	String[] mStrings = null;
	ProgressBar pg;
	public static final Object FLAG = null;

	/**
	 * The in-app item id given to each InAppPurchase built on a download tap.
	 */
	static String SKU_INAPPITEM_ID = "ganeshmantraandaarti_30dec";
	/**
	 * RingtonePath is set from a row's TAG_ringtone value just before SetdownloadRingtone runs.
	 * That method copies it into Download_Uri as the download source.
	 */
	private Uri RingtonePath, Download_Uri;
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.ganeshaarti";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";

	RelativeLayout rl_moreapp2;
	GridView gv;
	private IabHelper inappBillingHelper;
	/**
	 * All six are null. The row maps are keyed by string literals such as "TAG_cat_name", not by
	 * these fields.
	 */
	protected static final String TAG_id = null, TAG_cat_id = null,
			TAG_cat_name = null, TAG_preference = null,
			TAG_pictureId = null, TAG_picturePath = null;
	ArrayList<HashMap<String, String>> rowList;
	JSONObject jsonobject;
	String status;
	InAppPurchase inapp;
	/**
	 * Refers to the same view as mAdView. Removing it from adscontainer takes the AdMob banner out
	 * of the layout for users whose status is not "free".
	 */
	View admobAds;
	AdView mAdView;
	LinearLayout adscontainer;
	/**
	 * LocalAds shows bannerAdImage when the category reply gives a non-empty bannerAdURL.
	 * Otherwise the AdMob banner is used.
	 */
	ImageView LocalAds ;
	String bannerAdURL;
	String bannerAdImage;
	private InterstitialAd interstitial;
	RelativeLayout favourite_layout;
	TextView tvimp;
	Button btn;
	/**
	 * Holds the billing helper returned by QueryInventry on the latest download tap.
	 * onActivityResult hands purchase results to it.
	 */
	IabHelper mHelper;

	/**
	 * Finds the views and sets the initial tab look. It reads the prefs before submitting the
	 * stream loader and then the category loader, because the category loader reads both UserId
	 * and the stream reply. Finally it starts the interstitial ad.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		context = getActivity();
		View rootView = inflater.inflate(R.layout.activity_home_screen, container, false);

		btn_recommandationlist = (Button) rootView.findViewById(R.id.btn_recommandationlist);
		rl_moreapp2 = (RelativeLayout) rootView.findViewById(R.id.rl_moreapp2);

		lv = (ListView) rootView.findViewById(R.id.list_user_favourites_songs);
		btn_favourites = (Button) rootView.findViewById(R.id.btn_favourites);
		btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
		btn_recommandationlist.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
		gv = (GridView) rootView.findViewById(R.id.gv_home);
		pg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		// pg and pg1 are the same progressBar1 view. The grid loaders and both list loaders
		// therefore show and hide one shared spinner.
		pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		// Read once here. A later change to Fragment_Setting.flag is sent only after this view is
		// created again.
		setFlage = Fragment_Setting.flag;

		btn_recommandationlist.setOnClickListener(this);
		btn_favourites.setOnClickListener(this);
		gv.setOnItemClickListener(this);

		context = getActivity();
		// Takes the song id last chosen in the player, so the lists can mark that row with the
		// pause icon.
		selectsongID = playerActivity.selectSongID;

		mAdView = (AdView) rootView.findViewById(R.id.adView);
		admobAds = mAdView;
		adscontainer = (LinearLayout) rootView.findViewById(R.id.adsContainer);
		LocalAds = (ImageView) rootView.findViewById(R.id.localAds);


		// These prefs are read before the loaders start, so the category request, which reads
		// UserId on a worker thread, sends the saved id. A null UserId is sent as the text null.
		final SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		status = prefs.getString("status", "free");
		UserId = prefs.getString("UserId", null);
		StreamDtata("");
		categoryGridView("");
		// The more-apps area opens a store search with ACTION_VIEW, and the system picks the app
		// that handles the link.
		rl_moreapp2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL_mareapp));
				startActivity(i);

			}
		});

		// Shows a blocking wait dialog until the interstitial loads or fails; see LoadGoogleAd.
		LoadGoogleAd();

		return rootView;
	}

	/**
	 * Loads the live-stream list. The name argument is not used. The task only writes the static
	 * stream fields and streamResponse, which the category loader later reads again to build the
	 * stream tiles.
	 */
	private void StreamDtata(String name) {

		AsyncTask<String, Void, Bitmap> DataStream = new AsyncTask<String, Void, Bitmap>() {

			ArrayList<HashMap<String, String>> rowList = new ArrayList<HashMap<String, String>>();
			private HashMap<String, String> map;

			@Override
			protected void onPreExecute() {

				pg.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// Calls the wsStreamData service. Any failure is swallowed, so streamResponse
					// keeps its previous value, which may be null.
					streamResponse = webservice.invokeWebService("{appDevId:24}", "wsStreamData", "json");
				} catch (Exception e1) {
				}
				try {
					JSONObject resp1 = new JSONObject(streamResponse.toString());
					JSONArray Result1 = resp1.getJSONArray("Result");
					// Every pass overwrites the same static fields, so after the loop they hold
					// the last entry. Example: with two entries, streamSongPath is the second
					// entry's streamURL. A missing key throws and ends the loop with the fields as
					// they were at that point.
					for (int i1 = 0; i1 < Result1.length(); i1++) {
						map = new HashMap<String, String>();
						JSONObject c1 = Result1.getJSONObject(i1);
						streamSongPath = c1.getString("streamURL");
						streamPlayImageURL = c1.getString("streamPreviewURL");
						streamShareURL = c1.getString("streamShareURL");
						StreamName = c1.getString("streamName");

					}
				} catch (Exception e) {
				}
				return null;
			}

			// Nothing happens here. The spinner shown in onPreExecute stays until the category
			// loader hides the same view.
			protected void onPostExecute(Bitmap result) {


			}

		};
		// The null arguments are ignored, because doInBackground does not read its url parameter.
		DataStream.execute(null, null, null);
	}

	/**
	 * Builds the home grid. Stream tiles come first, then one tile per category, and after loading
	 * the method also decides which banner to show. The name argument is not used.
	 */
	private void categoryGridView(String name) {
		AsyncTask<String, Void, Bitmap> CategoryGrid = new AsyncTask<String, Void, Bitmap>() {

			String pv="https://media-cdn.example/category/icon-500x500.jpg";

			ArrayList<HashMap<String, String>> rowList = new ArrayList<HashMap<String, String>>();
			private HashMap<String, String> map;
			private HashMap<String, String> map1;

			@Override
			protected void onPreExecute() {

				pg.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				try {
					// The request is built by joining text, so UserId goes in unquoted. Example:
					// UserId "57" gives {appDevId:24,userId:57}.
					response = webservice.invokeWebService("{appDevId:24,userId:" + UserId + "}",
							"wsAppCategory", "json");
				} catch (Exception e1) {
				}
				// The live stream goes into the grid ahead of the categories
				try {
					// The stream entries come from streamResponse, which the StreamDtata task
					// fills. AsyncTask.execute() runs tasks one at a time in the order they were
					// submitted, so starting StreamDtata first means its response is already
					// stored here. If that call failed, streamResponse holds null or an older
					// response, and the grid shows categories only.
					JSONObject resp1 = new JSONObject(streamResponse.toString());
					JSONArray Result1 = resp1.getJSONArray("Result");
					// Each stream entry becomes a row tagged "stream" in TAG_preference and
					// TAG_cat_id, which the grid adapter checks. The static fields are written
					// again, so every stream tile launches with the values of the last entry.
					for (int i1 = 0; i1 < Result1.length(); i1++) {
						map1 = new HashMap<String, String>();
						JSONObject c1 = Result1.getJSONObject(i1);
						streamSongPath = c1.getString("streamURL");
						streamPlayImageURL = c1.getString("streamPreviewURL");
						streamShareURL = c1.getString("streamShareURL");
						StreamName = c1.getString("streamName");

						map1.put("TAG_cat_name", StreamName);
						map1.put("TAG_preference", "stream");
						map1.put("TAG_pictureId", "stream");
						map1.put("TAG_picturePath", streamPlayImageURL);
						map1.put("TAG_cat_id", "stream");
						rowList.add(map1);
					}
				} catch (Exception e) {
				}
				try {
					JSONObject resp = new JSONObject(response.toString());
					JSONArray Result = resp.getJSONArray("Result");
					// Category rows follow the stream rows in reply order. A missing key in one
					// entry throws and stops the loop, and the rows added before it are kept.
					for (int i = 0; i < Result.length(); i++) {
						map = new HashMap<String, String>();
						JSONObject c = Result.getJSONObject(i);

						map.put("TAG_cat_name", c.getString("categoryName"));
						map.put("TAG_preference", c.getString("preference"));
						map.put("TAG_pictureId", c.getString("pictureId"));
						map.put("TAG_picturePath", c.getString("picturePath"));
						map.put("TAG_cat_id", c.getString("categoryId"));
						rowList.add(map);
                        // Overwritten on every category, so the banner comes from the last
                        // category in the reply.
                        bannerAdImage  = c.getString("bannerAdImage");
                        bannerAdURL =  c.getString("bannerAdURL");

					}
				} catch (Exception e) {
				}
				return null;
			}

			protected void onPostExecute(Bitmap result) {

				

				// Hides the spinner that the stream loader and this loader both showed.
				pg.setVisibility(View.INVISIBLE);
                try {
                    // An empty bannerAdURL, or the text "null", selects the AdMob path. If
                    // bannerAdURL is still null, the first equals call throws, and the catch below
                    // takes the same AdMob path.
                    if (bannerAdURL.equals("") ||  bannerAdURL.equals("null") || bannerAdURL==null || bannerAdURL.length()==0){
                        mAdView.setVisibility(View.VISIBLE);
                        LocalAds.setVisibility(View.GONE);
                        // Only users whose saved status is "free" get an ad request. For others,
                        // the banner view is removed from its container.
                        if (status.equals("free")) {
                            AdRequest adRequest1 = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest1);
                        } else {

                            adscontainer.removeView(admobAds);
                        }

                    }
                    else {
                        // A server banner is loaded with Glide into LocalAds, and the AdMob view
                        // is hidden. No ad request is made on this path.
                        LocalAds.setVisibility(View.VISIBLE);
                        mAdView.setVisibility(View.GONE);
                        Glide.with(context).load(bannerAdImage).into(LocalAds);

                        }
                }
                catch(Exception e){
                    // Same steps as the AdMob branch above. It covers a null bannerAdURL and any
                    // other exception in the banner setup.
                    mAdView.setVisibility(View.VISIBLE);
                    LocalAds.setVisibility(View.GONE);
                    if (status.equals("free")) {
                        AdRequest adRequest1 = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest1);
                    } else {
                        adscontainer.removeView(admobAds);
                    }

                }


				// The adapter gets this task's own list. If both service calls failed, the list is
				// empty and the grid shows nothing.
				adapter = new categoryGridViewAdapter(context,rowList);
				gv.setAdapter(adapter);
			}

		};
		CategoryGrid.execute(null, null, null);

	}

	/**
	 * Grid adapter over the rows built by categoryGridView. Each tile shows the row's picture, and
	 * a tap opens the stream player or the category screen, depending on TAG_preference.
	 */
	class categoryGridViewAdapter extends BaseAdapter {

		String categoryId;
		private Context context;
		private ArrayList<HashMap<String, String>> data;

		public categoryGridViewAdapter(Context context2,
                                       ArrayList<HashMap<String, String>> rowList) {
			context = context2;
			data = rowList;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_grid_item_layout, null);
				holder.mainImage = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The picture path is trimmed before Picasso loads it into the image that the recycled
			// holder keeps.
			Picasso.with(Home_screen.this.context)
					.load(data.get(position).get("TAG_picturePath").toString().trim())
					.into(holder.mainImage);

			holder.position = position;

			// A new listener is set on every getView call. A recycled tile therefore always holds
			// the position it is showing now.
			holder.mainImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Stream tiles send the static stream fields, not values from this row, plus
					// the row position.
					if (data.get(position).get("TAG_preference").toString().equals("stream")) {
						Intent intent1 = new Intent(context, stremevideo_player.class);
						intent1.putExtra("Songpath", streamSongPath);
						intent1.putExtra("SongName", StreamName);
						intent1.putExtra("streamPlayImageURL", streamPlayImageURL);
						intent1.putExtra("streamShareURL", streamShareURL);
						intent1.putExtra("Position", position);
						context.startActivity(intent1);
					} else {
						// Category tiles pass their name and id to FragmentRecommandationActivity.
						Intent intent = new Intent(context, FragmentRecommandationActivity.class);
						intent.putExtra("categoryName", data.get(position).get("TAG_cat_name").toString());
						intent.putExtra("categoryId", data.get(position).get("TAG_cat_id").toString());
						intent.putExtra("Position", position);
						context.startActivity(intent);

					}

				}
			});

			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {

			return data.size();
		}

		class ViewHolder {
			ImageView mainImage = null;
			public int position;

		}

	}

	@Override
	public void onClick(View v) {
		// Both tabs hide the grid, swap the two buttons' backgrounds and text colours, start their
		// loader, and show the shared list. No branch here shows the grid again.
		switch (v.getId()) {

		case R.id.btn_recommandationlist:

			// Logs an analytics event through the SplashActivity singleton before switching the
			// view.
			SplashActivity.getInstance().trackEvent("Recommendation Button", "Click", "Track event example");
			gv.setVisibility(View.GONE);
			btn_recommandationlist.setBackgroundResource(R.drawable.button_first);
			btn_favourites.setBackgroundResource(R.drawable.buttonsecond_ntclicked);
			btn_recommandationlist.setTextColor(Color.BLACK);
			btn_favourites.setTextColor(Color.WHITE);
			// The recommendations loader sets its own adapter on lv when it finishes. If both tabs
			// are tapped quickly, the adapter set by the task that finishes last stays in place.
			Recommendationsong("");
			lv.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_favourites:
			SplashActivity.getInstance().trackEvent("Favourite Button", "Click", "Track event example");

			gv.setVisibility(View.GONE);
			btn_favourites.setBackgroundResource(R.drawable.button_second);
			btn_recommandationlist.setBackgroundResource(R.drawable.buttonfirst_ntclicked);
			btn_favourites.setTextColor(Color.BLACK);
			btn_recommandationlist.setTextColor(Color.WHITE);
			favouriteSong("");
			lv.setVisibility(View.VISIBLE);

			break;

		}
	}

	/**
	 * The body is empty. Grid taps are handled by the click listener each tile's image gets in the
	 * adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	}

	/**
	 * List adapter for favourites rows. It reads the keys favouriteSong writes, including
	 * TAG_rating in lower case, and sets the play, share, ringtone and download actions on every
	 * row.
	 */
	class favouriteSongAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<HashMap<String, String>> data;
		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();

		public favouriteSongAdapter(Context context2,
                                    ArrayList<HashMap<String, String>> rowList) {
			context = context2;
			data = rowList;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_of_listview, null);
				holder.songName = (TextView) convertView.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.pause = (ImageView) convertView.findViewById(R.id.btn_listplay);
				holder.share = (ImageView) convertView.findViewById(R.id.share);
				holder.setRingtone = (ImageView) convertView.findViewById(R.id.ringtone);
				holder.download = (ImageView) convertView.findViewById(R.id.download);
				holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
				holder.tv_setRingtone = (TextView) convertView.findViewById(R.id.tv_ringtone);
				holder.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
				holder.rating_bar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.songName.setText(data.get(position).get("TAG_songName").toString());
			holder.singerName.setText(data.get(position).get("TAG_artistName").toString());
			// The rating text is parsed as a float. Example: "3.5" shows three and a half stars.
			// Text that is not a number throws from getView.
			holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_rating").toString()));

			Picasso.with(Home_screen.this.context)
					.load(data.get(position).get("TAG_picturePath").toString().trim())
					.into(holder.mainImage);
			// The full id list is rebuilt on every getView call and sent to the player with the
			// row's index. Example: ids [a, b, c] and a tap on row 1 send SongUrl [a, b, c] and
			// SongPosition 1.
			final ArrayList<String> songIds = new ArrayList<String>();
			for(int i=0; i<data.size(); i++)
				songIds.add(data.get(i).get("TAG_songId").toString());

			// Only the row whose id matches selectsongID shows the pause icon. The others show the
			// play icon.
			if(selectsongID.equals(data.get(position).get("TAG_songId").toString())){
				holder.pause.setImageResource(R.drawable.hspause);
			}
			else
				holder.pause.setImageResource(R.drawable.list_play);

			// A row tap stores its id first, so notifyDataSetChanged redraws this row with the
			// pause icon. It then opens the player with the path, the name and the full queue.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {


					selectsongID = data.get(position).get("TAG_songId").toString();

					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putExtra("SongPath",data.get(position).get("TAG_songPath").toString());
					intent.putExtra("SongName",data.get(position).get("TAG_songName").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					Log.d("Position", "" + position);
					Log.d("categoryId", "" + data.get(position).get("TAG_songId").toString());
					notifyDataSetChanged();
					context.startActivity(intent);

				}
			});

			// The play button sends the id, the queue and the position, but not the path or name.
			// It leaves selectsongID unchanged, so the redraw does not move the pause icon.
			holder.pause.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SELECTED_POSITION = position;

					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position); notifyDataSetChanged();
					context.startActivity(intent);

				}
			});

			holder.share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Share Song", "Track event example");
					// Shares the app's text, not the song. The song name is used only in the
					// analytics event.
					shareApp();

				}
			});

			holder.setRingtone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Set Ringtone", "Track event example");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// RingtonePath and ringtoneName must both be set before
									// SetdownloadRingtone runs, because that method reads the
									// fields rather than taking arguments.
									String temp =data.get(position).get("TAG_ringtone").toString();
									RingtonePath = Uri.parse(temp);
									ringtoneName = data.get(position).get("TAG_songName").toString();
									Log.d("Ring Name",""+String.valueOf(RingtonePath));
									SetdownloadRingtone("");

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();


								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();


				}

			});

			holder.download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Download Song", "Track event example");

					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();

					// inapp ends up holding the second instance, which has this fragment as its
					// listener and the item id. QueryInventry returns the helper that
					// onActivityResult later forwards to.
					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(context, Home_screen.this, SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Download Song");
					alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Purchase results come back through the InAppStateListener callbacks
							// of this fragment.
							if (inapp != null ) {
								inapp.initiatePurchase();
							}

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();


				}
			});

			// The text labels repeat the share, ringtone and download actions of the icons above
			// them.
			holder.tv_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Share Song", "Track event example");
					shareApp();

				}
			});

			holder.tv_setRingtone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Set Ringtone", "Track event example");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									String temp =data.get(position).get("TAG_ringtone").toString();
									RingtonePath = Uri.parse(temp);
									ringtoneName = data.get(position).get("TAG_songName").toString();
									SetdownloadRingtone("");

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();


								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});

			holder.tv_download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Download Song", "Track event example");

					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();

					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(context, Home_screen.this, SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Download Song");
					alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (inapp != null ) {
								inapp.initiatePurchase();
							}

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();


				}
			});

			return convertView;
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {

			return data.size();
		}

		class ViewHolder {
			RatingBar rating_bar;
			TextView  songName, singerName, tv_share, tv_setRingtone, tv_download;
			ImageView mainImage, pause, share, download, setRingtone;
			int kk = R.drawable.hspause;

		}

	}

	/**
	 * Loads the user's favourite songs into the list. The spinner shows while the service call
	 * runs, and the adapter is set when it finishes.
	 */
	private void favouriteSong(String name) {

		AsyncTask<String, Void, Bitmap> FavouriteList = new AsyncTask<String, Void, Bitmap>() {

			// The task's own list and reply, so a loader started by the other button cannot swap
			// them before onPostExecute builds the adapter.
			ArrayList<HashMap<String, String>> rowList;
			String response;

			@Override
			protected void onPreExecute() {

				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				rowList = new ArrayList<HashMap<String, String>>();
				try {
					// Sends the user id and the bit-rate setting copied from Fragment_Setting.
					// Example: UserId "57" and setFlage "64" give
					// {appDevId:24,userId:57,bitRate:64}.
					String jsonformatorder = "{appDevId:24,userId:" + UserId + ",bitRate:" + setFlage + "}";
					response = webservice.invokeWebService(jsonformatorder, "wsUserFavouriteList", "json");
				} catch (Exception e) {

				}
				// A failed call gives the error text, which parses to no rows; onPostExecute says so.
				try {
					JSONObject resp = new JSONObject(response.toString());
					JSONArray Result = resp.getJSONArray("Result");
					// If an entry lacks any of the seven keys, getString throws and parsing stops
					// there, keeping the rows already added.
					for (int i = 0; i < Result.length(); i++) {

						JSONObject c = Result.getJSONObject(i);
						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");
						String ring = c.getString("ringtonePath");


						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_songPath", songPath);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);
						map.put("TAG_rating", rating);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone", ring);
						rowList.add(map);

					}
				} catch (Exception e) {

				}

				return null;
			}

			protected void onPostExecute(Bitmap result) {

				pg1.setVisibility(View.INVISIBLE);
				// The toast depends on the reply starting with "Error occured". The list is set
				// either way, possibly to no rows.
				if (response.startsWith("Error occured")) {
					showToast("Please check internet connection");
				}
				favouriteSongAdapter adapter;
				adapter = new favouriteSongAdapter(context, rowList);
				lv.setAdapter(adapter);

			}

		};
		FavouriteList.execute(null, null, null);

	}

	/**
	 * List adapter for recommendation rows. It matches favouriteSongAdapter except that the rating
	 * comes from "TAG_Rating" with a capital R, the key Recommendationsong writes. So each adapter
	 * works only with its own loader's rows.
	 */
	class RecommendationAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<HashMap<String, String>> data;
		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();

		public RecommendationAdapter(Context context1,
                                     ArrayList<HashMap<String, String>> rowList) {
			context = context1;
			data = rowList;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_of_listview, null);
				holder.songName = (TextView) convertView.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.pause = (ImageView) convertView.findViewById(R.id.btn_listplay);
				holder.share = (ImageView) convertView.findViewById(R.id.share);
				holder.setRingtone = (ImageView) convertView.findViewById(R.id.ringtone);
				holder.download = (ImageView) convertView.findViewById(R.id.download);
				holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
				holder.tv_setRingtone = (TextView) convertView.findViewById(R.id.tv_ringtone);
				holder.tv_download = (TextView) convertView.findViewById(R.id.tv_download);

				holder.rating_bar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.songName.setText(data.get(position).get("TAG_songName").toString());
			holder.singerName.setText(data.get(position).get("TAG_artistName").toString());
			// Parses the TAG_Rating text as a float. A row from the favourites loader has no such
			// key, and the get would return null.
			holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_Rating").toString()));
			Picasso.with(Home_screen.this.context)
					.load(data.get(position).get("TAG_picturePath").toString().trim())
					.into(holder.mainImage);
			final ArrayList<String> songIds = new ArrayList<String>();

			for(int i=0; i<data.size(); i++)
				songIds.add(data.get(i).get("TAG_songId").toString());

			// Marks the row whose id equals selectsongID with the pause icon.
			if(selectsongID.equals(data.get(position).get("TAG_songId").toString())){
				holder.pause.setImageResource(R.drawable.hspause);
			}
			else
				holder.pause.setImageResource(R.drawable.list_play);

			// A row tap stores the chosen id before the redraw, so this row shows the pause icon,
			// then opens the player with path, name, id and queue.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					selectsongID = data.get(position).get("TAG_songId").toString();

					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongPath",data.get(position).get("TAG_songPath").toString());
					intent.putExtra("SongName",data.get(position).get("TAG_songName").toString());
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					notifyDataSetChanged();
					context.startActivity(intent);

				}
			});

			// Sets SELECTED_POSITION and sends only the id, the queue and the position.
			// selectsongID is not changed here.
			holder.pause.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {



					SELECTED_POSITION = position;
					Intent intent = new Intent(context, playerActivity.class);
					intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
					intent.putStringArrayListExtra("SongUrl",songIds);
					intent.putExtra("SongPosition", position);
					Log.d("Position", "" + position);
					Log.d("categoryId", "" + data.get(position).get("TAG_songId").toString());
					notifyDataSetChanged();

					context.startActivity(intent);


				}
			});

			holder.share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Share Song" , "Track event example");
					shareApp();

				}
			});

			holder.setRingtone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Set Ringtone", "Track event example");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// Both fields are set before SetdownloadRingtone, which reads
									// them when building the download and the file name.
									String temp =data.get(position).get("TAG_ringtone").toString();
									RingtonePath = Uri.parse(temp);
									ringtoneName = data.get(position).get("TAG_songName").toString();
									Log.d("Ring Name",""+String.valueOf(RingtonePath));
									SetdownloadRingtone("");
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();


				}
			});

			holder.download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Download Song", "Track event example");

					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();

					// As in the favourites adapter, the second InAppPurchase replaces the first in
					// inapp. mHelper is taken from that second instance.
					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(context, Home_screen.this, SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Download Song");
					alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (inapp != null ) {
								inapp.initiatePurchase();
							}

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();


				}
			});

			holder.tv_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Share Song" , "Track event example");

					shareApp();

				}
			});

			// Unlike the ringtone icon, this label logs no analytics event before it shows the
			// same dialog.
			holder.tv_setRingtone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");
					alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									String temp =data.get(position).get("TAG_ringtone").toString();
									RingtonePath = Uri.parse(temp);
									ringtoneName = data.get(position).get("TAG_songName").toString();
									Log.d("Ring Name",""+String.valueOf(RingtonePath));
									SetdownloadRingtone("");

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();


								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});

			holder.tv_download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Download Song", "Track event example");

					SONGPATH = data.get(position).get("TAG_songPath").toString();
					SONGNAME = data.get(position).get("TAG_songName").toString();

					inapp = new InAppPurchase(SONGPATH, SONGNAME);
					inapp = new InAppPurchase(context, Home_screen.this, SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Download Song");
					alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (inapp != null ) {
								inapp.initiatePurchase();
							}

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();


				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {

			return data.size();
		}

		class ViewHolder {

			TextView songName, singerName,  tv_setRingtone, tv_download,tv_share;
			RatingBar rating_bar;
			ImageView mainImage, pause, share, download, setRingtone;
			int kk = R.drawable.hspause;

		}

	}

	/**
	 * Loads recommended songs into the shared list in the same way as favouriteSong, but from the
	 * wsAppRecommendationList service.
	 */
	private void Recommendationsong(String name) {

		AsyncTask<String, Void, Bitmap> RecommendationList = new AsyncTask<String, Void, Bitmap>() {

			// The task's own list and reply, as in the favourites loader.
			ArrayList<HashMap<String, String>> rowList;
			String response;

			@Override
			protected void onPreExecute() {

				pg.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... url) {

				rowList = new ArrayList<HashMap<String, String>>();
				try {
					// Same request shape as the favourites call: user id plus bit-rate setting,
					// with the values unquoted.
					String jsonformatorder = "{appDevId:24,userId:" + UserId + ",bitRate:" + setFlage + "}";
					response = webservice.invokeWebService(jsonformatorder, "wsAppRecommendationList", "json");
				} catch (Exception e) {

				}
				try {
					JSONObject resp = new JSONObject(response.toString());
					JSONArray Result = resp.getJSONArray("Result");
					for (int i = 0; i < Result.length(); i++) {

						JSONObject c = Result.getJSONObject(i);

						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");
						String songPath = c.getString("songPath");
						String temp = c.getString("ringtonePath");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("TAG_songId", songId);
						map.put("TAG_picturePath", picturePath);
						map.put("TAG_artistName", artistName);
						// Stored under "TAG_Rating", the key RecommendationAdapter reads.
						map.put("TAG_Rating", rating);
						map.put("TAG_songPath", songPath);
						map.put("TAG_songName", songName);
						map.put("TAG_ringtone", temp);
						rowList.add(map);

					}
				} catch (Exception e) {

				}

				return null;
			}

			protected void onPostExecute(Bitmap result) {
				pg.setVisibility(View.INVISIBLE);
				// Shows a toast when the reply starts with "Error occured". The list is still
				// replaced with the rows parsed so far.
				if (response.startsWith("Error occured")) {
					showToast("Please check internet connection");
				}

				RecommendationAdapter adapter;
				adapter = new RecommendationAdapter(context, rowList);
				lv.setAdapter(adapter);

			}

		};
		RecommendationList.execute(null, null, null);

	}

	/**
	 * Downloads the ringtone file named by ringtoneName from RingtonePath into the public
	 * Downloads folder. It then hands off to setringtone once the download manager reports the
	 * download finished.
	 */
	private void SetdownloadRingtone(String name) {

		downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		Download_Uri = RingtonePath;
		Log.d("url", "" + Download_Uri);
		String downloadsPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
		// The existence check keys on the song name alone, so two songs with the same name share
		// one file.
		File file = new File(downloadsPath + '/' + ringtoneName + ".wav");
		Log.d("file", "" + file);

		// If the file is already there, the method only shows a toast. setringtone is not called
		// on this path.
		if (file.exists()) {
			Toast.makeText(context.getApplicationContext(), " This Ringtone is Already Downloaded....",
					Toast.LENGTH_LONG).show();
		} else {
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			// The download may use Wi-Fi or mobile data, but not while roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			request.setTitle("Ringtone Download");
			request.setDescription("Android Data download using DownloadManager.");
			// The destination is Downloads/<ringtoneName>.wav, the path the existence check above
			// and setringtone both build.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");

			final long download = downloadManager.enqueue(request);

			// enqueue only queues the download, so setringtone waits until the download manager
			// reports this download complete and the file is written.
			context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					// The receiver hears every download-complete broadcast, so it compares the id
					// to this download's id, which defaults to -1. It unregisters itself before
					// calling setringtone, so a matching broadcast sets the ringtone once.
					if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == download) {
						context.getApplicationContext().unregisterReceiver(this);
						setringtone();
					}
				}
			}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}

	/**
	 * Registers the downloaded file in MediaStore and makes that entry the default ringtone.
	 */
	private void setringtone() {

		// The same directory that SetdownloadRingtone downloads to, so the entry points at the
		// downloaded file. Example: ringtoneName "Aarti" gives <Downloads>/Aarti.wav.
		String Path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
		// The file path is recorded in the DATA column so the new MediaStore entry points at the
		// downloaded file.
		File ringtoneFile = new File(Path, ringtoneName + ".wav");
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
		// The title, size, artist and duration are fixed values written for every ringtone, not
		// values read from the file.
		values.put(MediaStore.MediaColumns.TITLE, "My Song title");
		values.put(MediaStore.MediaColumns.SIZE, 215454);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230);
		// These flags make the entry selectable as a ringtone, a notification sound, an alarm and
		// music.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);
		// getContentUriForPath picks the MediaStore audio table that matches where the path lies.
		// insert returns the new row's Uri, which becomes the default ringtone.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);

		// Writes the default phone ringtone in system settings, which needs the app to hold
		// permission to change them.
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(context.getApplicationContext(), "Download complete...Ringtone is Set Successfully",
				Toast.LENGTH_LONG).show();

	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Purchase flows report back here. The result goes to the helper from the latest download tap,
	 * and only results that helper does not handle reach the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
	/**
	 * The InAppStateListener callbacks below report billing state with a toast or a console line.
	 * None of them changes this fragment's fields.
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
	 * Not an override of the AdapterView callback above; this overload takes only a position and
	 * does nothing.
	 */
	public void onItemClick(int mPosition) {

	}

	/**
	 * Sends the fixed app description and store link as plain text. startActivity lets the system
	 * choose which app handles ACTION_SEND.
	 */
	public void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT,"Ganpati Mantra and Aarties is an exclusive Application with supreme compilation of Lord Ganesha's Aartis, Mantras, Bhajans & " +
				"Stotras along with downloadable wallpapers and ringtones. \n https://play.google.com/store/apps/details?id=com.obnetra.ganeshaarti");
		sendIntent.setType("text/plain");
		startActivity(sendIntent);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs a screen view every time the fragment resumes, not only on first creation.
		SplashActivity.getInstance().trackScreenView("Home Activity");
	}

	/**
	 * Requests a full-screen interstitial, using the ad unit id from resources, and shows a
	 * non-cancelable wait dialog at once. The listener dismisses the dialog when the ad loads (and
	 * then shows it), is closed, or fails to load.
	 */
	void LoadGoogleAd() {
		try {
			interstitial = new InterstitialAd(context);

            interstitial.setAdUnitId(getResources().getString(R.string.inter_id));

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial.loadAd(adRequest);

			LayoutInflater inflater = LayoutInflater.from(context);
			final View dialogLayout = inflater.inflate(R.layout.customalert, null);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			// Because the dialog cannot be cancelled, the user waits until one of the three ad
			// callbacks dismisses it.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setView(dialogLayout);

			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

			// The listener is set after loadAd, but the ad loads asynchronously and its callbacks
			// arrive later on the main thread, so none is missed.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

					// Checked again before showing, so show runs only when the ad reports it is
					// ready.
					if (interstitial.isLoaded()) {
						alertDialog.dismiss();

						interstitial.show();
					}
				}

				@Override
				public void onAdClosed() {
					alertDialog.dismiss();

				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					alertDialog.dismiss();

				}
			});

		} catch (Exception e) {

		}

	}
}
