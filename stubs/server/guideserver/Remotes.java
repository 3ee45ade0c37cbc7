// Stands in for the guide server's remote-control code library: device types, brands per type,
// models per brand, the operators' default set-top-box remotes, key codes per model in the format of
// each dev_type (1 signed bytes, 3/4 "repeat,frequency,pulses…", 5 a function id; UEI codes only
// for the models that have them), and remotes uploaded by users (update_control).
package guideserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import guideserver.GuideServer.Fail;
import guideserver.GuideServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static guideserver.Data.integer;
import static guideserver.Data.list;
import static guideserver.Data.object;
import static guideserver.Data.string;

/**
 * handle answers the live calls that concern remotes and returns null for any other c, so the
 * server can try its next handler. Every remote in a reply goes through full. That uses codes
 * uploaded by remoteadmin for the rid and dev_type when there are any, and otherwise builds codes
 * from the model's code address: key k of the rc_type's list gets command k+1, sent in an address,
 * inverted address, command, inverted command frame. A user's upload replaces an earlier one with
 * the same user, dev_type and rid, and control lists only the caller's own uploads.
 */
class Remotes {
	private static final Map<Integer, String> KEYS = new HashMap<Integer, String>();
	static {
		KEYS.put(1, "0,1,2,3,4,5,6,7,8,9,ok,up,down,left,right,menu,mute,tvpower,stbpower,channel_add,channel_sub,volume_add,volume_sub,"
				+ "boot,back,signal,exit,f1,f2,f3,f4");
		KEYS.put(2, "0,1,2,3,4,5,6,7,8,9,menu,mute,power,up,channel_add,channel_sub,volume_add,volume_sub,digit,signal_source,cancel,"
				+ "back,ok,exit,f1,f2,f3,f4,down,left,right");
		KEYS.put(3, "ok,up,down,left,right,menu,mute,power,rew,play,ff,pre,stop,next,mode,pause,title,switch,return");
		KEYS.put(5, "ok,up,down,left,right,focus_add,focus_sub,val_add,val_sub,open,close,computer,video,signal,pic_add,pic_sub,menu,"
				+ "exit,mute,auto,pause,lightness");
		KEYS.put(6, "windspeed,shakehead,mode,timer,light,anion,sleep,power,cool,air_volume,low_speed,mid_speed,highspeed");
		KEYS.put(10, "ok,up,down,left,right,menu,tvpower,stbpower,volume_add,volume_sub,boot,back,signal,exit,f1,f2,f3,f4");
		StringBuilder htcAir = new StringBuilder("on,off,aa,ad,aw");
		for (int t = 16; t <= 30; t++)
			htcAir.append(",ac").append(t).append(",ah").append(t);
		KEYS.put(-7, htcAir.toString());
		KEYS.put(7, "aircon");
	}
	private final GuideServer srv;
	private final Data d;
	/** "rid/dev_type" → codes uploaded by remoteadmin for a library remote */
	private final Map<String, JsonObject> overrides = new HashMap<String, JsonObject>();
	/** remotes uploaded by other users: {user, dev_type, remote} */
	private final List<JsonObject> uploaded = new ArrayList<JsonObject>();

	Remotes(GuideServer srv) {
		this.srv = srv;
		this.d = srv.data;
	}

