/*
 * Plays a list of songs through the MusicJob service and mirrors its state on screen and in a
 * notification. onCreate reads the songs from the launching intent, where a single file URI
 * replaces any JSON list, then sets up views, the service connection and a receiver; onStart binds
 * and starts the service. Once connected, the service gets the songs and this activity as
 * callback, and each preparedMediaPlayer call posts the notification, rewires the controls to
 * musicJob and starts a 100 ms progress poll. Song changes first remove pending polls, and
 * notification buttons arrive as broadcasts mapped to the same musicJob calls.
 */
package com.zenlezo.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlezo.musicplayer.callback.MusicJobCallback;
import com.zenlezo.musicplayer.entity.SongEntity;
import com.zenlezo.musicplayer.jobs.MusicJob;
import com.zenlezo.musicplayer.util.ConstantesVitales;
import com.zenlezo.musicplayer.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MusicJobCallback so the service can report a prepared song through
 * preparedMediaPlayer and ask this screen to stop polling through removedSeekBar.
 */
public class ReproduccionDeFicheros extends BaseActivity implements MusicJobCallback {

    /**
     * Broadcast actions sent by the notification buttons and matched by the receiver registered in
     * onCreate; NOTIFY_PLAY and NOTIFY_PAUSE lead to the same toggle.
     */
    public static final String NOTIFY_PLAY = "com.zenlezo.musicplayer.file.play";
    public static final String NOTIFY_PAUSE = "com.zenlezo.musicplayer.file.pause";
    public static final String NOTIFY_NEXT = "com.zenlezo.musicplayer.file.next";
    public static final String NOTIFY_PREVIOUS = "com.zenlezo.musicplayer.file.previous";
    public static final String NOTIFY_CLOSE = "com.zenlezo.musicplayer.file.close";
    /**
     * Holds the most recently created instance, so getInstance() returns whichever screen ran
     * onCreate last.
     */
    private static ReproduccionDeFicheros ins;
    protected RelativeLayout relativeLayoutPlayer;
    protected ProgressBar progressBarAdsLoading;
    protected ImageButton buttonPlay;
    protected SeekBar seekBar;
    protected MediaPlayer mediaPlayer;
    protected ImageButton buttonDownload;
    protected ImageButton buttonSkipNext;
    protected ImageButton buttonSkipPrevious;
    protected Bundle bundle;
    protected TextView tvTimeSongStart;
    protected TextView tvTimeSongEnd;
    protected TextView tvCurrentSong;
    protected TextView tvSongArtist;
    protected TextView tvSongTitle;
    /**
     * Created while onCreate runs on the main thread, so mUpdateTimeTask runs there too and may
     * update views directly.
     */
    protected Handler mHandler = new Handler();
    protected MusicJob musicJob;
    private ServiceConnection musicConnection;
    private MusicPlayerBroadcastReceiver broadcastReceiver;
    private Intent playIntent;
    /**
     * Starts empty; onCreate replaces it, and it becomes null when the extras lack JSON_SONGS and
     * no FILE is given, which is why onServiceConnected checks for null.
     */
    private List<SongEntity> songList = new ArrayList<>();
    /**
     * Polls the service's player every 100 ms: the seek bar position comes from
     * getSongProgressPercentage, and the elapsed-time label changes only while playing. It
     * re-posts itself before the label update, so the loop keeps running while paused; an
     * exception thrown before postDelayed, such as a null musicJob, is logged and ends the loop.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                long totalDuration = musicJob.getMediaPlayer().getDuration();
                long currentDuration = musicJob.getMediaPlayer().getCurrentPosition();
                int progress = getSongProgressPercentage(currentDuration, totalDuration);
                seekBar.setProgress(progress);
                mHandler.postDelayed(this, 100);
                if (musicJob.getMediaPlayer() != null && musicJob.getMediaPlayer().isPlaying()) {
                    tvTimeSongStart.setText(Util.convertToTime(musicJob.getMediaPlayer().getCurrentPosition()));
                }
            } catch (Exception e) {
                Log.d("mUpdateTimeTask", "ERROR UPDATING TIME TASK", e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_play_song);
        // Null when the activity starts without extras; the reads below then throw and fall into
        // the catch.
        bundle = getIntent().getExtras();
        ins = this;

        ImageView imageViewNinja = (ImageView) findViewById(R.id.imageViewNinja);
        imageViewNinja.setBackgroundColor(getResources().getColor(colorBarId));


        // The anonymous TypeToken subclass keeps the generic List<SongEntity> type, so Gson builds
        // SongEntity objects rather than untyped maps.
        Type type = new TypeToken<List<SongEntity>>() {
        }.getType();
        Gson gson = new Gson();

        try {
            songList = gson.fromJson(bundle.getString(ConstantesVitales.JSON_SONGS), type);
            // A file handed in by another app comes as its URI under FILE and plays alone.
            String file = bundle.getString(ConstantesVitales.FILE);
            if (file != null) {
                SongEntity songEntity = new SongEntity();
                songEntity.setSongUrl(file);
                songEntity.setSongTitle(Uri.parse(file).getLastPathSegment());
                songList = new ArrayList<>();
                songList.add(songEntity);
            }
        } catch (Exception e) {
            // Any failure, such as missing extras or malformed JSON, leaves an empty list, so
            // onServiceConnected hands no songs to the service.
            songList = new ArrayList<>();
        }

        initializeViews();
        setTheme();

        if (musicConnection != null) {
            unbindService(musicConnection);
        }
        // Built here but bound only in onStart.
        musicConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // With no songs, musicJob stays null and this activity is not registered as
                // callback; the provisional seek listener's null check covers that case.
                if (songList != null && songList.size() > 0) {
                    MusicJob.MusicBinder binder = (MusicJob.MusicBinder) service;
                    musicJob = binder.getService();
                    musicJob.setSong(0);
                    musicJob.setSongs(songList);
                    musicJob.setCallbacks(ReproduccionDeFicheros.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        // Registered here and unregistered in onDestroy, so each instance has its own receiver for
        // its whole life.
        broadcastReceiver = new MusicPlayerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory(getPackageName() + ".file");
        intentFilter.addAction(NOTIFY_PLAY);
        intentFilter.addAction(NOTIFY_PAUSE);
        intentFilter.addAction(NOTIFY_NEXT);
        intentFilter.addAction(NOTIFY_PREVIOUS);
        intentFilter.addAction(NOTIFY_CLOSE);
        registerReceiver(broadcastReceiver, intentFilter);
        createAndShowBanner(blogPanelJson.getBannerType(), blogPanelJson.getBannerId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // playIntent doubles as a bound flag: the service is bound only on the first onStart of
        // this instance, and onDestroy unbinds only when it is set.
        if (playIntent == null) {
            playIntent = new Intent(this, MusicJob.class);
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            // Starting the service as well as binding keeps it running after this activity
            // unbinds, until it is stopped.
            startService(playIntent);
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    public static ReproduccionDeFicheros getInstance() {
        return ins;
    }

    /**
     * true shows the play icon (paused), false the pause icon; the change is posted to the UI
     * thread so callers off the main thread can use it.
     */
    public void setButtonPlay(boolean setPlayButton) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (setPlayButton) {
                    buttonPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                } else {
                    buttonPlay.setImageResource(R.drawable.ic_pause_white_48dp);
                }

            }
        });

    }

    /**
     * Builds and posts the notification for musicJob's current song, so musicJob must be bound.
     * showButtonPlay true shows the play button and hides pause, false the reverse. The fixed id
     * 8862688 makes each call replace the previous notification, and NOTIFY_CLOSE cancels that
     * same id.
     */
    private void newNotification(boolean showButtonPlay) {
        String songName = musicJob.getCurrentSong().getSongTitle();
        String albumName = musicJob.getCurrentSong().getSongArtist();

        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification);

        Intent playSongIntent = new Intent(getApplicationContext(), ReproduccionDeFicheros.class);
        // CLEAR_TOP with SINGLE_TOP makes a tap on the notification reuse an existing instance of
        // this activity in the task instead of stacking a new copy.
        playSongIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent playSongPendingIntent = PendingIntent.getActivity(getApplicationContext(), Intent.FLAG_ACTIVITY_NEW_TASK, playSongIntent, 0);

        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_play_arrow_white_48dp)
                .setContentIntent(playSongPendingIntent)
                .setContentTitle(songName)
                .build();

        // bigContentView exists only from Jelly Bean, so older devices get just the compact layout
        // set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = simpleContentView;
        }

        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent close = new Intent(NOTIFY_CLOSE);

        // All five broadcasts use request code 0, but PendingIntents with different actions are
        // distinct, so each button keeps its own action; FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent instead of creating another.
        PendingIntent pNext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        simpleContentView.setOnClickPendingIntent(R.id.btnNext, pNext);

        PendingIntent pPlay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        simpleContentView.setOnClickPendingIntent(R.id.btnPlay, pPlay);

        PendingIntent pPause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        simpleContentView.setOnClickPendingIntent(R.id.btnPause, pPause);

        PendingIntent pPrevious = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        simpleContentView.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);

        PendingIntent pClose = PendingIntent.getBroadcast(getApplicationContext(), 0, close, PendingIntent.FLAG_UPDATE_CURRENT);
        simpleContentView.setOnClickPendingIntent(R.id.btnClose, pClose);

        notification.contentView = simpleContentView;

        if (showButtonPlay) {
            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
        }

        notification.contentView.setTextViewText(R.id.textSongName, songName);
        notification.contentView.setTextViewText(R.id.textAlbumName, albumName);
        notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.background_cd);


        // An ongoing notification cannot be swiped away, so it stays until cancelled, as
        // NOTIFY_CLOSE does.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(8862688, notification);
    }

    /**
     * Looks up views and installs provisional listeners; the play button starts invisible, and its
     * listener and the seek listener are replaced by initializeActivity once the service reports a
     * prepared song.
     */
    private void initializeViews() {

        progressBarAdsLoading = (ProgressBar) findViewById(R.id.progressBarLoadAd);
        progressBarAdsLoading.setVisibility(View.INVISIBLE);
        relativeLayoutPlayer = (RelativeLayout) findViewById(R.id.relativeLayoutPlayer);
        buttonDownload = (ImageButton) findViewById(R.id.buttonFav);
        buttonDownload.setImageResource(R.drawable.ic_cloud_download_white_36dp);
        buttonDownload.setVisibility(View.INVISIBLE);
        buttonSkipNext = (ImageButton) findViewById(R.id.buttonNext);
        buttonSkipPrevious = (ImageButton) findViewById(R.id.buttonPrevious);
        tvTimeSongStart = (TextView) findViewById(R.id.tvTimeSongStart);
        tvTimeSongEnd = (TextView) findViewById(R.id.tvTimeSongEnd);
        tvCurrentSong = ((TextView) findViewById(R.id.tvCurrentSong));
        tvCurrentSong.setTypeface(customFont);
        tvTimeSongEnd.setTypeface(customFont);
        tvTimeSongStart.setTypeface(customFont);
        tvSongArtist = (TextView) findViewById(R.id.tvSongArtist);
        tvSongTitle = (TextView) findViewById(R.id.tvSongTitle);

        tvSongArtist.setTypeface(customFont);
        tvSongTitle.setTypeface(customFont);
        buttonPlay = (ImageButton) findViewById(R.id.buttonPlay);
        buttonPlay.setVisibility(View.INVISIBLE);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Changing button image to play button
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    mediaPlayer.pause();
                    buttonPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                } else {
                    // Resume song
                    try {
                        // Resuming restarts the progress poll that the pause branch removed.
                        mediaPlayer.start();
                        // Changing button image to pause button
                        buttonPlay.setImageResource(R.drawable.ic_pause_white_48dp);
                        updateProgressBar();
                    } catch (Exception e) {
                        Log.d("ERROR AL LEER FICHERO", e.getMessage());
                    }
                }
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekProgresBar);
        seekBar.setProgress(0);
        // The bar is a 0 to 100 percentage scale, matching getSongProgressPercentage and the seek
        // conversion below.
        seekBar.setMax(100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Until the service is bound with a song there is nothing to seek.
                if (fromUser && musicJob != null) {

                    // Only user drags reach here; the poll's own setProgress calls arrive with
                    // fromUser false and would otherwise seek the song to where it already is.
                    int currentPosition = seekBar.getProgress();
                    // Maps the percentage back to milliseconds, multiplying before dividing so
                    // integer division keeps precision: 25 on a 200000 ms song gives 200000 * 25 /
                    // 100 = 50000 ms.
                    currentPosition = musicJob.getMediaPlayer().getDuration() * currentPosition / 100;

                    // forward or backward to certain seconds
                    musicJob.getMediaPlayer().seekTo(currentPosition);


                }
            }
        });


    }

    /**
     * Each call posts one more copy of the self-repeating poll; removeCallbacks(mUpdateTimeTask)
     * clears every pending copy at once.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the mediaPlayer field is paused here; musicJob is not touched, so playback in the
        // service is left as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            buttonPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // Unbinds only when onStart bound, which playIntent records.
        if (playIntent != null) {
            unbindService(musicConnection);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void preparedMediaPlayer(String urlActualSong) {
        newNotification(false);
        initializeActivity();
        updateProgressBar();
        tvSongTitle.setText(musicJob.getCurrentSong().getSongTitle());

        // The play button stays hidden from initializeViews until the first prepared song, so it
        // is not shown before musicJob exists.
        if (buttonPlay.getVisibility() != View.VISIBLE) {
            buttonPlay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void removedSeekBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * From here on, controls act on musicJob rather than the mediaPlayer field.
     */
    private void initializeActivity() {

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle also reposts the notification so its button matches: after pausing
                // it shows play, after playing it shows pause.
                if (musicJob.isPlaying()) {
                    musicJob.pauseSong();
                    buttonPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    newNotification(true);
                } else {
                    musicJob.playSong();
                    buttonPlay.setImageResource(R.drawable.ic_pause_white_48dp);
                    newNotification(false);

                }
            }
        });
        buttonSkipNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the poll before changeSong; updateProgressBar in preparedMediaPlayer posts
                // it again.
                mHandler.removeCallbacks(mUpdateTimeTask);
                musicJob.changeSong(MusicJob.NEXT_SONG);

            }
        });
        buttonSkipPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                musicJob.changeSong(MusicJob.PREVIOUS_SONG);
            }
        });

        // Only the pause icon is set here; when the service is not playing, the button keeps
        // whatever icon it already shows.
        if (musicJob.isPlaying())
            buttonPlay.setImageResource(R.drawable.ic_pause_white_48dp);
        // Resets the bar for the new song; the next poll moves it to the real position.
        seekBar.setProgress(0);
        seekBar.setMax(100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // No null check, unlike the provisional listener: this one is installed only from
                // preparedMediaPlayer, after musicJob is set.
                if (fromUser) {

                    int currentPosition = seekBar.getProgress();
                    currentPosition = musicJob.getMediaPlayer().getDuration() * currentPosition / 100;

                    // forward or backward to certain seconds
                    musicJob.getMediaPlayer().seekTo(currentPosition);


                }
            }
        });

        tvSongTitle.setText(musicJob.getCurrentSong().getSongTitle());
        // The duration comes from the prepared player, so it is read here rather than in onCreate.
        tvTimeSongEnd.setText(Util.convertToTime(musicJob.getMediaPlayer().getDuration()));
        tvSongArtist.setText(musicJob.getCurrentSong().getSongArtist());
        // getSongPosition is zero-based, so the third of five songs shows 3/5; a single song, such
        // as a file opened from another app, shows no counter.
        if (songList.size() > 1) {
            tvCurrentSong.setText((musicJob.getSongPosition() + 1) + "/" + songList.size());
        } else {
            tvCurrentSong.setText("");

        }
    }

    /**
     * Truncates both times to whole seconds before dividing, then truncates the percentage: 90500
     * ms of 181000 ms gives 90 / 181 * 100 = 49.7, returned as 49. If the total is under one
     * second, totalSeconds is 0 and the division yields NaN, returned as 0, or Infinity, returned
     * as Integer.MAX_VALUE.
     */
    public int getSongProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = 0.0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * Colours the player panel from the saved theme name; unknown names fall back to the same gray
     * as DARKGRAY.
     */
    private void setTheme() {
        switch (Util.readPreferences(getApplicationContext(), "theme")) {
            case "DARKGRAY":
                relativeLayoutPlayer.setBackgroundColor(getResources().getColor(R.color.action_bar_player_color_gray));
                break;
            case "BLUE":
                relativeLayoutPlayer.setBackgroundColor(getResources().getColor(R.color.action_bar_player_color_indigo));
                break;
            case "PURPLE":
                relativeLayoutPlayer.setBackgroundColor(getResources().getColor(R.color.action_bar_player_color_purple));
                break;
            case "AMBER":
                relativeLayoutPlayer.setBackgroundColor(getResources().getColor(R.color.action_bar_player_color_amber));
                break;
            case "RED":
                relativeLayoutPlayer.setBackgroundColor(getResources().getColor(R.color.action_bar_player_color_red));
                break;
            default:
                relativeLayoutPlayer.setBackgroundColor(getResources().getColor(R.color.action_bar_player_color_gray));
                break;
        }
    }

    /**
     * Handles the notification buttons. Only the newest player screen, the one getInstance()
     * returns, acts on them. It reads this activity's musicJob, so it only acts while the service
     * is bound.
     */
    class MusicPlayerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every live instance registers its own receiver, so this check keeps older screens
            // from acting on the same broadcast.
            if (ReproduccionDeFicheros.this != getInstance()) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                // NOTIFY_PLAY and NOTIFY_PAUSE both toggle on the service's current state rather
                // than forcing play or pause, so a notification showing a stale button still flips
                // playback.
                case ReproduccionDeFicheros.NOTIFY_PLAY:
                    if (musicJob.isPlaying()) {
                        ReproduccionDeFicheros.getInstance().setButtonPlay(true);
                        musicJob.pauseSong();
                        newNotification(true);
                    } else {
                        ReproduccionDeFicheros.getInstance().setButtonPlay(false);
                        musicJob.playSong();
                        newNotification(false);
                    }
                    break;
                case ReproduccionDeFicheros.NOTIFY_PAUSE:
                    if (musicJob.isPlaying()) {
                        ReproduccionDeFicheros.getInstance().setButtonPlay(true);
                        musicJob.pauseSong();
                        newNotification(true);
                    } else {
                        ReproduccionDeFicheros.getInstance().setButtonPlay(false);
                        musicJob.playSong();
                        newNotification(false);
                    }
                    break;
                // removedSeekBar here and the direct removeCallbacks in NOTIFY_PREVIOUS do the
                // same thing: stop the poll before the service changes song.
                case ReproduccionDeFicheros.NOTIFY_NEXT:
                    removedSeekBar();
                    musicJob.changeSong(MusicJob.NEXT_SONG);
                    break;
                case ReproduccionDeFicheros.NOTIFY_PREVIOUS:
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    musicJob.changeSong(MusicJob.PREVIOUS_SONG);
                    break;
                case ReproduccionDeFicheros.NOTIFY_CLOSE:
                    // stopSong failures are printed and ignored so the notification is still
                    // cancelled and the screen still finishes; finishing leads to onDestroy, which
                    // unregisters this receiver and unbinds.
                    try {
                        musicJob.stopSong();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(8862688);
                    ReproduccionDeFicheros.this.finish();
                    break;
            }
        }
    }

}
