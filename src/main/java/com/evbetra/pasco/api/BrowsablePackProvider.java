/*
 * Defines how a pack source lists and installs packs: the caller builds a search URL, fetches and
 * parses it, keeps the results in a list, and downloads a chosen pack. The default fetchJson
 * connects with GET to the URL from buildUrl and checks the status. It then hands the same URL to
 * getJsonObject for parsing.
 */
package com.evbetra.pasco.api;

import com.evbetra.pasco.Pasco;
import com.evbetra.pasco.utils.NetworkHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public interface BrowsablePackProvider {
    void fetchBrowsablePacks(String query, Runnable refreshScreenCallback);

    void downloadPack(BrowsablePack pack, Runnable onFinished);

    URL buildUrl(String searchTerm) throws MalformedURLException, UnsupportedEncodingException;

    ArrayList<BrowsablePack> getFetchedPacks();

    default JSONObject fetchJson(String searchTerm) throws IOException, ParseException {
        URL url = buildUrl(searchTerm);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.connect();
        // Any status other than 200 gives null, which callers must treat as having no results.
        if (conn.getResponseCode() != 200) {
            Pasco.LOGGER.error("Failed to fetch packs...");
            return null;
        }
        return getJsonObject(url);
    }
    /**
     * The cast requires the top level of the reply to be a JSON object; an array throws
     * ClassCastException.
     */
    default JSONObject getJsonObject(URL url) throws IOException, ParseException {
        return (JSONObject) NetworkHelper.parseUrlToJson(url);
    }
}
