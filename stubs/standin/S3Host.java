/*
 * STAND-IN, not product code: plays S3 object uploads on this machine. PUT /s3/<bucket>/<key> stores
 * the body under the folder standin.s3.dir (default target/standin-s3), GET gives it back.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class S3Host implements HttpHandler {

	public static final Path DIR = Paths.get(System.getProperty("standin.s3.dir", "target/standin-s3"));

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String key = exchange.getRequestURI().getPath().substring("/s3/".length());
		Path file = DIR.resolve(key).normalize();
		if (key.isEmpty() || !file.startsWith(DIR)) {
			exchange.sendResponseHeaders(400, -1);
		} else if ("PUT".equals(exchange.getRequestMethod())) {
			Files.createDirectories(file.getParent());
			Files.write(file, exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(200, -1);
		} else if ("GET".equals(exchange.getRequestMethod()) && Files.exists(file)) {
			byte[] data = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, data.length);
			OutputStream os = exchange.getResponseBody();
			os.write(data);
			os.close();
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
