/*
 * Plays a song list through one MediaPlayer as a bound Android service. Clients bind, take the
 * instance from MusicBinder, register a callback with setCallbacks, then call setSongs; setSongs
 * and changeSong both end in initMusicPlayer. initMusicPlayer either hands a stored URL straight
 * to the player or, when the panel selects the non-QQ service and the song URL contains "http",
 * starts an async downloader whose result arrives in processUrlSoundCloudFinish on a fresh player.
 * Every path ends in prepareAsync, so playback starts only in onPrepared. onCompletion advances to
 * the next song, which makes the list loop.
 */
package com.zenlezo.musicplayer.jobs;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenlezo.musicplayer.callback.DownloaderCallback;
import com.zenlezo.musicplayer.callback.MusicJobCallback;
import com.zenlezo.musicplayer.dataadaptersdownloads.UrlSoundCloudDownloader;
import com.zenlezo.musicplayer.entity.BlogPanelJson;
import com.zenlezo.musicplayer.entity.MusicService;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.PanelDeControlGestor;

import java.util.ArrayList;
import java.util.List;

public class MusicJob extends Service implements DownloaderCallback,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener{
	//media player
	private MediaPlayer player;
	//song list
	private List<SongEntity> songs = new ArrayList<>();
	//current position
	private int songPosition;
	//url actual song
	private String urlActualSong;

	/**
	 * One binder for the lifetime of the service, so every client that binds gets this same
	 * instance.
	 */
	private final IBinder musicBind = new MusicBinder();

	/**
	 * Read only in onCreate, so a panel stored later is not seen by a service that is already
	 * running. It decides in initMusicPlayer and onPrepared which URL is played and reported.
	 */
	private BlogPanelJson blogPanelJson;

	//stream address being resolved
	private UrlSoundCloudDownloader urlSoundCloudDownloader;

	/**
	 * Static, so the listener from the last setCallbacks call is shared by every instance. It must
	 * be set before any song prepares or completes, because onPrepared and onCompletion call it
	 * without a check.
	 */
	private static MusicJobCallback musicJobCallback;

	/**
	 * Values accepted by changeSong. Any other value leaves the index unchanged but still reloads
	 * the current song.
	 */
	public static final int PREVIOUS_SONG = -1;
	public static final int NEXT_SONG = 1;

