/*
 * Holds one song's details, storing counts and raw length and size strings that the getters format
 * for display; a parse failure gives an empty string instead of an exception.
 */
package com.zenlezo.musicplayer.entity;

public class SongEntity {
    private String id;
    private String songTitle;
    private String songLenth;
    private int songPlaybacks;
    private int songDownloads;
    private String songSize;
    private String songGender;
    private String songCover;
    private String songArtist;
    private String songUrl;
    // Progreso de la descarga
    private int progressFile;

    public int getProgressFile() {
        return progressFile;
    }

    public void setProgressFile(int progressFile) {
        this.progressFile = progressFile;
    }

    public String getSongPlaybacks() {
        // In a comma-grouping locale, 1234567 formats as "1,234,567" and becomes "1.234.567";
        // otherwise the separator follows the device's default locale.
        String playbacks = String.format("%,d", this.songPlaybacks);
        playbacks = playbacks.replace(',', '.');
        return playbacks;
    }

    public void setSongPlaybacks(int songPlaybacks) {
        this.songPlaybacks = songPlaybacks;
    }

    public String getSongDownloads() {
        // Unlike getSongPlaybacks, no grouping is applied, so 1234567 stays "1234567".
        return "" + this.songDownloads;
    }

    public void setSongDownloads(int songDownloads) {
        this.songDownloads = songDownloads;
    }

    public String getSongLength() {
        String time = "";
        try {
            // The stored length is milliseconds as text: "215000" gives 3' 35''. Minutes are taken
            // modulo 60, so hours are dropped, and null or non-numeric text leaves "".
            Long totalDuration = new Long(this.songLenth);
            int seconds = (int) (totalDuration / 1000) % 60;
            int minutes = (int) ((totalDuration / (1000 * 60)) % 60);
            time = minutes + "' " + seconds + "''";
        } catch (Exception e) {
        }
        return time;
    }

    public void setSongLength(String songLenth) {
        this.songLenth = songLenth;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSongSize() {
        String size = "";
        try {
            // The stored size is bytes as text: "5242880" divided by 1024 twice gives 5.0 and
            // formats as "5.00 MBytes", using the default locale's decimal mark; null or
            // unparseable text returns "".
            Float bytes = new Float(this.songSize);
            bytes = bytes / 1024; // Kilobytes
            bytes = bytes / 1024; // Megabytes
            size = String.format("%.2f", bytes) + " MBytes";
        } catch (Exception e) {
        }
        return size;
    }

    public void setSongSize(String songSize) {
        this.songSize = songSize;
    }

    public String getSongGenre() {
        return songGender;
    }

    public void setSongGenre(String songGender) {
        this.songGender = songGender;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

}
