/*
 * Playlist screen that lists every playlist from DBAdapter.getAllPlaylists. Tapping a row opens
 * GestionDeCancionesDeListas with that playlist's id. The add icon opens a dialog to name a new
 * playlist. On confirm, the name must be non-empty and not already taken before PlaylistDB.insert
 * runs. After a successful insert, the list is reloaded and a new adapter is installed. The row
 * listener and the dialog share playlistDBList, so a row position always refers to the list
 * currently shown.
 */
package com.zenlezo.musicplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlezo.musicplayer.dataadaptersdownloads.DBAdapter;
import com.zenlezo.musicplayer.dataadaptersdownloads.PlaylistArrayAdapter;
import com.zenlezo.musicplayer.dataadaptersdownloads.PlaylistDB;
import com.zenlezo.musicplayer.util.ConstantesVitales;

import java.util.List;

public class GestionDeListas extends BaseActivity {


    /**
     * The TextView
     */
    private TextView textViewAddPlaylist;
    private ImageView imageViewAddPlaylist;

    private ListView listView;

    /**
     * The row listener looks positions up in this field, so it must be reassigned whenever the
     * adapter is rebuilt, as the dialog does.
     */
    private List<PlaylistDB> playlistDBList;
    private PlaylistArrayAdapter playlistArrayAdapter;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_playlist);


        imageViewAddPlaylist = (ImageView) findViewById(R.id.imageViewAddPlaylist);
        textViewAddPlaylist = (TextView) findViewById(R.id.textViewAddPlaylist);
        // customFont comes from BaseActivity.
        textViewAddPlaylist.setTypeface(customFont);
        imageViewAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlayList();
            }
        });


        /*
         * Container Databases
         */

        DBAdapter dbAdapter = new DBAdapter(getApplicationContext());


        playlistDBList = dbAdapter.getAllPlaylists();


        listView = (ListView) findViewById(R.id.listViewPlayList);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                /**
                 * Starts the playlist songs activity
                 */
                Bundle bundle = new Bundle();

                // The position indexes playlistDBList, the same list the adapter shows; the songs
                // screen reads this id from its extras.
                bundle.putInt(ConstantesVitales.PARAMETER_PLAYLIST_ID, playlistDBList.get(position).getId());
                Intent intent = new Intent(view.getContext(), GestionDeCancionesDeListas.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        playlistArrayAdapter = new PlaylistArrayAdapter(this, R.layout.row_playlist, playlistDBList);


        listView.setAdapter(playlistArrayAdapter);



    }

    /**
     * Metodo para mostrar el dialogo de crear una lista de reproduccion.
     */
    private void showCreatePlayList(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GestionDeListas.this);

            // Setting Dialog Title
            alertDialog.setTitle(getString(R.string.crear_lista_reproduccion));

            // Setting Dialog Message
            alertDialog.setMessage(getString(R.string.introducir_nombre_lista));

            // The text field is built in code as the dialog body and is final so the
            // positive-button listener can read it.
            final EditText input = new EditText(GestionDeListas.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            input.setLayoutParams(lp);
            alertDialog.setView(input);



            // Setting Icon to Dialog
            alertDialog.setIcon(R.drawable.ic_playlist_play_white_36dp);

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton(getString(R.string.oki_doki), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            // The name is not trimmed, so "  " has length 2 and passes the
                            // emptiness check below.
                            String playlistName = input.getText().toString();

                            final DBAdapter dbAdapter = new DBAdapter(getApplicationContext());



                            if(playlistName.length() > 0){
                                // An existing name gets a toast and nothing is inserted.
                                if(dbAdapter.namePlaylistExists(playlistName)){
                                    Toast.makeText(getApplicationContext(),getString(R.string.la_lista_ya_existe),Toast.LENGTH_SHORT).show();
                                }else{
                                    PlaylistDB playlistDB = new PlaylistDB();
                                    playlistDB.setName(playlistName);
                                    // The returned row id is checked against -1, which this code
                                    // treats as a failed insert.
                                    long id = playlistDB.insert(getApplicationContext());

                                    if(id!=-1){

                                        // Reloading the full list, rather than appending, keeps
                                        // the displayed order equal to the database order that the
                                        // row listener indexes into.
                                        playlistDBList = dbAdapter.getAllPlaylists();


                                        // The new adapter is built with the application context,
                                        // unlike the one in onCreate, which uses the activity.
                                        playlistArrayAdapter = new PlaylistArrayAdapter(getApplicationContext(), R.layout.row_playlist, playlistDBList);

                                        listView.setAdapter(playlistArrayAdapter);


                                    }else{
                                        Toast.makeText(getApplicationContext(),getString(R.string.la_lista_ya_existe),Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }else{
                                Toast.makeText(getApplicationContext(),getString(R.string.nombre_demasiado_corto),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // Setting Negative "NO" Button
            alertDialog.setNegativeButton(getString(R.string.a_chuparla),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes the dialog with no database change.
                            dialog.cancel();
                        }
                    });

            /* Showing Alert Message */
            alertDialog.show();
    }
}
