/*
 * Tests AudioPlayer. play writes the clip bytes to a file in the cache dir and starts a
 * MediaPlayer on it, releasing any earlier player first. stop releases the player and clears it. A
 * failure while playing is printed to System.err rather than thrown. player reads the private
 * field named player by reflection, so the tests rely on that name.
 */
package base.suvorov.com.translator.util;

import android.content.Context;
import android.media.MediaPlayer;

import base.suvorov.com.translator.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private Context context;
    private AudioPlayer audio;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        context = RuntimeEnvironment.getApplication();
        audio = AudioPlayer.getInstance(context);
    }

    /** The MediaPlayer of the clip now playing. */
    private MediaPlayer player() throws Exception {
        Field player = AudioPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(audio);
    }

    @Test
    public void playWritesTheClipToTheCacheAndPlaysOneAtATime() throws Exception {
        // Robolectric's MediaPlayer shadow needs media info for a source before it will play. Here
        // it gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        byte[] clip = {1, 2, 3};
        audio.play(clip);
        // The cache dir starts empty in a fresh test, so exactly one file means one was written
        // per play.
        File[] files = context.getCacheDir().listFiles();
        assertEquals(1, files.length);
        assertArrayEquals(clip, Files.readAllBytes(files[0].toPath()));
        MediaPlayer first = player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

        audio.play(new byte[]{4});
        // END means the first player was released before the second clip started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());

        audio.stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        // After stop, the field is null, so a later play has nothing to release.
        assertNull(player());
    }

    @Test
    public void aFailureIsPrintedNotThrown() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Captures stderr; the finally block restores it even if play throws.
        System.setErr(new PrintStream(printed, true));
        try {
            // No media info has been given for this source yet, so the shadow rejects it and play
            // prints the exception.
            audio.play(new byte[]{1});
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("IllegalArgumentException"));
        MediaPlayer failed = player();
        // IDLE: the player was created but never prepared.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(failed).getState());

        // The next clip releases the failed player and plays.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        audio.play(new byte[]{2});
        // The failed player is still held, and the next play releases it before starting a new
        // one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
    }
}
