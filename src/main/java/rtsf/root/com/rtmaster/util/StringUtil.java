/*
 * Formats a timestamp given in seconds (multiplied by 1000 for Date) with the caller's pattern;
 * text that is not a long, null included, comes back unchanged.
 */
package rtsf.root.com.rtmaster.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /**
     * 秒级时间戳按 format 格式化；不是时间戳的文本原样返回
     */
    public static String parserTime(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(time) * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
