/*
 * Binds Option entries to list rows. Each row is inflated from the layout id given to the
 * constructor, or reused, and shows the option's name in the Roboto face with its data line below.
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
import com.zenlezo.musicplayer.util.Option;

import java.util.List;

/**
 * Shows the explorer's options with their name and data, using the given row layout.
 */
public class FileExplorerArrayAdapter extends ArrayAdapter<Option> {

    private int id;
    private Typeface customFont;

    public FileExplorerArrayAdapter(Context context, int textViewResourceId,
                                    List<Option> objects) {
        super(context, textViewResourceId, objects);
        this.id = textViewResourceId;
        // The face is loaded once per adapter, so getView does not read the asset for every row.
        customFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        // Only a missing row is inflated. A recycled row has both texts set again below, so no
        // values from its earlier item remain.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(id, parent, false);
        }

        Option o = getItem(position);
        TextView tvName = (TextView) mView.findViewById(R.id.tvFileName);
        TextView tvData = (TextView) mView.findViewById(R.id.tvFileData);
        tvName.setTypeface(customFont);
        tvName.setText(o.getName());
        // The data line keeps the layout's own font.
        tvData.setText(o.getData());
        return mView;
    }
}
