// Stands in for the guide server's live-TV calls (m=live: areas, operators, channels, the weekly
// schedules, columns, programme details, hot columns, guessing, articles, news, star anchors, app
// info) and its web pages. Programmes are made from each channel's weekly schedule for the date
// asked; "now" is the request time.
package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import guideserver.GuideServer.Fail;
import guideserver.GuideServer.Page;
import guideserver.GuideServer.Req;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static guideserver.Data.arr;
import static guideserver.Data.bool;
import static guideserver.Data.integer;
import static guideserver.Data.list;
import static guideserver.Data.object;
import static guideserver.Data.page;
import static guideserver.Data.string;

class Guide {
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM-dd HH:mm");
	/** Programme ids: (epoch day - BASE_DAY) * 100000 + channel id * 100 + slot of the day. */
	private static final int BASE_DAY = 19000;
	private final GuideServer srv;
	private final Data d;

	Guide(GuideServer srv) {
		this.srv = srv;
		this.d = srv.data;
	}

	/** One programme: a schedule slot of a channel on a date. */
	static final class Prog {
		int epg;
		JsonObject ch, lanmu;
		LocalDateTime start, end;
	}

	Object handle(String c, Req r) {
		LocalDateTime now = LocalDateTime.now();
		switch (c) {
		case "epg_list": {
			JsonArray a = new JsonArray();
			for (Prog p : day(channel(r.intParam("cid", 0)), date(r.param("pdate"))))
				a.add(object("id", p.epg, "epgId", p.epg, "programName", name(p), "programPlayTime", TS.format(p.start), "playing",
						!now.isBefore(p.start) && now.isBefore(p.end)));
			return a;
		}
		case "pgm_info": {
			Prog p = airing(lanmu(r.intParam("lid", 0)), d.channelById.keySet());
			if (p == null)
				throw new Fail(404, "栏目近期没有播出");
			return object("cid", integer(p.ch, "id"), "epgId", p.epg);
		}
		case "all": {
			Map<Integer, Integer> all = new LinkedHashMap<Integer, Integer>();
			for (JsonObject ch : page(list(d.channels), r.intParam("pn", 1), r.intParam("ps", 0)))
				all.put(integer(ch, "id"), control(integer(ch, "id")));
			return infos(all, null, 0, now);
		}
		case "default":
			return infos(lineup(r.intParam("area_id", 0), r.param("provider")), null, 0, when(r));
		case "channel_info": {
			Map<Integer, Integer> ids = new LinkedHashMap<Integer, Integer>();
			for (String id : r.param("cid").split(","))
				if (id.trim().matches("\\d+") && d.channelById.containsKey(Integer.parseInt(id.trim())))
					ids.put(Integer.parseInt(id.trim()), control(Integer.parseInt(id.trim())));
			return infos(ids, null, 0, now);
		}
		case "category_type": {
			final String cat = r.param("category");
			return infos(lineup(r.intParam("area_id", 0), ""), ch -> cat.isEmpty() || cat.equals("0") || Data.inList(string(ch, "tagId"), cat), 0, now);
		}
		case "search_channel": {
			final String kw = r.param("keyword").toLowerCase();
			if (kw.isEmpty())
				throw new Fail(400, "请输入搜索关键字");
			return infos(lineup(r.intParam("area_id", 0), ""), ch -> string(ch, "name").toLowerCase().contains(kw), 0, now);
		}
		case "curr_channel": {
			final int cat = r.intParam("cat_id", 0);
			final LocalDateTime t = when(r);
			return infos(lineup(r.intParam("area_id", 0), r.param("provider")), ch -> cat == 0 || integer(at(ch, t).lanmu, "catId") == cat,
					r.intParam("itype", 0), t);
		}
		case "provider_list": {
			List<Integer> cities = cities(r.intParam("area_id", 0));
			JsonArray a = new JsonArray();
			for (JsonObject op : list(d.operators))
				if (cities.contains(integer(op, "areaId")))
					a.add(object("id", integer(op, "id"), "name", string(op, "name")));
			return a;
		}
		case "area_list": {
			JsonArray a = new JsonArray();
			for (JsonObject ar : list(d.areas))
				if (integer(ar, "areaParent") == r.intParam("aid", 0))
					a.add(ar);
			return a;
		}
		case "category_list":
			return d.categories;
		case "lanmu_cats":
			return d.lanmuCats;
		case "curr_play_pgm": {
			Prog p = at(channel(r.intParam("cid", 0)), now);
			return object("cid", integer(p.ch, "id"), "epgId", p.epg, "programName", name(p), "programPlayTime", TS.format(p.start));
		}
		case "pgm_details":
			return details(r);
		case "rec_lanmu":
			return recommend(r);
		case "guess_config": {
			JsonArray a = new JsonArray();
			Collection<Integer> chs = r.intParam("cid", 0) > 0 ? Collections.singleton(r.intParam("cid", 0))
					: lineup(r.intParam("aid", 0), r.param("provider")).keySet();
			for (JsonObject l : list(d.lanmus)) {
				Prog p = bool(l, "isguess") ? airing(l, chs) : null;
				if (p != null)
					a.add(object("id", integer(l, "id"), "name", string(l, "name"), "links", "http://{host}/index.php?mod=live_view_ch&code=leg&l_id="
							+ integer(l, "id") + "&r=" + p.epg, "tag", string(l, "tagid"), "img", string(l, "img")));
			}
			return a;
		}
		case "article_list": {
			int lid = r.intParam("lanmu_id", 0) > 0 ? r.intParam("lanmu_id", 0) : lanmuOf(r.intParam("epg_id", 0));
			return articleList(lid, r.intParam("pn", 1), r.intParam("ps", 10));
		}
		case "article_details":
			for (JsonObject a : list(d.articles))
				if (integer(a, "id") == r.intParam("cid", -1))
					return a;
			throw new Fail(404, "没有这篇文章");
		case "advertising": {
			int cid = r.intParam("cid", 0) > 0 ? r.intParam("cid", 0) : r.intParam("epg_id", 0) > 0 ? integer(byEpg(r.intParam("epg_id", 0)).ch, "id") : 0;
			JsonArray a = new JsonArray();
			for (JsonObject ad : list(d.app.getAsJsonArray("ads")))
				if (integer(ad, "cid") == 0 || integer(ad, "cid") == cid)
					a.add(object("title", string(ad, "title"), "imgUrl", string(ad, "imgUrl"), "link", string(ad, "link")));
			return a;
		}
		case "init":
			return object("serviceTime", TS.format(now), "ftpUser", string(d.app, "ftpUser"), "appAbout", string(d.app.getAsJsonObject("apps"), "live"));
		case "appinfo": {
			String about = string(d.app.getAsJsonObject("apps"), r.param("appid"));
			if (about.isEmpty())
				throw new Fail(404, "没有这个应用: " + r.param("appid"));
			return object("appAbout", about);
		}
		case "home_pic":
			return arr(page(list(d.app.getAsJsonArray("homePics")), 1, r.intParam("ps", 0)));
		case "reg_agr":
			return object("content", string(d.app, "protocol"));
		case "star_anchor":
			return object("resultSinPhotos", d.anchors);
		case "nav_label":
			return object("status", 1, "message", "", "result", d.nav);
		case "news_headlines": {
			JsonArray a = new JsonArray();
			for (JsonObject n : page(news(1), 1, r.intParam("num", 5)))
				a.add(object("id", integer(n, "id"), "title", string(n, "title"), "imgUrl", string(n, "imgUrl"), "url",
						"http://{host}/index.php?mod=news&code=view&id=" + integer(n, "id")));
			return object("status", 1, "message", "", "result", a);
		}
		case "news_list": {
			List<JsonObject> items = news(r.intParam("tag_id", 0));
			int ps = r.intParam("ps", 10);
			return object("total", items.size(), "size", ps, "listNews", arr(page(items, r.intParam("pn", 1), ps)));
		}
		default:
			return null;
		}
	}

