/*
 * STAND-IN, not product code: plays the exchange-rate sites on this machine, all computed from
 * stubs/standin/exchange-rates.properties (units per 1 USD):
 *   /api/latest.json                       Open Exchange Rates latest rates {"base":"USD","rates":{..}}
 *   /cgi/crossrate/crossrateresult.shtml   oanda cross-rate table for quotes=A&quotes=B..., row-major,
 *                                          cell (row i, column j) = 1 quotes[j] in quotes[i], NaN if unknown
 *   /ucc/convert/                          xe convert page for Amount=..&From=..&To=.. (class uccRes, 3rd td)
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ExchangeRateHosts {

	public static final String RATES_FILE = "stubs/standin/exchange-rates.properties";

	public static void register(HttpServer server) throws IOException {
		Properties rates = new Properties();
		try (InputStream in = new FileInputStream(RATES_FILE)) {
			rates.load(in);
		}
		// Unlike the Open Exchange Rates service, which requires an app_id query parameter and
		// also returns timestamp, disclaimer and license fields, this handler ignores the query
		// and answers with only base and rates.
		server.createContext("/api/latest.json", ex -> {
			JSONObject body = new JSONObject().put("base", "USD");
			JSONObject rateObject = new JSONObject();
			for (String code : rates.stringPropertyNames()) {
				rateObject.put(code, Double.parseDouble(rates.getProperty(code)));
			}
			reply(ex, 200, "application/json", body.put("rates", rateObject).toString());
		});
		server.createContext("/cgi/crossrate/crossrateresult.shtml", ex -> {
			List<String> quotes = new ArrayList<>();
			for (String[] param : params(ex)) {
				if (param[0].equals("quotes")) {
					quotes.add(param[1]);
				}
			}
			StringBuilder html = new StringBuilder("<html><body><table>\n<tr><td></td>");
			for (String quote : quotes) {
				html.append("<td>").append(quote).append("</td>");
			}
			for (String row : quotes) {
				html.append("</tr>\n<tr><td>").append(row).append("</td>\n");
				for (String column : quotes) {
					html.append("<td align=center><font size=\"1\" face=\"Arial\">\ndocument.writeln(")
							.append(rate(rates, column, row, 1)).append(");\n</font></td>\n");
				}
			}
			reply(ex, 200, "text/html", html.append("</tr></table></body></html>").toString());
		});
		server.createContext("/ucc/convert/", ex -> {
			Map<String, String> query = new HashMap<>();
			for (String[] param : params(ex)) {
				query.put(param[0], param[1]);
			}
			String from = query.get("From"), to = query.get("To");
			String amount = rate(rates, from, to, Double.parseDouble(query.getOrDefault("Amount", "1")));
			if (amount.equals("NaN")) {
				reply(ex, 404, "text/html", "<html><body>Unknown currency</body></html>");
				return;
			}
			reply(ex, 200, "text/html", "<html><body><table class=\"uccRes\"><tr><td>" + query.get("Amount") + " " + from
					+ "</td><td>=</td><td>" + amount + " " + to + "</td></tr></table></body></html>");
		});
	}

	// amount of "from" in "to", as plain decimal text (10 significant digits), "NaN" if a currency is unknown
	private static String rate(Properties rates, String from, String to, double amount) {
		String fromRate = rates.getProperty(String.valueOf(from)), toRate = rates.getProperty(String.valueOf(to));
		if (fromRate == null || toRate == null) {
			return "NaN";
		}
		double value = amount * Double.parseDouble(toRate) / Double.parseDouble(fromRate);
		return new BigDecimal(value).round(new MathContext(10)).stripTrailingZeros().toPlainString();
	}

	private static List<String[]> params(HttpExchange ex) {
		List<String[]> params = new ArrayList<>();
		String query = ex.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (!pair.isEmpty()) {
				params.add(pair.split("=", 2).length == 2 ? pair.split("=", 2) : new String[] { pair, "" });
			}
		}
		return params;
	}

	private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
