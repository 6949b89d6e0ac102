package com.obnetra.ganeshaarti.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obnetra.ganeshaarti.R;
import com.obnetra.ganeshaarti.SplashActivity;
import com.obnetra.ganeshaarti.playerActivity;
import com.obnetra.ganeshaarti.webservice;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The songs of one category (extras categoryName, categoryId, Position); a row opens the player
 * with the list behind it.
 */
public class FragmentRecommandationActivity extends ActionBarActivity {

    private ListView lv;
    private ProgressBar pg;
    private String categoryId, categoryName, setFlage;
    private ArrayList<HashMap<String, String>> rowList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_recommandation);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        categoryName = intent.getStringExtra("categoryName");
        categoryId = intent.getStringExtra("categoryId");
        setFlage = Fragment_Setting.flag;

        ((TextView) mToolbar.findViewById(R.id.toolbar_title)).setText(categoryName);
        mToolbar.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = (ListView) findViewById(R.id.list_category_songs);
        pg = (ProgressBar) findViewById(R.id.progressBar1);
        categorywiseSongs("");
    }

    private void categorywiseSongs(String name) {
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
                try {
                    String jsonformatorder = "{categoryId:" + categoryId + ",bitrate:" + setFlage + "}";
                    String response = webservice.invokeWebService(jsonformatorder, "wsAppCategoryWiseSongListMix", "json");
                    JSONArray Result = new JSONObject(response).getJSONArray("Result");
                    for (int i = 0; i < Result.length(); i++) {
                        JSONArray video = Result.getJSONObject(i).getJSONArray("Video");
                        for (int j = 0; j < video.length(); j++) {
                            JSONObject c = video.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("TAG_songId", c.getString("songId"));
                            map.put("TAG_picturePath", c.getString("picturePath"));
                            map.put("TAG_artistName", c.getString("artistName"));
                            map.put("TAG_Rating", c.getString("Rating"));
                            map.put("TAG_songPath", c.getString("songPath"));
                            map.put("TAG_songName", c.getString("songName"));
                            songs.add(map);
                        }
                    }
                } catch (Exception e) {
                }
                rowList = songs;
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                pg.setVisibility(View.INVISIBLE);
                lv.setAdapter(new CategorySongAdapter(FragmentRecommandationActivity.this, rowList));
            }
        }.execute(null, null, null);
    }

    class CategorySongAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<HashMap<String, String>> data;

        CategorySongAdapter(Context context, ArrayList<HashMap<String, String>> data) {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.striming, parent, false);
            }
            final HashMap<String, String> song = data.get(position);
            ((TextView) convertView.findViewById(R.id.tv_songtitle)).setText(song.get("TAG_songName"));
            ((TextView) convertView.findViewById(R.id.tv_singer)).setText(song.get("TAG_artistName"));
            ((TextView) convertView.findViewById(R.id.watchnow)).setText("Play Now");
            ((RatingBar) convertView.findViewById(R.id.ratingBar)).setRating(Float.parseFloat(song.get("TAG_Rating")));
            Picasso.with(context).load(song.get("TAG_picturePath").trim())
                    .into((ImageView) convertView.findViewById(R.id.iv_image));

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> ids = new ArrayList<String>();
                    for (HashMap<String, String> row : data) {
                        ids.add(row.get("TAG_songId"));
                    }
                    Intent intent = new Intent(context, playerActivity.class);
                    intent.putExtra("SongId", song.get("TAG_songId"));
                    intent.putExtra("SongPath", song.get("TAG_songPath"));
                    intent.putExtra("SongName", song.get("TAG_songName"));
                    intent.putStringArrayListExtra("SongUrl", ids);
                    intent.putExtra("SongPosition", position);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.getInstance().trackScreenView("Category Activity");
    }
}
