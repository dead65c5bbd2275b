/*
 * Shows each playlist as a row: rows are inflated from the layout id the caller passes, or reused
 * when the list recycles one, and the row's name view is set to the playlist's name in a font read
 * once from the assets.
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

import java.util.List;

/**
 * Shows the name of each playlist, using the given row layout.
 */
public class PlaylistArrayAdapter extends ArrayAdapter<PlaylistDB> {

    private int id;
    private Typeface customFont;

    public PlaylistArrayAdapter(Context context, int textViewResourceId,
                                List<PlaylistDB> objects) {
        super(context, textViewResourceId, objects);
        this.id = textViewResourceId;
        // Read once per adapter, so the rows do not reload the font.
        customFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        // A recycled row is reused without inflating, so each row layout must hold tvPlaylistName.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(id, parent, false);
        }

        TextView tvName = (TextView) mView.findViewById(R.id.tvPlaylistName);
        tvName.setTypeface(customFont);
        tvName.setText(getItem(position).getName());
        return mView;
    }
}
