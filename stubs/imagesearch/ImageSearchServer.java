// Stand-in for Google's image search (and Bing's, the app's second request): an HTTP server on 127.0.0.1
// over a folder of .jpg files. /search?q=WORDS lists, all on one line of a script, each .jpg whose name holds
// every word; /images/search answers a plain page; /NAME.jpg serves the file. Every request is printed.
package imagesearch;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ImageSearchServer {
	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath(), query = uri.getRawQuery();
			System.out.println("search stand-in: " + path + (query == null ? "" : "?" + query));
			File file = new File(folder, new File(path).getName());
			byte[] body;
			String type = "text/html";
			if (path.equals("/search") || path.equals("/images/search")) {
				StringBuilder page = new StringBuilder("<html><body><script>\n");
				for (String param : (path.equals("/search") && query != null ? query : "").split("&")) {
					if (param.startsWith("q=")) {
						String[] words = URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8).toLowerCase().split("\\s+");
						for (File image : folder.listFiles((dir, name) -> name.endsWith(".jpg"))) {
							boolean all = true;
							for (String word : words) {
								all &= image.getName().toLowerCase().contains(word);
							}
							if (all) {
								page.append(",[\"http://127.0.0.1:").append(server.getAddress().getPort()).append('/').append(image.getName()).append("\",30,40]");
							}
						}
					}
				}
				body = page.append("\n</script></body></html>").toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.endsWith(".jpg") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = "image/jpeg";
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
