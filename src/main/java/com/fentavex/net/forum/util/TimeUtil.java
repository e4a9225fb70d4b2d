package com.fentavex.net.forum.util;

/**
 * Times that the video compressor reports.
 */
public class TimeUtil {

    /**
     * "HH:MM:SS.ss" as seconds: "00:01:12.50" is 72.5.
     */
    public static double parseTime(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
    }
}
