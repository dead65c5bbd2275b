package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * All methods share one writable database handle opened in the constructor, at version 1.
 */
public class DBAdapter {
    /**
     * This class has public methods to work with the database,
     * to select songs and playlist to the user
     */

    private Context context;
    private SQLiteDatabase db;
    private MySqlHelper connector;

    public DBAdapter(Context c) {
        context = c;

        connector = new MySqlHelper(context,MySqlHelper.DATABASE_NAME,1);
        db = connector.getWritableDatabase();
    }

    /**
     * Returns a list of all playlist in the database
     * @return
     */
    public List<PlaylistDB> getAllPlaylists() {
        List<PlaylistDB> playlistDBList = new ArrayList<PlaylistDB>();

        Cursor result;
        try {

            result = db.query("playlist", null, null, null, null, null, null);
            if (result != null) {
                // move(1) steps one row forward from before the first row, so the loop visits each
                // row once and stops after the last.
                while (result.move(1)) {
                    PlaylistDB playlistDB = new PlaylistDB(result);
                    playlistDBList.add(playlistDB);
                }
            }
            if (result != null)
                result.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // Returning from finally means any exception, including one from close, still yields
            // the list built so far, which may be partial.
            return playlistDBList;
        }
    }

    /**
     * Returns true if there is a playlist with the specified parameter name
     * @param namePlaylist The name to verify if exists
     * @return if exists the name return true or false if not exists
     */
    public boolean namePlaylistExists( String namePlaylist)
    {
        boolean exists = false;
        Cursor result;
        try {

            // The name is bound as an argument, so any text, quotes included, is matched
            // literally.
            result = db.query("playlist", null, "name = ?", new String[]{namePlaylist}, null, null, null);
            if (result != null && result.move(1)) {

                exists = true;
            }
            if (result != null)
                result.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            return exists;
        }
        }

    /**
     * Delete all songs in the playlist associates with the param idPlaylist
     * @param idPlaylist The id of the playlist
     * @return true if the song was deleted successfylly, false if occurs when try to remove the song
     */
    public boolean deleteSongsByPlaylist(int idPlaylist) {
        // Returns true whenever the statement ran, even if no song belonged to that playlist.
        boolean deletedOk = false;
        try{
            String sql =  "DELETE FROM song WHERE playlist = "+ idPlaylist ;
            db.execSQL(sql);
            deletedOk = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return deletedOk;
    }

    /**
     * By the param playListId this method return the songs associated with the id passed by param
     *
     * @param playListId The id of the playlist unique for all playlists in the database
     * @return list of songs in the database that they are associated with the idPlaylist
     */
    public List<SongDAO> getSongsByPlaylist(int playListId) {
        List<SongDAO> songsDb = new ArrayList<SongDAO>();

        Cursor result;
        try {

            // Matches rows whose playlist column equals playListId. Gives an empty list for an
            // unknown id or on error.
            result = db.query("song", null, "playlist = "+ playListId, null, null, null, null);
            if (result != null) {
                while (result.move(1)) {
                    SongDAO songDAO = new SongDAO(result);
                    songsDb.add(songDAO);
                }
            }
            if (result != null)
                result.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            return songsDb;
        }

    }

    public PlaylistDB getPlaylistByName(String name){

        Cursor result;
        // With no matching name, the empty PlaylistDB from the no-argument constructor is returned
        // rather than null.
        PlaylistDB playlistDB =  new PlaylistDB();
        try {


            result = db.query("playlist", null, "name = ?", new String[]{name}, null, null, null);
            if (result != null && result.move(1)) {
                // If several rows share the name, only the first is used.
                playlistDB = new PlaylistDB(result);
            }
            if (result != null)
             result.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            return playlistDB;
        }
    }

    public PlaylistDB getPlaylistById(int playListId) {
       Cursor result;
        PlaylistDB playlistDB =  new PlaylistDB();
        try {
            // An unknown id returns the empty PlaylistDB, just as getPlaylistByName does.
            result = db.query("playlist", null, "id = "+ playListId, null, null, null, null);
            if (result != null && result.move(1)) {
                playlistDB = new PlaylistDB(result);
            }
            if (result != null)
                result.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            return playlistDB;
        }
    }
}