	// ---- schedule

	JsonObject channel(int id) {
		JsonObject ch = d.channelById.get(id);
		if (ch == null)
			throw new Fail(404, "没有这个频道: " + id);
		return ch;
	}

	JsonObject lanmu(int id) {
		JsonObject l = d.lanmuById.get(id);
		if (l == null)
			throw new Fail(404, "没有这个栏目: " + id);
		return l;
	}

	private static LocalDate date(String s) {
		try {
			return s.isEmpty() ? LocalDate.now() : LocalDate.parse(s, DAY);
		} catch (DateTimeParseException e) {
			throw new Fail(400, "日期格式应为 yyyy-MM-dd: " + s);
		}
	}

	/** The request time, moved to the day of a non-empty pdate. */
	private static LocalDateTime when(Req r) {
		return r.param("pdate").isEmpty() ? LocalDateTime.now() : date(r.param("pdate")).atTime(LocalTime.now());
	}

	private static JsonArray slots(JsonObject ch, LocalDate date) {
		String dow = String.valueOf(date.getDayOfWeek().getValue());
		for (Map.Entry<String, JsonElement> e : ch.getAsJsonObject("schedule").entrySet())
			if (e.getKey().contains(dow))
				return e.getValue().getAsJsonArray();
		throw new Fail(500, "频道没有星期" + dow + "的节目表");
	}

