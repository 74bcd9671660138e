/*
 * Static helpers that turn a millisecond duration into clock text and a byte count into a
 * two-decimal megabyte or gigabyte string.
 */
package com.lc.galdero.customView.localvideo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class CommTools {


    public static String LongToHms(long duration){

        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        // The hours field appears only when nonzero: 3,725,000 ms gives 1:02:05, while 125,000 ms
        // gives 02:05.
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format("%02d:%02d", minutes, seconds);

    }


    public static String LongToPoint(long size){


        float f = Float.parseFloat(String.valueOf(size));
        DecimalFormat fnum = new DecimalFormat("##0.00");
        f = f/1024/1024;

        // Above 500 MB the result switches to gigabytes, so 600 MB prints 0.59 G.
        if (f>500){

            String tmp = fnum.format(f/1024);

            return tmp + " G";
        }

        return fnum.format(f)+" M";
    }
}