	Object handle(String c, Req r) {
		String dev = r.param("dev_type").isEmpty() ? "1" : r.param("dev_type");
		boolean filter = r.param("filter").equals("1");
		int type = r.intParam("rc_type", 0);
		switch (c) {
		case "be_rc_type":
			return d.rcTypes;
		case "fname_list": {
			JsonArray a = new JsonArray();
			for (JsonObject b : list(d.brands))
				if (type == 0 || hasType(b, type))
					a.add(object("id", integer(b, "id"), "name", string(b, "name"), "showName", string(b, "showName")));
			return object("total", a.size(), "results", a);
		}
		case "area_fname": {
			JsonObject brand = null;
			for (JsonObject b : list(d.brands))
				if (string(b, "name").equals(r.param("fname")))
					brand = b;
			if (brand == null)
				throw new Fail(404, "没有这个品牌: " + r.param("fname"));
			List<JsonObject> of = new ArrayList<JsonObject>();
			for (JsonObject rc : list(d.remotes))
				if (integer(rc, "brand") == integer(brand, "id"))
					of.add(rc);
			JsonArray a = remotes(of, type, dev, filter);
			return object("total", a.size(), "results", a);
		}
		case "area_control": {
			// default "0" (or none): the area's operator remotes and the brand library; any other
			// value (1, or the pseudo-brand "运营商默认设备"): the operators' own remotes only.
			List<JsonObject> of = operatorRemotes(r.intParam("area_id", 0), r.param("provider"));
			if (r.param("default").isEmpty() || r.param("default").equals("0"))
				for (JsonObject rc : list(d.remotes))
					if (integer(rc, "brand") > 0)
						of.add(rc);
			return remotes(of, type, dev, filter);
		}
		case "get_rc_command":
			return remotes(operatorRemotes(r.intParam("area_id", 0), ""), 0, dev, false);
		case "remote_details": {
			JsonObject rc = d.remoteById.get(r.param("rid"));
			if (rc == null)
				throw new Fail(404, "没有这个遥控器: " + r.param("rid"));
			return full(rc, dev);
		}
		case "update_control": {
			JsonObject u = srv.accounts.signedIn(r), codes;
			try {
				codes = JsonParser.parseString(r.param("rc_command")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fail(400, "rc_command 应为 JSON 对象");
			}
			String rid = r.param("rid");
			if (string(u, "username").equals("remoteadmin") && d.remoteById.containsKey(rid))
				overrides.put(rid + "/" + dev, codes);
			else {
				JsonObject rc = object("rid", rid, "rname", r.param("rname"), "ch_name", r.param("ch_name"), "en_name", r.param("en_name"), "sb_name",
						r.param("sb_name"), "rmodel", r.param("rmodel"), "be_rmodel", r.param("be_rmodel"), "rdesc", r.param("rdesc"), "be_rc_type",
						r.param("be_rc_type"), "rc_command", codes);
				for (int k = uploaded.size() - 1; k >= 0; k--)
					if (string(uploaded.get(k), "user").equals(string(u, "username")) && string(uploaded.get(k), "dev_type").equals(dev)
							&& string(uploaded.get(k).getAsJsonObject("remote"), "rid").equals(rid))
						uploaded.remove(k);
				uploaded.add(object("user", string(u, "username"), "dev_type", dev, "remote", rc));
			}
			return object("ret_code", 1, "ret_msg", "同步成功");
		}
		case "control": {
			JsonObject u = srv.accounts.signedIn(r);
			JsonArray a = new JsonArray();
			for (JsonObject up : uploaded)
				if (string(up, "user").equals(string(u, "username")))
					a.add(up.get("remote"));
			return a;
		}
		default:
			return null;
		}
	}

	private static boolean hasType(JsonObject brand, int type) {
		for (int k = 0; k < brand.getAsJsonArray("types").size(); k++)
			if (brand.getAsJsonArray("types").get(k).getAsInt() == type)
				return true;
		return false;
	}

	private List<JsonObject> operatorRemotes(int areaId, String provider) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject op : srv.guide.operators(areaId, provider))
			for (int k = 0; k < op.getAsJsonArray("remotes").size(); k++) {
				JsonObject rc = d.remoteById.get(op.getAsJsonArray("remotes").get(k).getAsString());
				if (!out.contains(rc))
					out.add(rc);
			}
		return out;
	}

	/** The remotes of a device type (0 = any) with their codes; filter drops those without codes. */
	private JsonArray remotes(List<JsonObject> of, int type, String dev, boolean filter) {
		JsonArray a = new JsonArray();
		for (JsonObject rc : of) {
			JsonObject f = full(rc, dev);
			if ((type == 0 || integer(rc, "be_rc_type") == type) && !(filter && f.getAsJsonObject("rc_command").size() == 0))
				a.add(f);
		}
		return a;
	}

	/** A RemoteControl: the model's fields and rc_command, its key codes for this dev_type. */
	private JsonObject full(JsonObject rc, String dev) {
		JsonObject out = new JsonObject();
		for (String k : new String[] { "rid", "rname", "ch_name", "en_name", "sb_name", "rmodel", "be_rmodel", "rdesc", "be_rc_type" })
			out.add(k, rc.get(k));
		JsonObject codes = overrides.get(string(rc, "rid") + "/" + dev);
		if (codes == null) {
			codes = new JsonObject();
			int type = integer(rc, "be_rc_type");
			String[] keys = KEYS.get(type == 7 && (dev.equals("3") || dev.equals("4")) ? -7 : type).split(",");
			for (int k = 0; k < keys.length && (!dev.equals("5") || Data.bool(rc, "uei")); k++) {
				String code = code(integer(rc, "code"), k + 1, keys[k], dev);
				if (code != null)
					codes.addProperty(keys[k], code);
			}
		}
		out.add("rc_command", codes);
		return out;
	}

	/** The code of key number cmd of the remote with this address, in the dev_type's format. */
	private static String code(int address, int cmd, String key, String dev) {
		int[] frame = { address, ~address & 0xff, cmd, ~cmd & 0xff };
		if (dev.equals("1")) {
			// The air-conditioner template as the app stores a learned one: [1] = 1, [4] temperature,
			// [5..10] from the tables, and no checksum, which the app adds to each frame.
			int[] b = key.equals("aircon") ? new int[] { 48, 1, address, 0, 26, 0, 1, 0, 1, 1, 0 } : new int[] { 48, 0, frame[0], frame[1], frame[2], frame[3] };
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < b.length; k++)
				sb.append(k == 0 ? "" : ",").append((byte) b[k]);
			return sb.toString();
		}
		if (dev.equals("3") || dev.equals("4")) {
			StringBuilder sb = new StringBuilder("1,38000,9000,4500");
			for (int x : frame)
				for (int bit = 0; bit < 8; bit++)
					sb.append(",560,").append((x >> bit & 1) == 1 ? 1690 : 560);
			return sb.append(",560").toString();
		}
		return dev.equals("5") ? String.valueOf(cmd) : null;
	}
}
