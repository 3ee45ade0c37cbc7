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

import static guideserver.Data.integer;
import static guideserver.Data.list;
import static guideserver.Data.object;
import static guideserver.Data.page;
import static guideserver.Data.string;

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
			users.put(string(u, "username"), u.deepCopy());
			nextUid = Math.max(nextUid, integer(u, "uid") + 1);
		}
		for (JsonObject b : list(srv.data.bindings))
			bound.put(string(b, "type") + ":" + string(b, "user"), string(b, "username"));
		for (JsonObject c : list(srv.data.comments)) {
			JsonObject u = users.get(string(c, "username"));
			comments.add(comment(0, integer(c, "lanmuId"), string(u, "nickname"), string(u, "face"), string(c, "content"), string(c, "time"), ""));
		}
	}

	Object handle(String c, Req r) {
		switch (c) {
		case "login": {
			JsonObject u = users.get(r.param("user"));
			if (u == null || string(u, "pwd").isEmpty() || !string(u, "pwd").equalsIgnoreCase(r.param("pwd"))
					&& !string(u, "pwd").equalsIgnoreCase(md5(r.param("pwd"))))
				throw new Fail(401, "用户名或密码错误");
			return session(u);
		}
		case "register": {
			String name = r.param("user"), pwd = r.param("pwd");
			if (name.isEmpty() || pwd.isEmpty())
				throw new Fail(400, "用户名和密码不能为空");
			if (users.containsKey(name))
				throw new Fail(409, "用户名已存在");
			return session(newUser(name, md5(pwd), name, ""));
		}
		case "user_info": {
			JsonObject u = signedIn(r), out = new JsonObject();
			for (String k : INFO)
				out.add(k, k.equals("gender") ? Data.el(integer(u, k)) : Data.el(string(u, k)));
			return out;
		}
		case "update_userinfo": {
			JsonObject u = signedIn(r);
			for (String k : INFO)
				if (r.params.containsKey(k)) {
					if (k.equals("gender") && !r.param(k).matches("\\d"))
						throw new Fail(400, "性别应为 0、1 或 2");
					u.add(k, k.equals("gender") ? Data.el(r.intParam(k, 0)) : Data.el(r.param(k)));
				}
			return object("ret_code", 1, "ret_msg", "保存成功");
		}
		case "verify_user":
			return object("ret_code", users.containsKey(r.param("username")) ? 1 : 0);
		case "verify_code": {
			JsonObject u = users.get(r.param("username"));
			if (u == null || r.param("phone").isEmpty() || !r.param("phone").equals(string(u, "phone")))
				return object("ret_code", 0);
			codes.put(r.param("username"), String.format("%06d", random.nextInt(1000000)));
			return object("ret_code", 1);
		}
		case "check_code":
			return object("ret_code", codeOk(r) ? 1 : 0);
		case "update_pwd": {
			if (!codeOk(r) || r.param("pwd").isEmpty())
				return object("ret_code", 0);
			users.get(r.param("username")).addProperty("pwd", r.param("pwd").toLowerCase());
			codes.remove(r.param("username"));
			return object("ret_code", 1);
		}
		case "isexists": {
			String name = bound.get(r.param("type") + ":" + r.param("user"));
			if (name == null)
				throw new Fail(404, "该账号尚未绑定");
			return session(users.get(name));
		}
		case "binding": {
			String type = r.param("type"), id = r.param("user");
			if (type.isEmpty() || id.isEmpty())
				throw new Fail(400, "缺少授权信息");
			JsonObject u = byCookie(r.param("uid"));
			if (u == null && bound.containsKey(type + ":" + id))
				u = users.get(bound.get(type + ":" + id));
			if (u == null) {
				String name = type + "_" + id;
				u = users.containsKey(name) ? users.get(name)
						: newUser(name, "", r.param("nickname").isEmpty() ? name : r.param("nickname"), r.param("face"));
			}
			bound.put(type + ":" + id, string(u, "username"));
			return session(u);
		}
		case "send_comment": {
			JsonObject u = byCookie(r.param("uid"));
			if (r.param("content").isEmpty())
				throw new Fail(400, "评论内容不能为空");
			int pid = r.intParam("pid", 0), lanmu = r.intParam("lanmu_id", 0) > 0 ? r.intParam("lanmu_id", 0) : srv.guide.lanmuOf(pid);
			String img = "";
			if (r.files.containsKey("weibo_img")) {
				String file = "c" + (comments.size() + 1) + (r.fileNames.get("weibo_img").toLowerCase().endsWith(".png") ? ".png" : ".jpg");
				uploads.put(file, r.files.get("weibo_img"));
				img = "http://{host}/upload/" + file;
			}
			comments.add(comment(pid, lanmu, u == null ? "游客" : string(u, "nickname"), u == null ? "http://{host}/img/face.png" : string(u, "face"),
					r.param("content"), Guide.TS.format(LocalDateTime.now()), img));
			return object("ret_code", 1, "ret_msg", "发送成功");
		}
		case "comment_list": {
			JsonArray a = new JsonArray();
			int pid = r.intParam("pid", 0);
			for (JsonObject cm : page(matching(pid, srv.guide.lanmuOf(pid)), r.intParam("pn", 1), r.intParam("ps", 10)))
				a.add(object("id", integer(cm, "id"), "userName", string(cm, "userName"), "content", string(cm, "topicContent"), "commentTime", string(cm, "topicTime")));
			return a;
		}
		case "pgm_weibo": {
			int epg = r.intParam("epg_id", 0), lanmu = r.intParam("lanmu_id", 0) > 0 ? r.intParam("lanmu_id", 0) : srv.guide.lanmuOf(epg);
			JsonObject l = srv.data.lanmuById.get(lanmu);
			return weibo(epg, lanmu, r.intParam("pn", 1), r.intParam("ps", 10), l == null ? "" : string(l, "name"));
		}
		case "upload_pgm": {
			JsonObject u = signedIn(r);
			String file = r.param("file_name");
			if (file.isEmpty())
				throw new Fail(400, "缺少文件名");
			// the package itself (the app's FTP step, here a multipart POST): kept until its notice comes
			if (r.files.containsKey("file")) {
				ugcFiles.put(string(u, "username") + "/" + file, r.files.get("file"));
				return object("ret_code", 1, "ret_msg", "已收到文件");
			}
			// the notice (sendUGC): the upload counts once its package has arrived
			if (!ugcFiles.containsKey(string(u, "username") + "/" + file))
				throw new Fail(404, "没有收到文件: " + file);
			ugc.add(object("user", string(u, "username"), "file_name", file, "time", Guide.TS.format(LocalDateTime.now())));
			return object("ret_code", 1, "ret_msg", "上传成功");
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
		JsonObject u = byCookie(r.param("uid"));
		if (u == null)
			throw new Fail(401, "请先登录");
		return u;
	}

	private JsonObject newUser(String name, String pwdMd5, String nickname, String face) {
		JsonObject u = object("uid", String.valueOf(nextUid++), "username", name, "pwd", pwdMd5, "nickname", nickname, "face",
				face.isEmpty() ? "http://{host}/img/face.png" : face, "gender", 0);
		users.put(name, u);
		return u;
	}

	/** A UserInfo with a new session id. */
	private JsonObject session(JsonObject u) {
		String cookie = string(u, "uid") + String.format("%08x", random.nextInt());
		sessions.put(cookie, string(u, "username"));
		return object("uid", string(u, "uid"), "cookid", cookie, "username", string(u, "username"), "nickname", string(u, "nickname"), "face", string(u, "face"));
	}

	private boolean codeOk(Req r) {
		JsonObject u = users.get(r.param("username"));
		String code = codes.get(r.param("username"));
		return u != null && code != null && code.equals(r.param("code")) && r.param("phone").equals(string(u, "phone"));
	}

	private JsonObject comment(int pid, int lanmu, String user, String face, String content, String time, String img) {
		return object("id", comments.size() + 1, "pid", pid, "lanmuId", lanmu, "userName", user, "topicImg", face, "topicContent", content,
				"topicTime", time, "img", img);
	}

	/** Comments on a programme (or show) id and on its column, newest first. */
	private List<JsonObject> matching(int pid, int lanmu) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (int k = comments.size() - 1; k >= 0; k--) {
			JsonObject cm = comments.get(k);
			if ((pid > 0 && integer(cm, "pid") == pid) || (lanmu > 0 && integer(cm, "lanmuId") == lanmu))
				out.add(cm);
		}
		return out;
	}

	/** ProgramWeiboList of the comments on a programme and its column. */
	JsonObject weibo(int pid, int lanmu, int pn, int ps, String searchCondition) {
		JsonArray a = new JsonArray();
		for (JsonObject cm : page(matching(pid, lanmu), pn, ps)) {
			String img = string(cm, "img");
			a.add(object("topicId", String.valueOf(integer(cm, "id")), "topicType", 0, "userName", string(cm, "userName"), "topicImg", string(cm, "topicImg"),
					"topicTime", string(cm, "topicTime"), "topicContent", string(cm, "topicContent"), "thumbnailPic", img, "originalPic", img, "wxType",
					img.isEmpty() ? "text" : "image", "wxTitle", "", "wxLink", "", "wxDescription", ""));
		}
		return object("programWeibos", a, "searchCondition", searchCondition);
	}

	/** The UGC packages a user uploaded and announced, by file name. */
	Map<String, byte[]> ugcOf(String userName) {
		Map<String, byte[]> out = new LinkedHashMap<String, byte[]>();
		for (JsonObject up : ugc)
			if (string(up, "user").equals(userName))
				out.put(string(up, "file_name"), ugcFiles.get(userName + "/" + string(up, "file_name")));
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
