/*
 * Reads an asset file line by line and returns its contents as one string.
 */
package com.caltevia.gsfixturenfc.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonData {
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The reader, and the asset under it, is closed on both paths.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            // readLine strips line breaks and none are added back, so a multi-line file comes back
            // joined on a single line.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only printed, and the method still returns whatever
            // was read before the failure.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
