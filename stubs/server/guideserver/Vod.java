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
import static guideserver.Data.integer;
import static guideserver.Data.list;
import static guideserver.Data.object;
import static guideserver.Data.page;
import static guideserver.Data.string;

/**
 * Every video id is the show's epId times 1000 plus the episode number. episodeName and play_url
 * recover the show and episode by division and remainder and reject numbers outside 1 to count;
 * with epId 12, episode 3 is vid 12003. pgm_details, paging and pgm_weibo all find the show by
 * ep_id and share detailsVid and exts, so the details page and its comments refer to the same
 * video.
 */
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
			int hot = r.intParam("hot", 0), tag = r.intParam("tag_id", 0), cat = r.intParam("cat_id", 0);
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject sh : list(d.shows)) {
				JsonObject l = d.lanmuById.get(integer(sh, "lanmuId"));
				if ((hot != 1 || integer(sh, "hot") == 1) && (tag == 0 || integer(sh, "tagId") == tag) && (cat == 0 || l != null && integer(l, "catId") == cat))
					out.add(sh);
			}
			return options(page(out, r.intParam("pn", 1), r.intParam("ps", 0)), r.intParam("itype", 0));
		}
		case "search_pgm": {
			String kw = r.param("keyword").toLowerCase();
			if (kw.isEmpty())
				throw new Fail(400, "请输入搜索关键字");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject sh : list(d.shows))
				if (string(sh, "epName").toLowerCase().contains(kw) || tagName(integer(sh, "tagId")).contains(kw))
					out.add(sh);
			return options(page(out, r.intParam("pn", 1), r.intParam("ps", 0)), r.intParam("itype", 0));
		}
		case "pgm_details": {
			JsonObject sh = show(r.intParam("ep_id", 0));
			return object("vid", String.valueOf(detailsVid(sh)), "epName", string(sh, "epName"), "pgmExts", exts(sh, "", 1, GROUP), "videos", videos(detailsVid(sh)),
					"epimgs", object("imgsrc", string(sh, "img"), "imgtag", 0));
		}
		case "paging":
			return exts(show(r.intParam("ep_id", 0)), r.param("pnum"), r.intParam("pn", 1), r.intParam("ps", GROUP));
		case "play_url": {
			int vid = r.intParam("vid", 0);
			if (vid <= 0) {
				// purl is not encoded by the app: it runs from "purl=" to the last "&vid=".
				String q = r.rawQuery;
				int from = q.indexOf("purl="), to = q.lastIndexOf("&vid=");
				Matcher m = Pattern.compile("[?&]id=(\\d+)").matcher(Req.dec(from < 0 ? "" : q.substring(from + 5, to > from ? to : q.length())));
				vid = m.find() ? Integer.parseInt(m.group(1)) : 0;
			}
			episodeName(vid);
			return object("playurl", "http://{host}/index.php?mod=vod&code=stream&id=" + vid);
		}
		case "pgm_weibo": {
			JsonObject sh = show(r.intParam("ep_id", 0));
			return srv.accounts.weibo(detailsVid(sh), integer(sh, "lanmuId"), r.intParam("pn", 1), r.intParam("ps", 10), string(sh, "epName"));
		}
		case "article_list":
			return srv.guide.articleList(integer(show(r.intParam("ep_id", 0)), "lanmuId"), r.intParam("pn", 1), r.intParam("ps", 10));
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
			if (integer(t, "id") == id)
				return string(t, "name");
		return "";
	}

	private static JsonArray options(List<JsonObject> shows, int itype) {
		JsonArray a = new JsonArray();
		for (JsonObject sh : shows)
			a.add(object("epId", integer(sh, "epId"), "epName", string(sh, "epName"), "epImg", string(sh, itype == 1 ? "imgV" : "img"), "isPlaying", integer(sh, "tagId")));
		return a;
	}

	private static int vid(JsonObject sh, int k) {
		return integer(sh, "epId") * 1000 + k;
	}

	/** The video the details page names: the first episode of the first group. */
	private static int detailsVid(JsonObject sh) {
		return vid(sh, members(sh, groups(sh).get(0)).get(0));
	}

	private static LocalDate aired(JsonObject sh, int k) {
		return LocalDate.now().minusDays(integer(sh, "count") - k + 1);
	}

	private static String episode(JsonObject sh, int k) {
		return integer(sh, "type") == 1 ? Guide.DAY.format(aired(sh, k)) : "第" + k + "集";
	}

	/** "《show》 episode" for a video id; 404 when there is no such episode. */
	String episodeName(int vid) {
		JsonObject sh = d.showById.get(vid / 1000);
		if (sh == null || vid % 1000 < 1 || vid % 1000 > integer(sh, "count"))
			throw new Fail(404, "没有这个视频: " + vid);
		return "《" + string(sh, "epName") + "》" + episode(sh, vid % 1000);
	}

	/** Episode groups (PgmNums): "1-24", "25-48" … for series, "yyyy-MM" newest first for daily shows. */
	private static List<String> groups(JsonObject sh) {
		List<String> out = new ArrayList<String>();
		int n = integer(sh, "count");
		for (int k = 1; k <= n; k += GROUP)
			if (integer(sh, "type") == 0)
				out.add(k + "-" + Math.min(n, k + GROUP - 1));
		for (int k = n; k >= 1 && integer(sh, "type") == 1; k--) {
			String month = Guide.DAY.format(aired(sh, k)).substring(0, 7);
			if (!out.contains(month))
				out.add(month);
		}
		return out;
	}

	private static List<Integer> members(JsonObject sh, String group) {
		List<Integer> out = new ArrayList<Integer>();
		for (int k = 1; k <= integer(sh, "count"); k++) {
			String[] range = group.split("-");
			if (integer(sh, "type") == 0 ? k >= Integer.parseInt(range[0]) && k <= Integer.parseInt(range[1]) : episode(sh, k).startsWith(group))
				out.add(k);
		}
		if (integer(sh, "type") == 1)
			Collections.reverse(out);
		return out;
	}

	/** PgmExts: page pn of the episode group pnum (the first group when pnum is unknown). */
	JsonObject exts(JsonObject sh, String pnum, int pn, int ps) {
		List<String> groups = groups(sh);
		List<Integer> ks = members(sh, groups.contains(pnum) ? pnum : groups.get(0));
		JsonArray info = new JsonArray(), nums = new JsonArray();
		for (int k : page(ks, pn, ps))
			info.add(object("episode", integer(sh, "type") == 1 ? episode(sh, k) : String.valueOf(k), "vid", vid(sh, k), "videosFrom", videos(vid(sh, k))));
		for (String g : groups)
			nums.add(object("nums", g));
		return object("type", integer(sh, "type"), "pgmInfo", info, "pgmNums", nums, "pgm_ep", String.valueOf(integer(sh, "count")), "total", ks.size());
	}

	private static JsonArray videos(int vid) {
		String base = "http://{host}/index.php?mod=vod&code=";
		return arr(Collections.singletonList(object("url", base + "stream&id=" + vid, "pcurl", base + "view&id=" + vid)));
	}

	/** Reeps: the shows related to this one. */
	JsonArray related(JsonObject sh) {
		JsonArray a = new JsonArray();
		for (int k = 0; k < sh.getAsJsonArray("related").size(); k++) {
			JsonObject o = show(sh.getAsJsonArray("related").get(k).getAsInt());
			a.add(object("epId", integer(o, "epId"), "pgmName", string(o, "epName"), "pgmImgs", object("imgsrc", string(o, "img"), "imgtag", 0)));
		}
		return a;
	}
}
