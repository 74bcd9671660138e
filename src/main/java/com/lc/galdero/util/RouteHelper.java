/*
 * Splits a route at its first "?": "open?a=1&b=2" gives the name "open" and the parameters "a=1"
 * and "b=2".
 */
package com.lc.galdero.util;

import java.util.Arrays;
import java.util.List;

public class RouteHelper {


    public static void routeTo(String s){
        if(s.contains("?")){
            String methodName=s.substring(0,s.indexOf("?"));
            String func=s.substring(s.indexOf("?")+1);
            List<String> params= Arrays.asList(func.split("&"));

        }

    }
}
