/*
 * Shows favourite songs as rows with a title, an artist and a cover image. Each row reads its song
 * straight from the list given to the constructor. The cover is loaded with Picasso when its
 * string parses as a URL and a URI, and a default CD drawable is shown otherwise.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlezo.musicplayer.R;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.List;

public class FavsArrayAdapter extends ArrayAdapter<SongEntity> {

    private Context context;
    /**
     * The row layout resource inflated for every new row.
     */
    private int id;
    private List<SongEntity> items ;
    private Typeface customFont;

    public FavsArrayAdapter(Context context, int textViewResourceId,
                            List<SongEntity> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.id = textViewResourceId;
        this.items = objects;
        customFont = Typeface.createFromAsset(context.getAssets(), "roboto.ttf");
    }
    @Override
    public SongEntity getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        if (mView == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so root layout parameters from the XML are not applied.
            mView = vi.inflate(id, null);
        }

        SongEntity o = items.get(position);
        if (o != null) {
            TextView tvName = (TextView) mView.findViewById(R.id.tvTitle);
            TextView tvArtist = (TextView) mView.findViewById(R.id.tvArtist);
            tvName.setTypeface(customFont);
            tvArtist.setTypeface(customFont);
            ImageView iconFavourite = (ImageView)mView.findViewById(R.id.ivIconFavourite);

            if (tvName != null) {
                tvName.setText(o.getSongTitle());
            }
            if (tvArtist!= null) {
                tvArtist.setText(o.getSongArtist());
            }
            /////SE LA CARATULA ES CORRECTA LA VISUALIZAMOS
            try{
                // The URL constructor rejects a null string or an unknown protocol, and toURI
                // rejects strings that are not valid URI syntax, such as ones with spaces. Either
                // failure falls through to the default drawable.
                URL urlCaratula = new URL(o.getSongCover());
                urlCaratula.toURI();
                Picasso.with(context).load(o.getSongCover()).into(iconFavourite);
            }catch (Exception ex)
            {
                Log.d("URL NOT VALID", "URl is not valid: "+o.getSongCover());
                iconFavourite.setImageResource(R.drawable.background_cd);
            }
        }
        return mView;
    }

}
