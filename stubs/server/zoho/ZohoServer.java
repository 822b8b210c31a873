/*
 * Stand-in for the Zoho Creator server that the MIDlet talks to; not the real service.
 * Run from the project folder: java stubs/server/zoho/ZohoServer.java <port>
 * It starts from the CSV files beside it, one a form, and keeps in memory what it receives:
 *   GET  /view/<form>?<field>=<value>  the records that hold the values asked for, as a line of
 *                                      field names, then one line a record
 *   POST /form/<form>/record/add       adds the posted fields as a record, with its ID and Added_Time;
 *                                      a Collections record lowers its retailer's Outstanding by
 *                                      its Amount and dates the retailer's Last_Collection today
 */
package zoho;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZohoServer {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

	private final Map<String, List<String>> fields = new HashMap<>();
	public final Map<String, List<Map<String, String>>> records = new HashMap<>();
	private final HttpServer http;

	public ZohoServer(int port) throws IOException {
		for (File file : new File("stubs/server/zoho").listFiles((dir, name) -> name.endsWith(".csv"))) {
			String form = file.getName().replace(".csv", "");
			List<String> lines = Files.readAllLines(file.toPath(), UTF_8);
			fields.put(form, List.of(lines.get(0).split(",")));
			records.put(form, new ArrayList<>());
			for (String line : lines.subList(1, lines.size())) {
				String[] values = line.split(",", -1);
				Map<String, String> record = new LinkedHashMap<>();
				for (int i = 0; i < values.length; i++) {
					record.put(fields.get(form).get(i), values[i]);
				}
				records.get(form).add(record);
			}
		}
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		new ZohoServer(Integer.parseInt(args[0]));
		System.out.println("Zoho Creator stand-in on http://localhost:" + args[0]);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private static Map<String, String> decode(String query) {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			pairs.put(URLDecoder.decode(parts[0], UTF_8), URLDecoder.decode(parts.length > 1 ? parts[1] : "", UTF_8));
		}
		return pairs;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");	// "", "view" or "form", form, ...
		List<Map<String, String>> form = path.length > 2 ? records.get(path[2]) : null;
		StringBuilder answer = new StringBuilder();
		int status = 200;
		if (form == null) {
			status = 404;
			answer.append("No such form or view");
		} else if (path[1].equals("view")) {
			Map<String, String> asked = decode(exchange.getRequestURI().getRawQuery());
			answer.append(String.join(",", fields.get(path[2]))).append('\n');
			for (Map<String, String> record : form) {
				if (record.entrySet().containsAll(asked.entrySet())) {
					answer.append(String.join(",", record.values())).append('\n');
				}
			}
		} else {
			Map<String, String> posted = decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			Map<String, String> record = new LinkedHashMap<>();
			String today = LocalDate.now().format(DATE);
			for (String field : fields.get(path[2])) {
				record.put(field, posted.getOrDefault(field, ""));
			}
			record.replace("ID", String.valueOf(form.size() + 1));
			record.replace("Added_Time", today);
			try {
				if (path[2].equals("Collections")) {
					int amount = Integer.parseInt(record.get("Amount"));
					for (Map<String, String> retailer : records.get("Retailers")) {
						if (retailer.get("ID").equals(record.get("Retailer"))) {
							retailer.put("Outstanding", String.valueOf(Integer.parseInt(retailer.get("Outstanding")) - amount));
							retailer.put("Last_Collection", today);
						}
					}
				}
				form.add(record);
				answer.append("Success");
			} catch (NumberFormatException e) {
				status = 400;
				answer.append("Amount is not a number");
			}
		}
		byte[] body = answer.toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
