/*
 * Checks HtmlResponseBodyConverter directly. Each conversion passes the annotations of an API
 * interface method, and the annotations choose which page parser runs. The tests cover channel
 * lists, a channel page, a programme page, an annotation with no parser, and the block list that
 * drops unwanted channels.
 */
package tv.bravarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;
import tv.bravarel.app.db.remote.ApiPokazzService;
import tv.bravarel.app.db.remote.ApiSpaceService;
import tv.bravarel.app.db.remote.converter.HtmlResponseBodyConverter;

/**
 * HtmlResponseBodyConverter's branches, chosen by the call's annotation, and its block list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    private static Object convert(String method, Class<?>[] params, String html) throws Exception {
        // The method is looked up by name and parameter types, so the test gets exactly the
        // annotations Retrofit would pass for that call.
        return convert(ApiPokazzService.class.getMethod(method, params).getAnnotations(), html);
    }

    private static Object convert(java.lang.annotation.Annotation[] annotations, String html) throws Exception {
        // The type is null because the converter picks its branch from the annotations alone.
        return new HtmlResponseBodyConverter<>("http://tv-api.example/", null, annotations)
                .convert(ResponseBody.create(MediaType.parse("text/html"), html));
    }

    /**
     * Four children: a normal channel with a full href, one without an href, a blocked channel,
     * and a normal channel with a relative href.
     */
    private static final String LIST = "<div id='dle-content'>"
            + "<div href='http://pokazz.net/12-perviy.html'><b nid='12' title='Первый'><i><img src='/u/12.png'></i></b></div>"
            + "<div><b nid='x'></b></div>"
            + "<div href='/33-Inter.html'><b nid='33' title='Интер'><i><img src='/u/33.png'></i></b></div>"
            + "<div href='/40-match.html'><b nid='40' title='Матч'><i><img src='/u/40.png'></i></b></div></div>";

    @Test
    public void channelListsSkipChildrenWithoutHrefAndBlockedChannels() throws Exception {
        for (List<?> result : new List<?>[]{
                (List<?>) convert("getAllChannels", new Class<?>[]{Integer.class}, LIST),
                (List<?>) convert("getChannelsByCategory", new Class<?>[]{Integer.class, String.class}, LIST)}) {
            // Both list calls must parse the same way. Of the four children, the one without an
            // href and the blocked one are skipped, so 4 − 2 = 2 channels remain.
            assertEquals(2, result.size());
            Channel first = (Channel) result.get(0);
            // The full href keeps only its final path part, with no host and no leading slash. The
            // relative image path becomes the absolute address asserted below.
            assertEquals("12-perviy.html", first.href);
            assertEquals(12, first.nid);
            assertEquals("Первый", first.title);
            assertEquals("http://pokazz.net/u/12.png", first.src);
            assertEquals("Матч", ((Channel) result.get(1)).title);
        }
    }

    @Test
    public void channelPageGivesStreamProgrammeNumberAndDescription() throws Exception {
        Class<?>[] params = {String.class};
        Channel full = (Channel) convert("getChannel", params, "<div id='dle-content'><div>"
                + "<h1 class='nbbaaerrr'>Первый канал</h1><div id='srces'>https://s/x.m3u8</div>"
                + "<iframe id='idIframe' src='tvprog/getprog.php?chnum= 7'></iframe></div></div>");
        assertEquals("https://s/x.m3u8", full.video);
        // chnum comes from the iframe query "chnum= 7", with the space ignored. The stream comes
        // from the #srces text and the description from the h1 heading.
        assertEquals(7, full.chnum);
        assertEquals("Первый канал", full.desc);

        Channel bare = (Channel) convert("getChannel", params,
                "<div id='dle-content'><div><h1 class='nbbaaerrr'>Муз</h1></div></div>");
        // A page with no stream block and no iframe gives an empty video and -1 for chnum, not
        // null or an exception.
        assertEquals("", bare.video);
        assertEquals(-1, bare.chnum);
    }

    @Test
    public void programmePageGivesOneListPerDayWithTimesFromSiteTime() throws Exception {
        List<?> days = (List<?>) convert("getChannelProgram", new Class<?>[]{Integer.class},
                "<div class='tabs__content'><span class='time'>20:00</span><span class='prname2'>Время</span>"
                        + "<span class='time'>21:00</span><span class='prname2'>Кино</span></div>"
                        + "<div class='tabs__content'></div>");
        // Each tabs__content block becomes one day's list, in page order, so an empty block still
        // gives an empty day.
        assertEquals(2, days.size());
        Program first = (Program) ((List<?>) days.get(0)).get(0);
        // The expected start time is computed with the same conversion the parser uses, so the
        // test holds in any time zone.
        String local = Program.prepareTimeFromServer("20:00");
        assertEquals(local, first.start_at);
        // The name is the converted time, a space and the programme title.
        assertEquals(local + " Время", first.name);
        assertTrue(((List<?>) days.get(1)).isEmpty());
    }

    @Test
    public void anAnnotationWithoutABranchGivesNull() throws Exception {
        // A method whose annotation has no parser gives null instead of throwing, even with a JSON
        // body.
        assertNull(convert(ApiSpaceService.class.getMethod("getPrograms").getAnnotations(), "{}"));
    }

    @Test
    public void blockListMatchesSlugsInAnyCaseAndEmptyHrefs() {
        // Null annotations are enough here, because isChannelInBlockList does not use them.
        HtmlResponseBodyConverter<Object> converter = new HtmlResponseBodyConverter<>("", null, null);
        assertTrue(converter.isChannelInBlockList("/411-VIASAT-hockey.html"));
        assertTrue(converter.isChannelInBlockList(""));
        // Empty and null hrefs count as blocked, so a tile without an address never reaches the
        // list.
        assertTrue(converter.isChannelInBlockList(null));
        assertFalse(converter.isChannelInBlockList("/12-perviy.html"));
    }
}
