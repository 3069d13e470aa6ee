/*
 * Stand-in for the Lorronix ad server, which is not rebuilt here. It serves the files under
 * stubs/data: a GET of /PATH answers data/PATH, data/PATH.xml or data/PATH.html, with {server}
 * in XML and HTML replaced by this server's address; the ad feeds are XML (the format is in
 * data/FEEDS.md). Every answer carries Content-Length, Last-Modified and
 * Content-MD5; for a feed the digest is the client's own check, the MD5 of "[id/version, ...]"
 * over its ads. A client that accepts gzip gets the body gzipped. Every request is appended to
 * target/stub-requests.log (method, path and query, headers, body), and a POST is answered 200
 * with no body.
 *
 * Run from the project root: java stubs/AdServer.java
 * It listens on 127.0.0.1 at the port of the manifest's com.lorronix.SERVER_URL.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdServer {
	static final File DATA = new File("stubs/data");
	static final File LOG = new File("target/stub-requests.log");

	public static void main(String[] args) throws Exception {
		String manifest = Files.readString(new File("src/main/AndroidManifest.xml").toPath());
		Matcher m = Pattern.compile("com\\.lorronix\\.SERVER_URL\"\\s+android:value=\"http://127\\.0\\.0\\.1:(\\d+)/")
				.matcher(manifest);
		if (!m.find()) {
			throw new IllegalStateException("no com.lorronix.SERVER_URL on 127.0.0.1 in the manifest");
		}
		LOG.getParentFile().mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(m.group(1))), 0);
		server.createContext("/", AdServer::handle);
		server.start();
		System.out.println("stand-in ad server on 127.0.0.1:" + m.group(1));
	}

	static void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		synchronized (LOG) {
			try (FileWriter log = new FileWriter(LOG, true)) {
				log.write(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " "
						+ new TreeMap<>(exchange.getRequestHeaders()) + " " + new String(body, StandardCharsets.UTF_8).replace('\n', ' ') + "\n");
			}
		}
		File file = new File(DATA, path);
		for (String ending : new String[] { ".xml", ".html" }) {
			if (!file.isFile()) {
				file = new File(DATA, path + ending);
			}
		}
		if ("POST".equals(exchange.getRequestMethod())) {
			send(exchange, 200, new byte[0], null);
		} else if (path.contains("..") || !file.isFile()) {
			send(exchange, 404, new byte[0], null);
		} else {
			byte[] content = Files.readAllBytes(file.toPath());
			String name = file.getName();
			boolean text = name.endsWith(".xml") || name.endsWith(".html");
			if (text) {
				String address = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
				content = new String(content, StandardCharsets.UTF_8).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
			}
			SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			http.setTimeZone(TimeZone.getTimeZone("GMT"));
			exchange.getResponseHeaders().set("Last-Modified", http.format(new Date(file.lastModified())));
			exchange.getResponseHeaders().set("Content-MD5",
					md5(name.endsWith(".xml") ? feedDigestText(content).getBytes(StandardCharsets.UTF_8) : content));
			String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			if (accept != null && accept.contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
					gzip.write(content);
				}
				content = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			send(exchange, 200, content, name.endsWith(".xml") ? "text/xml; charset=UTF-8"
					: name.endsWith(".html") ? "text/html; charset=UTF-8" : name.endsWith(".png") ? "image/png" : "text/plain");
		}
	}

	static void send(HttpExchange exchange, int status, byte[] content, String type) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	/** The text the client digests for a feed: its ads as "[id/version, id/version]". */
	static String feedDigestText(byte[] xml) throws IOException {
		try {
			NodeList ads = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getElementsByTagName("ad");
			List<String> items = new ArrayList<>();
			for (int i = 0; i < ads.getLength(); i++) {
				Element ad = (Element) ads.item(i);
				items.add(ad.getAttribute("id") + "/" + ad.getAttribute("version"));
			}
			return items.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			return new BigInteger(1, digest).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
