// Stands in for the guide server's on-demand calls (m=vod): tags, programmes per tag, search,
// programme details, episodes with paging, play addresses, and the programme's comments and articles.
// Episodes are made from each show's count: series are numbered 1…N in groups of 24 (the app shows
// "第N集"), daily shows are the past days (the newest yesterday) grouped by month. Comments are
// posted on the video the details page names (vid) and listed with the show's column.
package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import guideserver.GuideServer.Fail;
import guideserver.GuideServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static guideserver.Data.arr;
import static guideserver.Data.i;
import static guideserver.Data.list;
import static guideserver.Data.o;
import static guideserver.Data.page;
import static guideserver.Data.s;

class Vod {
	private static final int GROUP = 24;
	private final GuideServer srv;
	private final Data d;

	Vod(GuideServer srv) {
		this.srv = srv;
		this.d = srv.data;
	}

	Object handle(String c, Req r) {
		switch (c) {
		case "types":
			return d.vodTags;
		case "hot_pgm": {
			int hot = r.pi("hot", 0), tag = r.pi("tag_id", 0), cat = r.pi("cat_id", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject sh : list(d.shows)) {
				JsonObject l = d.lanmuById.get(i(sh, "lanmuId"));
				if ((hot != 1 || i(sh, "hot") == 1) && (tag == 0 || i(sh, "tagId") == tag) && (cat == 0 || l != null && i(l, "catId") == cat))
					out.add(sh);
			}
			return options(page(out, r.pi("pn", 1), r.pi("ps", 0)), r.pi("itype", 0));
		}
		case "search_pgm": {
			String kw = r.p("keyword").toLowerCase();
			if (kw.isEmpty())
				throw new Fail(400, "请输入搜索关键字");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject sh : list(d.shows))
				if (s(sh, "epName").toLowerCase().contains(kw) || tagName(i(sh, "tagId")).contains(kw))
					out.add(sh);
			return options(page(out, r.pi("pn", 1), r.pi("ps", 0)), r.pi("itype", 0));
		}
		case "pgm_details": {
			JsonObject sh = show(r.pi("ep_id", 0));
			return o("vid", String.valueOf(detailsVid(sh)), "epName", s(sh, "epName"), "pgmExts", exts(sh, "", 1, GROUP), "videos", videos(detailsVid(sh)),
					"epimgs", o("imgsrc", s(sh, "img"), "imgtag", 0));
		}
		case "paging":
			return exts(show(r.pi("ep_id", 0)), r.p("pnum"), r.pi("pn", 1), r.pi("ps", GROUP));
		case "play_url": {
			int vid = r.pi("vid", 0);
			if (vid <= 0) {
				// purl is not encoded by the app: it runs from "purl=" to the last "&vid=".
				String q = r.rawQuery;
				int from = q.indexOf("purl="), to = q.lastIndexOf("&vid=");
				Matcher m = Pattern.compile("[?&]id=(\\d+)").matcher(Req.dec(from < 0 ? "" : q.substring(from + 5, to > from ? to : q.length())));
				vid = m.find() ? Integer.parseInt(m.group(1)) : 0;
			}
			episodeName(vid);
			return o("playurl", "http://{host}/index.php?mod=vod&code=stream&id=" + vid);
		}
		case "pgm_weibo": {
			JsonObject sh = show(r.pi("ep_id", 0));
			return srv.accounts.weibo(detailsVid(sh), i(sh, "lanmuId"), r.pi("pn", 1), r.pi("ps", 10), s(sh, "epName"));
		}
		case "article_list":
			return srv.guide.articleList(i(show(r.pi("ep_id", 0)), "lanmuId"), r.pi("pn", 1), r.pi("ps", 10));
		default:
			return null;
		}
	}

	private JsonObject show(int epId) {
		JsonObject sh = d.showById.get(epId);
		if (sh == null)
			throw new Fail(404, "没有这个点播节目: " + epId);
		return sh;
	}

	private String tagName(int id) {
		for (JsonObject t : list(d.vodTags))
			if (i(t, "id") == id)
				return s(t, "name");
		return "";
	}

	private static JsonArray options(List<JsonObject> shows, int itype) {
		JsonArray a = new JsonArray();
		for (JsonObject sh : shows)
			a.add(o("epId", i(sh, "epId"), "epName", s(sh, "epName"), "epImg", s(sh, itype == 1 ? "imgV" : "img"), "isPlaying", i(sh, "tagId")));
		return a;
	}

	private static int vid(JsonObject sh, int k) {
		return i(sh, "epId") * 1000 + k;
	}

	/** The video the details page names: the first episode of the first group. */
	private static int detailsVid(JsonObject sh) {
		return vid(sh, members(sh, groups(sh).get(0)).get(0));
	}

	private static LocalDate aired(JsonObject sh, int k) {
		return LocalDate.now().minusDays(i(sh, "count") - k + 1);
	}

	private static String episode(JsonObject sh, int k) {
		return i(sh, "type") == 1 ? Guide.DAY.format(aired(sh, k)) : "第" + k + "集";
	}

	/** "《show》 episode" for a video id; 404 when there is no such episode. */
	String episodeName(int vid) {
		JsonObject sh = d.showById.get(vid / 1000);
		if (sh == null || vid % 1000 < 1 || vid % 1000 > i(sh, "count"))
			throw new Fail(404, "没有这个视频: " + vid);
		return "《" + s(sh, "epName") + "》" + episode(sh, vid % 1000);
	}

	/** Episode groups (PgmNums): "1-24", "25-48" … for series, "yyyy-MM" newest first for daily shows. */
	private static List<String> groups(JsonObject sh) {
		List<String> out = new ArrayList<String>();
		int n = i(sh, "count");
		for (int k = 1; k <= n; k += GROUP)
			if (i(sh, "type") == 0)
				out.add(k + "-" + Math.min(n, k + GROUP - 1));
		for (int k = n; k >= 1 && i(sh, "type") == 1; k--) {
			String month = Guide.DAY.format(aired(sh, k)).substring(0, 7);
			if (!out.contains(month))
				out.add(month);
		}
		return out;
	}

	private static List<Integer> members(JsonObject sh, String group) {
		List<Integer> out = new ArrayList<Integer>();
		for (int k = 1; k <= i(sh, "count"); k++) {
			String[] range = group.split("-");
			if (i(sh, "type") == 0 ? k >= Integer.parseInt(range[0]) && k <= Integer.parseInt(range[1]) : episode(sh, k).startsWith(group))
				out.add(k);
		}
		if (i(sh, "type") == 1)
			Collections.reverse(out);
		return out;
	}

	/** PgmExts: page pn of the episode group pnum (the first group when pnum is unknown). */
	JsonObject exts(JsonObject sh, String pnum, int pn, int ps) {
		List<String> groups = groups(sh);
		List<Integer> ks = members(sh, groups.contains(pnum) ? pnum : groups.get(0));
		JsonArray info = new JsonArray(), nums = new JsonArray();
		for (int k : page(ks, pn, ps))
			info.add(o("episode", i(sh, "type") == 1 ? episode(sh, k) : String.valueOf(k), "vid", vid(sh, k), "videosFrom", videos(vid(sh, k))));
		for (String g : groups)
			nums.add(o("nums", g));
		return o("type", i(sh, "type"), "pgmInfo", info, "pgmNums", nums, "pgm_ep", String.valueOf(i(sh, "count")), "total", ks.size());
	}

	private static JsonArray videos(int vid) {
		String base = "http://{host}/index.php?mod=vod&code=";
		return arr(Collections.singletonList(o("url", base + "stream&id=" + vid, "pcurl", base + "view&id=" + vid)));
	}

	/** Reeps: the shows related to this one. */
	JsonArray related(JsonObject sh) {
		JsonArray a = new JsonArray();
		for (int k = 0; k < sh.getAsJsonArray("related").size(); k++) {
			JsonObject o = show(sh.getAsJsonArray("related").get(k).getAsInt());
			a.add(o("epId", i(o, "epId"), "pgmName", s(o, "epName"), "pgmImgs", o("imgsrc", s(o, "img"), "imgtag", 0)));
		}
		return a;
	}
}
