/*
 * Fetches the body of a URL as one string. request opens and connects the connection, then
 * convertStream reads the stream line by line. A null connection or stream, or any exception,
 * gives an empty string instead of an exception.
 */
package com.umeng.socialize.weixin.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * This is the object in charge of performing network requests.
 */
public class WXAuthUtils {
    public static String request(String urlString) {
        String result = "";
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            if (connection == null)
                return result;
            connection.connect();
            InputStream is = connection.getInputStream();
            if (is == null) {

                return result;
            }
            result = convertStream(is);
        }
        catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    private static String convertStream(InputStream is) throws IOException {
        // No charset is passed, so the bytes are decoded with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        String res = "";
        try {
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so the body "a\nb" comes back as "ab".
                res += line;
            }
        } finally {
            br.close();
        }


        return res.trim();
    }

}
