// Stand-in server for every remote host the app calls: an HTTP proxy (plain and CONNECT + TLS) answering from data.json.

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	static final String MEDIA = "http://media.service-host.example";
	static final String[] TABS = { "buzz", "gallery", "style", "trivia" };
	static final String[] LISTS = { "feeds", "gallery", "style", "trivia" };

	static Path m_dataPath;
	static State m_state;
	static SSLSocketFactory m_tls;
	static final Map<String, byte[]> m_pictures = new HashMap<String, byte[]>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = Integer.parseInt(args[0]);
		m_dataPath = Paths.get(args[1]);
		m_state = new State();
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[2])) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		m_tls = ctx.getSocketFactory();
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("stub server listening on 127.0.0.1:" + port);
		while (true) {
			final Socket s = server.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	static class Req {
		String method, target, host, path, query = "", url;
		Map<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = new HashMap<String, String>();
		byte[] body = new byte[0];
	}

	static class Resp {
		int code;
		String type;
		byte[] body;
		String location;

		Resp(int code, String type, String body) {
			this(code, type, body.getBytes(StandardCharsets.UTF_8));
		}

		Resp(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	static void serve(Socket s) {
		try (Socket sock = s) {
			sock.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			Req r = read(in, out);
			if (r == null)
				return;
			if (r.method.equals("CONNECT")) {
				String host = r.target.replaceAll(":\\d+$", "");
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket ssl = (SSLSocket) m_tls.createSocket(sock, host, sock.getPort(), true);
				ssl.setUseClientMode(false);
				OutputStream sout = ssl.getOutputStream();
				Req inner = read(new BufferedInputStream(ssl.getInputStream()), sout);
				if (inner != null) {
					String h = inner.headers.containsKey("host") ? inner.headers.get("host") : host;
					locate(inner, "https://" + h.replaceAll(":\\d+$", "") + inner.target);
					write(sout, inner, handle(inner));
				}
				ssl.close();
			} else {
				locate(r, r.target.startsWith("/") ? "http://" + r.headers.getOrDefault("host", "stub.server") + r.target : r.target);
				write(out, r, handle(r));
			}
		} catch (Exception e) {
			System.out.println("connection error: " + e);
		}
	}

	static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				b.write(c);
		return (c == -1 && b.size() == 0) ? null : b.toString(StandardCharsets.ISO_8859_1);
	}

	static Req read(InputStream in, OutputStream out) throws IOException {
		String first = line(in);
		if (first == null || first.isEmpty())
			return null;
		String[] parts = first.split(" ");
		Req r = new Req();
		r.method = parts[0].toUpperCase();
		r.target = parts.length > 1 ? parts[1] : "/";
		String h;
		while ((h = line(in)) != null && !h.isEmpty()) {
			int i = h.indexOf(':');
			if (i > 0)
				r.headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
		}
		if (r.method.equals("CONNECT"))
			return r;
		if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
			int size;
			while ((size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
				body.write(in.readNBytes(size));
				line(in);
			}
			while ((h = line(in)) != null && !h.isEmpty()) {
			}
		} else if (r.headers.containsKey("content-length")) {
			body.write(in.readNBytes(Integer.parseInt(r.headers.get("content-length"))));
		}
		r.body = body.toByteArray();
		return r;
	}

	// splits an absolute URL into host, path and parameters (query, and a form body)
	static void locate(Req r, String url) {
		r.url = url;
		String rest = url.substring(url.indexOf("://") + 3);
		int slash = rest.indexOf('/');
		r.host = (slash < 0 ? rest : rest.substring(0, slash)).replaceAll(":\\d+$", "").toLowerCase();
		String pq = slash < 0 ? "/" : rest.substring(slash);
		int q = pq.indexOf('?');
		r.path = q < 0 ? pq : pq.substring(0, q);
		r.query = q < 0 ? "" : pq.substring(q + 1);
		parse(r.params, r.query);
		String type = r.headers.get("content-type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			parse(r.params, new String(r.body, StandardCharsets.UTF_8));
	}

	static void parse(Map<String, String> into, String query) {
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String key = decode(i < 0 ? pair : pair.substring(0, i)).toLowerCase();
			if (!into.containsKey(key))
				into.put(key, i < 0 ? "" : decode(pair.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static void write(OutputStream out, Req r, Resp resp) throws IOException {
		System.out.println(r.method + " " + r.url + " -> " + resp.code);
		StringBuilder head = new StringBuilder("HTTP/1.1 " + resp.code + " " + reason(resp.code) + "\r\n");
		head.append("Content-Type: ").append(resp.type).append("\r\n");
		head.append("Content-Length: ").append(resp.body.length).append("\r\n");
		if (resp.location != null)
			head.append("Location: ").append(resp.location).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		if (!r.method.equals("HEAD"))
			out.write(resp.body);
		out.flush();
	}

	static String reason(int code) {
		switch (code) {
		case 200: return "OK";
		case 302: return "Found";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		default: return "Error";
		}
	}

	static Resp text(String s) {
		return new Resp(200, "text/plain; charset=utf-8", s);
	}

	static Resp json(Object o) {
		return new Resp(200, "application/json; charset=utf-8", o.toString());
	}

	static Resp notFound() {
		return new Resp(404, "text/plain; charset=utf-8", "NOK:Not found");
	}

	// ---------------------------------------------------------------- routing

	static synchronized Resp handle(Req r) {
		try {
			if (r.host.equals("stub.server"))
				return inspect(r);
			JSONObject logged = new JSONObject().put("method", r.method).put("url", r.url);
			boolean small = r.body.length <= 4096 && new String(r.body, StandardCharsets.ISO_8859_1).indexOf(0) < 0;
			logged.put("body", small ? new String(r.body, StandardCharsets.UTF_8) : "[" + r.body.length + " bytes]");
			m_state.requests.put(logged);
			if (r.host.equals("app.service-host.example"))
				return m_state.backend(r);
			if (r.host.equals("api.twitter.com"))
				return m_state.twitter(r);
			if (r.host.equals("play.google.com"))
				return store(r);
			if (r.host.equals("graph.facebook.com"))
				return r.path.matches("/[^/]+/picture/?") ? picture(r.path) : new Resp(404, "application/json", "{\"error\":{\"message\":\"Unsupported get request.\",\"code\":100}}");
			return m_state.media(r);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return new Resp(500, "text/plain", "NOK:Server error " + e);
		}
	}

	static Resp inspect(Req r) throws Exception {
		if (r.path.equals("/requests"))
			return json(m_state.requests);
		if (r.path.equals("/reset")) {
			m_state = new State();
			return json("{\"status\":\"OK\"}");
		}
		return notFound();
	}

	/**
	 * Only the title and the softwareVersion element are served, with the version from the data
	 * file, and any id gets a page; Google Play answers 404 for an app id it does not know.
	 */
	static Resp store(Req r) throws Exception {
		if (!r.path.equals("/store/apps/details"))
			return notFound();
		String html = "<html><head><title>" + r.params.get("id") + "</title></head><body><h1>The Celebrity</h1>"
				+ "<div class=\"details\"><div itemprop=\"softwareVersion\"> " + m_state.d.getJSONObject("app").getString("version")
				+ " </div></div></body></html>";
		return new Resp(200, "text/html; charset=utf-8", html);
	}

	// a small solid PNG whose colour follows the path
	static Resp picture(String path) throws IOException {
		byte[] png = m_pictures.get(path);
		if (png == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
			g.fillRect(0, 0, 64, 64);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			png = b.toByteArray();
			m_pictures.put(path, png);
		}
		return new Resp(200, "image/png", png);
	}

	static String ext(String path) {
		String p = path.toLowerCase();
		return p.contains(".") ? p.substring(p.lastIndexOf('.') + 1) : "";
	}

	static String mime(String path) {
		String e = ext(path);
		String[] types = { "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "mp3", "audio/mpeg",
				"m4a", "audio/mp4", "aac", "audio/aac", "amr", "audio/amr", "3gpp", "audio/3gpp", "mp4", "video/mp4", "3gp", "video/3gpp" };
		for (int i = 0; i < types.length; i += 2)
			if (types[i].equals(e))
				return types[i + 1];
		return "application/octet-stream";
	}

	// links in the data: a generated PNG for pictures, a few bytes of the right type for audio and video
	static Resp fileOf(String path) throws IOException {
		String type = mime(path);
		if (type.startsWith("image/"))
			return picture(path);
		if (type.startsWith("audio/"))
			return new Resp(200, type, new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0 });
		if (type.startsWith("video/"))
			return new Resp(200, type, new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm' });
		return notFound();
	}

	// ---------------------------------------------------------------- state

	static class State {
		JSONObject d;
		long t0 = System.currentTimeMillis();
		int seq = 0;
		JSONArray requests = new JSONArray();
		Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>(); // "tab:id" -> item
		Map<String, JSONObject> users = new HashMap<String, JSONObject>();
		Map<String, Set<String>> likes = new HashMap<String, Set<String>>(); // "tab:id" -> users
		Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>(); // "tab:id" -> comments
		Map<String, Set<String>> social = new HashMap<String, Set<String>>(); // "id:action" -> users
		Set<String> paid = new HashSet<String>();
		Map<String, JSONObject> regIds = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> logs = new ArrayList<JSONObject>();
		Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // media path -> bytes
		// twitter
		Map<String, String[]> requestTokens = new HashMap<String, String[]>(); // token -> secret, callback, verifier
		Map<Long, JSONObject> tweets = new LinkedHashMap<Long, JSONObject>();
		Map<Long, Set<String>> retweets = new HashMap<Long, Set<String>>(), favourites = new HashMap<Long, Set<String>>();
		Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();

		State() throws Exception {
			d = new JSONObject(new String(Files.readAllBytes(m_dataPath), StandardCharsets.UTF_8));
			for (int t = 0; t < TABS.length; t++) {
				JSONArray list = d.getJSONArray(LISTS[t]);
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					item.put("time", t0 - item.getLong("minutesAgo") * 60000);
					items.put(TABS[t] + ":" + item.getString("id"), item);
				}
			}
			JSONArray acc = d.getJSONObject("twitter").getJSONArray("accounts");
			for (int i = 0; i < acc.length(); i++)
				accounts.put(acc.getJSONObject(i).getString("screen_name").toLowerCase(), acc.getJSONObject(i));
			for (JSONObject item : items.values())
				if (item.getString("source").equalsIgnoreCase("twitter"))
					tweets.put(Long.parseLong(item.getString("socialId")), new JSONObject().put("id", Long.parseLong(item.getString("socialId")))
							.put("text", item.getString("text")).put("time", item.getLong("time")).put("user", item.getString("screenName"))
							.put("retweets", item.optInt("comments")).put("favourites", item.optInt("likes")));
			JSONArray c = d.getJSONArray("comments");
			for (int i = 0; i < c.length(); i++) {
				JSONObject cm = c.getJSONObject(i);
				cm.put("time", t0 - cm.getLong("minutesAgo") * 60000);
				list(comments, cm.getString("tab") + ":" + cm.getString("feedid")).add(cm);
			}
		}

		<T> List<T> list(Map<String, List<T>> map, String key) {
			if (!map.containsKey(key))
				map.put(key, new ArrayList<T>());
			return map.get(key);
		}

		<K> Set<String> set(Map<K, Set<String>> map, K key) {
			if (!map.containsKey(key))
				map.put(key, new HashSet<String>());
			return map.get(key);
		}

		// -------------------------------------------------------------- backend

		Resp backend(Req r) throws Exception {
			String path = r.path.toLowerCase();
			Map<String, String> p = r.params;
			String user = p.containsKey("userid") ? p.get("userid").trim() : "";
			if (path.endsWith("/singlecelebservice.asmx/getcelebfeedprogressiveapp"))
				return feeds(user, p.get("pageno"));
			if (path.endsWith("/fileupload.aspx"))
				return upload(r, user);
			if (path.endsWith("/terms.html") || path.endsWith("/policy.html") || path.endsWith("/help.aspx")) {
				String title = path.endsWith("terms.html") ? "Terms and Conditions" : path.endsWith("policy.html") ? "Privacy Policy" : "Help";
				return new Resp(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>" + d.getJSONObject("pages").getString(title) + "</p></body></html>");
			}
			if (!path.endsWith("/appres.aspx"))
				return notFound();
			String task = p.containsKey("task") ? p.get("task").toUpperCase() : "";
			String tab = p.containsKey("tabtype") ? p.get("tabtype").toLowerCase() : "";
			switch (task) {
			case "GETGALLERY":
			case "GETSTYLE":
			case "GETTRIVIA":
				JSONArray table = new JSONArray();
				String t = task.equals("GETGALLERY") ? "gallery" : task.equals("GETSTYLE") ? "style" : "trivia";
				for (JSONObject item : sorted(t))
					table.put(row(t, item, user));
				return json(new JSONObject().put("Table", table));
			case "INSERTLIKE": {
				String key = find(tab, p.get("feedid"));
				if (user.isEmpty() || key == null)
					return text("NOK:" + (user.isEmpty() ? "Missing UserID" : "Unknown feed"));
				set(likes, key).add(user);
				String n = row(key.split(":")[0], items.get(key), user).getString("LIKES");
				return json(new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("LIKES", n))));
			}
			case "INSERTCOMMENT":
				return comment(user, tab, p.get("feedid"), p.get("comment"), "TEXT", "");
			case "FETCHCOMMENTS": {
				JSONArray rows = new JSONArray();
				String key = find(tab, p.get("feedid"));
				List<JSONObject> all = key == null ? new ArrayList<JSONObject>() : list(comments, key);
				all.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
				for (JSONObject cm : all)
					rows.put(new JSONObject().put("MSISDN", cm.getString("userid")).put("USERFBID", cm.optString("fbid"))
							.put("USERNAME", cm.getString("username")).put("USERPIC", pictureOf(cm)).put("FEEDID", cm.getString("feedid"))
							.put("COMMENTEDTEXT", cm.getString("text")).put("COMMENTTYPE", cm.getString("type"))
							.put("COMMENTURL", cm.optString("url")).put("DATETIME", date("M/d/yyyy h:mm:ss a", cm.getLong("time"))));
				return json(new JSONObject().put("Table", rows));
			}
			case "CHECKAPPUPDATE": {
				JSONObject app = d.getJSONObject("app");
				String req = newer(app.getString("version"), p.get("version")) ? "1" : "0";
				return json(new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("title", app.getString("title"))
						.put("description", app.getString("description")).put("image", app.getString("image")).put("updatereq", req))));
			}
			case "CHECKSPLASH": {
				JSONObject splash = d.getJSONObject("splash");
				String req = newer(splash.getString("version"), p.get("imgversion")) ? "1" : "0";
				return json(new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("updatereq", req)
						.put("splash", splash.getString("image")).put("Imageverion", splash.getString("version")))));
			}
			case "UPGRADEAPP": {
				JSONObject up = d.getJSONObject("upgrade");
				return json(new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("amount", up.getString("amount"))
						.put("description", up.getString("description")))));
			}
			case "PAYMENT":
				if (user.isEmpty() || p.getOrDefault("pid", "").isEmpty())
					return text("NOK:Missing UserID or pid");
				paid.add(user);
				return log(task, p);
			case "SETREGID":
			case "PUSH": {
				String regid = p.getOrDefault("regid", "");
				if (regid.isEmpty())
					return text("NOK:Missing regid");
				JSONObject reg = regIds.containsKey(regid) ? regIds.get(regid) : new JSONObject();
				for (String k : new String[] { "userid", "isactive", "facebookid", "deviceid" })
					if (p.containsKey(k))
						reg.put(k, p.get(k));
				regIds.put(regid, reg);
				return log(task, p);
			}
			case "LOGSOCIALACTIVITY":
				if (!user.isEmpty())
					set(social, p.getOrDefault("feedid", "") + ":" + p.getOrDefault("actiontype", "").toLowerCase()).add(user);
				return log(task, p);
			case "LOGFEEDACTIVITY":
			case "LOGSOCIALUSER":
				return log(task, p);
			default:
				return text("NOK:Unknown task");
			}
		}

		Resp log(String task, Map<String, String> p) {
			logs.add(new JSONObject(p));
			return text("OK");
		}

		// the item's key for a tab, or for any tab when none is given
		String find(String tab, String id) {
			for (String t : TABS)
				if ((tab.isEmpty() || tab.equals(t)) && id != null && items.containsKey(t + ":" + id))
					return t + ":" + id;
			return null;
		}

		List<JSONObject> sorted(String tab) {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Map.Entry<String, JSONObject> e : items.entrySet())
				if (e.getKey().startsWith(tab + ":"))
					out.add(e.getValue());
			out.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
			return out;
		}

		Resp feeds(String user, String pageno) throws Exception {
			int size = d.getInt("pageSize"), page = 1;
			try {
				page = Math.max(1, Integer.parseInt(pageno.trim()));
			} catch (Exception e) {
			}
			List<JSONObject> all = sorted("buzz");
			JSONArray buzz = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
				buzz.put(row("buzz", all.get(i), user));
			JSONObject bio = new JSONObject(d.getJSONObject("celebdetails").toString()).put("ispaid", paid.contains(user) ? "1" : "0");
			return json(new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("celebdetails", new JSONArray().put(bio)))
					.put(new JSONObject().put("Buzz", buzz))));
		}

		// one item as the tab's parser reads it, with this user's likes and comments
		JSONObject row(String tab, JSONObject item, String user) throws Exception {
			JSONObject celeb = d.getJSONObject("celebdetails");
			String key = tab + ":" + item.getString("id"), id = item.getString("id");
			int likeCount = item.optInt("likes") + set(likes, key).size() + set(social, id + ":like").size();
			int commentCount = item.optInt("comments") + list(comments, key).size() + set(social, id + ":comment").size();
			boolean liked = set(likes, key).contains(user) || set(social, id + ":like").contains(user) || set(social, id + ":favourite").contains(user);
			boolean commented = set(social, id + ":comment").contains(user) || set(social, id + ":retweet").contains(user);
			for (JSONObject cm : list(comments, key))
				commented |= cm.getString("userid").equals(user);
			if (item.getString("source").equalsIgnoreCase("twitter")) {
				JSONObject tw = tweets.get(Long.parseLong(item.getString("socialId")));
				likeCount = tw.getInt("favourites") + set(favourites, tw.getLong("id")).size();
				commentCount = tw.getInt("retweets") + set(retweets, tw.getLong("id")).size();
			}
			String mins = String.valueOf((System.currentTimeMillis() - item.getLong("time")) / 60000);
			JSONObject o = new JSONObject();
			if (tab.equals("trivia"))
				return o.put("PostId", id).put("CelebId", celeb.getString("cid")).put("Celebrity_Name", celeb.getString("celebrity_name"))
						.put("Description", item.getString("text")).put("Feedtype", item.getString("type")).put("ContentLink", item.optString("url"))
						.put("DisplayUrl", item.optString("display")).put("LIKES", "" + likeCount).put("COMMENT", "" + commentCount)
						.put("Posttime", mins).put("ISLIKE", "" + liked).put("ISCOMMENTED", "" + commented);
			o.put("PID", id).put("CELEBID", celeb.getString("cid")).put("CELEBRITY_NAME", celeb.getString("celebrity_name"))
					.put("Text", item.getString("text")).put("CONTENT_TYPE", item.getString("type")).put("URL", item.optString("url"))
					.put("DisplayUrl", item.optString("display")).put("LIKES", "" + likeCount).put("COMMENT", "" + commentCount)
					.put("ISLIKE", "" + liked).put("ISCOMMENTED", "" + commented).put("PTIME", mins);
			if (tab.equals("buzz"))
				o.put("YouTubeId", item.optString("socialId")).put("ContentSource", item.getString("source")).put("ScreenName", item.optString("screenName"));
			else
				o.put("THUMB", item.optString("thumb", item.optString("url")));
			if (tab.equals("gallery"))
				o.put("ContentSource", item.getString("source"));
			if (tab.equals("style"))
				o.put("Tag", item.getString("tag"));
			return o;
		}

		Resp comment(String user, String tab, String feedid, String text, String type, String url) throws Exception {
			String key = find(tab, feedid);
			if (user.isEmpty() || key == null)
				return text("NOK:" + (user.isEmpty() ? "Missing UserID" : "Unknown feed"));
			if ((text == null || text.trim().isEmpty()) && url.isEmpty())
				return text("NOK:Empty comment");
			JSONObject u = users.containsKey(user) ? users.get(user) : new JSONObject();
			String name = u.optString("username", "");
			list(comments, key).add(new JSONObject().put("userid", user).put("username", name.isEmpty() ? user.replaceAll("@.*", "") : name)
					.put("fbid", u.optString("facebookid", "")).put("pic", u.optString("pic", "")).put("feedid", feedid)
					.put("text", text == null ? "" : text).put("type", type).put("url", url).put("time", System.currentTimeMillis()));
			String n = row(key.split(":")[0], items.get(key), user).getString("COMMENT");
			return json(new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("COMMENT", n))));
		}

		String pictureOf(JSONObject cm) {
			if (!cm.optString("fbid").isEmpty())
				return "https://graph.facebook.com/" + cm.optString("fbid") + "/picture?width=150&height=150";
			return cm.optString("pic").isEmpty() ? MEDIA + "/users/default.png" : cm.optString("pic");
		}

		// USERLOGIN (the profile picture, if any, as the body) and the comment uploads (the file as the body)
		Resp upload(Req r, String user) throws Exception {
			Map<String, String> p = r.params;
			String task = p.getOrDefault("task", "").toUpperCase();
			String name = p.getOrDefault("filename", "").replaceAll("[^A-Za-z0-9._-]", "");
			String url = "";
			if (r.body.length > 0) {
				String path = "/uploads/" + (++seq) + "/" + (name.isEmpty() ? "file.jpg" : name);
				uploads.put(path, r.body);
				url = MEDIA + path;
			}
			if (task.equals("USERLOGIN")) {
				if (user.isEmpty())
					return text("NOK:Missing userid");
				JSONObject u = new JSONObject(p);
				if (!url.isEmpty())
					u.put("pic", url);
				users.put(user, u);
				return text("OK");
			}
			if (url.isEmpty())
				return text("NOK:Empty file");
			String type = p.getOrDefault("commenttype", task.replace("UPLOAD", "")).toUpperCase();
			return comment(user, p.getOrDefault("tabtype", "").toLowerCase(), p.get("feedid"), p.get("comment"), type, url);
		}

		Resp media(Req r) throws IOException {
			if (uploads.containsKey(r.path))
				return new Resp(200, mime(r.path), uploads.get(r.path));
			return fileOf(r.path);
		}

		// -------------------------------------------------------------- twitter

		Resp twitter(Req r) throws Exception {
			Map<String, String> oauth = new HashMap<String, String>(r.params);
			String auth = r.headers.getOrDefault("authorization", "");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
			while (m.find())
				oauth.put(m.group(1).toLowerCase(), decode(m.group(2)));
			String path = r.path, token = oauth.getOrDefault("oauth_token", "");
			JSONObject me = accounts.get(d.getJSONObject("twitter").getString("signIn").toLowerCase());
			// A request token is issued for any consumer key without checking the request's OAuth
			// signature; Twitter verifies both and answers 401 when they do not match.
			if (path.equals("/oauth/request_token")) {
				String t = "rt" + (++seq) + "x" + t0 % 100000;
				requestTokens.put(t, new String[] { "rts" + seq, oauth.getOrDefault("oauth_callback", "oob"), "v" + seq });
				return new Resp(200, "text/html", "oauth_token=" + t + "&oauth_token_secret=rts" + seq + "&oauth_callback_confirmed=true");
			}
			if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
				String[] rt = requestTokens.get(token);
				if (rt == null)
					return new Resp(401, "text/html", "<html><body>This request token is unknown or already used.</body></html>");
				if (rt[1].equals("oob"))
					return new Resp(200, "text/html", "<html><body>PIN: <code>" + rt[2] + "</code></body></html>");
				Resp go = new Resp(302, "text/html", "<html><body>Redirecting</body></html>");
				go.location = rt[1] + (rt[1].contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + rt[2];
				return go;
			}
			if (path.equals("/oauth/access_token")) {
				String[] rt = requestTokens.remove(token);
				if (rt == null || !rt[2].equals(oauth.get("oauth_verifier")))
					return new Resp(401, "text/html", "Invalid request token or verifier.");
				return new Resp(200, "text/html", "oauth_token=" + me.getLong("id") + "-at" + (++seq) + "&oauth_token_secret=ats" + seq
						+ "&user_id=" + me.getLong("id") + "&screen_name=" + me.getString("screen_name"));
			}
			if (!path.startsWith("/1.1/"))
				return notFound();
			// Only a non-empty oauth_token is required here; the token is not looked up and no
			// signature, nonce or timestamp is checked, whereas Twitter rejects an unknown token
			// or a bad signature with 401.
			if (token.isEmpty())
				return error(400, 215, "Bad Authentication data.");
			String uid = me.getString("id");
			if (path.matches("/1\\.1/statuses/retweet/\\d+\\.json")) {
				JSONObject tw = tweets.get(Long.parseLong(path.replaceAll(".*/(\\d+)\\.json", "$1")));
				if (tw == null)
					return error(404, 144, "No status found with that ID.");
				if (!set(retweets, tw.getLong("id")).add(uid))
					return error(403, 327, "You have already retweeted this Tweet.");
				JSONObject rt = tweet(me.getString("screen_name"), "RT @" + tw.getString("user") + ": " + tw.getString("text"), 0);
				rt.put("retweetOf", tw.getLong("id"));
				return json(status(rt, uid));
			}
			if (path.equals("/1.1/favorites/create.json")) {
				JSONObject tw = tweets.get(Long.parseLong(r.params.getOrDefault("id", "0").trim()));
				if (tw == null)
					return error(404, 144, "No status found with that ID.");
				if (!set(favourites, tw.getLong("id")).add(uid))
					return error(403, 139, "You have already favorited this status.");
				return json(status(tw, uid));
			}
			if (path.equals("/1.1/statuses/update.json")) {
				String text = r.params.getOrDefault("status", "").trim();
				if (text.isEmpty())
					return error(403, 170, "Missing required parameter: status.");
				for (JSONObject tw : tweets.values())
					if (tw.getString("user").equalsIgnoreCase(me.getString("screen_name")) && tw.getString("text").equals(text))
						return error(403, 187, "Status is a duplicate.");
				long reply = Long.parseLong(r.params.getOrDefault("in_reply_to_status_id", "0").trim());
				return json(status(tweet(me.getString("screen_name"), text, reply), uid));
			}
			// Every matching tweet comes back in one answer, newest first, and count, since_id and
			// max_id are ignored; Twitter pages the timeline instead.
			if (path.equals("/1.1/statuses/user_timeline.json")) {
				String sn = r.params.getOrDefault("screen_name", me.getString("screen_name"));
				for (JSONObject a : accounts.values())
					if (a.getString("id").equals(r.params.get("user_id")))
						sn = a.getString("screen_name");
				JSONArray out = new JSONArray();
				List<JSONObject> all = new ArrayList<JSONObject>(tweets.values());
				all.sort((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
				for (JSONObject tw : all)
					if (tw.getString("user").equalsIgnoreCase(sn))
						out.put(status(tw, uid));
				return json(out);
			}
			return error(404, 34, "Sorry, that page does not exist.");
		}

		Resp error(int code, int errorCode, String message) throws Exception {
			JSONObject e = new JSONObject().put("code", errorCode).put("message", message);
			return new Resp(code, "application/json; charset=utf-8", new JSONObject().put("errors", new JSONArray().put(e)).toString());
		}

		JSONObject tweet(String user, String text, long replyTo) throws Exception {
			long id = 1900000000000000000L + (++seq);
			JSONObject tw = new JSONObject().put("id", id).put("text", text).put("time", System.currentTimeMillis()).put("user", user)
					.put("retweets", 0).put("favourites", 0).put("replyTo", replyTo);
			tweets.put(id, tw);
			return tw;
		}

		// a status as twitter4j parses it
		JSONObject status(JSONObject tw, String viewer) throws Exception {
			long id = tw.getLong("id");
			JSONObject s = new JSONObject().put("created_at", date("EEE MMM dd HH:mm:ss Z yyyy", tw.getLong("time"))).put("id", id)
					.put("id_str", "" + id).put("text", tw.getString("text")).put("source", "stub").put("truncated", false)
					.put("user", user(tw.getString("user"))).put("lang", "en");
			JSONObject reply = tweets.get(tw.optLong("replyTo"));
			s.put("in_reply_to_status_id", reply == null ? JSONObject.NULL : (Object) reply.getLong("id"));
			s.put("in_reply_to_status_id_str", reply == null ? JSONObject.NULL : (Object) ("" + reply.getLong("id")));
			s.put("in_reply_to_screen_name", reply == null ? JSONObject.NULL : (Object) reply.getString("user"));
			s.put("in_reply_to_user_id", reply == null ? JSONObject.NULL : (Object) user(reply.getString("user")).getLong("id"));
			JSONObject counted = tw.has("retweetOf") ? tweets.get(tw.getLong("retweetOf")) : tw;
			long cid = counted.getLong("id");
			s.put("retweet_count", counted.getInt("retweets") + set(retweets, cid).size());
			s.put("favorite_count", counted.getInt("favourites") + set(favourites, cid).size());
			s.put("favorited", set(favourites, cid).contains(viewer)).put("retweeted", set(retweets, cid).contains(viewer));
			if (tw.has("retweetOf"))
				s.put("retweeted_status", status(counted, viewer));
			return s;
		}

		JSONObject user(String screenName) throws Exception {
			JSONObject a = accounts.get(screenName.toLowerCase());
			long id = a == null ? Math.abs(screenName.hashCode()) : a.getLong("id");
			String name = a == null ? screenName : a.getString("name");
			return new JSONObject().put("id", id).put("id_str", "" + id).put("name", name).put("screen_name", screenName)
					.put("created_at", date("EEE MMM dd HH:mm:ss Z yyyy", 1262304000000L)).put("protected", false)
					.put("profile_image_url", MEDIA + "/twitter/" + screenName + ".png");
		}
	}

	static String date(String format, long time) {
		SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(time));
	}

	// true when version a is higher than b, part by part as numbers ("2.0.10" > "2.0.9")
	static boolean newer(String a, String b) {
		String[] x = a.trim().split("\\."), y = (b == null ? "0" : b).trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}

	static long num(String s) {
		String digits = s.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 15 ? digits.substring(0, 15) : digits);
	}
}