	private static LocalDateTime slotStart(JsonArray slots, int k, LocalDate date) {
		return date.atTime(LocalTime.parse(slots.get(k).getAsJsonArray().get(0).getAsString()));
	}

	/** The programmes of a channel on a date; the last one ends when the next day's first begins. */
	List<Prog> day(JsonObject ch, LocalDate date) {
		JsonArray slots = slots(ch, date);
		List<Prog> out = new ArrayList<Prog>();
		for (int k = 0; k < slots.size(); k++) {
			Prog p = new Prog();
			p.ch = ch;
			p.lanmu = lanmu(slots.get(k).getAsJsonArray().get(1).getAsInt());
			p.start = slotStart(slots, k, date);
			p.end = k + 1 < slots.size() ? slotStart(slots, k + 1, date) : slotStart(slots(ch, date.plusDays(1)), 0, date.plusDays(1));
			p.epg = (int) (date.toEpochDay() - BASE_DAY) * 100000 + integer(ch, "id") * 100 + k;
			out.add(p);
		}
		return out;
	}

	Prog at(JsonObject ch, LocalDateTime t) {
		List<Prog> today = day(ch, t.toLocalDate());
		for (int k = today.size() - 1; k >= 0; k--)
			if (!today.get(k).start.isAfter(t))
				return today.get(k);
		List<Prog> before = day(ch, t.toLocalDate().minusDays(1));
		return before.get(before.size() - 1);
	}

	Prog next(Prog p) {
		List<Prog> same = day(p.ch, p.start.toLocalDate());
		int k = p.epg % 100;
		return k + 1 < same.size() ? same.get(k + 1) : day(p.ch, p.start.toLocalDate().plusDays(1)).get(0);
	}

	Prog byEpg(int epg) {
		JsonObject ch = d.channelById.get(epg / 100 % 1000);
		if (epg <= 0 || ch == null)
			throw new Fail(404, "没有这个节目: " + epg);
		List<Prog> l = day(ch, LocalDate.ofEpochDay(epg / 100000 + BASE_DAY));
		if (epg % 100 >= l.size())
			throw new Fail(404, "没有这个节目: " + epg);
		return l.get(epg % 100);
	}

	/** The column of a programme id, 0 when the id is no programme. */
	int lanmuOf(int epg) {
		try {
			return integer(byEpg(epg).lanmu, "id");
		} catch (Fail f) {
			return 0;
		}
	}

	/** The column's airing on one of these channels that is on now or starts first, within a week. */
	Prog airing(JsonObject lanmu, Collection<Integer> channels) {
		LocalDateTime now = LocalDateTime.now();
		for (int k = 0; k < 8; k++) {
			Prog best = null;
			for (int cid : channels)
				for (Prog p : day(channel(cid), now.toLocalDate().plusDays(k)))
					if (p.lanmu == lanmu && p.end.isAfter(now) && (best == null || p.start.isBefore(best.start)))
						best = p;
			if (best != null)
				return best;
		}
		return null;
	}

	private static String name(Prog p) {
		return string(p.lanmu, "name");
	}

	private static long secs(LocalDateTime a, LocalDateTime b) {
		return Duration.between(a, b).getSeconds();
	}

	// ---- areas and channel lists

	/** City ids of an area: the city, a province's cities, or every city for 0. */
	List<Integer> cities(int areaId) {
		List<Integer> out = new ArrayList<Integer>();
		for (JsonObject a : list(d.areas))
			if (integer(a, "level") == 2 && (areaId == 0 || integer(a, "id") == areaId || integer(a, "areaParent") == areaId))
				out.add(integer(a, "id"));
		if (out.isEmpty())
			throw new Fail(404, "没有这个地区: " + areaId);
		return out;
	}

