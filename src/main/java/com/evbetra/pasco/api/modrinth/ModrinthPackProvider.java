/*
 * Searches the Modrinth v2 API for resource packs, or for mods tagged as datapacks when isDatapack
 * is set. buildUrl reads currentPage, currentIndex and isDatapack, which callers change between
 * fetches. processJson turns the hits into BrowsablePacks bound to 20 texture slots registered in
 * the constructor. A background pool loads the icons into those slots. downloadPack picks the
 * first version with a matching loader on its own thread. It saves that version's first file into
 * PackScreenConstants.file.
 */
package com.evbetra.pasco.api.modrinth;

import com.evbetra.pasco.Pasco;
import com.evbetra.pasco.api.BrowsablePack;
import com.evbetra.pasco.api.BrowsablePackProvider;
import com.evbetra.pasco.gui.screen.PackScreenConstants;
import com.evbetra.pasco.utils.NetworkHelper;
import com.evbetra.pasco.utils.TextureHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1043;
import net.minecraft.class_1047;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class ModrinthPackProvider implements BrowsablePackProvider {
    /**
     * The system property pasco.api replaces this base, and all three endpoints follow it.
     */
    private static final String API_URL = System.getProperty("pasco.api", "https://api.modrinth.com/v2");
    private static final String BASE_URL = API_URL + "/search";
    private static final String VERSION_URL = API_URL + "/project/%s/version";
    /**
     * The pool grows on demand, so all icon loads of a page can run at the same time.
     */
    private final static ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();
    private final static class_1043 MISSING_TEXTURE = class_1047.method_4540();
    /**
     * currentIndex selects the sort order sent as index=, e.g. 1 sends index=downloads.
     */
    public static String[] INDEXES = new String[]{"relevance", "downloads", "follows", "newest", "updated"};
    /**
     * Holds exactly 20 slots to match the page limit in buildUrl; processJson gives hit i slot i,
     * so a page must not exceed 20 hits.
     */
    private final ArrayList<class_2960> ids = new ArrayList<>(20);
    private final ArrayList<BrowsablePack> fetchedPacks = new ArrayList<>();
    /**
     * Hits of the last processed reply; an equal reply is ignored without touching the list or the
     * callback.
     */
    private ArrayList<JSONObject> oldHits = new ArrayList<>();
    /**
     * Counts pages of 20 results, e.g. page 2 sends offset=40.
     */
    public int currentPage = 0;
    public int currentIndex = 0;
    public boolean isDatapack;
    
    public ModrinthPackProvider() {
        class_310 client = class_310.method_1551();
        // Each slot starts with the missing texture, so every entry has something to draw before
        // its icon is loaded.
        for (int i = 0; i < 20; i++) {
            ids.add(class_2960.method_43902(Pasco.MOD_ID, "pack" + i));
            client.method_1531().method_4616(ids.get(i), MISSING_TEXTURE);
        }
    }

    @Override
    public void fetchBrowsablePacks(String searchTerm, Runnable refreshScreenCallback) {
        try {
            JSONObject json = fetchJson(searchTerm);
            if (json == null) {
                return;
            }
            processJson(json, refreshScreenCallback);
        } catch (Exception e) {
            Pasco.LOGGER.error("Error while fetching from modrinth: " + e);
        }
    }

    @Override
    public void downloadPack(BrowsablePack pack, Runnable onFinished) {
        // Each download gets its own thread, so onFinished runs on that thread, not on the render
        // thread.
        new Thread(() -> {
            try {
                JSONArray versionJson = (JSONArray) NetworkHelper.parseUrlToJson(new URL(String.format(VERSION_URL, pack.getProjectId())));
                if (versionJson.isEmpty()) {
                    Pasco.LOGGER.error("Pack doesn't have any versions...");
                    onFinished.run();
                    return;
                }
                JSONObject version = null;
                for (int i = 0; i < versionJson.size(); i++) {
                    JSONObject candidate = (JSONObject) versionJson.get(i);
                    JSONArray loaders = (JSONArray) candidate.get("loaders");
                    // The first version whose loaders list "datapack" (datapack mode) or
                    // "minecraft" (otherwise) wins, so the order of the reply decides.
                    if (loaders.stream().anyMatch(loader -> loader.equals(isDatapack ? "datapack" : "minecraft"))) {
                        version = candidate;
                        break;
                    }
                }
                if (version == null) {
                    Pasco.LOGGER.error("Pack doesn't support requested loader: " + (isDatapack ? "datapack" : "resourcepack"));
                    onFinished.run();
                    return;
                }
                JSONArray files = (JSONArray) version.get("files");
                // Only the first file of the chosen version is downloaded.
                JSONObject file = (JSONObject) files.get(0);
                String url = ((String) file.get("url"));
                // Keeps the text after the last slash, e.g. a URL ending in /files/Pack.zip gives
                // Pack.zip.
                String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                Pasco.LOGGER.info("Downloading from: {}\nFile Name: {}", url, fileName);
                // PackScreenConstants.file must be set before this runs, because the file is
                // written into that directory.
                NetworkHelper.downloadFileToPath(
                        new URL(url),
                        Paths.get(PackScreenConstants.file.toString(), fileName).toString()
                );
            } catch (MalformedURLException e) {
                // Checked failures are rethrown unchecked on the download thread; the finally
                // block runs onFinished before the exception leaves the thread.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            } finally {
                onFinished.run();
            }
        }).start();
    }

    @Override
    public URL buildUrl(String searchTerm) throws MalformedURLException, UnsupportedEncodingException {
        // Page size; it must stay in step with the 20 texture slots and with currentPage's offset.
        int limit = 20;
        // e.g. isDatapack false, page 1, index 0 and term x give
        // facets=[["project_type:resourcepack"]], limit=20, query=x, offset=20, index=relevance; a
        // null term passes null in place of the query part.
        String url = NetworkHelper.buildUrl(BASE_URL,
                (String.format("facets=[[\"project_type:%s\"]", isDatapack ? "mod" : "resourcepack")) + (isDatapack ? ",[\"categories:datapack\"]]" : "]"),
                "limit=" + limit,
                searchTerm == null ? null : "query=" + searchTerm,
                "offset=" + currentPage * limit,
                "index=" + INDEXES[currentIndex]
        );
        return new URL(url);
    }

    @Override
    public ArrayList<BrowsablePack> getFetchedPacks() {
        // Returns the live list, which processJson clears and refills on the thread that runs
        // fetchBrowsablePacks.
        return fetchedPacks;
    }

    private void processJson(JSONObject json, Runnable refreshScreenCallback) {
        // json-simple's JSONArray extends ArrayList, so this cast holds when "hits" is an array.
        ArrayList<JSONObject> hits = (ArrayList<JSONObject>) json.get("hits");
        // equals compares the hits element by element, so repeating an identical page neither
        // reloads icons nor refreshes the screen.
        if (hits.equals(oldHits)) return;
        oldHits = hits;

        class_310 client = class_310.method_1551();
        fetchedPacks.clear();
        for (int i = 0; i < hits.size(); i++) {
            JSONObject hit = hits.get(i);
            String iconUrl = (String) hit.get("icon_url");
            fetchedPacks.add(new BrowsablePack((String) hit.get("title"), (String) hit.get("description"), ids.get(i), iconUrl, (String) hit.get("project_id")));
            final int finalI = i;
            // Icon loads run in the background, so the callback below can run before any icon has
            // been loaded.
            EXECUTOR_SERVICE.execute(() -> {
                try {
                    // With no client there is nowhere to register the texture, so the slot keeps
                    // whatever it showed before.
                    if (client == null) {
                        Pasco.LOGGER.warn("Client is missing, can't register texture: {}", ids.get(finalI).method_12832());
                        return;
                    }
                    TextureHelper.identifyToTextureFromUrl(ids.get(finalI), iconUrl, client);
                } catch (IOException e) {
                    // The slot goes back to the placeholder, not the icon of an earlier search.
                    client.method_1531().method_4616(ids.get(finalI), MISSING_TEXTURE);
                } catch (Exception e) {
                    // Other failures are only logged, and the slot keeps its previous texture.
                    Pasco.LOGGER.error("Failed to register texture: {}. Error: {}", ids.get(finalI).method_12832(), e);
                }
            });
        }
        refreshScreenCallback.run();
    }
}
