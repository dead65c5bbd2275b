/*
 * Shows the songs of one playlist, whose id arrives as an intent extra. The songs are read through
 * DBAdapter.getSongsByPlaylist and rendered with PlaylistSongsAdapter. An empty result shows the
 * "without songs" text instead of the list. A tap decodes the song's stored SongEntity JSON and
 * hands a one-song list to ReproduccionEnLaNube. A banner is added when BaseActivity holds panel
 * settings.
 */
package com.zenlezo.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlezo.musicplayer.dataadaptersdownloads.DBAdapter;
import com.zenlezo.musicplayer.dataadaptersdownloads.PlaylistSongsAdapter;
import com.zenlezo.musicplayer.dataadaptersdownloads.SongDAO;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of a playlist.
 *
 */
public class GestionDeCancionesDeListas extends BaseActivity {


    /**
     * The ListView.
     */
    private ListView listView;

    /**
     * The TextView withoutSongs
     */
    private TextView textViewWithoutSongs;

    /**
     * Set once in onCreate from the extras and used for the database query.
     */
    private int playlistId;


    private List<SongDAO> listSongDAO;
    private DBAdapter dbAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_playlist_songs);


        // This screen must be started with a playlist id extra, as GestionDeListas does.
        playlistId = getIntent().getExtras().getInt(ConstantesVitales.PARAMETER_PLAYLIST_ID);

        textViewWithoutSongs = (TextView)findViewById(R.id.withoutSongs);

        dbAdapter = new DBAdapter(this);



        listView = (ListView) findViewById(R.id.listViewSongs);


        listSongDAO = dbAdapter.getSongsByPlaylist(playlistId);

        // Only an empty, non-null list shows the placeholder; any other result gets the click
        // listener and the adapter.
        if(listSongDAO!=null && listSongDAO.size()== 0){
            textViewWithoutSongs.setVisibility(View.VISIBLE);
        }else{
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Gson gson = new Gson();

                    // Each row item is a SongDAO holding the whole song serialised as JSON.
                    SongDAO songDAO = (SongDAO) listView.getItemAtPosition(position);

                    SongEntity songEntity = gson.fromJson(songDAO.getSongEntityJson(),SongEntity.class);

                    List<SongEntity> listSongEntity= new ArrayList<SongEntity>();
                    // A one-element list uses the same JSON_SONGS format as the file explorer, but
                    // the player receives only the tapped song.
                    listSongEntity.add(songEntity);



                    String songsEntityJson = gson.toJson(listSongEntity);

                    /**
                     * Starts the cloud player activity
                     */
                    Bundle bundle = new Bundle();

                    bundle.putString(ConstantesVitales.JSON_SONGS,songsEntityJson);
                    Intent intent = new Intent(view.getContext(), ReproduccionEnLaNube.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            PlaylistSongsAdapter playlistSongsAdapter = new PlaylistSongsAdapter(this,R.layout.row_playlist_songs,listSongDAO);

            listView.setAdapter(playlistSongsAdapter);

        }

        // blogPanelJson comes from BaseActivity; without it no banner is shown.
        if (blogPanelJson != null)
            createAndShowBanner(blogPanelJson.getBannerType(), blogPanelJson.getBannerId());

    }



}
