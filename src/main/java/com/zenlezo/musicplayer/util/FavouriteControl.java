package com.zenlezo.musicplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenlezo.musicplayer.entity.SongEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Allows an easy manipulation of favourites sharedpreferenes.
 */
public class FavouriteControl {

	/**
	 * This preferences file holds only favourites: each key is a song id, each value the song as
	 * JSON. getFavs reads every entry.
	 */
	public static final String FAVS = "favs";

	/**
	 * Return if the song is favourite or not.
	 * @param songEntity Song candidate
	 * @param context Application context
	 * @return True, the song is favourites. False otherwise.
	 */
	public static boolean isFav(SongEntity songEntity,
								Context context) {

		SharedPreferences appSharedPrefs = context.getSharedPreferences(FAVS, Activity.MODE_PRIVATE);
		// The string "null" serves as the absence marker, so a stored value of literally "null"
		// counts as not a favourite.
		String valor = appSharedPrefs.getString(songEntity.getId(), "null");
		return valor != null && !valor.equals("null");
	}

	/**
	 * Add/remove a song from favourites.
	 * @param songEntity Song to be added/removed.
	 * @param context Application context.
	 * @return True, the element is successfully added. False otherwise.
	 */
	public static boolean updateFav(SongEntity songEntity,
								 Context context) {

		// Toggles the song. It returns true only when the song is added; false means it was
		// removed.
		boolean added = false;
		SharedPreferences.Editor editor;
		SharedPreferences appSharedPrefs = context.getSharedPreferences(FAVS, Activity.MODE_PRIVATE);
		editor = appSharedPrefs.edit();

		//retrieve
		if (isFav(songEntity, context)) {
			//remove
			editor.remove(songEntity.getId());
			// apply writes to disk in the background, but the in-memory preferences change at
			// once, so isFav sees the change immediately.
			editor.apply();
		} else {
			//add
			Gson gson = new Gson();
			// The whole entity is stored so getFavs can rebuild songs from this file alone.
			String songEntityJson = gson.toJson(songEntity);
			editor.putString(songEntity.getId(), songEntityJson);
			editor.apply();
			added = true;
		}
		return added;
	}

	/**
	 * Retrieve a copy of favourites from the sharedpreferences.
	 * @param context Application context
	 * @return List of every song marked as favourite by the user.
	 */
	public static List<SongEntity> getFavs(Context context) {

		List<SongEntity> listSongs = new ArrayList<>();

		SharedPreferences appSharedPrefs = context.getSharedPreferences(FAVS, Activity.MODE_PRIVATE);

		Map<String,?> keys = appSharedPrefs.getAll();

		// getAll returns a map with no defined order, so the list order can differ between calls.
		Type typeSongEntity = new TypeToken<SongEntity>() {
		}.getType();
		for(Map.Entry<String,?> entry : keys.entrySet()){
			Gson gson = new Gson();
			// A value that is not valid SongEntity JSON makes fromJson throw, and nothing catches
			// it here.
			SongEntity songEntity = gson.fromJson(entry.getValue().toString(), typeSongEntity);
			listSongs.add(songEntity);
			Log.d("map values",entry.getKey()+": "+entry.getValue().toString());
		}

		return listSongs;
	}

}
