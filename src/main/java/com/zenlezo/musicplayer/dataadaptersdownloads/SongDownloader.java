/*
 * Downloads an audio file from the URL passed to execute into the Music folder on external
 * storage, and shows its progress in a status-bar notification. onPreExecute runs on the UI thread
 * and sets the notification id and the notification manager that the later steps reuse. The task
 * therefore has to be started through execute, which runs the steps in that order. doInBackground
 * streams the bytes, refreshes the notification at whole tens of percent and records the target
 * path. onPostExecute reads that path and posts a finished notification that opens the file, or
 * shows a toast and cancels the notification when the path is null.
 */
package com.zenlezo.musicplayer.dataadaptersdownloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.zenlezo.musicplayer.Principal;
import com.zenlezo.musicplayer.R;
import com.zenlezo.musicplayer.callback.DownloaderCallback;
import com.zenlezo.musicplayer.entity.SongEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Random;

public class SongDownloader extends AsyncTask<String, String, String> {

    public DownloaderCallback delegate = null;

    private Context context;
    private SongEntity songEntity;
    /**
     * Absolute path of the file being written; set in doInBackground and read in onPostExecute to
     * choose between the finished and error branches.
     */
    private String songLocalPath;

    /**
     * Serves as both the notification id and the PendingIntent request code, so the start,
     * progress and finished notifications all replace one entry in the status bar.
     */
    private int idNotificacion;
    private Notification notification;
    private NotificationManager notificationManager;

    public SongDownloader(Context context, SongEntity songEntity) {
        this.context = context;
        this.songEntity = songEntity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Rellenamos la notificación
        Random rand = new Random();
        // nextInt(1000000) yields 0 to 999999, so the id falls between 12345 and 1012344; two
        // downloads running at once get separate notifications unless the draws collide.
        idNotificacion = rand.nextInt(1000000) + 12345;

        Intent i = new Intent(context, Principal.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntentNotificacion = PendingIntent.getActivity(
                context,
                idNotificacion,
                i,
                0);

        // Notificación normal
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence ticker = context.getString(R.string.estamos_bajando);
        CharSequence contentTitle = context.getString(R.string.app_name);
        CharSequence contentText = songEntity.getSongTitle();

        // Null vibration and sound, with defaults 0, keep the starting notification silent.
        notification = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntentNotificacion)
                .setTicker(ticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.ic_launcher)
                .setVibrate(null)
                .setSound(null)
                .setDefaults(0)
                .build();
        notificationManager.notify(idNotificacion, notification);
    }

    protected void onProgressUpdate(String... progress) {
        // Runs on the UI thread once for each publishProgress call; the value is only logged.
        Log.v("ANDRO_ASYNC", progress[0]);
    }

    @SuppressWarnings("deprecation")
    protected String doInBackground(String... aurl) {
        int count;

        try {

            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/Music");
            // If the folder cannot be created, the FileOutputStream below throws and the catch
            // takes the error path.
            if (dir.exists() == false) {
                dir.mkdirs();
            }

            URL url = new URL(aurl[0]);
            URLConnection conexion = url.openConnection();
            // Request properties have to be set before connect, because URLConnection rejects them
            // with an IllegalStateException once connected.
            conexion.setRequestProperty("User-Agent", "Google Chrome");
            conexion.connect();

            // This is -1 when the server sends no length; the notification then shows no
            // percentage. A length of 0 makes the long division below throw, which ends the loop in
            // the catch.
            int lengthOfFile = conexion.getContentLength();
            InputStream input = new BufferedInputStream(conexion.getInputStream());

            Date date = new Date();
            // Slashes in the title are replaced and a millisecond timestamp is appended, so
            // "AC/DC" becomes "AC_DC_<millis>.mp3" and repeated downloads of one song get distinct
            // names.
            String targetFileName = toFileName(songEntity.getSongTitle()) + "_" + date.getTime() + ".mp3";
            // Set before any bytes are written. If an exception happens anywhere, it is null, and
            // onPostExecute then fails on new File(null) and takes its error path.
            songLocalPath = Environment.getExternalStorageDirectory() + "/Music/" + targetFileName;
            OutputStream output = new FileOutputStream(songLocalPath);

            byte data[] = new byte[1024];

            long total = 0;

            //Intent principal, para retornar al principal
            Intent i = new Intent(context, Principal.class);
            // Tapping a progress notification opens Principal.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, idNotificacion, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // read fills at most 1024 bytes per call and may return fewer; -1 marks the end of the
            // stream.
            while ((count = input.read(data)) != -1) {
                total += count;
                // Long arithmetic keeps total * 100 from overflowing an int; for a 50,000-byte
                // file, five full reads give total 5120, and 5120 * 100 / 50000 = 10.
                int pct = (int) ((total * 100) / lengthOfFile);

                // if [PercentageCompleted is multiple of  10] then update the top notifications icon
                if (lengthOfFile > 0 && pct % 10 == 0) {
                    //Actualizamos la notificación en la barra superior con el porcentaje
                    CharSequence contentTitle = context.getString(R.string.app_name);
                    CharSequence contentText = context.getString(R.string.estamos_bajando_again) +
                            " " + ((100 * total) / lengthOfFile) + "% " +
                            songEntity.getSongTitle();
                    Notification noti = new NotificationCompat.Builder(context)
                            .setContentIntent(pendingIntent)
                            .setTicker(null)
                            .setContentTitle(contentTitle)
                            .setContentText(contentText)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .build();
                    notificationManager.notify(idNotificacion, noti);
                }
                // With an unknown length of -1 the published value is negative, for example
                // -102400 after the first 1024 bytes.
                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                output.write(data, 0, count);
            }

            // The stream is flushed and closed before onPostExecute builds an intent that points
            // at the file.
            output.flush();

            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            songLocalPath = null;
        }
        // The result is always null; onPostExecute works from songLocalPath, not from this value.
        return null;
    }

    /**
     * String.valueOf turns a null title into "null"; only forward and back slashes are replaced,
     * since they would split the name into directories.
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_');
    }

    protected void onPostExecute(String unused) {
        super.onPostExecute(unused);
        //Terminada
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            File file = new File(songLocalPath);
            i.setDataAndType(Uri.fromFile(file), "audio/*");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntentNotificacion = PendingIntent.getActivity(
                    context,
                    idNotificacion,
                    i,
                    0);

            // Notificación normal
            CharSequence ticker = context.getString(R.string.terminado);
            CharSequence contentTitle = context.getString(R.string.app_name);
            CharSequence contentText = context.getString(R.string.pues_ya_esta) + " " +
                    songEntity.getSongTitle();

            notification = new NotificationCompat.Builder(context)
                    .setContentIntent(pendingIntentNotificacion)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setVibrate(null)
                    .setSound(null)
                    .setDefaults(0)
                    .build();
            // Posting under the same id replaces the last progress notification.
            notificationManager.notify(idNotificacion, notification);
        } catch (Exception e) {
            // Reached when songLocalPath is null or building the notification fails; a fresh
            // manager is fetched, and cancelling by id removes the start or progress notification
            // left from the earlier steps.
            Toast.makeText(context, context.getString(R.string.error_en_internet_chungo), Toast.LENGTH_SHORT).show();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(idNotificacion);
        }
    }
}