	/** The operators of an area with this name ("" = all of them). */
	List<JsonObject> operators(int areaId, String provider) {
		List<Integer> cities = cities(areaId);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject op : list(d.operators))
			if (cities.contains(integer(op, "areaId")) && (provider.isEmpty() || provider.equals(string(op, "name"))))
				out.add(op);
		if (out.isEmpty())
			throw new Fail(404, "本地区没有运营商: " + provider);
		return out;
	}

	/** Channel id to channel number over the operators of an area; the first operator's number wins. */
	Map<Integer, Integer> lineup(int areaId, String provider) {
		Map<Integer, Integer> out = new LinkedHashMap<Integer, Integer>();
		for (JsonObject op : operators(areaId, provider))
			for (JsonElement e : op.getAsJsonArray("lineup")) {
				JsonArray p = e.getAsJsonArray();
				if (!out.containsKey(p.get(0).getAsInt()))
					out.put(p.get(0).getAsInt(), p.get(1).getAsInt());
			}
		return out;
	}

	private int control(int channelId) {
		Map<Integer, Integer> all = lineup(0, "");
		return all.containsKey(channelId) ? all.get(channelId) : 0;
	}

	private JsonArray infos(Map<Integer, Integer> lineup, Predicate<JsonObject> keep, int itype, LocalDateTime t) {
		JsonArray a = new JsonArray();
		for (Map.Entry<Integer, Integer> e : lineup.entrySet()) {
			JsonObject ch = channel(e.getKey());
			if (keep == null || keep.test(ch))
				a.add(info(ch, e.getValue(), t, itype));
		}
		return a;
	}

	/** A ChannelInfo: the channel with its current and next programme at time t. */
	private JsonObject info(JsonObject ch, int control, LocalDateTime t, int itype) {
		Prog cur = at(ch, t), nx = next(cur);
		long dur = secs(cur.start, cur.end);
		String tags = string(ch, "tagId");
		JsonObject nowPlay = object("styleImg", string(cur.lanmu, itype == 1 ? "imgV" : "img"), "styleTag", itype);
		return object("id", integer(ch, "id"), "name", string(ch, "name"), "icon", string(ch, "icon"), "hot", Integer.parseInt(tags.split(",")[0]),
				"progress", (int) (secs(cur.start, t) * 100 / dur), "uid", 0, "currTime", TS.format(cur.start), "currTitle", name(cur),
				"currDuration", dur, "nextTime", TS.format(nx.start), "nextTitle", name(nx), "and_play_url", string(ch, "play"), "pid", cur.epg,
				"epgId", cur.epg, "catId", integer(cur.lanmu, "catId"), "channleNowPlays", arr(Collections.singletonList(nowPlay)), "hd",
				bool(ch, "hd"), "tagId", tags, "control", control);
	}

	// ---- programmes and columns

	private JsonObject details(Req r) {
		int epg = r.intParam("epg_id", 0), cid = r.intParam("cid", 0);
		Prog p = epg > 0 ? byEpg(epg)
				: airing(lanmu(r.intParam("lanmu_id", 0)), cid > 0 ? Collections.singleton(cid) : d.channelById.keySet());
		if (p == null)
			throw new Fail(404, "栏目近期没有播出");
		JsonObject l = p.lanmu, show = d.showById.get(integer(l, "epId"));
		String url = "http://{host}/index.php?mod=live&code=pgm&epg_id=" + p.epg, img = string(l, "img");
		JsonArray images = new JsonArray();
		images.add(object("imgTag", 0, "imgUrl", img));
		images.add(object("imgTag", 1, "imgUrl", string(l, "imgV")));
		String when = string(p.ch, "name") + " " + TS.format(p.start);
		return object("broadcastTime", TS.format(p.start), "playDuration", secs(p.start, p.end), "programName", name(p), "columnName", name(p),
				"programLanmuId", integer(l, "id"), "epId", integer(l, "epId"), "isguess", bool(l, "isguess"), "virtual", 0, "liveVideos",
				object("androidUrl", string(p.ch, "play")), "programImages", images, "programShareLinks",
				object("title", name(p), "content", "我正在看" + when + "的《" + name(p) + "》", "url", url, "imgUrl", img, "pgmUrl", url, "wbUrl",
						url, "wbTitle", name(p)),
				"detailsMore", object("details", "<p>" + string(l, "intro") + "</p>", "epDetails", "<p>本期：" + when + " 播出</p>", "lmDetails",
						"<p>" + string(l, "intro") + "</p><p>" + string(l, "playDate") + "</p>", "moderator", l.get("hosts")),
				"pgmExts", show == null ? null : srv.vod.exts(show, "", 1, 24), "reeps", show == null ? new JsonArray() : srv.vod.related(show));
	}

	private JsonArray recommend(Req r) {
		int cid = r.intParam("cid", 0), catid = r.intParam("catid", 0);
		Collection<Integer> chs = cid > 0 ? Collections.singleton(cid)
				: r.intParam("aid", 0) > 0 || !r.param("provider").isEmpty() ? lineup(r.intParam("aid", 0), r.param("provider")).keySet() : d.channelById.keySet();
		JsonArray a = new JsonArray();
		for (JsonObject l : list(d.lanmus)) {
			Prog p = catid == 0 || integer(l, "catId") == catid ? airing(l, chs) : null;
			if (p == null)
				continue;
			JsonObject img = object("imgTag", 0, "imgBig", string(l, "img") + "," + string(l, "imgV"));
			a.add(object("lanmuId", integer(l, "id"), "lanmuName", string(l, "name"), "channelId", integer(p.ch, "id"), "catId", integer(l, "catId"), "tagid",
					string(l, "tagid"), "pid", p.epg, "playDate", string(p.ch, "name") + " " + p.start.format(SHORT), "currColumnName", name(p), "currColumnTime",
					TS.format(p.start), "currColumnImg", arr(Collections.singletonList(img)), "datetime", string(l, "dateline"), "display",
					integer(l, "display"), "newsType", ""));
		}
		return a;
	}

	JsonObject articleList(int lanmuId, int pn, int ps) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject a : list(d.articles))
			if (integer(a, "lanmuId") == lanmuId)
				all.add(a);
		return object("total", all.size(), "articles", arr(page(all, pn, ps)));
	}

	private List<JsonObject> news(int tag) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : list(d.news))
			if (tag == 0 || integer(n, "tagId") == tag)
				out.add(n);
		return out;
	}

	// ---- web pages

	/** A small HTML page naming what was asked for (mobile.php, index.php, the download page). */
	Page webPage(Req r) {
		String mod = r.param("mod"), title;
		StringBuilder b = new StringBuilder();
		if (r.path.startsWith("/d"))
			title = "应用下载: " + r.path.substring(2);
		else if (mod.equals("interact")) {
			String lid = r.param("l_id");
			title = "互动竞猜" + (lid.matches("[1-9]\\d*") ? ": " + string(lanmu(Integer.parseInt(lid)), "name") : "");
			JsonObject u = srv.accounts.byCookie(r.param("uid"));
			b.append(u == null ? "<p><a href=\"javascript:yaokan.login(location.href)\">登录后参与竞猜</a></p>"
					: "<p>用户: " + Page.esc(string(u, "nickname")) + "</p>");
			b.append("<script>if(window.yaokan)yaokan.invoke('show',JSON.stringify({title:document.title,content:document.title,"
					+ "url:location.href,img:'http://{host}/img/pic4.png'}));</script>");
		} else if (mod.equals("photo")) {
			title = "图片";
			for (JsonObject a : list(d.anchors))
				b.append("<p>").append(Page.esc(string(a, "name"))).append(" <img src=\"").append(string(a, "coverImg")).append("\"></p>");
		} else if (mod.equals("live_view_ch"))
			title = "猜你喜欢: " + string(lanmu(r.intParam("l_id", 0)), "name");
		else if (mod.equals("live"))
			title = r.intParam("epg_id", 0) > 0 ? "节目: " + name(byEpg(r.intParam("epg_id", 0))) : "直播: " + string(channel(r.intParam("cid", 0)), "name");
		else if (mod.equals("vod"))
			title = (r.param("code").equals("stream") ? "播放: " : "点播: ") + srv.vod.episodeName(r.intParam("id", 0));
		else if (mod.equals("news") || mod.equals("article") || mod.equals("ad"))
			title = titleOf(mod, r.intParam("id", 0));
		else if (mod.equals("xwb") || mod.equals("qqwb"))
			title = (mod.equals("xwb") ? "新浪微博" : "腾讯微博") + "授权回调";
		else
			title = mod.isEmpty() ? "电视指南" : "页面: " + mod + " " + r.param("code");
		b.append("<ul>");
		for (Map.Entry<String, String> e : r.params.entrySet())
			b.append("<li>").append(Page.esc(e.getKey())).append(" = ").append(Page.esc(e.getValue())).append("</li>");
		return Page.html(r.host, title, b.append("</ul>").toString());
	}

	private String titleOf(String mod, int id) {
		JsonArray items = mod.equals("news") ? d.news : mod.equals("article") ? d.articles : d.app.getAsJsonArray("ads");
		for (JsonObject o : list(items))
			if (integer(o, "id") == id)
				return string(o, mod.equals("article") ? "articleTitle" : "title");
		throw new Fail(404, "没有这个页面: " + mod + " " + id);
	}
}
