/*
 * Builds the database as a Gson tree through chained setters and writes it to a temporary file on
 * use. The app record sits beside a record for another package, so the app has to pick its own by
 * package name. Categories are keyed c0, c1, … in call order, and their sounds s001, s002, … under
 * soundbycats by value.
 */
package com.quaveza.freesound;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/** A small database file for the tests, shaped like the server's export (README). */
final class TestDatabase {
    /**
     * app and ads stay live references into root, so edits made after the constructor show up in
     * the written tree.
     */
    private final JsonObject root = new JsonObject();
    private final JsonObject app = new JsonObject();
    private final JsonObject ads = new JsonObject();

    TestDatabase() {
        JsonObject other = new JsonObject();
        other.addProperty("packagename", "com.other.app");
        other.addProperty("title", "Other App");
        JsonObject apps = new JsonObject();
        apps.add("a0", other);
        apps.add("a1", app);
        root.add("apps", apps);
        root.add("categories", new JsonObject());
        root.add("soundbycats", new JsonObject());
        app.addProperty("packagename", "com.quaveza.freesound");
        app.addProperty("title", "Test Board");
        app.addProperty("developer", "Dev Co");
        app.addProperty("mail", "dev@example.com");
        app.add("ads_unit", ads);
        // By default ads are off, with both ids present.
        ads(false, "banner-id", "inter-id");
    }

    /** Sets a key of the app record, or removes it with null. */
    TestDatabase app(String key, String value) {
        app.remove(key);
        if (value != null) {
            app.addProperty(key, value);
        }
        return this;
    }

    TestDatabase ads(boolean status, String banner, String inter) {
        ads.addProperty("ads_status", status);
        // Both ids are removed first, so a null argument leaves that key absent instead of keeping
        // an earlier value.
        ads.remove("ads_gg_banner");
        ads.remove("ads_gg_inter");
        if (banner != null) {
            ads.addProperty("ads_gg_banner", banner);
        }
        if (inter != null) {
            ads.addProperty("ads_gg_inter", inter);
        }
        return this;
    }

    /** Adds a category named name whose sounds, count of them, sit under soundbycats/value. */
    TestDatabase category(String name, String value, int count) {
        JsonObject category = new JsonObject();
        category.addProperty("name", name);
        category.addProperty("value", value);
        category.addProperty("volume", count);
        JsonObject categories = root.getAsJsonObject("categories");
        // The size is read before adding, so keys follow call order: c0 for the first category, c1
        // for the second.
        categories.add("c" + categories.size(), category);
        JsonObject sounds = new JsonObject();
        for (int i = 1; i <= count; i++) {
            JsonObject sound = new JsonObject();
            sound.addProperty("catselected", value);
            sound.addProperty("soundlink", "https://sounds.test/" + value + "/" + i + ".mp3");
            sound.addProperty("title", name + " " + i);
            // Zero padding keeps string order the same as number order for up to 999 sounds, for
            // example s009 before s010.
            sounds.add(String.format("s%03d", i), sound);
        }
        root.getAsJsonObject("soundbycats").add(value, sounds);
        return this;
    }

    /** Writes the file and points the app at it, as AppHost.useDatabase does. */
    void use() throws Exception {
        File file = File.createTempFile("database", ".json");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        try (Writer writer = new FileWriter(file)) {
            writer.write(root.toString());
        }
        AppHost.useDatabase(file.getPath());
    }
}
