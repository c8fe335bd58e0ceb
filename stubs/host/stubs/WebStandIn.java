// The one web stand-in for every server the app contacts, on 127.0.0.1:80 and (HTTPS) 127.0.0.1:443: the app's
// own API (ApiStandIn), its image hosts (images.example: players p<id>.jpg and referees w<id>.jpg; cdn.example:
// the house ads' pictures), Google News RSS (news.google.com), the YouTube Data API v2 (gdata.youtube.com, with
// thumbnails on i.ytimg.com) and Flickr's photo search (api.flickr.com, pictures on farm<N>.static.flickr.com).
// News, videos and photos come from stubs/data/media, filtered by the words of the query: an item is found when
// each word stands in its title or its words. Pictures are a blank placeholder for each known id, 404 otherwise.
// The test runner and the start command start it in their JVM; the hosts file points the host names here, and
// the HTTPS certificate is made at build time (-Dstubs.keystore, -Dstubs.pass).
// Run it alone with: java -cp <test classpath> stubs.WebStandIn
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebStandIn {

	private static WebStandIn running;

	final ApiStandIn api = new ApiStandIn();
	final List<String[]> news = ApiStandIn.read("media/news.txt"), videos = ApiStandIn.read("media/videos.txt"),
			photos = ApiStandIn.read("media/photos.txt");
	private final byte[] blank;

	public static synchronized WebStandIn start() {
		if (running != null) return running;
		running = new WebStandIn();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			http.createContext("/", running::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
		} catch (IOException e) {
			System.err.println("web stand-in: port 80 not available (" + e.getMessage() + ")");
		}
		String keystore = System.getProperty("stubs.keystore");
		if (keystore == null) {
			System.err.println("web stand-in: no HTTPS (set -Dstubs.keystore and -Dstubs.pass)");
			return running;
		}
		try (FileInputStream in = new FileInputStream(keystore)) {
			char[] pass = System.getProperty("stubs.pass").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			// sets up the JDK's TLS now, before Robolectric puts its own security provider first
			ssl.createSSLEngine();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", running::handle);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		} catch (Exception e) {
			System.err.println("web stand-in: port 443 not available (" + e + ")");
		}
		return running;
	}

	public static void main(String[] args) {
		start();
		System.out.println("web stand-in serving on 127.0.0.1:80");
	}

	// the registration ids the app has sent (pd2014_register)
	public static java.util.List<String> registeredIds() {
		return start().api.registered;
	}

	WebStandIn() {
		try {
			ByteArrayOutputStream jpg = new ByteArrayOutputStream();
			// Every picture this serves, whatever the host or id, is this same blank 8 by 8 JPEG,
			// whereas the real image hosts return the actual photo or thumbnail.
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
			blank = jpg.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			if (path.equals("/apiipa/portibi2014/index.php") || (host.equals("scores.example") && path.equals("/api/index.php"))) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
				send(ex, 200, "application/json", api.answer(form(body)).toString().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("images.example") && known(path)) {
				send(ex, 200, "image/jpeg", blank);
			} else if (host.equals("cdn.example") && path.startsWith("/temanbaik/iklan/") && adPicture(path.substring(17))) {
				send(ex, 200, "image/jpeg", blank);
			} else if (host.equals("news.google.com") && path.equals("/news/feeds")) {
				send(ex, 200, "application/rss+xml; charset=UTF-8", rss(query(ex).get("q")).getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("gdata.youtube.com") && path.equals("/feeds/api/videos")) {
				send(ex, 200, "application/json; charset=UTF-8", videos(query(ex).get("q")).getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("api.flickr.com") && path.equals("/services/rest/")) {
				send(ex, 200, "application/json; charset=UTF-8", photos(query(ex).get("tags")).getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("i.ytimg.com") && path.matches("/vi/[^/]+/default\\.jpg") && find(videos, path.split("/")[2], 0) != null) {
				send(ex, 200, "image/jpeg", blank);
			} else if (host.matches("farm\\d+\\.static\\.flickr\\.com") && flickrPicture(host, path)) {
				send(ex, 200, "image/jpeg", blank);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private boolean known(String path) {
		Matcher m = Pattern.compile("/apiipa/portibi2014/(theplayers/p|thewasitz/w)(\\d+)\\.jpg").matcher(path);
		if (!m.matches()) return false;
		int id = Integer.parseInt(m.group(2));
		return m.group(1).startsWith("theplayers") ? api.playerIds.contains(id) : api.wasitIds.contains(id);
	}

	private boolean adPicture(String gambar) {
		for (String[] i : api.iklan) {
			if (i[1].equals(gambar)) return true;
		}
		return false;
	}

	// ---- news, videos and photos ----

	// the items whose title and words hold every word of the query
	static List<String[]> search(List<String[]> items, String query, int title, int words) {
		Set<String> asked = words(query);
		List<String[]> found = new ArrayList<>();
		for (String[] item : items) {
			Set<String> has = words(item[title] + " " + item[words]);
			if (!asked.isEmpty() && has.containsAll(asked)) found.add(item);
		}
		return found;
	}

	static Set<String> words(String text) {
		Set<String> set = new HashSet<>(Arrays.asList(String.valueOf(text).toLowerCase().split("[^\\p{L}\\p{N}]+")));
		set.remove("");
		return set;
	}

	static String[] find(List<String[]> items, String value, int column) {
		for (String[] item : items) {
			if (item[column].equals(value)) return item;
		}
		return null;
	}

	String rss(String q) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>" + xml(q) + " - Google News</title><link>http://news.google.com</link>");
		for (String[] n : search(news, q, 0, 4)) {
			sb.append("<item><title>").append(xml(n[0] + " - " + n[1])).append("</title>")
					.append("<link>").append(xml("http://news.google.com/news/url?sa=t&fd=R&ct2=us&usg=stub&url=" + n[2])).append("</link>")
					.append("<pubDate>").append(n[3]).append("</pubDate></item>\n");
		}
		return sb.append("</channel></rss>\n").toString();
	}

	static String xml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	String videos(String q) throws Exception {
		JSONArray items = new JSONArray();
		for (String[] v : search(videos, q, 1, 2)) {
			items.put(new JSONObject().put("id", v[0]).put("title", v[1])
					.put("thumbnail", new JSONObject().put("sqDefault", "http://i.ytimg.com/vi/" + v[0] + "/default.jpg")));
		}
		return new JSONObject().put("apiVersion", "2.1").put("data", new JSONObject().put("totalItems", items.length()).put("items", items)).toString();
	}

	String photos(String tags) throws Exception {
		JSONArray photo = new JSONArray();
		for (String[] p : search(photos, tags, 4, 5)) {
			// owner is a fixed value here, whereas real Flickr search results give each photo's
			// owner id.
			photo.put(new JSONObject().put("id", p[0]).put("owner", "stub").put("secret", p[3]).put("server", p[2])
					.put("farm", Integer.parseInt(p[1])).put("title", p[4]).put("ispublic", 1));
		}
		// All matches come back as page 1 of 1 with perpage 100, whatever page or per_page the
		// request asks for, whereas Flickr's search pages its results by those parameters.
		JSONObject page = new JSONObject().put("page", 1).put("pages", 1).put("perpage", 100).put("total", String.valueOf(photo.length())).put("photo", photo);
		return "jsonFlickrApi(" + new JSONObject().put("photos", page).put("stat", "ok") + ")";
	}

	private boolean flickrPicture(String host, String path) {
		for (String[] p : photos) {
			if (host.equals("farm" + p[1] + ".static.flickr.com") && path.equals("/" + p[2] + "/" + p[0] + "_" + p[3] + ".jpg")) return true;
		}
		return false;
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> query = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1) : "");
		}
		return form;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
