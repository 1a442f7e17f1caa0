/*
 * These tests pin down three things: how NumberAudioPlayer turns digit strings into raw number
 * clips, that a single queued resource plays through the ExoPlayer to its end, and how
 * GeoUtils.distanceBetween rounds. The player's private playlist and player fields are read by
 * reflection. queued() turns each media item's URI back into the raw resource id it ends with, and
 * NavigationTest uses it too. Each number is spoken inside resetPlaylist, so the queue holds only
 * that call's clips.
 */
package com.alvinor.cyrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.audio.numbers.GeoUtils;
import app.audio.numbers.NumberAudioPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the spoken prompts and the route distances rest on. */
@RunWith(RobolectricTestRunner.class)
public class NumberSpeechTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own player.
     */
    private final NumberAudioPlayer player = new NumberAudioPlayer(RuntimeEnvironment.getApplication());

    @Test
    public void numbersAreSpokenInChineseNumerals() throws Exception {
        // Examples: 10 drops the leading one; 105 speaks a zero for the empty tens place; 100000
        // is ten wan; 1234567 groups into one hundred twenty-three wan, then four thousand five
        // hundred sixty-seven.
        assertEquals(List.of(R.raw.num_zero), spoken("0"));
        assertEquals(List.of(R.raw.num_ten), spoken("10"));
        assertEquals(List.of(R.raw.num_six, R.raw.num_ten), spoken("60"));
        assertEquals(List.of(R.raw.num_one, R.raw.num_hundred, R.raw.num_zero, R.raw.num_five), spoken("105"));
        assertEquals(List.of(R.raw.num_one, R.raw.num_thousand, R.raw.num_two, R.raw.num_hundred, R.raw.num_five,
                R.raw.num_ten), spoken("1250"));
        assertEquals(List.of(R.raw.num_four, R.raw.num_point, R.raw.num_five), spoken("4.5"));
        assertEquals(List.of(R.raw.num_ten, R.raw.num_wan), spoken("100000"));
        assertEquals(List.of(R.raw.num_one, R.raw.num_hundred, R.raw.num_two, R.raw.num_ten, R.raw.num_three,
                R.raw.num_wan, R.raw.num_four, R.raw.num_thousand, R.raw.num_five, R.raw.num_hundred, R.raw.num_six,
                R.raw.num_ten, R.raw.num_seven), spoken("1234567"));
        // A ten-digit number is spoken as a single zero.
        assertEquals("longer than nine digits", List.of(R.raw.num_zero), spoken("1234567890"));
    }

    @Test
    public void playResourceQueuesOneClipThatThePlayerPlays() throws Exception {
        player.resetPlaylist(() -> {
            player.speakNumber("60");
            return Unit.INSTANCE;
        });
        // The second reset drops the number clips queued by the first, so only the drive clip is
        // left.
        player.resetPlaylist(() -> {
            player.playResource(R.raw.drive);
            return Unit.INSTANCE;
        });
        assertEquals(List.of(R.raw.drive), queued(player));
        Field field = NumberAudioPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer exo = (SimpleExoPlayer) field.get(player);
        assertEquals(1, exo.getCurrentTimeline().getWindowCount());
        // Up to 100 rounds of 100 ms of looper time plus a short real-time sleep give the player's
        // own thread time to reach the ended state.
        for (int i = 0; i < 100 && exo.getPlaybackState() != Player.STATE_ENDED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("played to the end", Player.STATE_ENDED, exo.getPlaybackState());
        assertNull(exo.getPlayerError());
    }

    @Test
    public void distanceBetweenIsTheGreatCircleInKilometresToATenthOfAMetre() {
        LatLng point = new LatLng(35.0, 114.0);
        // The deltas are zero, so results must come back already rounded to four decimals of a
        // kilometre.
        assertEquals(0.0, GeoUtils.distanceBetween(point, point), 0.0);
        assertEquals("a degree of a meridian", 111.3195, GeoUtils.distanceBetween(point, new LatLng(36.0, 114.0)), 0.0);
        LatLng north = new LatLng(60.0, 114.0);
        LatLng east = new LatLng(60.0, 115.0);
        assertEquals("a degree at 60°N, by the great circle", 55.6592, GeoUtils.distanceBetween(north, east), 0.0);
        assertEquals(GeoUtils.distanceBetween(north, east), GeoUtils.distanceBetween(east, north), 0.0);
        // A millionth of a degree of latitude, about 0.11 m, rounds to 0.0001 km.
        assertEquals("0.11 m", 0.0001, GeoUtils.distanceBetween(point, new LatLng(35.000001, 114.0)), 0.0);
    }

    private List<Integer> spoken(String number) throws Exception {
        player.resetPlaylist(() -> {
            player.speakNumber(number);
            return Unit.INSTANCE;
        });
        return queued(player);
    }

    /** The raw clips in the player's queue, in order. */
    static List<Integer> queued(NumberAudioPlayer player) throws Exception {
        // Each media item's URI must end in the numeric resource id, or Integer.valueOf throws.
        Field field = NumberAudioPlayer.class.getDeclaredField("playlist");
        field.setAccessible(true);
        ConcatenatingMediaSource playlist = (ConcatenatingMediaSource) field.get(player);
        List<Integer> clips = new ArrayList<>();
        for (int i = 0; i < playlist.getSize(); i++) {
            clips.add(Integer.valueOf(playlist.getMediaSource(i).getMediaItem().playbackProperties.uri.getLastPathSegment()));
        }
        return clips;
    }
}
