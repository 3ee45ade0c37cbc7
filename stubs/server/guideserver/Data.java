// Stands in for the guide server: its data set, read once from stubs/server/data/*.json, and the
// JSON helpers the other server classes share.
package guideserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Data {
	static final File DIR = new File("stubs/server/data");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static Data instance;

	final JsonArray areas, operators, categories, channels, lanmuCats, lanmus, articles;
	final JsonArray vodTags, shows, newsTags, news, nav, anchors, rcTypes, brands, remotes;
	final JsonArray users, bindings, comments;
	final JsonObject app;
	final Map<Integer, JsonObject> channelById = new HashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> lanmuById = new HashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> showById = new HashMap<Integer, JsonObject>();
	final Map<String, JsonObject> remoteById = new HashMap<String, JsonObject>();

	static synchronized Data get() {
		if (instance == null)
			instance = new Data();
		return instance;
	}

	private Data() {
		JsonObject a = load("areas.json"), c = load("channels.json"), l = load("lanmus.json");
		JsonObject v = load("vod.json"), n = load("news.json"), r = load("remotes.json"), u = load("users.json");
		app = load("app.json");
		areas = a.getAsJsonArray("areas");
		operators = a.getAsJsonArray("operators");
		categories = c.getAsJsonArray("categories");
		channels = c.getAsJsonArray("channels");
		lanmuCats = l.getAsJsonArray("categories");
		lanmus = l.getAsJsonArray("lanmus");
		articles = l.getAsJsonArray("articles");
		vodTags = v.getAsJsonArray("tags");
		shows = v.getAsJsonArray("shows");
		newsTags = n.getAsJsonArray("tags");
		news = n.getAsJsonArray("items");
		nav = n.getAsJsonArray("nav");
		anchors = n.getAsJsonArray("anchors");
		rcTypes = r.getAsJsonArray("types");
		brands = r.getAsJsonArray("brands");
		remotes = r.getAsJsonArray("remotes");
		users = u.getAsJsonArray("users");
		bindings = u.getAsJsonArray("bindings");
		comments = u.getAsJsonArray("comments");
		for (JsonObject o : list(channels))
			channelById.put(integer(o, "id"), o);
		for (JsonObject o : list(lanmus))
			lanmuById.put(integer(o, "id"), o);
		for (JsonObject o : list(shows))
			showById.put(integer(o, "epId"), o);
		for (JsonObject o : list(remotes))
			remoteById.put(string(o, "rid"), o);
	}

	private static JsonObject load(String name) {
		try {
			String text = new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("guide server data missing: " + name, e);
		}
	}

	JsonObject area(int id) {
		for (JsonObject o : list(areas))
			if (integer(o, "id") == id)
				return o;
		return null;
	}

	// ---- JSON helpers

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : a)
			out.add(e.getAsJsonObject());
		return out;
	}

	static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int integer(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	static boolean bool(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	/** An object from key, value pairs; values are JSON elements, strings, numbers, booleans or null. */
	static JsonObject object(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2)
			o.add((String) kv[k], el(kv[k + 1]));
		return o;
	}

	static JsonArray arr(Collection<?> items) {
		JsonArray a = new JsonArray();
		for (Object x : items)
			a.add(el(x));
		return a;
	}

	static JsonElement el(Object v) {
		if (v == null)
			return JsonNull.INSTANCE;
		if (v instanceof JsonElement)
			return (JsonElement) v;
		if (v instanceof Number)
			return new JsonPrimitive((Number) v);
		if (v instanceof Boolean)
			return new JsonPrimitive((Boolean) v);
		return new JsonPrimitive(v.toString());
	}

	/** Items pn (1-based) of size ps; ps < 1 gives all. */
	static <T> List<T> page(List<T> all, int pn, int ps) {
		if (ps < 1)
			return all;
		int from = Math.max(0, (Math.max(pn, 1) - 1) * ps);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + ps));
	}

	static boolean inList(String commaList, String item) {
		for (String x : commaList.split(","))
			if (x.trim().equals(item))
				return true;
		return false;
	}
}
