package com.obnetra.ganeshaarti;

/**
 * Time labels and progress for the players.
 */
public class Utilities {

    /**
     * Milliseconds as the player's time label: "m:ss", with hours in front when there are any.
     * Example: 225000 gives "3:45" and 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        return (hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "") + minutes + ":" + secondsString;
    }

    /**
     * How much of the song has played, in whole percent; 0 while the duration is not known.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }
}
