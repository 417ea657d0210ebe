/*
 * Channel is both a Room table row and a Parcelable that Android components can pass to each
 * other. Room stores only src, title, is_favorite, nid and the href primary key. The Ignore fields
 * (video, chnum, desc and the program lists) exist only in memory and are filled by other code.
 * Hrefs are cut down to a relative path before they become the key.
 */
package tv.bravarel.app.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.common.base.Strings;

import java.util.List;

@Entity
public class Channel implements Parcelable {

    public static String CATEGORY_CINEMA = "kino-tv-onlayn";
    public static String CATEGORY_MUSIC = "muzyka-tv-onlayn";
    public static String CATEGORY_NEWS = "novosti-tv-onlayn";
    public static String CATEGORY_ENTERTAINMENT = "razvlechenie-tv-onlayn";
    public static String CATEGORY_SPORT = "sport-tv-onlayn";
    public static String CATEGORY_EDUCATION = "obrazovaniye-tv-onlayn";
    public static String CATEGORY_CHILDREN = "detskiye-tv-onlayn";
    public static String CATEGORY_RELIGION = "religiya-tv-onlayn";

    public static String COUNTRY_RUSSIA = "russkie-tv-kanaly";
    public static String COUNTRY_UKRAINE = "ukrainskie-tv-kanaly";
    public static String COUNTRY_BELARUS = "belorusskie-tv-kanaly";
    public static String COUNTRY_ENGLAND = "angliyskie-tv-kanaly";

    /**
     * Persisted columns; these names must match the SQL strings in ChannelDao_Impl, which reads
     * and writes them by name.
     */
    @ColumnInfo(name = "src")
    public String src;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "is_favorite")
    public boolean isFavorite;
    @ColumnInfo(name = "nid")
    public int nid;

    /**
     * Primary key; it starts as an empty string so it is never null when the no-arg or video
     * constructor builds the object.
     */
    @PrimaryKey
    @NonNull
    public String href = "";

    /**
     * Ignored fields are not stored, so a Channel read back from the table has them null or zero.
     */
    @Ignore
    public String video;
    @Ignore
    public int chnum;
    @Ignore
    public String desc;

    @Ignore
    public List<List<Program>> programDays;

    @Ignore
    public List<Program> programNow;

    /**
     * Room uses this no-arg constructor to rebuild rows, then sets each column field directly.
     */
    public Channel(){}

    /**
     * Carries only playback details; href stays empty, so this object is not meant to be saved as
     * a row.
     */
    @Ignore
    public Channel(String video, int chnum, String desc) {
        this.video = video;
        this.chnum = chnum;
        this.desc = desc;
    }

    @Ignore
    public Channel(String src, String title, String href, int nid) {
        this.src = src;
        this.title = title;
        // A null or empty href keeps the default empty string. Otherwise every copy of the fixed
        // site prefix is removed, then one leading slash is dropped, e.g. "<prefix>/news-1" →
        // "/news-1" → "news-1".
        if(!Strings.isNullOrEmpty(href)) {
            href =  href.replace("http://pokazz.net", "");
            this.href = href.startsWith("/")?href.substring(1):href;
        }
        this.nid = nid;
    }

    @Override
    public String toString(){
        return src+"=="+title+"=="+href+"=="+nid+"=="+video+"=="+chnum+"=="+desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in Channel(Parcel). programDays and programNow are
     * not written, so they are null after a Channel is rebuilt from a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.src);
        dest.writeString(this.title);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.nid);
        dest.writeString(this.href);
        dest.writeInt(this.chnum);
        dest.writeString(this.desc);
        dest.writeString(this.video);
    }

    protected Channel(Parcel in) {
        this.src = in.readString();
        this.title = in.readString();
        this.isFavorite = in.readByte() != 0;
        this.nid = in.readInt();
        this.href = in.readString();
        this.chnum = in.readInt();
        this.desc = in.readString();
        this.video = in.readString();
    }

    /**
     * Replaces every hyphen with an underscore, e.g. "sport-tv" → "sport_tv"; null or empty input
     * is returned unchanged.
     */
    public static String prepareForSrcString(String src) {
        if(!Strings.isNullOrEmpty(src)){
            src =  src.replace("-", "_");
        }
        return src;

    }

    /**
     * Parcelable needs this to rebuild Channels through the protected Parcel constructor.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
