// Stand-in for the app's backend servers (every host the app names, http and https, and the OCR and
// licence hosts): an in-process server that keeps users, tokens, houses, contracts, bills, repairs and
// the rest in memory, seeded from stubs/server/seed.json, and answers each endpoint from the request
// and that state. start() points the JVM proxy settings at it.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's HTTP calls from an in-memory JSON state. start() seeds db once, then boots
 * three listeners on loopback ports: a plain HTTP server, an HTTPS server whose keytool-made
 * certificate is added to a copy of the JVM trust store, and a front socket that answers CONNECT
 * and tunnels to the HTTPS server. serve() handles one request at a time. It folds the path into a
 * route key, merges query, form, JSON and multipart fields into a Q, and runs the handler the
 * static block registered in R, or falls back to other(). Results are wrapped in a success or
 * office envelope and Fail in an error envelope, while Raw is sent as is.
 */
public final class StubServer {
	/** The live state (seeded from the data file); tests may read and change it. */
	public static JsonObject db;
	static final Map<String, JsonObject> TOKENS = new HashMap<>();
	static final Map<String, String> CODES = new HashMap<>();
	static final Map<String, H> R = new HashMap<>();
	/** Uploaded pictures by the URL answered for them. */
	static final Map<String, byte[]> FILES = new HashMap<>();
	static final String PW = "stubpass", JSON = "application/json;charset=utf-8", IMG = "http://images.example/";
	static final String[] HTTPS_HOSTS = {"office-api.example", "dc.tosign.cn", "cloud-license.linkface.cn", "app.rental-site.example", "app.example", "service.example"};
	static final String[] HEAD = {"", "朝东", "朝南", "朝西", "朝北", "南北"}, TAG = {"", "免押金", "近地铁", "拎包入住", "随时看房", "独立卫生间", "有阳台"};
	static int httpPort, proxyPort, seq = 1000;
	static File trust;

	interface H {
		Object on(Q q) throws Exception;
	}

	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class Raw {
		final int status;
		final String type;
		final byte[] b;

		Raw(int status, String type, byte[] b) {
			this.status = status;
			this.type = type;
			this.b = b;
		}
	}

	/** One request: its host, path, and its query, form, JSON and multipart fields merged. */
	static final class Q {
		String path, host = "";
		final JsonObject p = new JsonObject();
		final List<String> files = new ArrayList<>();

		String s(String k) {
			return str(p.get(k));
		}

		int i(String k, int d) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}

		JsonObject u() {
			JsonObject u = TOKENS.get(s("token"));
			if (u == null) throw new Fail("403", "登录已失效，请重新登录");
			return u;
		}

