// Stands in for the guide server's user calls (register, login, user info, the reset-password steps,
// third-party bindings) and its comments (send_comment with an optional picture, comment_list,
// pgm_weibo) and UGC uploads (package and notice). Users, sessions, comments and pictures live in memory, seeded
// from stubs/server/data/users.json. Passwords are kept as MD5 hex, which is what login sends; the nctv
// build sends the password as typed, and its MD5 is compared then.
package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import guideserver.GuideServer.Fail;
import guideserver.GuideServer.Page;
import guideserver.GuideServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static guideserver.Data.i;
import static guideserver.Data.list;
import static guideserver.Data.o;
import static guideserver.Data.page;
import static guideserver.Data.s;

class Accounts {
	private static final String[] INFO = { "nickname", "phone", "email", "truename", "address", "postcode", "gender", "birthday",
			"province", "city", "card_type", "card_id" };
	private final GuideServer srv;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** session id (cookid) → user name */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** "type:third-party id" → user name */
	private final Map<String, String> bound = new HashMap<String, String>();
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final List<JsonObject> ugc = new ArrayList<JsonObject>();
	/** "user/file name" → UGC package received */
	private final Map<String, byte[]> ugcFiles = new HashMap<String, byte[]>();
	/** user name → reset-password code "sent by SMS" */
	final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private int nextUid;

	Accounts(GuideServer srv) {
		this.srv = srv;
		for (JsonObject u : list(srv.data.users)) {
			users.put(s(u, "username"), u.deepCopy());
			nextUid = Math.max(nextUid, i(u, "uid") + 1);
		}
		for (JsonObject b : list(srv.data.bindings))
			bound.put(s(b, "type") + ":" + s(b, "user"), s(b, "username"));
		for (JsonObject c : list(srv.data.comments)) {
			JsonObject u = users.get(s(c, "username"));
			comments.add(comment(0, i(c, "lanmuId"), s(u, "nickname"), s(u, "face"), s(c, "content"), s(c, "time"), ""));
		}
	}

