/*
 * Static helpers format a millisecond count as a clock string, check whether a file exists, report
 * network state, and turn search-result JSON text into lists of SongEntity. Both song parsers pass
 * titles and artist names through replaceCharacters, so a null becomes an empty string and "&amp;"
 * becomes "&". The instance methods each start one screen of the app. savePreferences and
 * readPreferences use the same private preferences file, named by the app_name string resource, so
 * a value written by one is read back by the other.
 */
package com.zenlezo.musicplayer.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenlezo.musicplayer.Ajustes;
import com.zenlezo.musicplayer.ExploradorDeArchivos;
import com.zenlezo.musicplayer.ListaDeFavoritos;
import com.zenlezo.musicplayer.Principal;
import com.zenlezo.musicplayer.R;
import com.zenlezo.musicplayer.entity.QQMusicSearchResultJson;
import com.zenlezo.musicplayer.entity.QQMusicSongJson;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.entity.SoundCloudEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Util {

	/**
	 * Each part comes from integer division of the remainder. For 3723500 ms: 3723500/3600000 = 1
	 * hour, remainder 123500/60000 = 2 minutes, 3500/1000 = 3 seconds, which gives "01:02:03".
	 * Leftover milliseconds are dropped. Hours are not capped, so 100 hours prints as "100".
	 */
	public static String convertToTime(int milisegundos) {
		int horas, minutos, segundos;
		String sHora, sMinuto, sSegundo;
		horas = milisegundos / 3600000;
		minutos = (milisegundos % 3600000) / 60000;
		segundos = ((milisegundos % 3600000) % 60000) / 1000;
		sHora = "" + horas;
		if (horas < 10)
			sHora = "0" + horas;
		sMinuto = "" + minutos;
		if (minutos < 10)
			sMinuto = "0" + minutos;
		sSegundo = "" + segundos;
		if (segundos < 10)
			sSegundo = "0" + segundos;
		return sHora + ":" + sMinuto + ":" + sSegundo;
	}

	public static boolean fileExists(String sFile) {
		File file = new File(sFile);
		return file.exists();
	}
	
	
	/**
	 * The method expects a top-level JSON array. It first deserializes every element and only then
	 * maps the results, so a bad element aborts the whole pass before anything is added. The
	 * method never throws. If the retry also fails, it returns an empty list, or whatever entries
	 * the retry had added before it failed.
	 */
	public static List<SongEntity> getSongsSoundCloud(String html) {
		List<SongEntity> songEntityList = new ArrayList<SongEntity>();
		ArrayList<SoundCloudEntity> listJson;
		try {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			JsonArray jArray = parser.parse(html).getAsJsonArray();
			listJson = new ArrayList<SoundCloudEntity>();
			for (JsonElement obj : jArray) {
				SoundCloudEntity soundCloudEntity = gson.fromJson(obj,
						SoundCloudEntity.class);
				listJson.add(soundCloudEntity);
			}
			for (int i = 0; i < listJson.size(); i++) {
				SoundCloudEntity soundCloudEntity = listJson.get(i);
				SongEntity songEntity = new SongEntity();
				// Numeric fields such as duration, id and size are stored as strings by
				// concatenating them with "". A null user makes getUsername throw, which sends
				// control to the retry below.
				songEntity.setSongTitle(replaceCharacters(soundCloudEntity
						.getTitle()));
				songEntity.setSongLength(""
						+ soundCloudEntity.getDuration());
				songEntity.setSongGenre(soundCloudEntity.getGenre());
				songEntity.setId("" + soundCloudEntity.getId());
				songEntity.setSongSize(""
						+ soundCloudEntity.getOriginal_content_size());
				songEntity.setSongArtist(replaceCharacters(soundCloudEntity.getUser()
						.getUsername()));
				songEntity.setSongCover(soundCloudEntity
						.getArtwork_url());
				songEntity.setSongDownloads(soundCloudEntity
						.getDownload_count());
				songEntity.setSongPlaybacks(soundCloudEntity
						.getPlayback_count());
				songEntity
						.setSongUrl(soundCloudEntity.getPermalink_url());
				songEntityList.add(songEntity);
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
			// Any exception in the first pass, whether in parsing or in mapping, falls through to
			// this retry on a quote-stripped copy of the same text, which starts an empty list.
			songEntityList.clear();
			// Structural quote patterns become markers first. Then escaped and bare quotes are
			// deleted, and the markers are turned back into quotes. The longer pattern "\":\""
			// must be replaced before "\":" and ":\"", or it would be split into two markers. For
			// example, {"title":"A "B" C"} becomes {"title":"A B C"}.
			try {
				// Strip stray quotes inside values while keeping the JSON structure quotes
				String songsJson = html
						.replace("\":\"", "#DOSPUNTOSINICIOFIN#")
						.replace("\",\"", "#COMAINICIOFIN#")
						.replace("\":{\"", "#DOSPUNTOSLLAVE#")
						.replace("{\"", "#LLAVEPRINCIPIO#")
						.replace("\"}", "#LLAVEFIN#")
						.replace("\":", "#DOSPUNTOSFIN#")
						.replace(":\"", "#DOSPUNTOSINICIO#")
						.replace(",\"", "#COMAINICIO#")
						.replace("\",", "#COMAFIN#")
						.replaceAll("\\\\\"", "")
						.replaceAll("\"", "")
						.replace("#DOSPUNTOSLLAVE#", "\":{\"")
						.replace("#DOSPUNTOSINICIOFIN#", "\":\"")
						.replace("#COMAINICIOFIN#", "\",\"")
						.replace("#LLAVEPRINCIPIO#", "{\"")
						.replace("#LLAVEFIN#", "\"}")
						.replace("#DOSPUNTOSFIN#", "\":")
						.replace("#DOSPUNTOSINICIO#", ":\"")
						.replace("#COMAINICIO#", ",\"")
						.replace("#COMAFIN#", "\",");
				// Logs the entire rewritten text at debug level, which can be long.
				Log.d("Songs json", songsJson);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonArray jArray = parser.parse(songsJson).getAsJsonArray();
				listJson = new ArrayList<SoundCloudEntity>();
				for (JsonElement obj : jArray) {
					SoundCloudEntity soundCloudEntity = gson.fromJson(obj,
							SoundCloudEntity.class);
					listJson.add(soundCloudEntity);
				}
				// Uses the same field mapping as the first pass, now on the quote-stripped data.
				for (int i = 0; i < listJson.size(); i++) {
					SoundCloudEntity soundCloudEntity = listJson.get(i);
					SongEntity songEntity = new SongEntity();
					songEntity.setSongTitle(replaceCharacters(soundCloudEntity
							.getTitle()));
					songEntity.setSongLength(""
							+ soundCloudEntity.getDuration());
					songEntity.setSongGenre(soundCloudEntity.getGenre());
					songEntity.setId("" + soundCloudEntity.getId());
					songEntity.setSongSize(""
							+ soundCloudEntity.getOriginal_content_size());
					songEntity.setSongArtist(replaceCharacters(soundCloudEntity.getUser()
							.getUsername()));
					songEntity.setSongCover(soundCloudEntity
							.getArtwork_url());
					songEntity.setSongDownloads(soundCloudEntity
							.getDownload_count());
					songEntity.setSongPlaybacks(soundCloudEntity
							.getPlayback_count());
					songEntity.setSongUrl(soundCloudEntity
							.getPermalink_url());
					songEntityList.add(songEntity);
				}
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
		return songEntityList;
	}

	/**
	 * The navigation helpers are instance methods, so a Util object is needed to call them.
	 * FLAG_ACTIVITY_NEW_TASK lets the given Context start an activity even when it is not itself
	 * an Activity.
	 */
	public void openHome(Context activity) {
		Intent openHome = new Intent(activity, Principal.class);
		openHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(openHome);
	}

	public void openSettings(Context activity) {
		Intent openSettings = new Intent(activity, Ajustes.class);
		openSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(openSettings);
	}

	public void openFavs(Context activity) {
		Intent openFavs = new Intent(activity, ListaDeFavoritos.class);
		openFavs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(openFavs);
	}

	public void openFolder(Context activity) {
		Intent openFolder = new Intent(activity, ExploradorDeArchivos.class);
		openFolder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(openFolder);
	}

	/**
	 * Returns true also while a connection is still being set up, not only once it is established.
	 * It returns false when there is no active network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm =
		        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		    return true;
		}
		return false;
	}
	
	/**
	 * Unlike the SoundCloud parser, nothing here catches exceptions, so malformed JSON or a null
	 * list field propagates to the caller. Only the title, id, artist and m4a URL are filled in;
	 * length, size and cover are left unset.
	 */
	public static List<SongEntity> getSongsQQMusic(String html) {
		 Gson gson = new Gson();
		 List<SongEntity> listSongs = new ArrayList<SongEntity>();
		 Type type = new TypeToken<QQMusicSearchResultJson>() {
         }.getType();   
		 
		 QQMusicSearchResultJson qqMusicSearchResultJson = gson.fromJson(html, type);
		 List<QQMusicSongJson> listJson = qqMusicSearchResultJson.list;
		
		 for(int i=0;i<listJson.size();i++) {
			 QQMusicSongJson qqMusicSongJson = listJson.get(i);
			 SongEntity songEntity= new SongEntity();
			 songEntity.setSongTitle(replaceCharacters(qqMusicSongJson.getSongname()));
			 songEntity.setId(qqMusicSongJson.getId()+"");
			 songEntity.setSongArtist(replaceCharacters(qqMusicSongJson.getSingername()));
			 songEntity.setSongUrl(qqMusicSongJson.getM4a());
			 listSongs.add(songEntity);		
		 }
		 return listSongs;
	}
	
	/**
	 * A null value becomes an empty string. Only the &amp; entity is decoded.
	 */
	private static String replaceCharacters(String s) {
		return (s != null ? s.replaceAll("&amp;","&") : "");
	}

	/**
	 * commit writes synchronously on the calling thread, and its boolean result is ignored.
	 */
	public static void savePreferences(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String readPreferences(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		// "-1" is the value returned when the key has never been saved, so callers must treat that
		// string as "not set".
		return prefs.getString(key, "-1");
	}
}
