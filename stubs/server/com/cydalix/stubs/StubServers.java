// Stand-in for the servers that the app calls and that can't be had here: the feed sites, the
// portal (books, contact form), the vote-support site and Facebook's graph and REST APIs. One
// in-JVM server on 127.0.0.1:80 (http) and :443 (https), routed by the Host header; stubs/hosts
// points the servers' names here. Its data files are in stubs/data.
package com.cydalix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
	/** Messages sent through the portal's contact form, as "email|subject|comments". */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/** Posts made on Facebook, as "path|parameters". */
	public static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	/** Every request, as "host path". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The friends who use the app (a JSON array); null serves stubs/data/facebook_app_users.json. */
	public static volatile String appUsers;
	private static final Map<String, byte[]> generatedImages = new ConcurrentHashMap<String, byte[]>();
	private static final AtomicInteger nextId = new AtomicInteger(1);
	private static final Map<String, String> FEEDS = new HashMap<String, String>();
	static {
		FEEDS.put("www.feeds.example/testxml_28", "news.xml");
		FEEDS.put("www.speeches.example/testxml_video", "speeches.xml");
		FEEDS.put("media.example/testxml_80", "media.xml");
		FEEDS.put("media.example/testxml_80/", "media.xml");
		FEEDS.put("www.feed-site.example/testxml_48", "blog.xml");
		FEEDS.put("www.portal.example/testxml_75/", "books.xml");
		FEEDS.put("www.newsportal.example/testxml_image", "images.xml");
	}
	private static HttpServer http;
	private static HttpsServer https;

	private StubServers() {
	}

	/** Starts both sides once per JVM; call it from a test's @Before (see README). */
	public static synchronized void start() throws Exception {
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", ROUTER);
			http.start();
		}
		if (https == null) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(System.getProperty("stubs.certs.dir") + "/server.p12");
			try {
				ks.load(in, "changeit".toCharArray());
			} finally {
				in.close();
			}
			// Robolectric puts Conscrypt first among the security providers: use the default
			// providers' TLS, as the app's side does.
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ctx));
			https.createContext("/", ROUTER);
			https.start();
		}
	}

	private static final HttpHandler ROUTER = new HttpHandler() {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				route(ex);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", bytes("error: " + e));
			}
		}
	};

	private static void route(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		requests.add(host + " " + path);
		Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
		params.putAll(parse(new String(readAll(ex.getRequestBody()), "UTF-8")));
		String feed = FEEDS.get(host + path);
		if (feed != null) {
			send(ex, 200, "text/xml; charset=utf-8", data(feed));
		} else if (host.endsWith("facebook.com")) {
			facebook(ex, path, params);
		} else if (path.equals("/iphoneipad.php")) {
			contact(ex, params);
		} else if (path.equals("/facebook/vote/script/generateimage.php")) {
			generateImage(ex, host, params);
		} else if (generatedImages.containsKey(host + path)) {
			send(ex, 200, "image/png", generatedImages.get(host + path));
		} else if (path.endsWith(".png")) {
			send(ex, 200, "image/png", Png.solid(64, 48, Png.colourOf(host + path)));
		} else if (path.endsWith(".pdf")) {
			// Books under /stream/ come in chunks with no content length, as from a script.
			byte[] pdf = pdf(path.substring(path.lastIndexOf('/') + 1));
			send(ex, 200, "application/pdf", pdf, path.startsWith("/stream/") ? 0 : pdf.length);
		} else if (path.endsWith(".html")) {
			send(ex, 200, "text/html; charset=utf-8", bytes("<html><body><h1>" + host + path
					+ "</h1><p>A page of the stand-in server.</p></body></html>"));
		} else {
			send(ex, 404, "text/plain", bytes("not found: " + host + path));
		}
	}

	/** Portal contact form: keeps the message and confirms it by its subject. */
	private static void contact(HttpExchange ex, Map<String, String> params) throws IOException {
		for (String field : new String[] { "email", "subject", "comments" }) {
			if (params.get(field) == null || params.get(field).trim().isEmpty()) {
				send(ex, 200, "text/plain", bytes("Missing field: " + field));
				return;
			}
		}
		String message = params.get("email") + "|" + params.get("subject") + "|" + params.get("comments");
		messages.add(message);
		System.out.println("[portal] message: " + message);
		send(ex, 200, "text/plain", bytes("Thank you. Your message \"" + params.get("subject") + "\" has been received."));
	}

	/** Vote-support site: the user's picture with a support badge in the chosen corner. */
	private static void generateImage(HttpExchange ex, String host, Map<String, String> params) throws IOException {
		String id = params.get("facebook_id"), align = params.get("align");
		if (id == null || id.isEmpty() || align == null) {
			send(ex, 400, "application/json", bytes("{\"error\":\"align and facebook_id are required\"}"));
			return;
		}
		String path = "/facebook/vote/images/" + id + "_" + align + ".png";
		generatedImages.put(host + path, Png.badged(Png.colourOf(id), align));
		send(ex, 200, "application/json", bytes("{\"return\":\"http://" + host + path + "\"}"));
	}

	private static void facebook(HttpExchange ex, String path, Map<String, String> params) throws IOException {
		if (path.endsWith("/picture")) {
			// Graph's picture path answers with a redirect to the image unless told otherwise.
			// Here the PNG itself comes straight back, in a colour picked from the path.
			send(ex, 200, "image/png", Png.solid(64, 64, Png.colourOf(path)));
			return;
		}
		// Any non-empty token passes here, whatever its value. The real API rejects tokens that it
		// did not issue or that have expired, and its error bodies also carry a numeric code,
		// which this one lacks.
		if (params.get("access_token") == null || params.get("access_token").isEmpty()) {
			send(ex, 400, "application/json",
					bytes("{\"error\":{\"message\":\"An active access token must be used\",\"type\":\"OAuthException\"}}"));
			return;
		}
		String profile = new String(data("facebook_me.json"), "UTF-8");
		// Every POST with a token succeeds here whatever its path. It is recorded in posts with
		// its parameters in sorted order and gets a plain running number as its id.
		if (ex.getRequestMethod().equals("POST")) {
			posts.add(path + "|" + new java.util.TreeMap<String, String>(params));
			send(ex, 200, "application/json", bytes("{\"id\":\"" + nextId.getAndIncrement() + "\"}"));
		} else if (path.equals("/me")) {
			send(ex, 200, "application/json", bytes(profile));
		} else if (path.equals("/me/friends")) {
			send(ex, 200, "application/json", bytes(profile.substring(profile.indexOf("{\"data\""),
					profile.lastIndexOf('}'))));
		} else if (path.equals("/method/friends.getAppUsers")) {
			send(ex, 200, "application/json", appUsers != null ? bytes(appUsers) : data("facebook_app_users.json"));
		} else {
			send(ex, 404, "application/json", bytes("{\"error\":{\"message\":\"Unknown path " + path + "\"}}"));
		}
	}

	/** A small one-page PDF that names the book. */
	static byte[] pdf(String name) throws IOException {
		String text = "(" + name.replaceAll("[()\\\\]", "") + ")";
		String stream = "BT /F1 18 Tf 40 100 Td " + text + " Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return bytes(pdf.toString());
	}

	private static byte[] data(String name) throws IOException {
		return Files.readAllBytes(Paths.get(System.getProperty("stubs.dir", "stubs"), "data", name));
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] bytes(String s) throws IOException {
		return s.getBytes("UTF-8");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		send(ex, status, type, body, body.length);
	}

	/** A length of 0 sends the body in chunks, without a content length. */
	private static void send(HttpExchange ex, int status, String type, byte[] body, long length) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
