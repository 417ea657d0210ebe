/*
 * Program holds one schedule entry (name, start time and an optional date) plus static helpers
 * that parse and reformat time strings. Each helper catches every exception, so bad input falls
 * back to false or to the unchanged string instead of throwing.
 */
package tv.bravarel.app.db.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tv.bravarel.app.util.Dog;

public class Program {
    public String date;
    public String name;
    public String start_at;

    public Program(String name, String start_at) {
        this.name = name;
        this.start_at = start_at;
    }

    public Program(String name, String start_at, String date) {
        this.name = name;
        this.start_at = start_at;
        this.date = date;
    }

    /**
     * Both the given time and the current time are parsed as HH:mm, so only the time of day is
     * compared. It returns true only when the given time is later than now, e.g. "21:00" checked
     * at 20:15 gives true; text it cannot parse gives false.
     */
    public static boolean isCurrentProgram(String time) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            Date chDate = sf.parse(time);
            Date nowDate = sf.parse(sf.format(new Date()));
            Dog.e("start_at=",nowDate.getTime()+"=="+chDate.getTime());

            if(nowDate.getTime()<chDate.getTime()) {
                return true;
            }

        } catch (Exception s) {

        }
        return false;
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" timestamp as UTC and returns its HH:mm in the device's time
     * zone; input it cannot parse is returned as is.
     */
    public static final String prepareTimeForProgramList(String time) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));

            SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
            timeSdf.setTimeZone(TimeZone.getDefault());
            time = timeSdf.format(sdf.parse(time));

        } catch (Exception s) {

        }
        return time;
    }

    /**
     * Reads HH:mm as GMT+3 and formats it in the device zone, e.g. "12:00" on a GMT+1 device
     * becomes "10:00"; on failure the input is returned as is.
     */
    public static final String prepareTimeFromServer(String time) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            Date date = sdf.parse(time);

            sdf.setTimeZone(TimeZone.getDefault());
            time = sdf.format(date);

        } catch (Exception s) {
        }
        return time;
    }

}
