package com.lc.galdero.customView.localvideo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class CommTools {


    public static String LongToHms(long duration){

        SimpleDateFormat format = new SimpleDateFormat("mm:ss");

        return format.format(duration);

    }


    public static String LongToPoint(long size){


        float f = Float.parseFloat(String.valueOf(size));
        DecimalFormat fnum = new DecimalFormat("##0.00");
        f = f/1024/1024;

        if (f>500){

            String tmp = fnum.format(f/1024);

            return tmp + " G";
        }

        return fnum.format(f)+" M";
    }
}
