/*
 * Shows the results of a song search. The search text comes from the launching intent, and a URL
 * is built for whichever music service the panel config names, SoundCloud or QQ Music. The URL is
 * stored in the url field. TaskSearchSongs reads that field off the main thread, cuts the response
 * down to its body text, cleans it and passes it to the matching Util parser. onPostExecute then
 * fills the list, hides the progress bar and shows the no-results text when the list is empty. A
 * native ad and a banner are loaded alongside the results.
 */
package com.zenlezo.musicplayer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlezo.musicplayer.dataadaptersdownloads.SearchResultAdapter;
import com.zenlezo.musicplayer.entity.MusicService;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.Util;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Implements AdListener so the native ad started in onCreate reports back to this activity.
 */
public class ResultadoDeBusqueda extends BaseActivity implements AdListener{

    private ListView listView;
    private String parameters;
    private ProgressBar progressBar;
    /**
     * Started once from busquedaCanciones with the url field.
     */
    private TaskSearchSongs taskSearchSongs;
    public String url;
    /**
     * Holds the response text between cleaning steps in the background task.
     */
    private String html;
    private TextView withoutResults;

    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_search_result);

        // The ad is rendered into the nativeFacebook container only when onAdLoaded fires.
        nativeAd = new NativeAd(this, blogPanelJson.getNativeFacebookId());
        nativeAd.setAdListener(this);
        nativeAd.loadAd();



        //Obtenemos los componentes de la vista
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        listView = (ListView)findViewById(R.id.el);
        withoutResults = (TextView) findViewById(R.id.withoutResults);
        //Obtenemos los parametros de búsqueda
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry the search text as the PARAMETROS extra.
        parameters = extras.getString(ConstantesVitales.PARAMETROS);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Sends the tapped song as a one-element list, because ReproduccionEnLaNube reads a
            // JSON array of songs under JSON_SONGS.
            public void onItemClick(final AdapterView<?> adapterPadre, final View item, final int posicion, long id) {
                try {
                    //Si se pulsa la canción, la enviamos para que se reproduzca en la nube,
                    // pero antes tenemos que crear el objeto serializable que reciba ReproduccionEnLaNube
                    SongEntity songEntity = (SongEntity)listView.getItemAtPosition(posicion);
                    List<SongEntity> listSongEntity = new ArrayList<SongEntity>();
                    listSongEntity.add(songEntity);
                    Gson gson = new Gson();
                    String jsonSongEntity = gson.toJson(listSongEntity);
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantesVitales.JSON_SONGS,jsonSongEntity);
                    Intent i = new Intent(adapterPadre.getContext(),ReproduccionEnLaNube.class);
                    i.putExtras(bundle);
                    startActivity(i);

                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Runs before the banner is created, so the search starts even if the banner setup is
        // slow.
        busquedaCanciones(parameters);
        if (blogPanelJson != null) {
            createAndShowBanner(blogPanelJson.getBannerType(), blogPanelJson.getBannerId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not return to the previous screen. It opens Principal and finishes this
        // activity, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(),Principal.class);
            startActivity(i);
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * bUSCAMOS LAS CANCIONES QUE CONTENGAN los parametros especificados por los que buscamos
     * @param parameters
     */
    private void busquedaCanciones(String parameters){

        try {
            // Each branch writes the url field, which the background task reads instead of its URL
            // argument.
            if(blogPanelJson.getMusicService().equals(MusicService.SERVICE_SOUNDCLOUD)) {
                url = ConstantesVitales.SC_URL_BUSQ;
                String scId = null;
                if (blogPanelJson == null) {
                    scId = "";
                    Toast.makeText(getApplicationContext(), getString(R.string.error_en_la_red), Toast.LENGTH_SHORT).show();
                } else {
                    scId = blogPanelJson.getSoundCloudId();
                }

                // replaceAll treats '$' and '\' in the replacement specially, so an id containing
                // them is not inserted literally. The search text is put in with replace.
                url = url.replaceAll("CCCCCCCCC", scId);
                // The SoundCloud placeholder is replaced with the raw search text, and spaces are
                // left as they are.
                url = url.replace("PPPPPPPPP", parameters);
            } else if(blogPanelJson.getMusicService().equals(MusicService.SERVICE_QQMUSIC)) {
                url = ConstantesVitales.QQMUSIC_URL_SEARCH;
                // The text is trimmed first, so leading or trailing spaces do not become
                // URL_SPACE. For example, " a b " becomes "a" + URL_SPACE + "b".
                String searchText = parameters.trim();
                //Sustituimos los espacios para poder usarlos en la url
                searchText = searchText.replaceAll(" ",ConstantesVitales.URL_SPACE);

                url = url.replace(ConstantesVitales.QQMUSIC_PARAM, searchText);

            }
            taskSearchSongs = new TaskSearchSongs();
            taskSearchSongs.execute(new URL(url));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


    }

    /**
     * Tarea que busca las canciones en el servicio de musica configurado
     */
    private  class TaskSearchSongs extends AsyncTask<URL,String,List<SongEntity>> {

        @Override
        protected List<SongEntity> doInBackground(URL... urls) {

            // Starts empty, so being offline or any failure below yields an empty list, which
            // onPostExecute shows as no results.
            List<SongEntity> songEntityList = new ArrayList<SongEntity>();
            boolean isOnline = Util.isOnline(getApplicationContext());
            if(isOnline) {
                try {

                    // Queries the service a second time rather than reusing the branch taken in
                    // busquedaCanciones, so both places must agree on the same service names.
                    if(blogPanelJson.getMusicService().equals(MusicService.SERVICE_SOUNDCLOUD)){
                        Document doc = Jsoup.connect(url)
                                .data("query", "Java")
                                .userAgent("Chrome")
                                .ignoreContentType(true)
                                .followRedirects(true).timeout(10000).post();

                        html = doc.html();

                        // Keeps only the text between the body tags of the parsed document. If
                        // there is no body marker, the index throws and the empty list is
                        // returned.
                        html = html.split("<body>\n")[1];
                        html = html.split("</body>\n")[0].trim();
                        // Turns JSON nulls followed by a comma into empty strings before the
                        // SoundCloud parser reads the text. For example, "title":null, becomes
                        // "title":"",.
                        html = html.replaceAll(":null,",":\"\",");
                        html = html.replaceAll("\n","");
                        songEntityList = Util.getSongsSoundCloud(html);
                    }
                    else if(blogPanelJson.getMusicService().equals(MusicService.SERVICE_QQMUSIC)){
                        Document doc = Jsoup.connect(url)
                                .userAgent("Chrome")
                                .ignoreContentType(true)
                                .followRedirects(true)
                                .timeout(10000)
                                .get();
                        html = doc.html();
                        html = html.split("<body>\n")[1].split("</body>\n")[0];
                        // Strips the MusicJsonCallback( ... ) wrapper so that only the JSON object
                        // reaches the QQ Music parser.
                        html = html.replace("MusicJsonCallback( ","");
                        html = html.replace("} )", "}");
                        songEntityList = Util.getSongsQQMusic(html);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Error al conectar" + e.getMessage());
                }
            }

            return songEntityList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(List<SongEntity> result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The adapter is set even for an empty list, so the list view is cleared in every
            // case.
            SearchResultAdapter sra = new SearchResultAdapter(ResultadoDeBusqueda.this,R.layout.row_search_result,result);
            listView.setAdapter(sra);
            if(result != null && result.size() == 0){
                withoutResults.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {


        // Builds a view from the loaded ad with the SDK's HEIGHT_100 template.
        View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_100);
        // Añadimos el anuncio nativo a su contenedor
        FrameLayout nativeAdContainer = (FrameLayout) findViewById(R.id.nativeFacebook);
        // Each load event adds one more child to the container.
        nativeAdContainer.addView(adView);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
