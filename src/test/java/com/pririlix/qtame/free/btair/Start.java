/*
 * Measures each .wav under src/main/res/raw with javax.sound and registers the lengths before the
 * activity is built, so rows made during launch already get real lengths. Native graphics mode
 * makes the drawn bitmap hold real pixels.
 */
package com.pririlix.qtame.free.btair;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run with `mvn test -Dtest=Start`: does the host's part (each song's length, read from
 * its file as a device would), launches MainMusic and writes a picture of its screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Tries every static int field of R.raw; a field whose name has no matching .wav file gets
        // no length.
        for (Field field : R.raw.class.getFields()) {
            File file = new File("src/main/res/raw/" + field.getName() + ".wav");
            if (file.exists()) {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                // Frames times 1000, divided by frames per second, gives milliseconds; 1000L keeps
                // the product in long range. For example, 2,690,100 frames at 44100 per second
                // give 61000 ms, shown as 01:01.
                int ms = (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
                // The key must equal the data source MediaPlayer.create gives a raw resource: the
                // package URI plus the numeric id read from the static field.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://com.pririlix.qtame.free.btair/" + field.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(ms, 0));
            }
        }
        // visible() attaches the window so the decor view has a measured size to draw.
        MainMusic activity = Robolectric.buildActivity(MainMusic.class).setup().visible().get();
        // Runs work still posted to the main looper, so the picture shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
