/*
 * Static network helpers with no shared state: one builds a query URL, one copies a URL's bytes
 * into a file, and one fetches a URL's text and parses it as JSON.
 */
package com.evbetra.pasco.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class NetworkHelper {
    public static String buildUrl(String url, String... params) {
        String builtUrl = url + "?";

        for (String param : params) {
            if (param != null) {
                builtUrl += param.split("=")[0] + "=" + URLEncoder.encode(param.split("=")[1], StandardCharsets.UTF_8) + "&";
            }
        }

        return builtUrl;
    }

    public static void downloadFileToPath(URL url, String path) throws IOException {
        ReadableByteChannel readableByteChannel = Channels.newChannel(url.openStream());

        // FileOutputStream truncates an existing file at this path.
        FileOutputStream fileOutputStream = new FileOutputStream(path);

        FileChannel fileChannel = fileOutputStream.getChannel();
        fileChannel.transferFrom(readableByteChannel, 0, Long.MAX_VALUE);

        fileChannel.close();
        fileOutputStream.close();
        readableByteChannel.close();
    }

    /**
     * Lines are joined without separators and read with the platform default charset; the result
     * is whatever the json-simple parser builds, and malformed text throws ParseException.
     */
    public static Object parseUrlToJson(URL url) throws IOException, ParseException {
        StringBuilder inline = new StringBuilder();

        Scanner scanner = new Scanner(url.openStream());

        while (scanner.hasNext()) {
            inline.append(scanner.nextLine());
        }

        scanner.close();

        JSONParser parser = new JSONParser();

        return parser.parse(inline.toString());
    }
}
