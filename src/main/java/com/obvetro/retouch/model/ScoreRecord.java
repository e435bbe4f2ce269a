/*
 * Records one game result and stamps it with its creation time, formatted as "yyyy-MM-dd HH:mm" in
 * the default locale and time zone. Only playerName can change after construction; the date string
 * stays fixed.
 */
package com.obvetro.retouch.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScoreRecord {
    public ScoreRecord(int score, int level, int timeInSeconds, String gameMode) {
        this.score = score;
        this.level = level;
        this.timeInSeconds = timeInSeconds;
        this.gameMode = gameMode;
        this.playerName = "玩家";
        // The zero-padded fields make these strings sort in time order as plain text, as long as
        // they come from one time zone.
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    public ScoreRecord(int score, int level, int timeInSeconds, String gameMode, String playerName) {
        this.score = score;
        this.level = level;
        this.timeInSeconds = timeInSeconds;
        this.gameMode = gameMode;
        this.playerName = playerName;
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    private int score;
    private int level;
    private int timeInSeconds;
    private String gameMode;
    private String playerName;
    private String date;

    public String getDate() {
        return date;
    }

    public String getGameMode() {
        return gameMode;
    }

    public int getLevel() {
        return level;
    }

    public String getPlayerName() {
        // Falls back to "玩家", the name the four-argument constructor sets, when null was passed to
        // the five-argument constructor or to setPlayerName.
        return playerName != null ? playerName : "玩家";
    }

    public int getScore() {
        return score;
    }

    public int getTimeInSeconds() {
        return timeInSeconds;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
