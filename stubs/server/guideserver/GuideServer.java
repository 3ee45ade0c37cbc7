// Stands in for the guide server (RequestUrl's /mob2012/l.php, /mobile.php and /index.php, and the
// pictures its data names): a small HTTP server on 127.0.0.1 and a free port, answering from
// stubs/server/data and keeping users, comments and uploads in memory. Replies follow utils/HttpUtil:
// 200 with the bare JSON, 300 or more with {"error":"…"}, never gzip.
package guideserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request is parsed into a Req, and route then picks a handler by path: pictures come from
 * the data folder, uploads go through accounts, and l.php is dispatched by m and c. For m=vod that
 * is vod; for m=live it is guide, then accounts, then remotes, each returning null when c is not
 * its own. Web pages go through guide. Routing runs under the server's lock, which smsCode and
 * ugcUploads also take, so the in-memory state is touched by one thread at a time. A Fail becomes
 * its status with an error message, any other runtime exception becomes a 500, and {host} in JSON
 * replies is replaced by the request's Host.
 */
public class GuideServer {
	final Data data = Data.get();
	final Guide guide = new Guide(this);
	final Vod vod = new Vod(this);
	final Accounts accounts = new Accounts(this);
	final Remotes remotes = new Remotes(this);
	private HttpServer http;
	private ExecutorService pool;
	private int port;

	/** Binds 127.0.0.1 on a free port, starts serving and returns the port. */
	public int start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		port = http.getAddress().getPort();
		return port;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return port;
	}

	/** The reset-password code the server would have sent by SMS to this user, or null. */
	public String smsCode(String userName) {
		synchronized (this) {
			return accounts.codes.get(userName);
		}
	}

	/** The UGC packages (zip bytes) this user uploaded and announced, by file name. */
	public Map<String, byte[]> ugcUploads(String userName) {
		synchronized (this) {
			return accounts.ugcOf(userName);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			Req r = new Req(ex, port);
			Object out;
			synchronized (this) {
				out = route(r);
			}
			if (out instanceof Page) {
				type = ((Page) out).type;
				body = ((Page) out).body;
			} else {
				body = Data.GSON.toJson((JsonElement) out).replace("{host}", r.host).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Fail f) {
			status = f.status;
			body = Data.GSON.toJson(Data.object("error", f.getMessage())).getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			status = 500;
			body = Data.GSON.toJson(Data.object("error", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private Object route(Req r) {
		String path = r.path;
		if (path.startsWith("/img/"))
			return file(new File(Data.DIR, "img/" + new File(path.substring(5)).getName()));
		if (path.startsWith("/upload/"))
			return accounts.upload(path.substring(8));
		if (path.equals("/mob2012/l.php")) {
			String m = r.param("m"), c = r.param("c");
			Object out = null;
			if (m.equals("vod"))
				out = vod.handle(c, r);
			else if (m.equals("live")) {
				out = guide.handle(c, r);
				if (out == null)
					out = accounts.handle(c, r);
				if (out == null)
					out = remotes.handle(c, r);
			}
			if (out == null)
				throw new Fail(404, "没有这个接口: m=" + m + "&c=" + c);
			return out;
		}
		if (path.equals("/mobile.php") || path.equals("/index.php") || path.matches("/d\\w+"))
			return guide.webPage(r);
		throw new Fail(404, "没有这个地址: " + path);
	}

	private static Page file(File f) {
		if (!f.isFile())
			throw new Fail(404, "没有这张图片: " + f.getName());
		try {
			return new Page("image/png", Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			throw new Fail(500, e.toString());
		}
	}

	/** A reply that is not JSON: an HTML page or a picture. */
	static final class Page {
		final String type;
		final byte[] body;

		Page(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		static Page html(String host, String title, String inner) {
			String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
					+ esc(title) + "</h3>" + inner + "</body></html>";
			return new Page("text/html; charset=UTF-8", s.replace("{host}", host).getBytes(StandardCharsets.UTF_8));
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}

	/** An error reply: the status and the message the app shows. */
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** One request: query and form (or multipart) parameters decoded as UTF-8, and uploaded files. */
	static final class Req {
		final String method, path, host, rawQuery;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();

		Req(HttpExchange ex, int port) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			String q = ex.getRequestURI().getRawQuery();
			rawQuery = q == null ? "" : q;
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h != null ? h : "127.0.0.1:" + port;
			form(rawQuery);
			if (method.equals("POST")) {
				byte[] body = read(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.toLowerCase().startsWith("multipart/"))
					multipart(body, ct);
				else
					form(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		/** The parameter, "" when absent or still an unfilled {placeholder}. */
		String param(String name) {
			String v = params.get(name);
			return v == null || v.matches("\\{\\w*\\}") ? "" : v.trim();
		}

		int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		private void form(String s) {
			for (String pair : s.split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String k = dec(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : dec(pair.substring(eq + 1));
				if (!params.containsKey(k))
					params.put(k, v);
			}
		}

		static String dec(String s) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			for (int k = 0; k < s.length(); k++) {
				char ch = s.charAt(k);
				if (ch == '+')
					o.write(' ');
				else if (ch == '%' && k + 2 < s.length() && isHex(s.charAt(k + 1)) && isHex(s.charAt(k + 2))) {
					o.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
					k += 2;
				} else if (ch < 256)
					o.write(ch);
				else {
					byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
					o.write(b, 0, b.length);
				}
			}
			return new String(o.toByteArray(), StandardCharsets.UTF_8);
		}

		private static boolean isHex(char c) {
			return Character.digit(c, 16) >= 0;
		}

		private void multipart(byte[] body, String ct) {
			String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length + 2, next = indexOf(body, delim, start);
				if (next < 0)
					break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
					System.arraycopy(body, headEnd + 4, content, 0, content.length);
					String name = attr(head, "name"), fileName = attr(head, "filename");
					if (fileName != null) {
						files.put(name, content);
						fileNames.put(name, fileName);
					} else if (name != null && !params.containsKey(name))
						params.put(name, new String(content, StandardCharsets.UTF_8));
				}
				at = next;
			}
		}

		private static String attr(String head, String key) {
			int k = head.indexOf(" " + key + "=\"");
			if (k < 0)
				k = head.indexOf(";" + key + "=\"");
			if (k < 0)
				return null;
			int from = k + key.length() + 3;
			return head.substring(from, head.indexOf('"', from));
		}

		private static int indexOf(byte[] hay, byte[] needle, int from) {
			outer: for (int k = Math.max(from, 0); k <= hay.length - needle.length; k++) {
				for (int j = 0; j < needle.length; j++)
					if (hay[k + j] != needle[j])
						continue outer;
				return k;
			}
			return -1;
		}

		private static byte[] read(InputStream in) throws IOException {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				o.write(buf, 0, n);
			return o.toByteArray();
		}
	}
}
