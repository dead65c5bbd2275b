/*
 * Fills one search result row per SongEntity from the layout given to the constructor. A recycled
 * row is reused and every text in it is set again, so nothing from its earlier song remains.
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

import java.util.List;

/**
 * Shows each song found with its title, artist, length and playbacks, using the given row layout.
 */
public class SearchResultAdapter extends ArrayAdapter<SongEntity> {

    private int id;
    private Typeface customFont;

    public SearchResultAdapter(Context context, int textViewResourceId,
                               List<SongEntity> objects) {
        super(context, textViewResourceId, objects);
        this.id = textViewResourceId;
        // Loaded once per adapter and set on the title and the artist of every row.
        customFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(id, parent, false);
        }

        SongEntity o = getItem(position);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        TextView tvArtist = (TextView) mView.findViewById(R.id.tvArtist);
        // Only the title and the artist get the Roboto face; the length and playbacks keep the
        // layout's font.
        tvTitle.setTypeface(customFont);
        tvArtist.setTypeface(customFont);
        tvTitle.setText(o.getSongTitle());
        tvArtist.setText(o.getSongArtist());
        ((TextView) mView.findViewById(R.id.tvLength)).setText(o.getSongLength());
        ((TextView) mView.findViewById(R.id.tvPlaybacks)).setText(o.getSongPlaybacks());
        return mView;
    }
}
