/*
 * Wraps one MediaPlayer behind a lazily created shared instance. Callers create a player from a
 * Uri, then start or pause it.
 */
package com.obnetra.ganeshaarti;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class MyMediaPlayer {

    private static MyMediaPlayer refrence = null;
    public MediaPlayer player;
    private static String sourceSongId;
    private static String defaultSongId;
      public static String songId;
       Uri uri;

    String us=null;



    public MyMediaPlayer(String sourceId) {
        sourceSongId = sourceId;
    }

    /**
     * The shared instance is created on the first call only, and later calls return the same
     * object.
     */
    public static MyMediaPlayer getInstance() {

        if(refrence == null){
            refrence = new MyMediaPlayer(defaultSongId);
            songId = defaultSongId;
        }

        return refrence;
    }

    /**
     * One of the two initializers must run before startPlaying or the pause methods, which use
     * player directly. Each call builds a new player and overwrites the field.
     */
    public void initalizeMediaPlayer(Context context, Uri musicId,String songId) {
        player = MediaPlayer.create(context, musicId);
    }

    public void initalizeMediaPlayer1(Context context, Uri musicId) {
        player = MediaPlayer.create(context, musicId);
    }

    public void startPlaying() {
        player.start();
    }

    public void stopPlaying() {
        player.pause();
    }

    public void stopMusic(){
        player.pause();
    }
}
