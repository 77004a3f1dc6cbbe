/*
 * A stand-in for the app's data web services, not the real services: a small HTTP (127.0.0.1:80)
 * and HTTPS (127.0.0.1:443) server that answers the requests the app's code makes, written from
 * the app's callers. It serves every host the code fetches from; stubs/hosts maps those names to
 * 127.0.0.1 for the JVM (-Djdk.net.hosts.file), and the HTTPS key pair is target/standin.jks,
 * made by keytool at build time and trusted through -Djavax.net.ssl.trustStore.
 * Its data is stubs/server/data.json (invented cars, dealers and texts) and the placeholder
 * images in stubs/server/images. Each reply is made from that data by the request's parameters;
 * a request it has no data for gets a 404. Tests call start().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public final class DataServiceStandIn {

	/** Folder of data.json and images/, relative to the project folder. */
	private static final String DIR = "stubs/server";
	private static final String KEYSTORE = System.getProperty("standin.keystore", "target/standin.jks");
	/** Kept in system properties, not statics: Robolectric may load this class more than once in one JVM. */
	private static final String STARTED = "standin.started";
	private static final String OVERRIDE = "standin.set.";
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static String dataText;

	private DataServiceStandIn() {
	}

	/**
	 * Starts both servers once per JVM; later calls do nothing. While another process holds ports
	 * 80/443 (another test run's stand-in), it waits for them, up to -Dstandin.wait seconds (900).
	 */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null)
			return;
		final Exception[] failure = new Exception[1];
		// Threads inherit the daemon flag, so servers started here never keep the JVM alive.
		Thread starter = new Thread(() -> {
			try {
				startServers();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failure[0] != null)
			throw new IllegalStateException("stand-in failed to start", failure[0]);
		System.setProperty(STARTED, "true");
	}

	private static void startServers() throws Exception {
		char[] password = "standin".toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File(KEYSTORE), password), password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpServer http = null;
		HttpsServer https = null;
		for (long tries = 0; https == null; tries++) {
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			} catch (BindException e) {
				if (http != null)
					http.stop(0);
				http = null;
				if (tries >= 2 * Long.getLong("standin.wait", 900) || !String.valueOf(e.getMessage()).contains("in use"))
					throw e;
				if (tries % 60 == 0)
					System.err.println("stand-in: ports 80/443 are in use by another process; waiting");
				Thread.sleep(500);
			}
		}
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", DataServiceStandIn::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
	}

	// ---- test hooks ----

	/**
	 * Replaces one value of the data until reset(), e.g. set("settings/LatestUpdateVersion", "\"2.0\"")
	 * or set("vehicles/1003/Value", "25000"). The path names object fields; in a list, a number
	 * picks the element with that Id (else that index). The value is JSON text.
	 */
	public static void set(String path, String json) {
		try {
			apply(MAPPER.readTree(text()), path, MAPPER.readTree(json));
		} catch (IOException e) {
			throw new IllegalArgumentException(json, e);
		}
		System.setProperty(OVERRIDE + path, json);
	}

	/** Drops every set() value. */
	public static void reset() {
		for (String key : System.getProperties().stringPropertyNames())
			if (key.startsWith(OVERRIDE))
				System.clearProperty(key);
	}

	/** The data as the next request will see it. */
	public static JsonNode data() throws IOException {
		JsonNode root = MAPPER.readTree(text());
		for (String key : System.getProperties().stringPropertyNames())
			if (key.startsWith(OVERRIDE))
				apply(root, key.substring(OVERRIDE.length()), MAPPER.readTree(System.getProperty(key)));
		return root;
	}

	private static synchronized String text() throws IOException {
		if (dataText == null)
			dataText = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8);
		return dataText;
	}

	private static void apply(JsonNode root, String path, JsonNode value) {
		String[] parts = path.split("/");
		JsonNode node = root;
		for (int i = 0; i < parts.length; i++) {
			boolean last = i == parts.length - 1;
			if (node instanceof ObjectNode) {
				if (last) {
					((ObjectNode) node).put(parts[i], value);
					return;
				}
				node = node.get(parts[i]);
			} else if (node instanceof ArrayNode) {
				int index = indexOf((ArrayNode) node, parts[i]);
				if (last && index >= 0) {
					((ArrayNode) node).set(index, value);
					return;
				}
				node = index >= 0 ? node.get(index) : null;
			} else
				break;
		}
		throw new IllegalArgumentException("no such data: " + path);
	}

	private static int indexOf(ArrayNode list, String key) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).path("Id").asText().equals(key))
				return i;
		return key.matches("\\d+") && Integer.parseInt(key) < list.size() ? Integer.parseInt(key) : -1;
	}

	// ---- requests ----

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = exchange.getRequestURI().getPath();
			Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod()))
				q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			Object reply = route(data(), host, path, q);
			if (reply instanceof byte[]) {
				body = (byte[]) reply;
				type = "image/png";
			} else if (reply != null)
				body = MAPPER.writeValueAsBytes(reply);
			else {
				status = 404;
				body = "Not found".getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
		} catch (NumberFormatException e) {
			status = 404;
			body = "Not found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query or form parameters, names in lower case. */
	private static Map<String, String> params(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.length() > 0)
					map.put(decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		return map;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static Object route(JsonNode d, String host, String path, Map<String, String> q) throws IOException {
		switch (host + path) {
		case "www.welrivel.com/iphonedata/makes":
			return listOrNull(distinct(d, q, "Make", "makes"), m -> entry(m, "Id", "Name", "AdCat", "AdCatShort"));
		case "www.welrivel.com/iphonedata/models":
			return listOrNull(distinct(d, q, "Model", "models"), m -> entry(m, "Id", "Name", "AdCat", "AdCatShort", "Thumbnail"));
		case "www.welrivel.com/iphonedata/years":
			return years(d, q);
		case "www.welrivel.com/iphonedata/trims":
			return trims(d, q);
		case "www.welrivel.com/iphonedata/vehicle":
			return vehicle(d, q);
		case "www.welrivel.com/iphonedata/options":
			return options(d, q);
		case "www.welrivel.com/iphonedata/dealers":
			return dealers(d, q);
		case "www.welrivel.com/iphonedata/consumerreviews":
			return consumerReviews(d, q);
		case "data.autoguide.example/iphonedata/configuredprice":
		case "www.pricing.example/iphonedata/configuredprice":
			return configuredPrice(d, q);
		case "www.vehicle-values.example/iphonedata/specs":
			return specs(d, q);
		case "www.pricing-guide.example/iphonedata/zipcode":
			return zip(d, q);
		case "logging.example/Logging/LogToElmah":
			return q.containsKey("message") ? obj("Logged", true) : null;
		case "www.vehicle-pricing.example/lead/iphonecontactsubmit":
			return quote(d, q);
		case "api.twitter.com/1/statuses/user_timeline.json":
			return timeline(d, q);
		}
		if (host.equals("config.example") && path.startsWith("/DeviceSettings/"))
			return path.substring(16).equals(d.path("settings").path("Device").asText()) ? d.get("settings") : null;
		if (host.equals("file.vehicleimages.example") && path.startsWith("/files/") || host.equals("images.autoguide.example") && path.startsWith("/media/"))
			return image(d, path);
		if (host.equals("edge.api.brightcove.com"))
			return playlist(d, path, q);
		return null;
	}

	// ---- the car lists ----

	private static JsonNode byId(JsonNode list, Object id) {
		for (JsonNode n : list)
			if (n.path("Id").asText().equals(String.valueOf(id)))
				return n;
		return null;
	}

	private static JsonNode modelOf(JsonNode d, JsonNode vehicle) {
		return byId(d.get("models"), vehicle.path("Model").asInt());
	}

	private static JsonNode makeOf(JsonNode d, JsonNode model) {
		return byId(d.get("makes"), model.path("Make").asInt());
	}

	private static boolean isNew(JsonNode model, int year) {
		for (JsonNode y : model.path("NewYears"))
			if (y.asInt() == year)
				return true;
		return false;
	}

	/** The vehicles that fit vehicleclass, year, manufacturerid and modelid, each filter only when given. */
	private static List<JsonNode> vehicles(JsonNode d, Map<String, String> q) {
		List<JsonNode> list = new ArrayList<>();
		for (JsonNode v : d.get("vehicles")) {
			JsonNode model = modelOf(d, v);
			int year = v.path("Year").asInt();
			if ("NewCar".equalsIgnoreCase(q.get("vehicleclass")) && !isNew(model, year))
				continue;
			if (given(q, "year") && year != Integer.parseInt(q.get("year")))
				continue;
			if (given(q, "manufacturerid") && model.path("Make").asInt() != Integer.parseInt(q.get("manufacturerid")))
				continue;
			if (given(q, "modelid") && model.path("Id").asInt() != Integer.parseInt(q.get("modelid")))
				continue;
			list.add(v);
		}
		return list;
	}

	private static boolean given(Map<String, String> q, String name) {
		return q.get(name) != null && q.get(name).length() > 0;
	}

	/** The makes or models of the fitting vehicles, in data order. */
	private static List<JsonNode> distinct(JsonNode d, Map<String, String> q, String field, String listName) {
		Set<Integer> ids = new LinkedHashSet<>();
		for (JsonNode v : vehicles(d, q)) {
			JsonNode model = modelOf(d, v);
			ids.add(field.equals("Make") ? model.path("Make").asInt() : model.path("Id").asInt());
		}
		List<JsonNode> out = new ArrayList<>();
		for (JsonNode n : d.get(listName))
			if (ids.contains(n.path("Id").asInt()))
				out.add(n);
		return out;
	}

	private interface Shape {
		JsonNode of(JsonNode n) throws IOException;
	}

	private static ArrayNode listOrNull(List<JsonNode> items, Shape shape) throws IOException {
		if (items.isEmpty())
			return null;
		ArrayNode out = MAPPER.createArrayNode();
		for (JsonNode n : items)
			out.add(shape.of(n));
		return out;
	}

	/** An object of the given field names and values. */
	private static ObjectNode obj(Object... namesAndValues) {
		ObjectNode o = MAPPER.createObjectNode();
		for (int i = 0; i < namesAndValues.length; i += 2)
			o.put((String) namesAndValues[i], MAPPER.valueToTree(namesAndValues[i + 1]));
		return o;
	}

	private static ObjectNode entry(JsonNode from, String... fields) {
		ObjectNode o = MAPPER.createObjectNode();
		for (String f : fields)
			if (from.has(f))
				o.put(f, from.get(f));
		return o;
	}

	private static ArrayNode years(JsonNode d, Map<String, String> q) throws IOException {
		List<Integer> years = new ArrayList<>();
		for (JsonNode v : vehicles(d, q))
			if (!years.contains(v.path("Year").asInt()))
				years.add(v.path("Year").asInt());
		years.sort(Comparator.reverseOrder());
		List<JsonNode> nodes = new ArrayList<>();
		for (int y : years)
			nodes.add(obj("Id", y, "Name", String.valueOf(y), "AdCat", "year_" + y, "AdCatShort", String.valueOf(y)));
		return listOrNull(nodes, n -> n);
	}

	/** New cars: one trim per trim name holding its vehicles. Used cars: each vehicle is a trim of its own. */
	private static ArrayNode trims(JsonNode d, Map<String, String> q) throws IOException {
		boolean used = "UsedCar".equalsIgnoreCase(q.get("vehicleclass"));
		Map<String, ObjectNode> trims = new LinkedHashMap<>();
		for (JsonNode v : vehicles(d, q)) {
			JsonNode model = modelOf(d, v);
			String key = used ? v.path("Id").asText() : v.path("Model").asText() + v.path("Year").asText() + v.path("Trim").asText();
			ObjectNode trim = trims.get(key);
			if (trim == null) {
				trim = MAPPER.createObjectNode();
				trim.put("Id", v.get("Id"));
				trim.put("Name", used ? v.get("Name") : v.get("Trim"));
				trim.put("Category", v.get("Category"));
				trim.put("AdCat", model.path("AdCat").asText() + "_" + v.path("Year").asText());
				trim.put("AdCatShort", model.path("AdCatShort").asText());
				trim.putArray("Vehicles");
				trims.put(key, trim);
			}
			ObjectNode vehicle = entry(v, "Id", "Name", "BedLength", "Drivetrain", "Engine", "MpgCity", "MpgHwy", "Transmission");
			vehicle.put("AdCat", trim.get("AdCat"));
			vehicle.put("AdCatShort", trim.get("AdCatShort"));
			((ArrayNode) trim.get("Vehicles")).add(vehicle);
		}
		return listOrNull(new ArrayList<JsonNode>(trims.values()), n -> n);
	}

	// ---- one vehicle ----

	private static JsonNode vehicleOf(JsonNode d, Map<String, String> q) {
		return byId(d.get("vehicles"), Integer.parseInt(String.valueOf(q.get("vehicleid"))));
	}

	private static String image(String folder, String name, String size) {
		return "/images/" + folder + "/" + name + "_" + size + ".jpg";
	}

	private static ObjectNode vehicle(JsonNode d, Map<String, String> q) throws IOException {
		JsonNode v = vehicleOf(d, q);
		if (v == null)
			return null;
		JsonNode model = modelOf(d, v);
		JsonNode make = makeOf(d, model);
		ObjectNode o = MAPPER.createObjectNode();
		o.put("VehicleName", v.path("Year").asText() + " " + make.path("Name").asText() + " " + model.path("Name").asText() + " " + v.path("Name").asText());
		o.put("ImageUrl", image("l", model.path("Photos").path(0).asText(), "320x240"));
		o.put("AdCat", model.get("AdCat"));
		o.put("AdCatShort", model.get("AdCatShort"));
		o.put("GenerationId", model.get("GenerationId"));
		ArrayNode photos = o.putArray("Photos");
		for (JsonNode p : model.path("Photos"))
			photos.add(obj("ImageUrl", "~" + image("l", p.asText(), "320x240").replace('/', '\\')));
		if (d.path("reviews").has(model.path("Review").asText()))
			o.put("Review", d.path("reviews").get(model.path("Review").asText()));
		if (model.has("ThreeSixty"))
			o.put("ThreeSixty", model.get("ThreeSixty"));
		o.put("DataVersion", d.path("pricing").get("DataVersion"));
		JsonNode pricing = d.get("pricing");
		int msrp = v.path("Msrp").asInt();
		boolean sold = isNew(model, v.path("Year").asInt());
		o.put("MSRP", money(msrp));
		o.put("Invoice", sold ? money(msrp * pricing.path("Invoice").asDouble()) : "NA");
		double ncbb = msrp * pricing.path("NCBB").asDouble();
		o.put("NCBB", sold ? money(ncbb) : "NA");
		o.put("NCBBRange", sold ? range(ncbb, pricing.path("NCBBRange").asDouble()) : "NA");
		ObjectNode used = usedPrices(d, v, "", "");
		used.remove("MSRP");
		used.remove("SelectedOptions");
		o.putAll(used);
		return o;
	}

	private static String money(double amount) {
		return String.format(Locale.US, "$%,d", Math.round(amount / 25) * 25);
	}

	private static String range(double amount, double spread) {
		return money(amount * (1 - spread)) + " - " + money(amount * (1 + spread));
	}

	// ---- options and configured price ----

	private static final String[] RADIOS = { "Engine", "Transmission", "Drivetrain" };

	/**
	 * The option set of the vehicle's model: engines, transmissions and drivetrains that some
	 * vehicle of the model has (the vehicle's own ones chosen), and the equipment.
	 */
	private static Map<String, List<JsonNode>> optionSet(JsonNode d, JsonNode v) {
		JsonNode model = modelOf(d, v);
		JsonNode set = d.path("options").path(model.path("Options").asText());
		Map<String, List<JsonNode>> out = new LinkedHashMap<>();
		for (String group : RADIOS) {
			List<JsonNode> list = new ArrayList<>();
			for (JsonNode option : set.path(group))
				for (JsonNode other : d.get("vehicles"))
					if (other.path("Model").equals(v.path("Model")) && other.path(group).equals(option.path("Name"))) {
						list.add(option);
						break;
					}
			out.put(group, list);
		}
		List<JsonNode> equipment = new ArrayList<>();
		set.path("Equipment").forEach(equipment::add);
		out.put("Equipment", equipment);
		return out;
	}

	/** The chosen option ids after the selection history (ids joined by ";", each a user's change). */
	private static Set<Integer> selection(JsonNode v, Map<String, List<JsonNode>> set, String history) {
		Set<Integer> chosen = new LinkedHashSet<>();
		for (String group : RADIOS)
			for (JsonNode o : set.get(group))
				if (o.path("Name").equals(v.path(group)))
					chosen.add(o.path("Id").asInt());
		for (JsonNode o : set.get("Equipment"))
			if (o.path("IsSelected").asBoolean())
				chosen.add(o.path("Id").asInt());
		for (String part : history.split(";")) {
			if (!part.trim().matches("\\d+"))
				continue;
			int id = Integer.parseInt(part.trim());
			for (String group : RADIOS)
				for (JsonNode o : set.get(group))
					if (o.path("Id").asInt() == id) {
						for (JsonNode other : set.get(group))
							chosen.remove(other.path("Id").asInt());
						chosen.add(id);
					}
			for (JsonNode o : set.get("Equipment"))
				if (o.path("Id").asInt() == id) {
					boolean on = !chosen.contains(id);
					// A package brings its contents along; dropping a part drops its package.
					if (on)
						chosen.add(id);
					else
						chosen.remove(id);
					for (JsonNode included : o.path("Includes"))
						if (on)
							chosen.add(included.asInt());
						else
							chosen.remove(included.asInt());
					if (!on)
						for (JsonNode pack : set.get("Equipment"))
							for (JsonNode included : pack.path("Includes"))
								if (included.asInt() == id)
									chosen.remove(pack.path("Id").asInt());
				}
		}
		return chosen;
	}

	/** What the chosen options add to the value; options inside a chosen package are paid by the package. */
	private static int optionsValue(Map<String, List<JsonNode>> set, Set<Integer> chosen) {
		Set<Integer> inPackage = new LinkedHashSet<>();
		for (JsonNode o : set.get("Equipment"))
			if (chosen.contains(o.path("Id").asInt()))
				for (JsonNode included : o.path("Includes"))
					inPackage.add(included.asInt());
		int sum = 0;
		for (List<JsonNode> group : set.values())
			for (JsonNode o : group)
				if (chosen.contains(o.path("Id").asInt()) && !inPackage.contains(o.path("Id").asInt()))
					sum += o.path("Price").asInt();
		return sum;
	}

	private static ObjectNode options(JsonNode d, Map<String, String> q) {
		JsonNode v = vehicleOf(d, q);
		if (v == null)
			return null;
		Map<String, List<JsonNode>> set = optionSet(d, v);
		Set<Integer> chosen = selection(v, set, "");
		ObjectNode o = MAPPER.createObjectNode();
		Map<String, ArrayNode> groups = new LinkedHashMap<>();
		for (Map.Entry<String, List<JsonNode>> group : set.entrySet()) {
			ArrayNode list = o.putArray(group.getKey());
			for (JsonNode option : group.getValue()) {
				int id = option.path("Id").asInt();
				ObjectNode item = obj("Id", id, "Name", option.path("Name").asText(), "IsSelected", chosen.contains(id));
				list.add(item);
				if (group.getKey().equals("Equipment")) {
					boolean related = option.path("Includes").size() > 0;
					for (JsonNode pack : set.get("Equipment"))
						for (JsonNode included : pack.path("Includes"))
							related |= included.asInt() == id;
					item.put("HasOptionRelationships", related);
					item.put("HasPriceAdjustment", option.path("Price").asInt() != 0);
					// The new-car options page lists the equipment a buyer can order, by group.
					if (option.has("Msrp")) {
						String name = option.has("Group") ? option.path("Group").asText() : "Equipment";
						if (!groups.containsKey(name))
							groups.put(name, MAPPER.createArrayNode());
						int msrp = option.path("Msrp").asInt();
						groups.get(name).add(newOption(option.path("Name").asText(), option.path("Detail").asText(),
								money(msrp * d.path("pricing").path("OptionInvoice").asDouble()), money(msrp), "", "", ""));
					}
				}
			}
		}
		JsonNode model = modelOf(d, v);
		int year = v.path("Year").asInt();
		if (isNew(model, year)) {
			ArrayNode newOptions = o.putArray("Options");
			for (Map.Entry<String, ArrayNode> group : groups.entrySet())
				newOptions.add(obj("GroupName", group.getKey(), "GroupNote", "", "OptionList", group.getValue()));
			ArrayNode incentives = MAPPER.createArrayNode();
			for (JsonNode i : d.path("incentives"))
				if (i.path("Make").asInt() == model.path("Make").asInt() && i.path("Year").asInt() == year)
					incentives.add(newOption(i.path("DisplayName").asText(), i.path("NonBoldName").asText(), i.path("Amount").asText(),
							i.path("Amount").asText(), i.path("Footer").asText(), i.path("ExpirationDate").asText(), i.path("Description").asText()));
			if (incentives.size() > 0) {
				ObjectNode group = obj("GroupName", "Incentives", "GroupNote", "", "OptionList", incentives);
				newOptions.add(group);
				o.putArray("Incentives").add(group);
			}
		}
		return o;
	}

	private static ObjectNode newOption(String name, String nonBold, String invoice, String msrp, String footer, String expires, String description) {
		return obj("DisplayName", name, "NonBoldName", nonBold, "Invoice", invoice, "MSRP", msrp, "Footer", footer,
				"ExpirationDate", expires, "Description", description, "DetailName", "", "Details", "");
	}

	private static ObjectNode configuredPrice(JsonNode d, Map<String, String> q) {
		JsonNode v = vehicleOf(d, q);
		return v == null ? null : usedPrices(d, v, q.get("mileage"), q.get("selectionhistory"));
	}

	/**
	 * Used-car prices: the car's Value (private party, Good, at MileageZeroPoint miles, with its
	 * standard options) moved by PerMile for each mile below or above that point and by the chosen
	 * options' prices, then spread by condition and price type.
	 */
	private static ObjectNode usedPrices(JsonNode d, JsonNode v, String mileage, String history) {
		JsonNode p = d.get("pricing");
		String zeroPoint = p.path("MileageZeroPoint").path(v.path("Year").asText()).asText();
		String digits = mileage == null ? "" : mileage.replaceAll("\\D", "");
		int miles = Integer.parseInt(digits.length() > 0 ? digits : zeroPoint);
		Map<String, List<JsonNode>> set = optionSet(d, v);
		Set<Integer> chosen = selection(v, set, history == null ? "" : history);
		int value = v.path("Value").asInt();
		double base = value + (Integer.parseInt(zeroPoint) - miles) * p.path("PerMile").asDouble()
				+ optionsValue(set, chosen) - optionsValue(set, selection(v, set, ""));
		base = Math.max(base, value * p.path("Floor").asDouble());
		ObjectNode o = MAPPER.createObjectNode();
		ObjectNode privateParty = o.putObject("PrivateParty");
		ObjectNode tradeIn = o.putObject("TradeIn");
		ObjectNode tradeInRange = o.putObject("TradeInRange");
		for (String condition : new String[] { "Excellent", "VeryGood", "Good", "Fair" }) {
			double pp = base * p.path("Condition").path(condition).asDouble();
			privateParty.put(condition, money(pp));
			tradeIn.put(condition, money(pp * p.path("TradeIn").asDouble()));
			tradeInRange.put(condition, range(pp * p.path("TradeIn").asDouble(), p.path("TradeInRange").asDouble()));
		}
		double excellent = base * p.path("Condition").path("Excellent").asDouble();
		o.put("MSRP", money(excellent * p.path("Retail").asDouble()));
		o.put("FPP", money(base * p.path("FPP").asDouble()));
		o.put("FPPRange", range(base * p.path("FPP").asDouble(), p.path("FPPRange").asDouble()));
		boolean certifiable = miles <= p.path("CPOMileage").asInt();
		o.put("CPO", certifiable ? money(excellent * p.path("CPO").asDouble()) : "NA");
		o.put("CPORange", certifiable ? range(excellent * p.path("CPO").asDouble(), p.path("CPORange").asDouble()) : "NA");
		o.put("MileageZeroPoint", zeroPoint);
		o.put("CPOMileage", p.path("CPOMileage").asText());
		ArrayNode selected = o.putArray("SelectedOptions");
		for (int id : chosen)
			selected.add(obj("Id", id));
		return o;
	}

	// ---- specs, places, dealers, reviews ----

	private static ArrayNode specs(JsonNode d, Map<String, String> q) throws IOException {
		List<JsonNode> found = new ArrayList<>();
		for (String id : String.valueOf(q.get("vehicleids")).split(","))
			if (id.trim().matches("\\d+") && byId(d.get("vehicles"), id.trim()) != null)
				found.add(byId(d.get("vehicles"), id.trim()));
		return listOrNull(found, v -> {
			JsonNode model = modelOf(d, v);
			ObjectNode o = obj("Year", v.path("Year").asInt(), "VehicleId", v.path("Id").asText(),
					"Make", makeOf(d, model).path("Name").asText(), "Model", model.path("Name").asText(), "Trim", v.path("Name").asText());
			ArrayNode specs = o.putArray("Specifications");
			String[][] rows = { { "EPA City", v.path("MpgCity").asText() }, { "EPA Hwy", v.path("MpgHwy").asText() },
					{ "Engine", v.path("Engine").asText() }, { "Transmission", v.path("Transmission").asText() },
					{ "Drivetrain", v.path("Drivetrain").asText() }, { "Max Seating Capacity", model.path("Seats").asText() },
					{ "Doors", model.path("Doors").asText() }, { "EPA Class", model.path("EpaClass").asText() },
					{ "Body Style", model.path("Body").asText() } };
			for (String[] row : rows)
				specs.add(obj("Key", row[0], "Val", row[1], "Num", row[1].matches("\\d+") ? row[1] : ""));
			return o;
		});
	}

	private static double miles(JsonNode a, double lat, double lon) {
		double la1 = Math.toRadians(a.path("Latitude").asDouble()), la2 = Math.toRadians(lat);
		double dLat = la2 - la1, dLon = Math.toRadians(lon - a.path("Longitude").asDouble());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return 3959 * 2 * Math.asin(Math.sqrt(h));
	}

	private static JsonNode zipOf(JsonNode d, String zip) {
		for (JsonNode z : d.get("zips"))
			if (z.path("ZipCode").asText().equals(zip))
				return z;
		return null;
	}

	/** ?zipcode= looks the zip up; ?latitude=&longitude= gives the nearest known zip. */
	private static JsonNode zip(JsonNode d, Map<String, String> q) {
		if (given(q, "zipcode"))
			return zipOf(d, q.get("zipcode"));
		double lat = Double.parseDouble(String.valueOf(q.get("latitude"))), lon = Double.parseDouble(String.valueOf(q.get("longitude")));
		JsonNode nearest = null;
		for (JsonNode z : d.get("zips"))
			if (nearest == null || miles(z, lat, lon) < miles(nearest, lat, lon))
				nearest = z;
		return nearest;
	}

	/**
	 * The dealers of the make within dealerRadiusMiles of the zip, nearest first; an unknown zip
	 * (the app's "00000") or make has none, [] rather than a 404: the hub's dealers page needs a reply.
	 */
	private static ArrayNode dealers(JsonNode d, Map<String, String> q) {
		JsonNode zip = zipOf(d, q.get("zipcode"));
		JsonNode make = null;
		for (JsonNode m : d.get("makes"))
			if (m.path("Name").asText().equalsIgnoreCase(q.get("make")))
				make = m;
		if (zip == null || make == null)
			return MAPPER.createArrayNode();
		double lat = zip.path("Latitude").asDouble(), lon = zip.path("Longitude").asDouble();
		List<JsonNode> near = new ArrayList<>();
		for (JsonNode dealer : d.get("dealers"))
			for (JsonNode m : dealer.path("Makes"))
				if (m.equals(make.get("Id")) && miles(dealer, lat, lon) <= d.path("dealerRadiusMiles").asDouble())
					near.add(dealer);
		near.sort(Comparator.comparingDouble(dealer -> miles(dealer, lat, lon)));
		ArrayNode out = MAPPER.createArrayNode();
		for (JsonNode dealer : near)
			out.add(entry(dealer, "Id", "Name", "Address", "City", "State", "ZipCode", "Phone", "Url", "Latitude", "Longitude"));
		return out;
	}

	/** The reviews of a known generation, newest first, with their count and average rating. */
	private static ObjectNode consumerReviews(JsonNode d, Map<String, String> q) {
		int generation = Integer.parseInt(String.valueOf(q.get("generationid")));
		boolean known = false;
		for (JsonNode m : d.get("models"))
			known |= m.path("GenerationId").asInt() == generation;
		if (!known)
			return null;
		List<JsonNode> reviews = new ArrayList<>();
		double sum = 0;
		for (JsonNode r : d.get("consumerReviews"))
			if (r.path("GenerationId").asInt() == generation) {
				reviews.add(entry(r, "Title", "OverallRating", "Reviewer", "Location", "Date", "Text"));
				sum += r.path("OverallRating").asDouble();
			}
		// Dates are MM/dd/yyyy: compare them as yyyyMMdd.
		reviews.sort(Comparator.comparing((JsonNode r) -> r.path("Date").asText().replaceAll("(\\d+)/(\\d+)/(\\d+)", "$3$1$2")).reversed());
		ObjectNode o = obj("TotalReviewCount", reviews.size(), "AverageOverallRating", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 100) / 100.0);
		o.putArray("Reviews").addAll(reviews);
		return o;
	}

	// ---- quote lead ----

	private static ObjectNode quote(JsonNode d, Map<String, String> q) {
		if (byId(d.get("dealers"), q.get("selecteddealers")) == null)
			return null;
		ObjectNode errors = MAPPER.createObjectNode();
		errors.put("FirstName", String.valueOf(q.get("fname")).matches("\\p{L}[\\p{L} '.-]*"));
		errors.put("LastName", String.valueOf(q.get("lname")).matches("\\p{L}[\\p{L} '.-]*"));
		String phone = String.valueOf(q.get("phone"));
		errors.put("Phone", phone.matches("[0-9 ()+.-]*") && phone.replaceAll("\\D", "").replaceFirst("^1(?=\\d{10}$)", "").length() == 10);
		// Dot-separated parts, none empty, before the @; a host of letters, digits and hyphens.
		errors.put("Email", String.valueOf(q.get("email")).matches("[^@\\s.]+(\\.[^@\\s.]+)*@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}"));
		boolean success = true;
		for (JsonNode field : errors)
			success &= field.asBoolean();
		ObjectNode o = obj("success", success, "errors", errors);
		return o;
	}

	// ---- videos, tweets, images ----

	private static final String IMAGES = "http://file.vehicleimages.example/files";

	private static ObjectNode playlist(JsonNode d, String path, Map<String, String> q) {
		JsonNode bc = d.path("brightcove");
		String[] parts = path.split("/");
		// /playback/v1/accounts/{account}/playlists/{playlist}
		if (parts.length != 7 || !parts[4].equals(bc.path("account").asText()) || !bc.path("playlists").has(parts[6]))
			return null;
		int limit = given(q, "limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
		ObjectNode o = obj("id", parts[6], "account_id", parts[4]);
		ArrayNode videos = o.putArray("videos");
		for (JsonNode id : bc.path("playlists").path(parts[6]))
			for (JsonNode v : d.path("videos"))
				if (v.path("id").equals(id) && videos.size() < limit) {
					ObjectNode video = entry(v, "id", "name", "description", "duration", "published_at", "tags");
					video.put("account_id", parts[4]);
					video.put("thumbnail", IMAGES + "/videos/" + v.path("image").asText() + "_160x90.jpg");
					video.put("poster", IMAGES + "/videos/" + v.path("image").asText() + "_640x360.jpg");
					ArrayNode sources = video.putArray("sources");
					sources.add(obj("src", IMAGES + "/videos/" + v.path("id").asText() + ".mp4", "type", "video/mp4", "container", "MP4"));
					sources.add(obj("src", IMAGES + "/videos/" + v.path("id").asText() + ".m3u8", "type", "application/x-mpegURL"));
					videos.add(video);
				}
		return o;
	}

	private static JsonNode twitterUser(JsonNode d, String screenName) {
		for (JsonNode u : d.path("twitterUsers"))
			if (u.path("screen_name").asText().equalsIgnoreCase(screenName))
				return u;
		return null;
	}

	private static String avatar(JsonNode user) {
		return IMAGES + "/avatars/" + user.path("image").asText() + "_normal.png";
	}

	/** The account's tweets, newest first (data order), at most ?count=. */
	private static ArrayNode timeline(JsonNode d, Map<String, String> q) {
		JsonNode user = twitterUser(d, q.get("screen_name"));
		if (user == null)
			return null;
		// Any count is taken as given here, unlike the Twitter API, whose user_timeline returns at
		// most 200 tweets per call whatever count asks for.
		int count = given(q, "count") ? Integer.parseInt(q.get("count")) : 20;
		ArrayNode out = MAPPER.createArrayNode();
		for (JsonNode t : d.path("tweets"))
			if (t.path("user").asText().equalsIgnoreCase(user.path("screen_name").asText()) && out.size() < count) {
				// Each tweet here has only created_at, id, id_str, text and a small user, unlike
				// the Twitter API, whose tweet objects carry many more fields, such as entities
				// and source.
				ObjectNode tweet = entry(t, "created_at", "id", "text");
				tweet.put("id_str", t.path("id").asText());
				// This user object holds only screen_name, name and profile_image_url, unlike the
				// Twitter API's user objects, which also carry id, followers_count and many other
				// fields.
				tweet.put("user", obj("screen_name", user.path("screen_name").asText(), "name", user.path("name").asText(),
						"profile_image_url", avatar(user)));
				out.add(tweet);
			}
		return out;
	}

	/**
	 * An image path names its picture by its file name, without size suffix ("_320x240") and
	 * extension, or by the part before its first "_", or by a folder: "/images/l/veloria_side_320x240.jpg",
	 * "/avatars/app_bigger.png", "/media/360/veloria/3.jpg". The picture is a placeholder PNG.
	 */
	private static byte[] image(JsonNode d, String path) throws IOException {
		String[] parts = path.split("/");
		for (int i = parts.length - 1; i > 0; i--) {
			String name = parts[i].replaceFirst("\\.[A-Za-z0-9]+$", "").replaceFirst("_\\d+x\\d+$", "");
			for (String key : new String[] { name, name.replaceFirst("_.*", "") })
				if (d.path("images").has(key))
					return Files.readAllBytes(new File(DIR, "images/" + d.path("images").path(key).asText() + ".png").toPath());
		}
		return null;
	}
}
