/*
 * Lists downloaded songs for local playback. The constructor changes each given song's URL to a
 * file path built from its title, and getView shows the title with a play button on recycled rows.
 * Tapping play opens ReproduccionDeFicheros with the whole list as JSON, reordered so the tapped
 * song comes first.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlezo.musicplayer.R;
import com.zenlezo.musicplayer.ReproduccionDeFicheros;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFileAdapter extends ArrayAdapter<SongEntity> {
    /**
     * The same list the superclass holds, used by playFile to build the queue.
     */
    private List<SongEntity> itemList;

    private Context context;
    private Typeface customFont;

    public DownloadingFileAdapter(Context context,
                                  int resource, List<SongEntity> downloadedSongsEntity) {
        super(context, resource, downloadedSongsEntity);
        this.itemList = downloadedSongsEntity;
        this.context=context;

        //ponemos la ruta de los ficheros en la lista de canciones para reproducirlas localmente
        for(SongEntity songEntity : downloadedSongsEntity){
            String mp3 = songEntity.getSongTitle()+".mp3";
            // The title must match the saved file name. For example, the title "Song" maps to
            // <external storage>/Music/Song.mp3.
            String songUrl = Environment.getExternalStorageDirectory() + "/Music/"+mp3;
            songEntity.setSongUrl(songUrl);
        }
        customFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        //recycling views
        if (v == null) {

            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.row_active_download, parent, false);

            holder = new ViewHolder();

            holder.imageViewPlay = (ImageView) v.findViewById(R.id.buttonCancelPlay);
            holder.tvTitle = (TextView) v.findViewById(R.id.textViewDownload);

            v.setTag(holder);
        }
        else
            holder = (ViewHolder)v.getTag();


        final SongEntity songEntity = getItem(position);

        if (songEntity != null) {
            holder.tvTitle.setTypeface(customFont);
            holder.tvTitle.setText(songEntity.getSongTitle());

        }

        // The listener is replaced on every bind because a recycled row may still hold the
        // listener for an earlier position.
        holder.imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFile(position);
            }
        });
        return v;

    }

    /**
     * The whole list goes to the player as JSON under JSON_SONGS, with the tapped song first.
     */
    private void playFile(int position) {
        try {
            Gson gson = new Gson();
            // Works on a copy so the adapter's own order stays unchanged.
            List<SongEntity> songs = new ArrayList<>(itemList);
            // Moves the tapped song to the front and keeps the rest in order. For example, [A, B,
            // C] with position 2 becomes [C, A, B].
            songs.add(0, songs.remove(position));
            String jsonSongEntity = gson.toJson(songs);
            Bundle bundle = new Bundle();
            bundle.putString(ConstantesVitales.JSON_SONGS,jsonSongEntity);
            Intent i = new Intent(context,ReproduccionDeFicheros.class);
            i.putExtras(bundle);
            context.startActivity(i);

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    private void notifyElementChange() {
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView imageViewPlay;
        public TextView tvTitle;
    }
}
