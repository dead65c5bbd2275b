package com.zenlezo.musicplayer.util;

/**
 * Application constants.
 */
public class ConstantesVitales {

	/**
	 * Not final, so it can be reassigned at runtime, like the other non-final fields here.
	 */
	public static String JSON_SONGS = "json_songs";

	//intent parameters
	public static final String PARAMETROS="parametros";

	public static final String MODE_DOWNLOADER="DOWNLOADER";
	public static final String MODE_PLAYER="PLAYER";

	//alarm parameters
	public static final String PARAMETER_PLAYLIST_ID="playlistId";

	//parameters playing
	public static final String FILE="FILE";
	public static final String TITLE="titulo";
	public static final String URL="url";
	public static final String THEME="theme";

	//wheel of faves
	public static final String RED="RED";
	public static final String PURPLE="PURPLE";
	public static final String INDIGO="BLUE";
	public static final String ORANGE="ORANGE";
	public static final String AMBER="AMBER";
	public static final String DARKGRAY="DARKGRAY";

	//props service qq music
	public static final String QQMUSIC_PARAM="#PARAM_QQMUSIC#";
	/**
	 * QQMUSIC_PARAM sits in the w query parameter as a marker for the search term. Results come 50
	 * per page, starting at page 1.
	 */
	public static final String QQMUSIC_URL_SEARCH="http://open.music.qq.com/fcgi-bin/fcg_weixin_music_search.fcg?w="+ConstantesVitales.QQMUSIC_PARAM+"&platform=weixin&jsonCallback=MusicJsonCallback&perpage=50&curpage=1";

	//props sc service
	public static String URL_SPACE = "+";

	/**
	 * CCCCCCCCC and PPPPPPPPP are placeholders replaced in ResultadoDeBusqueda. Searches return at
	 * most 45 streamable tracks.
	 */
	public static String SC_URL_BUSQ = "http://api.soundcloud.com/tracks.json?client_id=CCCCCCCCC&q=PPPPPPPPP&limit=45&streamable=true";
	public static String SC_URL_DOWN = "http://api.soundcloud.com/i1/tracks/IIIIIIIII/streams?client_id=CCCCCCCCC";


}
