/*
 * STAND-IN, not product code: plays the Solr server on this machine for the stand-in hosts program.
 * It accepts JSON update requests (POST <core>/update, a JSON array of documents or one document)
 * under /solr/ and keeps the documents in memory per core; nothing is searched.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class SolrStandIn implements HttpHandler {

	public static final String PATH = "/solr/";

	private static final Map<String, List<JSONObject>> documents = new ConcurrentHashMap<String, List<JSONObject>>();

	/** Documents received so far for a core (e.g. "regions"). */
	public static List<JSONObject> getDocuments(String core) {
		List<JSONObject> docs = documents.get(core);
		return docs == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(docs);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PATH.length());
		int status = 400;
		if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/update")) {
			String core = path.substring(0, path.length() - "/update".length());
			try (InputStream in = exchange.getRequestBody()) {
				Object body = new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue();
				JSONArray docs = body instanceof JSONArray ? (JSONArray) body : new JSONArray().put(body);
				List<JSONObject> kept = documents.computeIfAbsent(core, k -> new ArrayList<JSONObject>());
				synchronized (kept) {
					for (int i = 0; i < docs.length(); i++) {
						kept.add(docs.getJSONObject(i));
					}
				}
				status = 200;
			} catch (RuntimeException e) {
				status = 400;
			}
		}
		byte[] reply = ("{\"responseHeader\":{\"status\":" + (status == 200 ? 0 : 400) + "}}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}
}