	Object handle(String c, Req r) {
		switch (c) {
		case "login": {
			JsonObject u = users.get(r.p("user"));
			if (u == null || s(u, "pwd").isEmpty() || !s(u, "pwd").equalsIgnoreCase(r.p("pwd"))
					&& !s(u, "pwd").equalsIgnoreCase(md5(r.p("pwd"))))
				throw new Fail(401, "用户名或密码错误");
			return session(u);
		}
		case "register": {
			String name = r.p("user"), pwd = r.p("pwd");
			if (name.isEmpty() || pwd.isEmpty())
				throw new Fail(400, "用户名和密码不能为空");
			if (users.containsKey(name))
				throw new Fail(409, "用户名已存在");
			return session(newUser(name, md5(pwd), name, ""));
		}
		case "user_info": {
			JsonObject u = signedIn(r), out = new JsonObject();
			for (String k : INFO)
				out.add(k, k.equals("gender") ? Data.el(i(u, k)) : Data.el(s(u, k)));
			return out;
		}
		case "update_userinfo": {
			JsonObject u = signedIn(r);
			for (String k : INFO)
				if (r.params.containsKey(k)) {
					if (k.equals("gender") && !r.p(k).matches("\\d"))
						throw new Fail(400, "性别应为 0、1 或 2");
					u.add(k, k.equals("gender") ? Data.el(r.pi(k, 0)) : Data.el(r.p(k)));
				}
			return o("ret_code", 1, "ret_msg", "保存成功");
		}
		case "verify_user":
			return o("ret_code", users.containsKey(r.p("username")) ? 1 : 0);
		case "verify_code": {
			JsonObject u = users.get(r.p("username"));
			if (u == null || r.p("phone").isEmpty() || !r.p("phone").equals(s(u, "phone")))
				return o("ret_code", 0);
			codes.put(r.p("username"), String.format("%06d", random.nextInt(1000000)));
			return o("ret_code", 1);
		}
		case "check_code":
			return o("ret_code", codeOk(r) ? 1 : 0);
		case "update_pwd": {
			if (!codeOk(r) || r.p("pwd").isEmpty())
				return o("ret_code", 0);
			users.get(r.p("username")).addProperty("pwd", r.p("pwd").toLowerCase());
			codes.remove(r.p("username"));
			return o("ret_code", 1);
		}
		case "isexists": {
			String name = bound.get(r.p("type") + ":" + r.p("user"));
			if (name == null)
				throw new Fail(404, "该账号尚未绑定");
			return session(users.get(name));
		}
		case "binding": {
			String type = r.p("type"), id = r.p("user");
			if (type.isEmpty() || id.isEmpty())
				throw new Fail(400, "缺少授权信息");
			JsonObject u = byCookie(r.p("uid"));
			if (u == null && bound.containsKey(type + ":" + id))
				u = users.get(bound.get(type + ":" + id));
			if (u == null) {
				String name = type + "_" + id;
				u = users.containsKey(name) ? users.get(name)
						: newUser(name, "", r.p("nickname").isEmpty() ? name : r.p("nickname"), r.p("face"));
			}
			bound.put(type + ":" + id, s(u, "username"));
			return session(u);
		}
		case "send_comment": {
			JsonObject u = byCookie(r.p("uid"));
			if (r.p("content").isEmpty())
				throw new Fail(400, "评论内容不能为空");
			int pid = r.pi("pid", 0), lanmu = r.pi("lanmu_id", 0) > 0 ? r.pi("lanmu_id", 0) : srv.guide.lanmuOf(pid);
			String img = "";
			if (r.files.containsKey("weibo_img")) {
				String file = "c" + (comments.size() + 1) + (r.fileNames.get("weibo_img").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
				uploads.put(file, r.files.get("weibo_img"));
				img = "http://{host}/upload/" + file;
			}
			comments.add(comment(pid, lanmu, u == null ? "游客" : s(u, "nickname"), u == null ? "http://{host}/img/face.png" : s(u, "face"),
					r.p("content"), Guide.TS.format(LocalDateTime.now()), img));
			return o("ret_code", 1, "ret_msg", "发送成功");
		}
		case "comment_list": {
			JsonArray a = new JsonArray();
			int pid = r.pi("pid", 0);
			for (JsonObject cm : page(matching(pid, srv.guide.lanmuOf(pid)), r.pi("pn", 1), r.pi("ps", 10)))
				a.add(o("id", i(cm, "id"), "userName", s(cm, "userName"), "content", s(cm, "topicContent"), "commentTime", s(cm, "topicTime")));
			return a;
		}
		case "pgm_weibo": {
			int epg = r.pi("epg_id", 0), lanmu = r.pi("lanmu_id", 0) > 0 ? r.pi("lanmu_id", 0) : srv.guide.lanmuOf(epg);
			JsonObject l = srv.data.lanmuById.get(lanmu);
			return weibo(epg, lanmu, r.pi("pn", 1), r.pi("ps", 10), l == null ? "" : s(l, "name"));
		}
		case "upload_pgm": {
			JsonObject u = signedIn(r);
			String file = r.p("file_name");
			if (file.isEmpty())
				throw new Fail(400, "缺少文件名");
			// the package itself (the app's FTP step, here a multipart POST): kept until its notice comes
			if (r.files.containsKey("file")) {
				ugcFiles.put(s(u, "username") + "/" + file, r.files.get("file"));
				return o("ret_code", 1, "ret_msg", "已收到文件");
			}
			// the notice (sendUGC): the upload counts once its package has arrived
			if (!ugcFiles.containsKey(s(u, "username") + "/" + file))
				throw new Fail(404, "没有收到文件: " + file);
			ugc.add(o("user", s(u, "username"), "file_name", file, "time", Guide.TS.format(LocalDateTime.now())));
			return o("ret_code", 1, "ret_msg", "上传成功");
		}
		default:
			return null;
		}
	}

	/** The user of a session id, null when there is none. */
	JsonObject byCookie(String cookie) {
		String name = sessions.get(cookie);
		return name == null ? null : users.get(name);
	}

	JsonObject signedIn(Req r) {
		JsonObject u = byCookie(r.p("uid"));
		if (u == null)
			throw new Fail(401, "请先登录");
		return u;
	}

	private JsonObject newUser(String name, String pwdMd5, String nickname, String face) {
		JsonObject u = o("uid", String.valueOf(nextUid++), "username", name, "pwd", pwdMd5, "nickname", nickname, "face",
				face.isEmpty() ? "http://{host}/img/face.png" : face, "gender", 0);
		users.put(name, u);
		return u;
	}

	/** A UserInfo with a new session id. */
	private JsonObject session(JsonObject u) {
		String cookie = s(u, "uid") + String.format("%08x", random.nextInt());
		sessions.put(cookie, s(u, "username"));
		return o("uid", s(u, "uid"), "cookid", cookie, "username", s(u, "username"), "nickname", s(u, "nickname"), "face", s(u, "face"));
	}

	private boolean codeOk(Req r) {
		JsonObject u = users.get(r.p("username"));
		String code = codes.get(r.p("username"));
		return u != null && code != null && code.equals(r.p("code")) && r.p("phone").equals(s(u, "phone"));
	}

	private JsonObject comment(int pid, int lanmu, String user, String face, String content, String time, String img) {
		return o("id", comments.size() + 1, "pid", pid, "lanmuId", lanmu, "userName", user, "topicImg", face, "topicContent", content,
				"topicTime", time, "img", img);
	}

	/** Comments on a programme (or show) id and on its column, newest first. */
	private List<JsonObject> matching(int pid, int lanmu) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int k = comments.size() - 1; k >= 0; k--) {
			JsonObject cm = comments.get(k);
			if ((pid > 0 && i(cm, "pid") == pid) || (lanmu > 0 && i(cm, "lanmuId") == lanmu))
				out.add(cm);
		}
		return out;
	}

	/** ProgramWeiboList of the comments on a programme and its column. */
	JsonObject weibo(int pid, int lanmu, int pn, int ps, String searchCondition) {
		JsonArray a = new JsonArray();
		for (JsonObject cm : page(matching(pid, lanmu), pn, ps)) {
			String img = s(cm, "img");
			a.add(o("topicId", String.valueOf(i(cm, "id")), "topicType", 0, "userName", s(cm, "userName"), "topicImg", s(cm, "topicImg"),
					"topicTime", s(cm, "topicTime"), "topicContent", s(cm, "topicContent"), "thumbnailPic", img, "originalPic", img, "wxType",
					img.isEmpty() ? "text" : "image", "wxTitle", "", "wxLink", "", "wxDescription", ""));
		}
		return o("programWeibos", a, "searchCondition", searchCondition);
	}

	/** The UGC packages a user uploaded and announced, by file name. */
	Map<String, byte[]> ugcOf(String userName) {
		Map<String, byte[]> out = new LinkedHashMap<String, byte[]>();
		for (JsonObject up : ugc)
			if (s(up, "user").equals(userName))
				out.put(s(up, "file_name"), ugcFiles.get(userName + "/" + s(up, "file_name")));
		return out;
	}

	/** An uploaded comment picture. */
	Page upload(String name) {
		byte[] b = uploads.get(name);
		if (b == null)
			throw new Fail(404, "没有这张图片: " + name);
		return new Page(name.endsWith(".png") ? "image/png" : "image/jpeg", b);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
