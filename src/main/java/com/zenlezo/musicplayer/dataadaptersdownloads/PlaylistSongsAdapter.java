/*
 * Shows each stored song of a playlist by its title. Each SongDAO holds only the song's JSON, so
 * the adapter decodes it into a SongEntity with Gson whenever a row is drawn.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlezo.musicplayer.R;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.google.gson.Gson;

import java.util.List;

/**
 * Shows the title of each song of a playlist, decoded from the JSON it is stored as.
 */
public class PlaylistSongsAdapter extends ArrayAdapter<SongDAO> {

    private int id;
    private Typeface customFont;

    public PlaylistSongsAdapter(Context context, int textViewResourceId,
                                List<SongDAO> objects) {
        super(context, textViewResourceId, objects);
        this.id = textViewResourceId;
        // The face is loaded once for the adapter rather than on every getView call.
        customFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        // Recycled rows are reused, and the title is always set again below.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(id, parent, false);
        }

        // Decoding happens on every draw, so scrolling back to a row decodes its JSON again. Only
        // the title of the decoded song is used.
        SongEntity songEntity = new Gson().fromJson(getItem(position).getSongEntityJson(), SongEntity.class);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tvPlaylistSongTitle);
        tvTitle.setTypeface(customFont);
        tvTitle.setText(songEntity.getSongTitle());
        return mView;
    }
}
