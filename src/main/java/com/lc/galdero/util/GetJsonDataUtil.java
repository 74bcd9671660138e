/*
 * Reads a text file from the app's assets into one string.
 */
package com.lc.galdero.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined with nothing between them;
                    // JSON still parses, but anything that relied on newlines is lost.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // On a missing file or a read error, the method returns what was read so far, which is
            // an empty string if opening failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
