/*
 * Plays audio given as raw bytes by writing them to a new temp file in the cache directory and
 * handing that file's descriptor to a MediaPlayer. The singleton holds at most one player: play
 * calls stop, which releases the previous player before a new one is created, so a new clip cuts
 * off the old one. The first call also shows the system volume UI once.
 */
package base.suvorov.com.translator.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AudioPlayer {

    private static AudioPlayer instance;
    private Context context;
    private MediaPlayer player;
    /**
     * Because the instance is a singleton, the volume UI appears at most once per process.
     */
    private boolean volumeAdjusted = false;

    private AudioPlayer(Context context) {
        this.context = context;
    }

    public static AudioPlayer getInstance(Context cxt) {
        if (instance == null) {
            instance = new AudioPlayer(cxt);
        }
        return instance;
    }

    public void stop() {
        if (player != null) {
            // release stops playback and frees the player in any state, where stop throws on a
            // player whose setup failed.
            player.release();
            player = null;
        }
    }

    public void play(byte[] contents) {
        if (!volumeAdjusted) {
            // Shows the volume UI once without changing the level
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            amanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            volumeAdjusted = true;
        }
        try {
            // Every call creates a new uniquely named file, and deletion is deferred until the VM
            // exits.
            File audio = File.createTempFile("audio", "mp3", context.getCacheDir());
            audio.deleteOnExit();

            FileOutputStream fos = new FileOutputStream(audio);
            try {
                fos.write(contents);
            } finally {
                fos.close();
            }

            // Releasing the old player here, after the file is written, stops any clip that is
            // still playing before the new one is built.
            stop();
            player = new MediaPlayer();
            FileInputStream fis = new FileInputStream(audio);
            try {
                // MediaPlayer keeps its own copy of the descriptor, so the stream can be closed
                // right after setDataSource returns.
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            // prepare blocks the calling thread until the player is ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
