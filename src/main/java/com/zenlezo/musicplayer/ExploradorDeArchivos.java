/*
 * File picker that lists the .mp3 and .m4a files in /sdcard/Music/. fill builds a sorted Option
 * row for each file for the adapter. In parallel it appends a SongEntity for each file to
 * listSongs. A tap on a file row calls onFileClick, which moves that song to the front of
 * listSongs. It then sends the whole list as JSON to ReproduccionDeFicheros.
 */
package com.zenlezo.musicplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlezo.musicplayer.dataadaptersdownloads.FileExplorerArrayAdapter;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.Option;
import com.google.gson.Gson;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FileAndroidExplorer to choose the sound file.
 *
 */
public class ExploradorDeArchivos extends BaseActivity {
    /**
     * fill appends to this list and never clears it; onFileClick reorders it and serialises it for
     * the player.
     */
    private List<SongEntity> listSongs;
    private LinearLayout linearTab;


    private FileExplorerArrayAdapter adapter;
    private File currentDir;
    private ListView listViewMyMusic;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_my_music);

        listSongs = new ArrayList<SongEntity>();
        // The folder is a fixed path; nothing here checks that it exists before listing.
        currentDir = new File("/sdcard/Music/");
        fill(currentDir);


    }

    /**
     * Fill the panel
     * @param f folder with files.
     */
    private void fill(File f)
    {
        // listFiles returns null when the folder cannot be listed; the loop then throws, the empty
        // catch swallows it, and an empty list is shown.
        File[]files = f.listFiles(new FileExtensionFilter());

        setTitle(getString(R.string.opcion_mi_musica));
        List<Option>options = new ArrayList<Option>();
        try{
            for(File file: files)
            {
                if(file.isFile()){
                    // The second Option argument carries size text, for example "File Size: 4096",
                    // rather than a folder marker.
                    options.add(new Option(file.getName(),"File Size: "+file.length(), file.getAbsolutePath()));

                    SongEntity songEntity = new SongEntity();
                    songEntity.setSongTitle(file.getName());
                    songEntity.setSongUrl(file.getAbsolutePath());
                    listSongs.add(songEntity);



                }
            }
        }catch(Exception e)
        {

        }

        // Only the rows are sorted; listSongs keeps the listFiles order, so a row position does
        // not index listSongs.
        Collections.sort(options);

        adapter = new FileExplorerArrayAdapter(this, R.layout.row_file_chooser, options);

        listViewMyMusic = (ListView) findViewById(R.id.listViewArchivos);
        listViewMyMusic.setAdapter(adapter);
        listViewMyMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Option o = adapter.getItem(position);
                if(o.getData().equalsIgnoreCase("folder")||o.getData().equalsIgnoreCase("parent directory")){
                    currentDir = new File(o.getPath());
                    fill(currentDir);
                }
                else
                {
                    onFileClick( o);
                }
            }
        });


        linearTab = (LinearLayout) findViewById(R.id.linearTabMusic);
        // The tab bar takes the colour held in colorBarId from BaseActivity.
        linearTab.setBackgroundColor(getResources().getColor(colorBarId));



    }






    class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive except for the two spellings given: "a.mp3" and "a.MP3"
            // pass, while "a.Mp3" is rejected.
            return (name.endsWith(".mp3") || name.endsWith(".MP3") || name.endsWith(".m4a") || name.endsWith(".M4A"));
        }
    }


    private void onFileClick(Option option){
        try {
            SongEntity songEntity = new SongEntity();
            songEntity.setSongUrl(option.getPath());
            songEntity.setSongTitle(option.getName());

            // Only the first entry with the same path is removed; the flag stops the loop right
            // after the removal.
            boolean deleted = false;
            /**
             * Buscamos si existe alguna canción con la misma URL y la borramos.
             */
            for(int i = 0; i < listSongs.size() && !deleted; i++){
                SongEntity songAux = listSongs.get(i);

                try{

                    if(songAux.getSongUrl().equals(songEntity.getSongUrl())){
                        listSongs.remove(i);
                        deleted = true;
                    }


                }catch(Exception e){
                    Log.e("ONFILECLIC", e.getMessage());
                }
            }

            // The tapped song goes to index 0 so the player's list starts with it; for example [A,
            // B, C] with B tapped becomes [B, A, C].
            listSongs.add(0,songEntity);


            Gson gson = new Gson();

            // The whole list, not just the tapped song, is passed to the player under JSON_SONGS.
            String songsEntityJson = gson.toJson(listSongs);

            /**
             * Starts the local file activity
             */
            Bundle bundle = new Bundle();
            bundle.putString(ConstantesVitales.JSON_SONGS, songsEntityJson);

            Intent intent = new Intent(getApplicationContext(), ReproduccionDeFicheros.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }catch(Exception e){
            e.printStackTrace();
        }


    }
}
