/*
 * Starts a ContentServer on a free local port for the screen tests and shuts it down afterwards.
 * It also gives them helpers for asset JSON, the recorded request paths and waiting on the main
 * looper. The constructor must run before any screen opens, since it publishes the server URL in a
 * system property and clears static client state. stop removes the property and clears the client
 * again.
 */
package com.nornezo.sdk.view.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.ApiClient;
import app.util.AppContext;
import app.util.PreferenceStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The content server on 127.0.0.1 with the data of stubs/content plus the given assets (columns.json of dir if there). */
final class ScreenServer {
    /**
     * Its requests list holds every request path the server received, read by requests().
     */
    final ContentServer server;

    ScreenServer(Path dir, JsonObject... extra) throws Exception {
        // Paths are relative to the working directory, which must hold stubs/content. The given
        // assets are appended to the stub list and written into dir, which the server then serves.
        JsonArray assets = JsonParser.parseString(Files.readString(Paths.get("stubs/content/assets.json"))).getAsJsonArray();
        for (JsonObject asset : extra) assets.add(asset);
        Files.writeString(dir.resolve("assets.json"), assets.toString());
        // A columns.json already in dir is kept, so a test can supply its own column list.
        if (Files.notExists(dir.resolve("columns.json"))) Files.copy(Paths.get("stubs/content/columns.json"), dir.resolve("columns.json"));
        server = ContentServer.start(0, dir);
        System.setProperty("wasu.content.url", server.baseUrl());
        // These statics are nulled before AppContext.init, so values left by an earlier test do
        // not carry over.
        ApiClient.retrofitClient = null;
        PreferenceStore.instance = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Every asset made here has video_type film; hits is passed as a string, as in the stub JSON.
     */
    static JsonObject asset(String vid, String cid, String title, String sub, String hits) {
        JsonObject a = new JsonObject();
        a.addProperty("vid", vid);
        a.addProperty("cid", cid);
        a.addProperty("video_type", "film");
        a.addProperty("title", title);
        a.addProperty("sub", sub);
        a.addProperty("hits", hits);
        return a;
    }

    /** The decoded request paths of one action, e.g. "getassets", from after the action on. */
    List<String> requests(String action) {
        // Matches "/action/" with both slashes, so an action name does not also match a longer
        // one. UTF-8 decoding makes Chinese query parts comparable as plain text.
        return server.requests.stream().filter(p -> p.contains("/" + action + "/"))
                .map(p -> URLDecoder.decode(p, StandardCharsets.UTF_8)).collect(Collectors.toList());
    }

    void stop() {
        server.stop();
        System.clearProperty("wasu.content.url");
        ApiClient.retrofitClient = null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds, each advancing the main looper 10 ms and sleeping 10 ms of real
        // time for the server threads, about 10 s in all. A final idle runs anything posted last,
        // and the assert turns a timeout into a test failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
