/*
 * Parses Retrofit HTML response bodies with jsoup into app entities. convert picks a branch by
 * matching the first annotation's hashCode against the constants, and produces a channel list, a
 * single Channel or per-day program lists. A hash that matches no branch yields null. The body is
 * closed in every case, and channel lists pass through isChannelInBlockList.
 */
package tv.bravarel.app.db.remote.converter;

import com.google.common.base.Strings;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Converter;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;

/**
 * T is only asserted by unchecked casts, so the service method's return type must fit the branch
 * that is taken.
 */
public class HtmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * These are compared with annotations[0].hashCode(). An annotation's hashCode is computed from
     * its member values, so changing the annotation on the service method, such as its path,
     * breaks the match.
     */
    private static final int GET_CHANNELS_BY_CATEGORY = 594523880;
    private static final int GET_CHANNEL = -572957094;
    private static final int GET_CHANNEL_PROGRAM = 809388680;
    private static final int GET_ALL_CHANNELS = -1659632173;
    private static final int GET_PROGRAMS = -1807536712;

    /**
     * Base URI that jsoup uses to resolve relative links.
     */
    private String baseUrl;
    private Type type;
    private Annotation[] annotations;

    public HtmlResponseBodyConverter(String baseUrl, Type type, Annotation[] annotations) {
        this.baseUrl = baseUrl;
        this.type = type;
        this.annotations = annotations;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // The charset is fixed to UTF-8 and is not read from the response headers.
            Document doc = Jsoup.parse(value.byteStream(), "UTF-8", baseUrl);

            // Only the first annotation counts, so its position on the service method matters.
            switch (annotations[0].hashCode()) {

                case GET_CHANNELS_BY_CATEGORY: {
                    Element content = doc.body().getElementById("dle-content");
                    List<Channel> channels = new ArrayList<>();

                    // Children of #dle-content without an href are skipped. Every other child
                    // needs a first child that carries nid and title, with the image two levels
                    // below it. A missing child or a non-numeric nid throws and ends the whole
                    // conversion.
                    for (Element el : content.children()) {
                        String href = el.attr("href");
                        if (Strings.isNullOrEmpty(href)) continue;
                        Element a = el.child(0);
                        int nid = Integer.valueOf(a.attr("nid"));
                        String title = a.attr("title");
                        String image = a.child(0).child(0).attr("src");
                        // The src must be a root-relative path, since it is joined to a fixed
                        // host.
                        image = "http://pokazz.net" + image;

                        if (!isChannelInBlockList(href)) {
                            channels.add(new Channel(image, title, href, nid));
                        }
                    }
                    return (T) channels;
                }

                case GET_ALL_CHANNELS: {
                    Element content = doc.body().getElementById("dle-content");
                    List<Channel> channels = new ArrayList<>();

                    for (Element el : content.children()) {
                        String href = el.attr("href");
                        if (Strings.isNullOrEmpty(href)) continue;
                        Element a = el.child(0);
                        int nid = Integer.valueOf(a.attr("nid"));
                        String title = a.attr("title");
                        String image = a.child(0).child(0).attr("src");
                        image = "http://pokazz.net" + image;

                        if (!isChannelInBlockList(href)) {
                            channels.add(new Channel(image, title, href, nid));
                        }
                    }
                    return (T) channels;
                }

                case GET_CHANNEL: {
                    Element content = doc.body().getElementById("dle-content");
                    // first() is null when no element has that class, and this line then throws.
                    String title = content.child(0).getElementsByClass("nbbaaerrr").first().text();
                    // Stays empty when the page has no #srces element.
                    String channelM3u8 = "";
                    Element srces = content.getElementById("srces");
                    if (srces != null) {
                        channelM3u8 = srces.text();
                    }
                    int tvProgId;
                    try {
                        // The src "tvprog/getprog.php?chnum=12" loses its spaces and prefix,
                        // leaving 12. A missing iframe or any other src shape falls into the catch
                        // and gives -1.
                        tvProgId = Integer.valueOf(content.getElementById("idIframe").attr("src")
                                .replace(" ", "")
                                .replace("tvprog/getprog.php?chnum=", ""));
                    } catch (Exception ex) {
                        tvProgId = -1;
                    }
                    return (T) new Channel(channelM3u8, tvProgId, title);
                }

                case GET_CHANNEL_PROGRAM: {
                    Element content = doc.body();
                    Elements programTabs = content.getElementsByClass("tabs__content");

                    List<List<Program>> programs = new ArrayList<>();

                    // Each tabs__content block becomes one inner list, in page order. Times and
                    // names are paired by index, so names needs at least as many entries as time.
                    // If prepareTimeFromServer returns "08:00" and the name is "News", the caption
                    // is "08:00 News".
                    for (int i = 0; i < programTabs.size(); i++) {
                        Element daily = programTabs.get(i);
                        Elements time = daily.getElementsByClass("time");
                        Elements names = daily.getElementsByClass("prname2");
                        List<Program> dailyPrograms = new ArrayList<>();

                        for (int j = 0; j < time.size(); j++) {
                            String timeStr = Program.prepareTimeFromServer(time.get(j).text());
                            String caption = timeStr + " " + names.get(j).text();
                            dailyPrograms.add(new Program(caption, timeStr));
                        }
                        programs.add(dailyPrograms);
                    }
                    return (T) programs;
                }
            }
        } finally {
            value.close();
        }
        return null;
    }

    /* THE CLOSED CHANNEL*/
    public boolean isChannelInBlockList(String href) {
        // Null or empty hrefs count as blocked. Matching is a case-insensitive substring test:
        // "/tv/33-Inter.html" lowercases to contain "33-inter" and matches, as would any href
        // holding that text.
        if (href == null || href.length() == 0) return true;
        href = href.toLowerCase();
        List<String> blockItems = new ArrayList<>();

        blockItems.add("411-viasat-hockey");
        blockItems.add("77-moskva-24");
        blockItems.add("33-inter");
        blockItems.add("361-setanta-sport-plyus");

        for (int i = 0; i < blockItems.size(); i++) {
            if (href.contains(blockItems.get(i))) return true;
        }
        return false;
    }
}
