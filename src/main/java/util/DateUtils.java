package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the server's timestamps ("yyyy-MM-dd HH:mm:ss") and writes them the way the screens show them. */
public class DateUtils {

    public static Date parseDate(String timestamp) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timestamp);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(date);
    }
}
