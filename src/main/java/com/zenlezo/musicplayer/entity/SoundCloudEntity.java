/*
 * Holds one SoundCloud track as Gson reads it from the API's JSON, including the uploader as a
 * nested object. The class only exposes the values through getters.
 */
package com.zenlezo.musicplayer.entity;

/**
 * A SoundCloud track, with the API's own field names so Gson fills them.
 */
public class SoundCloudEntity {
    /**
     * The field names, snake_case ones included, must match the JSON keys, since Gson fills fields
     * by name; a renamed field would stay at its default.
     */
    private long id;
    private String title;
    private long duration;
    private String genre;
    private long original_content_size;
    private String artwork_url;
    private int download_count;
    private int playback_count;
    private String permalink_url;
    /**
     * Filled from the track's nested user object. Gson leaves it null when the JSON has no such
     * object.
     */
    private User user;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }

    public long getOriginal_content_size() {
        return original_content_size;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public int getDownload_count() {
        return download_count;
    }

    public int getPlayback_count() {
        return playback_count;
    }

    public String getPermalink_url() {
        return permalink_url;
    }

    public User getUser() {
        return user;
    }

    /**
     * The track's uploader.
     */
    public static class User {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