		String uid() {
			return StubServer.s(u(), "uid");
		}
	}

	/** Brings the server up once and (on every call) points the JVM's proxy and trust settings at it. */
	public static synchronized void start() {
		try {
			if (db == null) reset();
			if (httpPort == 0) boot();
		} catch (Exception e) {
			throw new IllegalStateException("stub server", e);
		}
		String[] props = {"java.awt.headless", "true", "http.proxyHost", "127.0.0.1", "http.proxyPort", "" + httpPort, "https.proxyHost", "127.0.0.1",
				"https.proxyPort", "" + proxyPort, "http.nonProxyHosts", "localhost|127.*|[::1]",
				"javax.net.ssl.trustStore", trust.getAbsolutePath(), "javax.net.ssl.trustStorePassword", PW, "javax.net.ssl.trustStoreType", "PKCS12"};
		for (int i = 0; i < props.length; i += 2) System.setProperty(props[i], props[i + 1]);
	}

	/** Back to the seed data; tokens and codes are dropped. */
	public static synchronized void reset() {
		try {
			db = JsonParser.parseString(new String(Files.readAllBytes(new File(System.getProperty("stub.seed", "stubs/server/seed.json")).toPath()), UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		TOKENS.clear();
		CODES.clear();
		FILES.clear();
		// each house takes its project's fields, then every record the defaults of its collection
		for (JsonObject h : all("houses")) fill(h, db.getAsJsonObject("projects").getAsJsonObject(s(h, "projectId")));
		JsonObject df = db.getAsJsonObject("defaults");
		for (String k : df.keySet()) for (JsonObject o : all(k)) fill(o, df.getAsJsonObject(k));
		for (JsonObject c : all("contracts")) if (s(c, "contractRealEndDate").isEmpty()) c.addProperty("contractRealEndDate", s(c, "contractEndDate"));
		for (JsonObject u : all("users")) u.addProperty("pwd", md5(s(u, "password")));
		// binding checks an asset's owner as it checks a contract's tenant
		for (JsonObject a : all("assets")) put(a, "tenantName", s(a, "ownerName"), "tenantPhone", s(a, "ownerPhone"));
		for (JsonObject h : all("houses"))
			put(h, "fmpic", IMG + s(h, "houseId") + ".jpg", "vacantStartDate", LocalDate.now().plusDays(h.get("vacantIn").getAsInt()).toString());
		for (JsonObject n : all("repairTree")) if (!n.has("imageUrl")) n.addProperty("imageUrl", IMG + s(n, "linkPerformanceId") + ".png");
		for (JsonObject b : all("bills"))
			put(b, "payAmount", s(b, "amount"), "payedAmount", paid(b) ? s(b, "amount") : "0", "status", paid(b) ? "已支付" : "待支付");
		for (JsonObject h : all("officeHouses")) {
			List<String> tags = new ArrayList<>();
			for (String t : s(h, "tg").split(",")) tags.add(TAG[Integer.parseInt(t)]);
			put(h, "heading", HEAD[Integer.parseInt(s(h, "hd"))], "tagwall", tags, "id", s(h, "housesid"), "imgurl", IMG + s(h, "housesid") + ".jpg");
		}
		for (Map.Entry<String, JsonElement> g : db.getAsJsonObject("banners").entrySet()) {
			int i = 0;
			for (JsonObject b : objs(g.getValue().getAsJsonObject(), "bannerDetailsList")) if (!b.has("imageUrl")) b.addProperty("imageUrl", IMG + g.getKey() + "_" + i++ + ".jpg");
		}
	}

	/** The last SMS code sent to a phone (what its owner would read). */
	public static synchronized String smsCode(String mobile) {
		return CODES.get("sms:" + mobile);
	}

	/** The code drawn on the last picture code made for a phone. */
	public static synchronized String graphCode(String mobile) {
		return CODES.get("graph:" + mobile);
	}

	static void boot() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		File ks = new File("target/stub-server.p12");
		trust = new File("target/stub-trust.p12");
		if (!ks.exists()) {
			ks.getAbsoluteFile().getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-validity", "3650",
					"-dname", "CN=stub", "-ext", "SAN=dns:" + String.join(",dns:", HTTPS_HOSTS), "-keystore", ks.getPath(), "-storetype", "PKCS12",
					"-storepass", PW, "-keypass", PW).inheritIO().start().waitFor();
		}
		KeyStore k = KeyStore.getInstance("PKCS12"), t = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			k.load(in, PW.toCharArray());
		}
		try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
			t.load(in, "changeit".toCharArray());
		} catch (IOException e) {
			t.load(null, null);
		}
		t.setCertificateEntry("stub-server", k.getCertificate("stub"));
		try (OutputStream out = new FileOutputStream(trust)) {
			t.store(out, PW.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(k, PW.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpServer http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/", StubServer::serve);
		https.createContext("/", StubServer::serve);
		ServerSocket front = new ServerSocket(0, 50, lo);
		int sslPort = https.getAddress().getPort();
		httpPort = http.getAddress().getPort();
		proxyPort = front.getLocalPort();
		// started from a daemon thread, so that their dispatcher threads are daemons too
		daemon(() -> {
			http.start();
			https.start();
		}).join();
		daemon(() -> {
			try {
				while (true) {
					Socket c = front.accept();
					daemon(() -> tunnel(c, lo, sslPort));
				}
			} catch (IOException ignored) {
			}
		});
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The https proxy: answers CONNECT, then pipes the bytes to and from the local https server. */
	static void tunnel(Socket c, InetAddress lo, int port) {
		try {
			InputStream in = c.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.append((char) b);
			Socket s = new Socket(lo, port);
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
			daemon(() -> pipe(s, c));
			pipe(c, s);
		} catch (IOException e) {
			pipe(c, c);
		}
	}

	static void pipe(Socket a, Socket b) {
		try {
			copy(a.getInputStream(), b.getOutputStream());
		} catch (IOException ignored) {
		}
		try {
			a.close();
			b.close();
		} catch (IOException ignored) {
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; out.flush()) out.write(buf, 0, n);
	}

	static synchronized void serve(HttpExchange x) throws IOException {
		Q q = new Q();
		URI uri = x.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : x.getRequestHeaders().getFirst("Host");
		q.host = host == null ? "" : host.replaceAll(":\\d+$", "");
		q.path = uri.getPath().replaceAll("/+", "/");
		String key = q.path.replaceFirst("^/api/", "/").replaceFirst("^/mobileAPI/(v4_0/)?", "");
		Matcher m = Pattern.compile("/appapi/(\\w+)/([^/]+)/v1/(\\w+)").matcher(key);
		boolean office = m.matches();
		if (office) {
			q.p.addProperty("pathId", m.group(2));
			key = m.group(1) + "/" + m.group(3);
		}
		Object out;
		try {
			form(q, uri.getRawQuery());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(x.getRequestBody(), body);
			String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (ct.contains("json") && body.size() > 0) {
				JsonElement e = JsonParser.parseString(body.toString("UTF-8"));
				if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) q.p.add(f.getKey(), f.getValue());
			} else if (ct.contains("urlencoded")) form(q, body.toString("UTF-8"));
			else if (ct.contains("multipart")) multipart(q, ct, body.toByteArray());
			H h = R.get(key);
			// db "offline": the app has been taken offline, every call answers 404 (the app's kill switch)
			Object r = db.has("offline") ? new Raw(404, "text/plain", "offline".getBytes(UTF_8)) : h != null ? h.on(q) : other(q, x.getRequestMethod());
			JsonObject env = office ? o("status", "200", "msg", "ok") : o("success", true);
			if (r != null && !(r instanceof Raw)) env.add("data", J(r));
			out = r instanceof Raw ? r : env;
		} catch (Fail f) {
			out = office ? o("status", f.code, "msg", f.getMessage()) : o("success", false, "code", f.code, "error", f.getMessage());
		} catch (Exception e) {
			out = o("success", false, "code", "500", "error", String.valueOf(e));
		}
		Raw w = out instanceof Raw ? (Raw) out : new Raw(200, JSON, out.toString().getBytes(UTF_8));
		x.getResponseHeaders().set("Content-Type", w.type);
		x.sendResponseHeaders(w.status, w.b.length == 0 ? -1 : w.b.length);
		x.getResponseBody().write(w.b);
		x.close();
	}

	/** No route: the licence host and the OCR parse routes refuse, uploads are served back, pictures and web pages are drawn, other calls fail (never a 404). */
	static Object other(Q q, String method) throws IOException {
		String p = q.path.toLowerCase();
		byte[] f = FILES.get("http://" + q.host + q.path);
		if (p.startsWith("/json/") || q.host.contains("license") || p.contains("/ocr/parse_")) return new Raw(403, "text/plain", "refused".getBytes(UTF_8));
		if (f != null) return new Raw(200, Objects.toString(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(f)), "image/jpeg"), f);
		if (p.matches(".*\\.(png|jpe?g|gif|webp)$|/staticimage/.*")) return new Raw(200, "image/png", png(p.hashCode(), null));
		if ("GET".equals(method)) return new Raw(200, "text/html;charset=utf-8", ("<html><body><h3>" + q.host + q.path + "</h3></body></html>").getBytes(UTF_8));
		throw new Fail("1", "接口不存在: " + q.path);
	}

	static void form(Q q, String s) throws IOException {
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	static void multipart(Q q, String ct, byte[] body) {
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
			int i = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("name=\"([^\"]*)\"(; filename=\")?").matcher(i < 0 ? "" : part.substring(0, i));
			if (!n.find()) continue;
			String v = part.substring(i + 4).replaceFirst("\r\n$", "");
			if (n.group(2) != null) q.files.add(v);
			else q.p.addProperty(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
		}
	}

	static byte[] png(int rgb, String text) throws IOException {
		BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb | 0x808080));
		g.fillRect(0, 0, 120, 40);
		try {
			g.setColor(Color.BLACK);
			g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
			if (text != null) g.drawString(text, 24, 30);
		} catch (Throwable ignored) {
			// no fonts on this machine: the picture stays plain
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- helpers

	static String str(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String s(JsonObject o, String k) {
		return str(o.get(k));
	}

	static double n(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonArray A(String k) {
		if (!db.has(k)) db.add(k, new JsonArray());
		return db.getAsJsonArray(k);
	}

	static JsonElement D(String k, String id) {
		JsonElement e = db.getAsJsonObject(k).get(id);
		return e == null ? new JsonArray() : e;
	}

	static List<JsonObject> objs(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}

	static List<JsonObject> all(String k) {
		return objs(db, k);
	}

	static List<JsonObject> where(List<JsonObject> l, String f, String v) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : l) if (s(o, f).equals(v)) r.add(o);
		return r;
	}

	static List<JsonObject> by(String k, String f, String v) {
		return where(all(k), f, v);
	}

	static JsonObject one(List<JsonObject> l, String miss) {
		if (l.isEmpty()) throw new Fail("1", miss);
		return l.get(0);
	}

	static List<JsonObject> mine(Q q, String k) {
		return by(k, "uid", q.uid());
	}

	static JsonObject mineOne(Q q, String k, String f) {
		return one(where(mine(q, k), f, q.s(f)), "记录不存在");
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], J(kv[i + 1]));
		return o;
	}

	static JsonObject o(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static void fill(JsonObject o, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
	}

	/** A copy of a with b's fields added. */
	static JsonObject merge(JsonObject a, JsonObject b) {
		JsonObject r = a.deepCopy();
		for (Map.Entry<String, JsonElement> e : b.entrySet()) r.add(e.getKey(), e.getValue());
		return r;
	}

	static JsonElement J(Object v) {
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (!(v instanceof Collection)) return new JsonPrimitive(v == null ? "" : v.toString());
		JsonArray a = new JsonArray();
		for (Object e : (Collection<?>) v) a.add(J(e));
		return a;
	}

	static List<JsonObject> page(List<JsonObject> l, Q q, String k, int size) {
		int from = Math.max(0, (q.i(k, 1) - 1) * size);
		return l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
	}

	static String id(String prefix) {
		return prefix + (++seq);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static void need(boolean ok, String msg) {
		if (!ok) throw new Fail("1", msg);
	}

	static void needMobile(String m) {
		need(m.matches("1[3-9]\\d{9}"), "请输入正确的手机号");
	}

	static void needEmail(String m) {
		need(m.matches("[^@\\s]+@[^@\\s]+\\.\\w+"), "请输入正确的邮箱");
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String code(String key, int len) {
		StringBuilder b = new StringBuilder();
		Random r = new Random();
		while (b.length() < len) b.append(r.nextInt(10));
		CODES.put(key, b.toString());
		return b.toString();
	}

	static void check(String key, String v) {
		need(!v.isEmpty() && v.equalsIgnoreCase(CODES.get(key)), "验证码错误");
		CODES.remove(key);
	}

	static JsonObject user(String account) {
		for (JsonObject u : all("users")) if (account.equals(s(u, "mobile")) || account.equals(s(u, "userAccount"))) return u;
		return null;
	}

	static JsonObject me(JsonObject u, String token) {
		JsonObject r = u.deepCopy();
		r.remove("pwd");
		r.remove("password");
		return put(r, "token", token, "bdMobile", s(u, "mobile"));
	}

	static JsonObject login(JsonObject u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(t, u);
		return me(u, t);
	}

	static boolean in(String list, String v) {
		return ("," + list + ",").contains("," + v + ",");
	}

	// ---- houses

	/** The city whose server the request was sent to (each city names its own server). */
	static JsonObject city(Q q) {
		for (JsonObject c : all("cities")) if (s(c, "serverAddress").contains("//" + q.host + "/")) return c;
		return all("cities").get(0);
	}

	static String cityCode(Q q) {
		return s(city(q), "cityCode");
	}

	static Q blank(Q q) {
		Q b = new Q();
		b.host = q.host;
		return b;
	}

	static String name(JsonObject h, String f) {
		for (JsonElement d : D("areas", s(h, "city")).getAsJsonArray()) {
			JsonObject o = d.getAsJsonObject();
			if (s(o, "id").equals(s(h, f))) return s(o, "text");
			for (JsonObject c : objs(o, "children")) if (s(c, "id").equals(s(h, f))) return s(c, "text");
		}
		return "";
	}

	static double metres(double x, double y, JsonObject h) {
		return Math.hypot((n(s(h, "x")) - x) * 1.1132 * Math.cos(Math.toRadians(y / 1e5)), (n(s(h, "y")) - y) * 1.1054);
	}

	static JsonObject house(String houseId, String roomId) {
		for (JsonObject h : by("houses", "houseId", houseId)) if (roomId.isEmpty() || roomId.equals(s(h, "roomsID"))) return h;
		return new JsonObject();
	}

	/** The city's houses for rent that match the request's filters, in the requested order. */
	static List<JsonObject> houses(Q q) {
		String[] eq = {"rentType", "rentType", "inDistrict", "district", "businessCircleCd", "circle", "subwayLines", "line", "subwayStations", "station", "projectId", "projectId"};
		// banners name the room count fewRoom, the map names the check-in code vacantStartDate
		String ht = q.s("houseType") + q.s("fewRoom"), ci = q.s("checkInTime") + q.s("vacantStartDate");
		List<JsonObject> l = new ArrayList<>();
		next:
		for (JsonObject h : by("houses", "city", cityCode(q))) {
			for (int i = 0; i < eq.length; i += 2) if (!q.s(eq[i]).isEmpty() && !q.s(eq[i]).equals(s(h, eq[i + 1]))) continue next;
			int rooms = (int) n(s(h, "fewRoom")), in = h.get("vacantIn").getAsInt();
			double price = n(s(h, "rentPrice"));
			if (h.has("rented") || !ht.isEmpty() && (ht.equals("4") ? rooms < 4 : rooms != n(ht))
					|| !q.s("minPrice").isEmpty() && price < n(q.s("minPrice")) || !q.s("maxPrice").isEmpty() && price > n(q.s("maxPrice"))
					|| ci.equals("1") && in > 0 || ci.equals("2") && in > 7 || ci.equals("3") && in > 30 || ci.equals("4") && in <= 30
					|| !(s(h, "projectName") + s(h, "roomName") + name(h, "circle") + name(h, "district") + s(h, "nearlySubWayDesc")).contains(q.s("searchStr"))
					|| n(q.s("currDistance")) > 0 && q.s("projectId").isEmpty() && metres(n(q.s("currX")), n(q.s("currY")), h) > n(q.s("currDistance"))) continue;
			l.add(h);
		}
		String o = q.s("orderByType"), f = o.startsWith("price") ? "rentPrice" : o.startsWith("area") ? "space" : "listed";
		if (!o.isEmpty()) l.sort(Comparator.comparingDouble(h -> (o.endsWith("DESC") ? -1 : 1) * n(s(h, f).replace("-", ""))));
		return l;
	}

	static JsonObject houseList(Q q, List<JsonObject> l) {
		// recommended beside a narrowed list: the city's other houses that the filters left out
		List<JsonObject> rec = new ArrayList<>(houses(blank(q)));
		rec.removeAll(l);
		return o("totalPageCount", (l.size() + 9) / 10, "results", page(l, q, "pageNum", 10), "personList", rec.subList(0, Math.min(4, rec.size())));
	}

	/** Projects with houses for rent within r metres (0: any) of x, y (degrees x 100000), nearest first. */
	static List<JsonObject> projects(Q q, double x, double y, double r) {
		Map<String, JsonObject> m = new LinkedHashMap<>();
		for (JsonObject h : houses(blank(q))) {
			double d = metres(x, y, h);
			if (r > 0 && d > r) continue;
			JsonObject p = m.get(s(h, "projectId"));
			if (p == null) m.put(s(h, "projectId"), p = o("projectId", s(h, "projectId"), "projectName", s(h, "projectName"), "minPrice", s(h, "rentPrice"),
					"houseCount", 0, "distance", (int) d, "x", s(h, "x"), "y", s(h, "y")));
			put(p, "houseCount", p.get("houseCount").getAsInt() + 1, "minPrice", Math.min((int) n(s(h, "rentPrice")), (int) n(s(p, "minPrice"))));
		}
		List<JsonObject> l = new ArrayList<>(m.values());
		l.sort(Comparator.comparingInt(p -> p.get("distance").getAsInt()));
		return l;
	}

	/** The records of a collection whose list field f (brokers: circles, goods: projects) names v. */
	static List<JsonObject> serving(String k, String f, String v) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : all(k)) if (in(s(e, f), v)) l.add(e);
		return l;
	}

	static JsonObject detail(Q q) {
		JsonObject h = house(q.s("houseId"), q.s("roomId")), u = TOKENS.get(q.s("token"));
		need(h.has("houseId"), "房源不存在");
		String uid = u == null ? "-" : s(u, "uid");
		List<JsonObject> col = where(where(by("collections", "uid", uid), "HOUSE_ID", s(h, "houseId")), "ROOM_ID", s(h, "roomsID")), ship = new ArrayList<>(), rec = new ArrayList<>();
		for (JsonObject e : by("houses", "houseId", s(h, "houseId")))
			ship.add(put(e.deepCopy(), "alreadyStay", e.has("rented") ? "0" : "2", "roomArea", s(e, "space"), "roomId", s(e, "roomsID"),
					"checkinTime", s(e, "vacantStartDate"), "roomOrientation", s(e, "rientationName"), "picUrl", s(e, "fmpic")));
		for (JsonObject e : houses(blank(q))) if (rec.size() < 4 && !s(e, "houseId").equals(s(h, "houseId"))) rec.add(put(e.deepCopy(), "circle", name(e, "circle")));
		boolean booked = !where(where(by("appointments", "uid", uid), "houseId", s(h, "houseId")), "roomId", s(h, "roomsID")).isEmpty();
		return put(h.deepCopy(), "roomId", s(h, "roomsID"), "houseOrientation", s(h, "rientationName"), "inDistrict", name(h, "district"), "circle", name(h, "circle"),
				"houseCode", "XY" + s(h, "roomsID"), "pic", Collections.singletonList(s(h, "fmpic")), "startTime", s(h, "vacantStartDate"),
				"subwayDistance", s(h, "nearlySubWayDesc"), "vrPath", "1".equals(s(h, "isVRHouse")) ? "http://www.rental-site.example/vr/" + s(h, "roomsID") + ".html" : "",
				"vacantEndDate", s(h, "vacantStartDate"), "appointmentSwitch", "YES", "showType", h.has("rented") ? "0" : booked ? "3" : "1",
				"isHouseCollection", col.isEmpty() ? "1" : "2", "scId", col.isEmpty() ? "" : s(col.get(0), "ID"), "shareTitle", s(h, "projectName") + " " + s(h, "roomName"),
				"shareDes", s(h, "fewRoom") + "室" + s(h, "fewHall") + "厅 " + s(h, "rentPrice") + "元/月", "shareUrl", "http://www.rental-site.example/house/" + s(h, "roomsID") + ".html",
				"contactPeoples", serving("brokers", "circle", s(h, "circle")), "roomGoods", serving("roomGoods", "projectId", s(h, "projectId")),
				"electricRoomGoods", serving("electricGoods", "projectId", s(h, "projectId")), "roomShip", ship, "dataList", rec);
	}

	/** Office listings (cities without their own listings) of the path's city that match the request's filters. */
	static List<JsonObject> office(Q q) {
		String[] eq = {"renttype", "renttype", "districtids", "district", "sqids", "sq", "lineid", "line", "stationid", "station", "communityid", "communityid"};
		String br = q.s("broom").replaceAll(",$", "");
		List<JsonObject> l = new ArrayList<>();
		next:
		for (JsonObject h : by("officeHouses", "cityId", q.s("pathId"))) {
			for (int i = 0; i < eq.length; i += 2) if (!q.s(eq[i]).isEmpty() && !q.s(eq[i]).equals(s(h, eq[i + 1]))) continue next;
			for (String k : new String[]{"price", "buildarea"}) {
				String[] mm = (q.s(k) + ",,").split(",", -1);
				double v = n(s(h, k.equals("price") ? "price" : "area")), max = n(mm[1]);
				if (v < n(mm[0]) || max > 0 && !(k.equals("buildarea") && max >= 200) && v > max) continue next;
			}
			for (String t : q.s("tags").split(",")) if (!t.isEmpty() && !in(s(h, "tg"), t)) continue next;
			int rooms = (int) n(s(h, "bedroom"));
			double x = n(s(h, "x")), y = n(s(h, "y"));
			if (!br.isEmpty() && !in(br, "" + rooms) && !(rooms >= 5 && in(br, "9"))
					|| !q.s("heading").isEmpty() && !in(q.s("heading"), s(h, "hd")) || !q.s("decoratetype").isEmpty() && !in(q.s("decoratetype"), s(h, "dec"))
					|| !(s(h, "housetitle") + s(h, "communityname") + s(h, "sqname")).contains(q.s("keywords"))
					|| !q.s("x").isEmpty() && Math.hypot((x - n(q.s("x"))) * 96000, (y - n(q.s("y"))) * 111000) > 3000
					|| !q.s("lon").isEmpty() && (x < n(q.s("lon")) || y < n(q.s("lat")) || !q.s("toplat").isEmpty() && y > n(q.s("toplat")))) continue;
			l.add(h);
		}
		return l;
	}

	/** Map bubbles: the matching office listings grouped by district, business circle or community. */
	static List<JsonObject> group(Q q, String key, String nameKey) {
		Map<String, JsonObject> m = new LinkedHashMap<>();
		for (JsonObject h : office(q)) {
			JsonObject g = m.get(s(h, key));
			if (g == null) m.put(s(h, key), g = o("id", (int) n(s(h, "district")), "name", s(h, nameKey), "parentId", s(h, "district"), "parentName", s(h, "dname"),
					"searchType", "2", "searchId", s(h, "sq"), "searchName", s(h, "sqname"), "communityid", s(h, "communityid"), "address", s(h, "communityname"),
					"count", 0, "salecount", 0, "price", s(h, "price"), "x", h.get("x"), "y", h.get("y")));
			int c = g.get("count").getAsInt() + 1;
			put(g, "count", c, "rentcount", c, "price", "" + Math.min((int) n(s(h, "price")), (int) n(s(g, "price"))));
		}
		return new ArrayList<>(m.values());
	}

	// ---- contracts, bills, pay

	static JsonObject con(Q q, String param) {
		for (JsonObject c : mine(q, "contracts")) if (q.s(param).equals(s(c, "lesseeContractCode")) || q.s(param).equals(s(c, "cf_contract_id"))) return c;
		throw new Fail("1", "合同不存在");
	}

	static boolean paid(JsonObject b) {
		return "1".equals(s(b, "isPay"));
	}

	static List<JsonObject> bills(JsonObject c) {
		return by("bills", "contract", s(c, "lesseeContractCode"));
	}

	static List<JsonObject> unpaid(JsonObject c) {
		return where(bills(c), "isPay", "0");
	}

	static double sum(List<JsonObject> l, String k) {
		double t = 0;
		for (JsonObject b : l) t += n(s(b, k));
		return t;
	}

	static JsonObject payable(String tid) {
		for (JsonObject b : by("bills", "tid", tid)) return b;
		for (JsonObject r : by("repairs", "tid", tid)) return r;
		return null;
	}

	static Object order(Q q, String channel) {
		List<JsonObject> items = objs(q.p, "payInfoDtoList");
		need(!items.isEmpty(), "请选择要支付的账单");
		for (JsonObject i : items) need(payable(s(i, "tid")) != null && !paid(payable(s(i, "tid"))), "账单不存在或已支付");
		String no = id("PO"), amount = money(sum(items, "payAmount"));
		A("orders").add(o("orderNo", no, "uid", q.uid(), "channel", channel, "amount", amount, "items", items, "paid", false));
		return channel.equals("pay") ? "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + amount
				: "<html><body><h3>收银台</h3><p>订单号 " + no + "</p><p>应付金额 ¥" + amount + "</p></body></html>";
	}

	/** The tenant contract (CF), or for an owner contract (SF) the asset that holds it (where the owner screens read), that the form names. */
	static JsonObject bindable(Q q) {
		boolean sf = "SF".equals(q.s("contractType"));
		for (JsonObject c : sf ? all("assets") : by("contracts", "contractType", q.s("contractType")))
			if ((sf ? !where(objs(c, "contractList"), "contractCode", q.s("contractCode")).isEmpty() : s(c, "lesseeContractCode").equals(q.s("contractCode")))
					&& s(c, "credentialsNo").equalsIgnoreCase(q.s("credentialsNo")) && s(c, "tenantName").equals(q.s("userName"))) {
				need(!q.uid().equals(s(c, "uid")), "该合同已绑定");
				return c;
			}
		throw new Fail("1", "合同信息不匹配，请核对后重试");
	}

	/** The app's invoice kinds: "1" commission and service fees (1000200330007/027), "2" penalties (1000200330010); a code stands for itself. */
	static boolean ofKind(JsonObject o, String kind) {
		String c = s(o, "serviceType");
		return c.equals(kind) || "1".equals(kind) && c.matches("1000200330(007|027)") || "2".equals(kind) && c.equals("1000200330010");
	}

	/** What each contract of the user may still be invoiced for, per business code: paid bills less the invoices already asked for. */
	static List<JsonObject> invoiceable(Q q, String type) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : mine(q, "contracts")) {
			Set<String> codes = new TreeSet<>();
			for (JsonObject b : bills(c)) if (paid(b) && ofKind(b, type)) codes.add(s(b, "serviceType"));
			for (String code : codes) {
				double a = sum(where(where(bills(c), "isPay", "1"), "serviceType", code), "payedAmount")
						- sum(where(where(mine(q, "invoices"), "relatedContractsNo", s(c, "lesseeContractCode")), "serviceType", code), "amount");
				if (a > 0) l.add(put(c.deepCopy(), "contractId", s(c, "cf_contract_id"), "serviceType", code, "amount", money(a), "titleType", "1", "companyType", "1"));
			}
		}
		return l;
	}

	static byte[] pdf(JsonObject c, String signed) {
		String t = "Contract " + s(c, "lesseeContractCode") + ("1".equals(signed) ? " signed" : "");
		return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R"
				+ "/MediaBox[0 0 300 100]/Contents 4 0 R>>endobj\n4 0 obj<</Length " + (t.length() + 24) + ">>stream\nBT 20 50 Td (" + t
				+ ") Tj ET\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(ISO_8859_1);
	}

	// ---- repairs

	static JsonObject rep(Q q) {
		return mineOne(q, "repairs", "repairOrderId");
	}

	/** A repair order with the field names of both the old and the new repair screens. */
	static JsonObject rv(JsonObject r) {
		return put(r.deepCopy(), "repairOrderGood", s(r, "repairOrderGoodName"), "createTime", s(r, "createOrderTime"), "time", s(r, "gmtRepairFinish"),
				"imageUrl", s(r, "images").split(";")[0], "maintainNo", s(r, "repairOrderNo"), "statusTitle", s(r, "status"), "breakDownInfo", s(r, "faultLabel"),
				"onBookDoorTime", s(r, "bookonDoorTime"), "gotoDoorTime", s(r, "bookonDoorTime"),
				"repairVersion", s(r, "versionNo"), "isShowCancelBtn", s(r, "progress").matches("[123]") ? "true" : "");
	}

	static void open(JsonObject r, String progress, String msg) {
		if (!s(r, "progress").matches(progress)) throw new Fail("510", msg);
	}

	static List<JsonObject> nodes(String parent) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject n : by("repairTree", "parentId", parent)) l.add(put(n.deepCopy(), "normalImageUrl", s(n, "imageUrl"), "dataTypeCode", parent.isEmpty() ? "1" : "2"));
		return l;
	}

	static String upload(Q q) {
		need(!q.files.isEmpty(), "请选择图片");
		List<String> l = new ArrayList<>();
		for (String f : q.files) {
			l.add(IMG + "upload/" + id("") + ".jpg");
			FILES.put(l.get(l.size() - 1), f.getBytes(ISO_8859_1));
		}
		return String.join(";", l);
	}

	static void r(String key, H h) {
		R.put(key, h);
	}

	static {
		// start: city list, banners, push id, projects near the user
		r("cityConfigAction/cityList", q -> A("cities"));
		r("bannerDetailsAction/bannerList", q -> {
			JsonObject out = new JsonObject(), b = db.getAsJsonObject("banners");
			for (String c : q.s("bannerCode").split(",")) {
				List<JsonObject> l = new ArrayList<>();
				if (b.has(c)) for (JsonObject e : objs(b.getAsJsonObject(c), "bannerDetailsList")) if (s(e, "city").isEmpty() || in(s(e, "city"), q.s("city"))) l.add(e);
				if (!l.isEmpty()) out.add(c, put(b.getAsJsonObject(c).deepCopy(), "bannerDetailsList", l));
			}
			return out;
		});
		r("userAction/updateRegistrationID", q -> {
			JsonObject u = TOKENS.get(q.s("token"));
			if (u != null) u.addProperty("registrationID", q.s("registrationID"));
			for (JsonObject d : by("devices", "deviceID", q.s("deviceID"))) A("devices").remove(d);
			A("devices").add(o("deviceID", q.s("deviceID"), "registrationID", q.s("registrationID"), "uid", u == null ? "" : s(u, "uid")));
			return "ok";
		});
		r("userAction/getNearProjectList", q -> projects(q, n(q.s("x")), n(q.s("y")), 20000));

		// account
		r("userAction/login", q -> {
			JsonObject u = user(q.s("mobile").isEmpty() ? q.s("userAccount") : q.s("mobile"));
			need(u != null, "账号不存在");
			need(s(u, "pwd").equalsIgnoreCase(q.s("password")), "账号或密码错误");
			u.addProperty("registrationID", q.s("registrationID"));
			return login(u);
		});
		r("userAction/regist/gocimgstream", q -> {
			needMobile(q.s("mobile"));
			return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(0x3366cc, code("graph:" + q.s("mobile"), 4)));
		});
		r("userAction/regist/verificationCode", q -> {
			check("graph:" + q.s("mobile"), q.s("icode"));
			code("sms:" + q.s("mobile"), 6);
			return "验证码已发送";
		});
		r("userAction/regist", q -> {
			need(user(q.s("mobile")) == null, "该手机号已注册");
			check("sms:" + q.s("mobile"), q.s("verificationCode"));
			JsonObject u = o("uid", id("u"), "mobile", q.s("mobile"), "userAccount", q.s("mobile"), "pwd", q.s("password"), "nickname", "", "headPic", "",
					"authenticationFlg", "0", "isValidityContract", "0", "isUpdateAccount", "1", "gesture", "", "availableRepair", false, "availableSmartLock", false);
			A("users").add(u);
			return login(u);
		});
		r("userAction/forgetPassword", q -> {
			JsonObject u = user(q.s("mobile"));
			need(u != null, "该手机号未注册");
			check("sms:" + q.s("mobile"), q.s("verificationCode"));
			u.addProperty("pwd", q.s("password"));
			return "密码重置成功，请重新登录";
		});
		r("userAction/logoutForApp", q -> {
			q.u();
			TOKENS.remove(q.s("token"));
			return "退出成功";
		});
		r("personalAction/myInfo", q -> me(q.u(), q.s("token")));
		r("personalAction/bindingMobile", q -> {
			JsonObject u = q.u();
			need(user(q.s("bdphone")) == null, "该手机号已被绑定");
			check("sms:" + q.s("bdphone"), q.s("bdcode"));
			u.addProperty("mobile", q.s("bdphone"));
			return "手机号绑定成功";
		});
		r("personalAction/jbCode", q -> {
			check("sms:" + s(q.u(), "mobile"), q.s("icode"));
			return "验证成功";
		});
		r("personalAction/jbIdentity", q -> {
			JsonObject u = q.u();
			need(q.s("zjtype").equals(s(u, "credentialsTypeId")) && q.s("zjid").equalsIgnoreCase(s(u, "credentialsNo")) && q.s("zjname").equals(s(u, "userName")), "身份信息不匹配");
			return "身份验证成功";
		});
		r("personalAction/changeImage", q -> {
			JsonObject u = q.u();
			u.addProperty("headPic", upload(q).split(";")[0]);
			return s(u, "headPic");
		});
		r("personalAction/changeAccount", q -> {
			JsonObject u = q.u();
			need(!"0".equals(s(u, "isUpdateAccount")), "用户名只能修改一次");
			need(q.s("accountname").matches("[A-Za-z]\\w{3,15}"), "用户名须为字母开头的4-16位字母、数字或下划线");
			need(user(q.s("accountname")) == null, "用户名已存在");
			put(u, "userAccount", q.s("accountname"), "isUpdateAccount", "0");
			return "用户名修改成功";
		});
		r("personalAction/modifyNickName", q -> {
			need(!q.s("nickName").isEmpty(), "昵称不能为空");
			q.u().addProperty("nickname", q.s("nickName"));
			return "昵称修改成功";
		});
		r("personalAction/updatePws", q -> {
			JsonObject u = q.u();
			need(s(u, "pwd").equalsIgnoreCase(q.s("ypassword")), "原密码错误");
			need(q.s("npassword").equals(q.s("qrnpassword")), "两次输入的密码不一致");
			u.addProperty("pwd", q.s("npassword"));
			return "密码修改成功";
		});
		r("detailCertificationAction/detailCertification", q -> {
			need("1".equals(s(q.u(), "authenticationFlg")), "尚未实名认证");
			return me(q.u(), q.s("token"));
		});
		r("userAppConfigAction/getTenantDictData", q -> D("dict", q.s("parentDictId")));
		r("userAction/checkCanLogoutAccountApp", q -> {
			need(where(mine(q, "contracts"), "contractState", "已签约").isEmpty(), "您有生效中的合同，暂不能注销账号");
			return "可以注销";
		});
		r("userAction/getlogoutBaseReason", q -> A("closeReasons"));
		r("userAction/logoutAccountForApp", q -> {
			JsonObject u = q.u();
			need(!q.s("reason").isEmpty(), "请选择注销原因");
			need(where(mine(q, "contracts"), "contractState", "已签约").isEmpty(), "您有生效中的合同，暂不能注销账号");
			A("users").remove(u);
			TOKENS.values().removeIf(v -> v == u);
			A("closedAccounts").add(o("mobile", s(u, "mobile"), "baseId", q.s("baseId"), "reason", q.s("reason"), "time", now()));
			return "账号已注销";
		});
		r("feedbackAction/getFeedBackCity", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : all("cities")) l.add(o("cityName", s(c, "cityName"), "cityCode", s(c, "cityCode")));
			return o("cityList", l, "qusTypeList", A("qusTypes"));
		});
		r("feedbackAction/save", q -> {
			need(!q.s("description").isEmpty(), "请输入反馈内容");
			A("feedbacks").add(put(q.p.deepCopy(), "time", now()));
			return "提交成功";
		});
		r("savePageAction/savePage", StubServer::upload);

		// messages
		r("tenantMessageServiceAction/getMsgType", q -> {
			List<JsonObject> l = new ArrayList<>(), msgs = mine(q, "messages");
			for (JsonObject t : all("msgTypes")) {
				JsonObject r = put(t.deepCopy(), "msgCount", 0);
				for (JsonObject e : where(msgs, "type", s(t, "code"))) put(r, "viceTitle", s(e, "title"), "msgCount", r.get("msgCount").getAsInt() + (e.has("read") ? 0 : 1));
				l.add(r);
			}
			return l;
		});
		r("tenantMessageServiceAction/myMessageList", q -> {
			List<JsonObject> l = where(mine(q, "messages"), "type", q.s("type_code"));
			Collections.reverse(l);
			l = page(l, q, "pageNum", 10);
			for (JsonObject e : l) e.addProperty("read", true);
			return l;
		});
		r("tenantMessageServiceAction/clearMsg", q -> {
			for (JsonObject e : where(mine(q, "messages"), "type", q.s("type_code"))) A("messages").remove(e);
			return "消息已清空";
		});

		// houses
		r("appTenantAction/houseList", q -> houseList(q, houses(q)));
		r("appTenantAction/hotHouseList", q -> houseList(q, where(houses(q), "hot", "true")));
		r("appProjectInfoMapAction/getMapHouseList", q -> houseList(q, houses(q)));
		r("appProjectInfoMapAction/getMapInfo", q -> projects(q, n(q.s("currX")), n(q.s("currY")), n(q.s("currDistance"))));
		r("subWayAndCircleForAppAction/getCircleForApp", q -> o("id", s(city(q), "cityId"), "text", s(city(q), "cityName"), "children", D("areas", cityCode(q))));
		r("subWayAndCircleForAppAction/getSubWayInfoForApp", q -> o("lineList", D("subways", cityCode(q))));
		r("appProjectInfoMapAction/hotsearch", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement d : D("areas", cityCode(q)).getAsJsonArray())
				for (JsonObject c : objs(d.getAsJsonObject(), "children")) l.add(o("buscirName", s(c, "text"), "x", c.get("x"), "y", c.get("y")));
			return l;
		});
		r("appTenantAction/houseDetail", StubServer::detail);
		r("appHouseFollowAction/saveHouseCollection", q -> {
			need(house(q.s("houseId"), q.s("roomId")).has("houseId"), "房源不存在");
			for (JsonObject c : where(where(mine(q, "collections"), "HOUSE_ID", q.s("houseId")), "ROOM_ID", q.s("roomId"))) return s(c, "ID");
			String id = id("");
			A("collections").add(o("ID", id, "uid", q.uid(), "HOUSE_ID", q.s("houseId"), "ROOM_ID", q.s("roomId"), "price", q.s("price")));
			return id;
		});
		r("appHouseFollowAction/userCancelHouseSelected", q -> {
			for (String id : q.s("scHouseId").split(",")) for (JsonObject c : where(mine(q, "collections"), "ID", id)) A("collections").remove(c);
			return "已取消关注";
		});
		r("appHouseFollowAction/houseCollectionList", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : mine(q, "collections")) {
				JsonObject h = house(s(c, "HOUSE_ID"), s(c, "ROOM_ID"));
				l.add(put(merge(h, c), "sfCotractId", s(h, "sfcontractId"), "status", h.has("rented") ? "1" : "0", "pic", s(h, "fmpic"),
						"businessCircleName", name(h, "circle"), "area", s(h, "space"), "endDate", s(h, "vacantStartDate")));
			}
			return l;
		});
		r("appTenantAction/addAppointment", q -> {
			JsonObject u = TOKENS.get(q.s("token")), h = house(q.s("houseInfoId"), q.s("roomId"));
			need(h.has("houseId") && !h.has("rented"), "该房源已出租");
			need(!q.s("appointmentTime").isEmpty(), "请选择看房时间");
			check("sms:" + q.s("mobile"), q.s("vcode"));
			String uid = s(u != null ? u : user(q.s("mobile")) != null ? user(q.s("mobile")) : new JsonObject(), "uid");
			need(uid.isEmpty() || where(where(by("appointments", "uid", uid), "roomId", s(h, "roomsID")), "stateAppointment", "待看房").isEmpty(), "您已预约过该房源");
			A("appointments").add(o("uid", uid, "houseId", s(h, "houseId"), "roomId", s(h, "roomsID"), "rentType", s(h, "rentType"), "sfContractId", s(h, "sfcontractId"),
					"appointmentTime", q.s("appointmentTime"), "tenantName", q.s("tenantName"), "sex", q.s("sex"), "mobile", q.s("mobile"), "stateAppointment", "待看房"));
			return "预约成功";
		});
		r("appTenantAction/appointmentList", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : mine(q, "appointments")) {
				JsonObject h = house(s(a, "houseId"), s(a, "roomId")), b = serving("brokers", "circle", s(h, "circle")).stream().findFirst().orElse(new JsonObject());
				l.add(0, put(merge(h, a), "jjrPhone", s(b, "mobile"), "housePic", s(h, "fmpic"), "actualAppointmentTime", s(a, "appointmentTime"),
						"projectName", s(h, "projectName") + " " + s(h, "roomName"), "houseCode", "XY" + s(h, "roomsID")));
			}
			return l;
		});
		r("appTenantAction/appointmentCalling", q -> {
			A("calls").add(o("userid", q.s("userid"), "time", now()));
			return "ok";
		});
		r("appTenantAction/houseCorrectErrorBaseData", q -> A("houseErrorTypes"));
		r("appTenantAction/saveHouseCorrectError", q -> {
			need(!q.s("errorType").isEmpty(), "请选择纠错类型");
			A("houseErrors").add(put(q.p.deepCopy(), "time", now()));
			return "提交成功，感谢您的反馈";
		});

		// office listings
		r("region/list", q -> D("officeAreas", q.s("pathId")));
		r("subway/list", q -> D("officeSubways", q.s("pathId")));
		r("rent/prolist", q -> o("count", office(q).size(), "list", page(office(q), q, "page", q.i("pcount", 10))));
		r("rent/allinfo", q -> {
			JsonObject h = one(by("officeHouses", "housesid", q.s("hid")), "房源不存在");
			List<JsonObject> near = by("officeHouses", "sq", s(h, "sq"));
			near.remove(h);
			return o("houseinfo", put(h.deepCopy(), "imgs", Collections.singletonList(s(h, "imgurl"))),
					"communityaround", o("x", h.get("x"), "y", h.get("y"), "selladd", s(h, "communityname"), "count", "" + (near.size() + 1), "sqrentlist", near));
		});
		r("rent/rentbroker", q -> serving("officeBrokers", "sq", s(one(by("officeHouses", "housesid", q.s("hid")), "房源不存在"), "sq")));
		r("rent/maparealist", q -> group(q, "district", "dname"));
		r("rent/mapsqlist", q -> group(q, "sq", "sqname"));
		r("rent/mapcomunitylist", q -> group(q, "communityid", "communityname"));

		// contracts
		r("appContractAction/list", q -> mine(q, "contracts"));
		r("appContractAction/details", q -> con(q, "lesseeContractCode"));
		r("appContractAction/bill", q -> {
			JsonObject c = con(q, "lesseeContractCode");
			List<JsonObject> l = where(bills(c), "isPay", "2".equals(q.s("payStatus")) ? "1" : "0");
			double t = sum(l, "payAmount");
			return o("no", s(c, "lesseeContractCode"), "totalAmount", money(t), "totalAmountW", money(t / 10000), "total", bills(c).size(), "totalw", l.size(),
					"isAvailablePay", !"2".equals(q.s("payStatus")) && !l.isEmpty() && "已签约".equals(s(c, "contractState")), "skPlanList", l);
		});
		for (String k : new String[]{"appContractAction/gjByCfCode", "cfContractPaperlessAction/contactJjrByCfCode"})
			r(k, q -> {
				JsonElement e = con(q, "lesseeContractCode").get(k.contains("gj") ? "keeper" : "broker");
				need(e != null, "暂无联系人信息");
				return e;
			});
		r("customerCertification/checkCertificationInputInfo", q -> {
			String p = s(bindable(q), "tenantPhone");
			return o("isNeedVcode", p.equals(s(q.u(), "mobile")) ? "0" : "1", "tenantPhone", p.substring(0, 3) + "****" + p.substring(7),
					"tenantName", s(bindable(q), "tenantName"), "tailNumber", p.substring(7));
		});
		r("customerCertification/verificationCode", q -> {
			code("sms:" + s(bindable(q), "tenantPhone"), 6);
			return "验证码已发送";
		});
		r("customerCertification/bindingContractAndUser", q -> {
			JsonObject c = bindable(q), u = q.u();
			if (!s(c, "tenantPhone").equals(s(u, "mobile"))) check("sms:" + s(c, "tenantPhone"), q.s("verCode"));
			c.addProperty("uid", s(u, "uid"));
			if (!"SF".equals(q.s("contractType"))) u.addProperty("isValidityContract", "1");
			return "合同绑定成功";
		});
		r("appContractAction/checkContractByChangeMobile", q -> {
			need("已签约".equals(s(con(q, "contractCode"), "contractState")), "当前合同不能更换手机号");
			return "ok";
		});
		r("appContractAction/sendVerificationCode", q -> {
			con(q, "contractCode");
			needMobile(q.s("mobile"));
			code("sms:" + q.s("mobile"), 6);
			return "验证码已发送";
		});
		r("appContractAction/changeContractMobile", q -> {
			JsonObject c = con(q, "contractCode");
			check("sms:" + q.s("mobile"), q.s("vcode"));
			c.addProperty("tenantPhone", q.s("mobile"));
			return "合同手机号修改成功";
		});
		r("cfContractPaperlessAction/checkCanAppSign", q -> {
			need("待确认".equals(s(con(q, "cfContractId"), "contractState")), "当前合同不能签约");
			return "true";
		});
		r("cfContractPaperlessAction/getCfContractByAppStatus", q -> "" + !where(mine(q, "contracts"), "contractState", "待确认").isEmpty());
		r("cfContractPaperlessAction/updateCfContractAppStatus", q -> {
			put(con(q, "cfContractId"), "appStatus", q.s("flag"), "cancelCause", q.s("cancelCause"));
			return "提交成功";
		});
		r("cfContractPaperlessAction/sendEmail", q -> {
			JsonObject c = con(q, "conid");
			needEmail(q.s("email"));
			A("emails").add(o("uid", q.uid(), "email", q.s("email"), "contract", s(c, "lesseeContractCode"), "time", now()));
			return "合同已发送至" + q.s("email");
		});

		// signing
		r("appCfContractAction/showChargeInfo", q -> {
			JsonObject c = con(q, "contractId");
			double t = sum(unpaid(c), "payAmount");
			return put(c.deepCopy(), "customerName", s(c, "tenantName"), "mobile", s(c, "tenantPhone"), "rentPrice", s(c, "monthRent"), "rentType", "1".equals(s(c, "rentType")) ? "整租" : "合租", "cfContractId", s(c, "cf_contract_id"),
					"totalFee", money(t), "firstCharge", unpaid(c), "thisPaymentAoumt", t, "minPaymentAoumt", Math.min(t, n(s(c, "minReserve"))), "maxPaymentAoumt", t);
		});
		r("appCfContractAction/saveReserveOrderPlan", q -> {
			JsonObject c = con(q, "contractId");
			double a = n(q.s("thisPaymentAoumt")), t = sum(unpaid(c), "payAmount");
			need(a >= Math.min(t, n(s(c, "minReserve"))) && a <= t, "支付金额不正确");
			put(c, "isReserveOrder", "1", "reserveAmount", money(a));
			return "ok";
		});
		r("appCfContractAction/getElectronicContract", q -> {
			con(q, "cfContractId").addProperty("termsRead", true);
			return "";
		});
		r("appCfContractAction/getNoSignPdfElectronicContract", q -> new Raw(200, "application/pdf", pdf(con(q, "contractId"), q.s("isHasSign"))));
		r("appCfContractAction/returnReserve", q -> {
			JsonObject c = con(q, "cfContractId");
			need("1".equals(s(c, "isReserveOrder")), "没有可退的诚意金");
			put(c, "contractState", "已失效", "cancelCause", q.s("reason"));
			return "退款申请已提交";
		});
		r("appCfContractAction/confirmContract", q -> {
			JsonObject c = con(q, "contractId");
			need("待确认".equals(s(c, "contractState")), "合同状态已变更");
			c.addProperty("contractState", "待支付");
			return o("contractId", s(c, "cf_contract_id"), "limitTime", "30");
		});
		r("appSignatureAction/sign", q -> {
			need(!q.s("signStr").isEmpty(), "请先签名");
			con(q, "contractId").addProperty("signed", now());
			return "签名成功";
		});
		r("appCfContractAction/initBill", q -> {
			JsonObject c = con(q, "contractId");
			if (!c.has("deadline")) c.addProperty("deadline", System.currentTimeMillis() + 1800000);
			long left = c.get("deadline").getAsLong() - System.currentTimeMillis();
			if (left <= 0 || "已失效".equals(s(c, "contractState"))) throw new Fail("509", "支付已超时，请重新签约");
			List<JsonObject> l = new ArrayList<>();
			// a saved reserve plan (saveReserveOrderPlan) asks only its amount now, taken from the bills in order
			double reserve = n(s(c, "reserveAmount"));
			for (JsonObject b : unpaid(c)) {
				if (c.has("reserveAmount") && reserve < 0.005) break;
				JsonObject i = put(b.deepCopy(), "id", s(b, "tid"), "skPlanOrderNo", s(b, "tid"));
				if (c.has("reserveAmount")) reserve -= n(put(i, "payAmount", money(Math.min(reserve, n(s(b, "payAmount"))))).get("payAmount").getAsString());
				l.add(i);
			}
			return o("contractId", s(c, "cf_contract_id"), "totalAccount", sum(l, "payAmount"), "remainingTime", "" + left, "protectedTime", "30",
					"skPlanList", l, "skPlanPayList", l, "isReserveOrder", s(c, "isReserveOrder"));
		});
		r("appCfContractAction/initBillZero", q -> {
			JsonObject c = con(q, "contractId");
			need(sum(unpaid(c), "payAmount") == 0, "账单金额不为0");
			for (JsonObject b : unpaid(c)) put(b, "isPay", "1", "status", "已支付");
			c.addProperty("contractState", "已签约");
			return "ok";
		});
		r("appCfContractAction/saveUploadImageBase64ForNew", q -> {
			q.u();
			need(!q.s("imageCode").isEmpty(), "图片不能为空");
			return IMG + "idcard/" + id(q.s("imageType")) + ".jpg";
		});
		r("appCfContractAction/checkIsSelfForNew", q -> {
			for (String k : new String[]{"customerName", "credentialsNo", "frontPic", "oppositePic", "handPic"}) need(!q.s(k).isEmpty(), "请完善身份信息");
			put(q.u(), "userName", q.s("customerName"), "credentialsNo", q.s("credentialsNo"), "credentialsType", "身份证", "credentialsTypeId", "101330001",
					"authType", "身份证认证", "authTime", LocalDate.now().toString(), "authenticationFlg", "1");
			return "认证成功";
		});
		// ID card reading: finds the number and the validity period in the card's text, the JPEG's comment (FF FE)
		r("/tosignserver/kf/lf/ocr/idcard", q -> {
			String f = q.files.isEmpty() ? "" : q.files.get(0);
			int c = f.indexOf("\u00ff\u00fe");
			f = c < 0 || c + 4 > f.length() ? "" : f.substring(c + 4, Math.min(f.length(), c + 2 + (f.charAt(c + 2) << 8 | f.charAt(c + 3))));
			Matcher id = Pattern.compile("\\d{17}[\\dX]").matcher(f), tl = Pattern.compile("\\d{4}\\.\\d\\d\\.\\d\\d-\\d{4}\\.\\d\\d\\.\\d\\d").matcher(f);
			boolean a = id.find(), b = tl.find(), live = b && !LocalDate.parse(tl.group().substring(11), DateTimeFormatter.ofPattern("yyyy.MM.dd")).isBefore(LocalDate.now());
			return new Raw(200, JSON, o("validity", o("number", a, "authority", b, "timelimit", live), "info", o("number", a ? id.group() : "", "timelimit", b ? tl.group() : ""))
					.toString().getBytes(UTF_8));
		});

		// pay: an order is made and stays unpaid (only a test marks one paid: server.Payments)
		for (String ch : new String[]{"pay", "wap/unionpay", "wap/ccbpay", "wap/allinpay", "wap/unionpay_ali"}) r("payController/" + ch, q -> order(q, ch));

		// owner
		r("owner/asset/getAssetInfo", q -> o("houseInfoViewVoList", mine(q, "assets")));
		r("owner/contracts/getContractInfo", q -> o("houseInfoViewVoList", mine(q, "assets")));
		r("owner/tenants/getTenantsInfo", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : where(mine(q, "assets"), "houseId", q.s("houseId"))) l.add(put(a.deepCopy(), "historyTenantList", a.get("tenantList")));
			return o("houseInfoViewVoList", l);
		});
		r("owner/profit/overview", q -> {
			List<JsonObject> l = new ArrayList<>(), pays = new ArrayList<>();
			for (JsonObject a : mine(q, "assets")) {
				List<JsonObject> p = objs(a, "payments");
				pays.addAll(p);
				JsonObject last = p.isEmpty() ? new JsonObject() : p.get(p.size() - 1);
				l.add(o("propertyAddress", s(a, "houseName"), "lastSuccessDate", s(last, "payDate"), "lastSuccessMoney", s(last, "amount"),
						"currentShowHouse", s(a, "houseId").equals(q.s("houseId")) ? "Y" : "N", "contractProfitEntries", objs(a, "contractList")));
			}
			return o("totalProfit", money(sum(pays, "amount")), "houseProfitEntrys", l);
		});
		// itemType is the tab: 0 rent paid to the owner, 1 rent still owed, 2 other received, 3 other to refund
		r("owner/profit/contracts", q -> {
			for (JsonObject a : mine(q, "assets")) {
				List<JsonObject> l = where(objs(a, "payments"), "contractId", q.s("contractId"));
				l = where(l, "itemType", q.s("itemType"));
				// no rows: the list is left out, which is what the app takes as "no data"
				if (!where(objs(a, "contractList"), "contractId", q.s("contractId")).isEmpty())
					return o("collection", l.isEmpty() ? o("propertyAddress", s(a, "houseName")) : o("propertyAddress", s(a, "houseName"), "paymentOrderVos", l));
			}
			throw new Fail("1", "合同不存在");
		});

		// invoices
		r("invoiceAction/get/noApplyInvoiceList", q -> invoiceable(q, q.s("type")));
		r("invoiceAction/get/invoicList", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject i : mine(q, "invoices")) if (ofKind(i, q.s("type"))) l.add(i);
			return l;
		});
		r("invoiceAction/get/invoice", q -> mineOne(q, "invoices", "invoiceId"));
		r("invoiceAction/check/invoiceAmount", q -> one(where(invoiceable(q, q.s("serviceType")), "contractId", q.s("contractId")), "没有可开票的金额"));
		r("invoiceAction/apply/invoice", q -> {
			JsonObject u = q.u(), a = one(where(invoiceable(q, q.s("contentType")), "contractId", q.s("relatedContractsId")), "没有可开票的金额");
			need(n(q.s("amount")) > 0 && n(q.s("amount")) <= n(s(a, "amount")), "开票金额不能超过可开票金额");
			need(!q.s("title").isEmpty() && ("2".equals(q.s("titleType")) || !q.s("taxNo").isEmpty()), "请完善发票抬头信息");
			A("invoices").add(put(q.p.deepCopy(), "uid", s(u, "uid"), "invoiceId", id("IV"), "isFromApp", "1", "serviceType", q.s("contentType"), "projectName", s(a, "projectName"),
					"applyDate", LocalDate.now().toString(), "bookDate", "", "appInvoiceState", "开票中", "invoiceBtnState", "1", "contractId", q.s("relatedContractsId"),
					"contractNo", q.s("relatedContractsNo"), "contentName", "1000200330010".equals(q.s("contentType")) ? "违约金" : "1000200330027".equals(q.s("contentType")) ? "服务费" : "佣金", "mobile", s(u, "mobile"),
					"emailAddressAll", q.s("emailAddress")));
			return "发票申请已提交";
		});
		r("invoiceAction/send/invoice", q -> {
			JsonObject i = mineOne(q, "invoices", "invoiceId");
			needEmail(q.s("email"));
			need("已开票".equals(s(i, "appInvoiceState")), "发票尚未开具");
			i.addProperty("emailAddress", q.s("email"));
			return "发票已发送至" + q.s("email");
		});

		// repairs
		r("tenantRepairAction/itemList", q -> nodes(""));
		r("tenantRepairAction/getListLinkPerform", q -> nodes(q.s("parentId")));
		r("tenantRepairAction/getLinkageDataAndSonDataInfo", q -> put(one(by("repairTree", "linkPerformanceId", q.s("parentId")), "类目不存在").deepCopy(), "datas", nodes(q.s("parentId"))));
		r("tenantRepairAction/getTenaneNeedInfoByContract", q -> {
			JsonObject u = q.u();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : where(mine(q, "contracts"), "contractState", "已签约")) l.add(put(c.deepCopy(), "code", s(c, "lesseeContractCode")));
			need(!l.isEmpty(), "您没有可报修的合同");
			return o("tenantName", s(u, "userName").isEmpty() ? s(u, "nickname") : s(u, "userName"), "tenantPhone", s(u, "mobile"), "spaceList", A("spaces"), "codeAndAddressMap", l);
		});
		r("tenantRepairAction/isRepeatMaintainOrder", q -> {
			for (JsonObject r : mine(q, "repairs"))
				if (s(r, "progress").matches("[1-4]") && (s(r, "maintenanceId") + s(r, "contract") + s(r, "faultDescriptionId")).equals(q.s("maintenanceId") + q.s("contract") + q.s("faultDescriptionId")))
					return true;
			return false;
		});
		r("tenantRepairAction/submitRepairOrderInfo", q -> {
			JsonObject c = con(q, "contract"), g = one(by("repairTree", "linkPerformanceId", q.s("maintenanceId")), "请选择报修物品");
			List<String> faults = new ArrayList<>();
			for (String f : q.s("faultDescriptionId").split(",")) for (JsonObject n : by("repairTree", "linkPerformanceId", f)) faults.add(s(n, "linkPerformanceName"));
			need(!faults.isEmpty(), "请选择故障描述");
			String id = id("R");
			A("repairs").add(o("uid", q.uid(), "repairOrderId", id, "repairOrderNo", "BX" + seq, "repairOrderGoodName", s(g, "linkPerformanceName"), "maintenanceId", q.s("maintenanceId"),
					"faultDescriptionId", q.s("faultDescriptionId"), "faultLabel", String.join(",", faults), "space", q.s("space"), "contract", q.s("contract"),
					"adminAddress", s(c, "adminAddress"), "gotoDoorName", q.s("doorRelationPersonName"), "gotoDoorPhone", q.s("doorRelationPersonPhone"),
					"description", q.s("message"), "images", q.s("imageUrl"), "linkPerformacceDataPicUrl", s(g, "imageUrl"), "status", "待受理", "progress", "1",
					"alertMsg", "报修已提交，等待客服受理", "createOrderTime", now(), "bookonDoorTime", q.s("bookonDoorTime"),
					"versionNo", q.s("versionNo").isEmpty() ? "V2.0" : q.s("versionNo")));
			return o("repairOrdersId", id);
		});
		r("tenantRepairAction/myAllRepairOrders", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject r : mine(q, "repairs")) l.add(0, rv(r));
			return l;
		});
		r("tenantRepairAction/loadedMaintainOrdersList", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject r : mine(q, "repairs")) if (s(r, "status").matches("已完成|已取消") == "2".equals(q.s("listType"))) l.add(0, rv(r));
			return page(l, q, "pageNum", 10);
		});
		r("tenantRepairAction/repairDetail", q -> rv(rep(q)));
		r("tenantRepairAction/loadedMaintainOrdersDetail", q -> rv(rep(q)));
		H cancel = q -> {
			JsonObject r = rep(q);
			open(r, "[123]", "报修状态已变更，不能取消");
			put(r, "status", "已取消", "progress", "0", "cancelReason", q.s("cancelReason"), "alertMsg", "报修已取消");
			return "取消成功";
		};
		r("tenantRepairAction/cancelRepairOrder", cancel);
		r("tenantRepairAction/cancelMaintainOrder", cancel);
		r("tenantRepairAction/cancelMaintainOrderReason", q -> {
			rep(q);
			return A("repairCancelReasons");
		});
		r("tenantRepairAction/goMaintainOrderRemarkBaseInfo", q -> {
			JsonObject r = rep(q);
			open(r, "5", "当前状态不能评价");
			return objs(r, "workers");
		});
		r("tenantRepairAction/maintainOrderAppraise", q -> {
			JsonObject r = rep(q);
			need("待评价".equals(s(r, "status")), "当前状态不能评价");
			List<JsonObject> info = objs(q.p, "infoList");
			for (JsonObject i : info) for (JsonObject w : where(objs(r, "workers"), "workerId", s(i, "workerId"))) put(i, "workerName", s(w, "workerName"), "supplierName", s(w, "supplierName"));
			if (!info.isEmpty()) r.add("infoList", J(info));
			put(r, "status", "已完成", "alertMsg", "感谢您的评价", "responseSpeed", q.s("responseSpeed"), "mass", q.s("mass"), "attitude", q.s("attitude"),
					"tenantAppraiseInfo", q.s("tenantAppraiseInfo"), "appraiseLastPicUrl", q.s("appraiseLastPicUrl"));
			return "评价成功";
		});
		r("tenantRepairAction/maitnainOrderPayInfo", q -> {
			// the fee lines are shown, the repair's whole unpaid amount is ordered under its tid
			JsonObject r = rep(q);
			need(r.has("tid") && !paid(r), "没有待支付的费用");
			return o("tenantPayMoney", s(r, "payAmount"), "payInfoMap", r.get("fees"), "payInfoDtoList", Collections.singletonList(o("payAmount", s(r, "payAmount"), "tid", s(r, "tid"))));
		});

		// cleaning, complaints
		r("tenantCleaning/loadCleaningItemList", q -> page(mine(q, "cleanings"), q, "pageNum", 10));
		r("tenantCleaning/loadCleaingItemDetail", q -> {
			JsonObject c = mineOne(q, "cleanings", "itemCode");
			return put(c.deepCopy(), "cleaningFinishTime", s(c, "cleanFinishTime"));
		});
		r("tenantCleaning/cleaningItemRemark", q -> {
			JsonObject c = mineOne(q, "cleanings", "itemCode");
			// isRemark "yes": still to be appraised (the detail screen then offers 立即评价), "no": appraised
			need("yes".equals(s(c, "isRemark")), "该保洁已评价");
			need(q.i("remarkLv", -1) >= 0 && q.i("remarkLv", -1) <= 5, "请选择评分");
			put(c, "isRemark", "no", "remarkProject", q.i("remarkLv", 0), "remarkMsg", q.s("remark"), "remarkImg", q.s("remarkImg"), "remarkTime", now());
			return "评价成功";
		});
		r("OnlineDisputeAction/queryContractAdd", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : where(mine(q, "contracts"), "contractType", q.s("contractType")))
				if (!"已失效".equals(s(c, "contractState"))) l.add(o("propertyaddress", s(c, "adminAddress"), "contractCode", s(c, "lesseeContractCode")));
			return l.isEmpty() ? "" : o("propertyaddressAll", l, "contractType", q.s("contractType"));
		});
		r("OnlineDisputeAction/saveOnlineDispute", q -> {
			need(!q.s("disputeText").isEmpty(), "请输入投诉内容");
			con(q, "contractCode");
			JsonArray pics = q.p.has("picUrlIdlist") && q.p.get("picUrlIdlist").isJsonArray() ? q.p.getAsJsonArray("picUrlIdlist") : new JsonArray();
			A("complaints").add(o("uid", q.uid(), "disputeNo", id("TS"), "status", "处理中", "inputDate", now(), "propertyAddress", q.s("propertyaddress"),
					"onlineTypeName", s(db.getAsJsonObject("onlineTypes"), q.s("onlineType")), "disputeText", q.s("disputeText"), "picUrlIdlist", pics,
					"onlineImg", pics.size() == 0 ? "" : str(pics.get(0)), "disputeUserName", q.s("disputeUsernm"), "disputeTel", q.s("disputeTel"), "cityName", s(city(q), "cityName")));
			return "投诉已提交";
		});
		r("OnlineDisputeAction/findOnlineDisputeList", q -> {
			List<JsonObject> l = mine(q, "complaints");
			Collections.reverse(l);
			return o("totalCount", l.size(), "totalPageCount", (l.size() + 9) / 10, "onlineDisputeData", page(l, q, "pageNum", 10));
		});
		r("OnlineDisputeAction/findOnlinDisputeByDisputeNo", q -> mineOne(q, "complaints", "disputeNo"));

		// smart lock, company (big customer) report
		r("appSmartLockInfo/lock/info", q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : mine(q, "contracts")) if (c.has("lock")) l.add(put(c.getAsJsonObject("lock").deepCopy(), "contractCode", s(c, "lesseeContractCode"), "roomId", s(c, "roomId")));
			return l;
		});
		r("appSmartLockInfo/lock/resetPwd", q -> {
			JsonObject c = con(q, "contractCode");
			need(c.has("lock"), "该房间没有智能门锁");
			need(q.s("password").matches("\\d{6}"), "密码须为6位数字");
			c.getAsJsonObject("lock").addProperty("password", q.s("password"));
			return "门锁密码设置成功";
		});
		r("appSmartLockInfo/lock/saveGesture", q -> {
			need(q.s("gesture").length() >= 4, "至少连接4个点");
			q.u().addProperty("gesture", q.s("gesture"));
			return "手势密码已保存";
		});
		// the update host (Pgyer stand-in): the app's published build, if any
		r("/app/published", q -> db.has("published") ? db.get("published") : "");
		r("bigCustomer/isHaveBigCustomer", q -> q.u().has("bigCustomer") ? "Y" : "N");
		r("bigCustomer/addBigCustomer", q -> o("name", s(q.u(), "userName"), "certificateTypes", D("dict", "10133")));
		r("bigCustomer/findCompanyNameList", q -> {
			List<String> l = new ArrayList<>();
			for (JsonElement e : A("companies")) if (e.getAsString().contains(q.s("companyName"))) l.add(e.getAsString());
			return l;
		});
		r("bigCustomer/saveBigCustomer", q -> {
			JsonObject u = q.u(), b = o("pictures", q.p.has("pictures") ? q.p.get("pictures") : new JsonArray());
			for (String k : new String[]{"name", "certificateType", "certificateCode", "companyName"}) {
				need(!q.s(k).isEmpty(), "请完善报备信息");
				b.addProperty(k, q.s(k));
			}
			need(!u.has("bigCustomer"), "您已报备");
			String type = "";
			for (JsonElement d : D("dict", "10133").getAsJsonArray()) if (q.s("certificateType").equals(s(d.getAsJsonObject(), "id"))) type = s(d.getAsJsonObject(), "dictTypeName");
			// status: 1 submitted, 2 identity checked, 3 notified
			u.add("bigCustomer", put(b, "certificateTypeName", type, "status", 1, "applyTime", now()));
			return "报备已提交";
		});
		r("bigCustomer/detailBigCustomer", q -> {
			need(q.u().has("bigCustomer"), "尚未报备");
			return q.u().get("bigCustomer");
		});
	}
}