	public void onCreate(){
		super.onCreate();

		//retrieve blog pannel json
		blogPanelJson = PanelDeControlGestor.getControlPanel(getApplicationContext());

		songPosition = 0;
		player = new MediaPlayer();

		// A partial wake lock keeps the CPU running while the screen is off. Android needs the
		// WAKE_LOCK permission for this.
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// The listeners point back at this service. processUrlSoundCloudFinish repeats this whole
		// setup because it replaces the player.
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	public void setCallbacks(MusicJobCallback listener) {
		musicJobCallback = listener;
	}

	public void initMusicPlayer(){
		if (blogPanelJson.getMusicService().equals(MusicService.SERVICE_QQMUSIC)){
			//qq music service: play the song url directly
			try {
				if (player.isPlaying()){
					player.stop();
				}
				// reset returns the player to the idle state, the only state in which
				// setDataSource is allowed.
				player.reset();
				// An index past the end goes back to the first song, as below.
				if (songPosition >= songs.size()) {
					songPosition = 0;
				}
				player.setDataSource(songs.get(songPosition).getSongUrl());
				player.prepareAsync();
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			//soundcloud service

			//download necessary url
			try {

				// An empty list makes songs.get throw. The outer catch logs it and nothing plays.
				if (songPosition >= songs.size()) {
					songPosition = 0;
				}

				SongEntity songEntity = songs.get(songPosition);

				//call the API
				if (songEntity.getSongUrl() != null && songEntity.getSongUrl().contains("http")) {

					// Fills the request template: the song id replaces IIIIIIIII and the panel's
					// client id replaces CCCCCCCCC.
					urlActualSong = ConstantesVitales.SC_URL_DOWN;
					urlActualSong = urlActualSong.replaceAll("IIIIIIIII", songEntity.getId());
					urlActualSong = urlActualSong.replaceAll("CCCCCCCCC", blogPanelJson.getSoundCloudId());

					// A new downloader is made for each request. It hands the resolved stream
					// address to processUrlSoundCloudFinish through the delegate.
					urlSoundCloudDownloader = new UrlSoundCloudDownloader();
					//delegates
					urlSoundCloudDownloader.delegate = this;
					//Launch
					urlSoundCloudDownloader.execute(urlActualSong);
				} else {
					//play the stored url directly
					try {
						if (player.isPlaying()) {
							player.stop();
						}
						player.reset();
						player.setDataSource(songEntity.getSongUrl());
						player.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the caller's list object, not a copy. Playback starts at the current songPosition,
	 * which is not reset, so call setSong first to pick a track.
	 */
	public void setSongs(List<SongEntity> songs) {
		this.songs = songs;
		initMusicPlayer();
	}

	@Override
	public void processUrlSoundCloudFinish(Object output) {

		// The downloader's output must be a String, or this cast throws before anything is played.
		urlActualSong = (String) output;

		try {
			if (player.isPlaying()) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The old player is released and a new one is built, so the listeners must be attached
			// again.
			player.release();

			player = new MediaPlayer();
			player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);

			player.setDataSource(urlActualSong);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e("MUSIC_SERVICE", "Error setting data source", e);
		}

	}
	@Override
	public void processControlPanelFinish(Object output) {

	}

	@Override
	public void processUrlCoverFinish(Object output) {

	}

	@Override
	public void processCoverFinish(Object output) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts here for every prepareAsync call in this class.
		mp.start();
		// Reports the URL being played: the stored song URL for QQ music, otherwise the last value
		// held in urlActualSong.
		if (blogPanelJson.getMusicService().equals(MusicService.SERVICE_QQMUSIC)){
			musicJobCallback.preparedMediaPlayer(songs.get(songPosition).getSongUrl());
		} else {
			musicJobCallback.preparedMediaPlayer(urlActualSong);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		//playback has reached the end of a track
		changeSong(NEXT_SONG);
		musicJobCallback.removedSeekBar();
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error, so a failing song
		// moves on to the next one.
		return false;
	}


	//bind
	public class MusicBinder extends Binder {
		public MusicJob getService() {
			return MusicJob.this;
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return musicBind;
	}

	//release
	@Override
	public boolean onUnbind(Intent intent){
		// Releases the player. Returning false means onRebind will not be called when a client
		// binds again.
		player.stop();
		player.release();
		// A stream address still being resolved is dropped, so nothing plays after the release.
		if (urlSoundCloudDownloader != null) {
			urlSoundCloudDownloader.cancel(true);
		}
		return false;
	}

	//select a song
	public void setSong(int songIndex){
		// Only stores the index, with no bounds check. It takes effect at the next initMusicPlayer
		// call, which sets any index at or past the end back to 0.
		songPosition = songIndex;
	}

	public void playSong(){
		player.start();
	}

	public void pauseSong(){
		player.pause();
	}

	public void stopSong(){
		player.stop();
	}

	public boolean isPlaying(){
		// Also guards against a missing player.
		return player!=null && player.isPlaying();
	}

	public MediaPlayer getMediaPlayer(){
		return player;
	}

	public SongEntity getCurrentSong(){
		// Throws if the list is empty or the index is out of range.
		return songs.get(songPosition);
	}

	public int getSongPosition(){
		return songPosition;
	}

	/**
	 * With 3 songs, NEXT at index 2 wraps to 0. PREVIOUS at index 0 stays at 0 and replays the
	 * first song. The chosen song is always reloaded through initMusicPlayer.
	 */
	public void changeSong(int move){
		if(move == NEXT_SONG) {
			//playing next
			if(songPosition == songs.size()-1) {
				songPosition = 0;
			}
			else {
				songPosition++;
			}
		} else if (move == PREVIOUS_SONG) {
			//playing previous
			if(songPosition != 0) {
				songPosition--;
			}
		}
		initMusicPlayer();
	}
}
