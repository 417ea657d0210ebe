/*
 * Checks Channel's href and string rules, its parcel round trip, Program's time conversions and
 * "current programme" test, and App's day index, all under Robolectric so that android.os.Parcel
 * works. JUnit builds a fresh instance for each test, so restoreZone puts back whatever zone was
 * the default before that test changed it.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;

/**
 * Channel's and Program's rules, and the day index the week's tabs use.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityTest {
    /**
     * Captured when the instance is built, which is before the test body runs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void channelHrefDropsTheSiteHostAndOneLeadingSlash() {
        // A full URL loses its scheme, its host and one slash, "//x/" loses only its first slash,
        // and a null href becomes the empty string.
        assertEquals("12-perviy.html", new Channel("", "", "http://pokazz.net/12-perviy.html", 1).href);
        assertEquals("/x/", new Channel("", "", "//x/", 1).href);
        assertEquals("", new Channel("", "", null, 1).href);
        assertEquals("sport_tv_onlayn", Channel.prepareForSrcString("sport-tv-onlayn"));
    }

    @Test
    public void channelSurvivesAParcelRoundTripWithoutItsProgrammes() {
        Channel channel = new Channel("http://i/1.png", "Первый", "/12-perviy.html", 12);
        channel.isFavorite = true;
        channel.video = "https://s/x.m3u8";
        channel.chnum = 7;
        channel.desc = "Описание";
        channel.programNow = new java.util.ArrayList<>();
        Parcel parcel = Parcel.obtain();
        channel.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The position has to be rewound to 0 before reading. The copy matches on toString and the
        // favourite flag, but programNow comes back null, so the programme list is not carried in
        // the parcel.
        Channel copy = Channel.CREATOR.createFromParcel(parcel);
        assertEquals(channel.toString(), copy.toString());
        assertEquals(true, copy.isFavorite);
        assertNull(copy.programNow);
    }

    @Test
    public void programTimesConvertBetweenZones() {
        // With GMT+1 as the default, a server time moves back one hour (20:00 becomes 18:00),
        // while a full timestamp for the list moves forward (18:30 becomes 19:30). Text that does
        // not parse, and a bare HH:mm given to the list, come back unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+1"));
        assertEquals("18:00", Program.prepareTimeFromServer("20:00"));
        assertEquals("19:30", Program.prepareTimeForProgramList("2026-12-17 18:30:00"));
        assertEquals("soon", Program.prepareTimeFromServer("soon"));
        assertEquals("18:30", Program.prepareTimeForProgramList("18:30"));
    }

    @Test
    public void currentProgramIsOneStartingLaterToday() {
        String inAMinute = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 60_000));
        // A time one minute ahead counts as current unless it wraps to 00:00; at 23:59 the
        // expected value is therefore false.
        assertEquals(!inAMinute.equals("00:00"), Program.isCurrentProgram(inAMinute));
        assertFalse(Program.isCurrentProgram("00:00"));
        assertFalse(Program.isCurrentProgram("later"));
    }

    @Test
    public void dayOfWeekCountsFromMonday() {
        // ISO day values run from 1 to 7, so the index runs from 0 on Monday to 6 on Sunday.
        assertEquals(LocalDate.now().getDayOfWeek().getValue() - 1, App.getCurrentDayOfWeek());
    }
}
