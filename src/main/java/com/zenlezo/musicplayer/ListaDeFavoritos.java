package com.zenlezo.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlezo.musicplayer.dataadaptersdownloads.FavsArrayAdapter;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.FavouriteControl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Aquí se ven todos los favoritos que el usuario ha marcado.
 */

public class ListaDeFavoritos extends BaseActivity {

    private TextView textViewSinCanciones;
    private FavsArrayAdapter adapter;

    // controles
    private ListView listViewMyMusic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_favs);

        textViewSinCanciones = (TextView) findViewById(R.id.withoutSongs);


        fill();
    }

    /**
     * Carga el listview con los favoritos guardados
     */
    private void fill() {

        // Favourites are read only here, when the activity is created, not each time it comes back
        // to the front.
        List<SongEntity> listSong = FavouriteControl.getFavs(getApplicationContext());


        // With no favourites the empty-list message is shown, but the adapter and click handling
        // are still set up below.
        if (listSong == null || listSong.size() <= 0) {//no tenemos canciones
            textViewSinCanciones.setVisibility(View.VISIBLE);
        }


        adapter = new FavsArrayAdapter(this,
                R.layout.row_favourite, listSong);

        listViewMyMusic = (ListView) findViewById(R.id.listViewArchivos);


        // Assign adapter to ListView
        listViewMyMusic.setAdapter(adapter);

        //aqui tratamos el evento clic sobre cada elemento de la lista
        listViewMyMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The player screen reads a JSON array under JSON_SONGS, so even one tapped song
                // is wrapped in a list; the main screen sends the whole favourites list under the
                // same key.
                final SongEntity songEntity = adapter.getItem(position);
                List<SongEntity> listSongEntity = new ArrayList<SongEntity>();
                listSongEntity.add(songEntity);

                Gson gson = new Gson();
                String songsEntityJson = gson.toJson(listSongEntity);

                //enviamos a la actividad la cancion en JSON, que la abrira en el reproductor
                Bundle bundle = new Bundle();
                bundle.putString(ConstantesVitales.JSON_SONGS, songsEntityJson);

                Intent intent = new Intent(parent.getContext(), ReproduccionEnLaNube.class);
                intent.putExtras(bundle);

                // The player opens on top of this list, which stays in the back stack.
                startActivity(intent);
            }
        });
    }
}
