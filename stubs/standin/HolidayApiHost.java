/*
 * STAND-IN, not product code: plays the holiday packages API (/bdo?action1=SEARCH_HOLIDAY_PACKAGES)
 * on this machine, answering from the packages in stubs/standin/holiday-packages.json.
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class HolidayApiHost implements HttpHandler {

	public static final String DATA_FILE = System.getProperty("standin.holiday.packages", "stubs/standin/holiday-packages.json");

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String body;
		if (!"SEARCH_HOLIDAY_PACKAGES".equals(params.get("action1"))) {
			body = "error: unknown action";
		} else {
			List<String> suppliers = Arrays.asList(params.getOrDefault("supplierIds", "").split(","));
			List<JSONObject> packages = new ArrayList<JSONObject>();
			JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
			for (int i = 0; i < all.length(); i++) {
				JSONObject pkg = all.getJSONObject(i);
				if (suppliers.contains(String.valueOf(pkg.getInt("supplierId")))) {
					packages.add(pkg);
				}
			}
			if ("PRICE".equals(params.get("sortBy"))) {
				packages.sort((p1, p2) -> Double.compare(p1.getDouble("price"), p2.getDouble("price")));
			}
			body = "<html><body>" + new JSONArray(packages).toString() + "</body></html>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
