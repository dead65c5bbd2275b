package com.zenlezo.musicplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Those methods use SharedPreferences to:
 *
 * -Store and retrieve the control panel json.
 * -Store the date when the panel was updated and check if it is time to update it again.
 */
public class PanelDeControlGestor {
	//preferences file name
	private static final String CONTROL_PANEL_PREFERENCES = "filePreferences";
	//json of the panel
	private static final String CONTROL_PANEL_JSON = "jsonPreferences";
	//date required - format rule: dd/mm/yyyy
	private static final String CONTROL_PANEL_UPDATED = "controlPanelUpdated";
	//format of the update date
	private static final String DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * Update the panel control.
	 */
	public static void updateControlPanel(Context context, BlogPanelJson blogPanelJson){

		//1- write panel control on success download
		writeControlPanelPreferences(context, blogPanelJson);

		//2- write date field
		writeControlPanelDateUpdated(context);
	}

	/**
	 * Get te panel control.
	 */
	public static BlogPanelJson getControlPanel(Context context){
		// Returns null when nothing is stored or the stored JSON fails to parse.
		return readControlPanelPreferences(context);
	}

	/* json conversion methods + shared preferences io methods */

	/**
	 * Transform the json to shared preferences.
	 */
	private static void writeControlPanelPreferences(Context context, BlogPanelJson blogPanelJson){
		//preparing shared
		SharedPreferences.Editor editor;
		// The panel JSON and the update date share this file under separate keys.
		SharedPreferences appSharedPrefs = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Activity.MODE_PRIVATE);
		editor = appSharedPrefs.edit();

		//we create the json
		Gson gson = new Gson();
		String jsonValue = gson.toJson(blogPanelJson);

		//save data
		editor.putString(CONTROL_PANEL_JSON, jsonValue);
		editor.apply();
	}

	/**
	 * Read the json panel stored in the preferences, or null if there is none.
	 */
	private static BlogPanelJson readControlPanelPreferences(Context context){
		BlogPanelJson blogPanelJson = null;

		try {
			//we read prefs
			SharedPreferences appSharedPrefs = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Activity.MODE_PRIVATE);
			// The empty default marks that no panel has been stored.
			String jsonValue = appSharedPrefs.getString(CONTROL_PANEL_JSON, "");

			//parsing
			if (jsonValue!=null && !jsonValue.equals("")){
				Gson gson = new Gson();
				blogPanelJson = gson.fromJson(jsonValue, BlogPanelJson.class);
			}
		} catch(Exception e){
			// Parse errors are swallowed, so a corrupt value gives null, the same as no value.
			e.printStackTrace();
		}
		return blogPanelJson;
	}

	/**
	 * Relate the jsom panel preferences with a day.
	 */
	private static void writeControlPanelDateUpdated(Context context){
		//preparing shared
		SharedPreferences.Editor editor;
		SharedPreferences appSharedPrefs = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Activity.MODE_PRIVATE);
		editor = appSharedPrefs.edit();

		//prepare timestamp
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		Date actualDate = new Date();

		//save data
		editor.putString(CONTROL_PANEL_UPDATED, simpleDateFormat.format(actualDate));
		editor.apply();
	}

	/**
	 * Read the last date when the json panel was updated.
	 */
	private static String readControlPanelDateUpdated(Context context){
		SharedPreferences appSharedPrefs = context.getSharedPreferences(CONTROL_PANEL_PREFERENCES, Activity.MODE_PRIVATE);
		return appSharedPrefs.getString(CONTROL_PANEL_UPDATED, "");
	}

	/**
	 * Check if between both dates passed there is more than one day.
	 */
	private static boolean differenceBetweenDatesIsBiggerThanOneDay(Date actualDate, Date preferencesUpdateDate){
		boolean isBiggerThanOneDay = actualDate.getTime() - preferencesUpdateDate.getTime() > 24 * 60 * 60 * 1000L;

		return isBiggerThanOneDay;
	}

	/**
	 * Check if a day is lost to make the call to update the panel json.
	 */
	public static boolean isUpdateNeeded(Context context){

		//callRequired by default
		boolean callRequired = true;

		//preparing dates
		Date actualDate = new Date();
		// Uses the default locale and time zone, as the writer does, so both sides agree.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		Date updatePreferencesDate = null;

		try {
			// With nothing stored, parsing "" throws; the date stays null and an update is
			// required.
			updatePreferencesDate = simpleDateFormat.parse(readControlPanelDateUpdated(context));
		}catch (Exception ex){
			Log.d("CONTROLPANELMANAGER", ex.getMessage());
		}

		// A date stored less than a day ago needs no call.
		if (updatePreferencesDate!=null){
			if (!differenceBetweenDatesIsBiggerThanOneDay(actualDate, updatePreferencesDate)){
				callRequired = false;
			}
		}

		return callRequired;
	}
}
