/*
 * Main screen that configures itself from the inherited blogPanelJson panel config, or from fixed
 * defaults when that config is null. In player mode, tapping the logo loads the saved favourites,
 * serializes them to JSON and opens ReproduccionEnLaNube with them; in downloader mode the logo
 * only shows a background and the favourites hint is hidden. A banner and an interstitial are
 * requested only when the panel config exists. The cross-promotion button gets its text and link
 * from the config and its background from the saved theme, and the method ends by calling
 * showRateUs.
 */
package com.zenlezo.musicplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.FavouriteControl;
import com.zenlezo.musicplayer.util.Util;
import com.google.gson.Gson;

import java.util.List;

public class Principal extends BaseActivity {
    private TextView tvTouchToPlayFavourites;

    private Button buttonCrossPromotion;

    private ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_main);

        // The click listeners below read this local copy of the inherited config rather than the
        // field.
        BlogPanelJson blogPanelJson = this.blogPanelJson;

        //referencias al background
        ivLogo = (ImageView) findViewById(R.id.imageViewBackground);
        tvTouchToPlayFavourites = (TextView) findViewById(R.id.tvTouchToPlayFavourites);

        String appMode;
        // Without a config the screen falls back to downloader mode, so the logo never gets a
        // click listener.
        if (blogPanelJson != null)
            appMode = blogPanelJson.getPlayerOrDownloader();
        else
            appMode = ConstantesVitales.MODE_DOWNLOADER;

        // Any mode value other than the downloader constant is handled as player mode.
        if (appMode.equals(ConstantesVitales.MODE_DOWNLOADER)) {

            ivLogo.setImageResource(R.drawable.background_main);
            tvTouchToPlayFavourites.setVisibility(View.INVISIBLE);

        } else {

            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<SongEntity> listSongEntity = FavouriteControl.getFavs(getApplicationContext());

                    // A null or empty favourites list only shows a toast, and no activity is
                    // started.
                    if (listSongEntity == null || listSongEntity.size() == 0) {
                        Toast.makeText(view.getContext(), getString(R.string.no_hay_favoritos), Toast.LENGTH_LONG).show();
                    } else {

                        Gson gson = new Gson();
                        // The whole favourites list is sent as a single JSON array under the
                        // JSON_SONGS key, for the player to open.
                        String songsEntityJson = gson.toJson(listSongEntity);

                        //enviamos a la actividad los favoritos en JSON, que los abrira en el reproductor
                        Bundle bundle = new Bundle();
                        bundle.putString(ConstantesVitales.JSON_SONGS, songsEntityJson);

                        Intent intent = new Intent(view.getContext(), ReproduccionEnLaNube.class);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }

                }
            });
        }

        if (blogPanelJson != null)
            createAndShowBanner(blogPanelJson.getBannerType(), blogPanelJson.getBannerId());

        buttonCrossPromotion = (Button) findViewById(R.id.buttonCrossPromotion);

        String textButton;
        // When no config is present, the button shows a fixed default message.
        if (blogPanelJson != null)
            textButton = blogPanelJson.getMessageCrossPromotion();
        else
            textButton = "Prueba nuestra nueva App"; //mensaje por defecto
        buttonCrossPromotion.setText(textButton);

        buttonCrossPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If there is no config or the link cannot be opened, the exception is caught and
                // printed, and this screen stays open.
                try {
                    String urlCrossPromotion = blogPanelJson.getCrossPromotion();

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(urlCrossPromotion));
                    startActivity(i);
                    // The activity is closed only after the external view intent has been started
                    // without throwing.
                    finish();//finalizamos la actividad
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String theme = Util.readPreferences(getApplicationContext(), "theme");
        // Theme names that match no case fall through to the dark gray background, the same one
        // DARKGRAY uses.
        switch (theme) {
            case "AMBER":
                buttonCrossPromotion.setBackgroundResource(R.drawable.button_amarillo);
                break;
            case "ORANGE":
                buttonCrossPromotion.setBackgroundResource(R.drawable.button_cs);
                break;
            case "PURPLE":
                buttonCrossPromotion.setBackgroundResource(R.drawable.button_purple);
                break;
            case "DARKGRAY":
                buttonCrossPromotion.setBackgroundResource(R.drawable.boton_gris_oscuro);
                break;
            case "RED":
                buttonCrossPromotion.setBackgroundResource(R.drawable.button_red);
                break;
            case "BLUE":
                buttonCrossPromotion.setBackgroundResource(R.drawable.button_azul);
                break;
            default:
                buttonCrossPromotion.setBackgroundResource(R.drawable.boton_gris_oscuro);
                break;
        }

        if (blogPanelJson != null)
            createAndShowInterstitial(blogPanelJson.getInterstitialType(),
                    blogPanelJson.getInterstitialId());

        showRateUs();

    }

}
