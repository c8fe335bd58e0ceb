// The one web stand-in for every server the app contacts, on 127.0.0.1:80: the app's own API (ApiStandIn) and
// its image hosts (images.example: players p<id>.jpg and referees w<id>.jpg; cdn.example: the house ads'
// pictures), which serve a blank placeholder picture for each id or name they know and 404 otherwise.
// The test runner and the start command start it in their JVM; the hosts file points the host names here.
// Run it alone with: java -cp <test classpath> stubs.WebStandIn
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WebStandIn {

	private static WebStandIn running;

	final ApiStandIn api = new ApiStandIn();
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
