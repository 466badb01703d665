// Stand-in for the charging platform, which can't be had: an HTTP server on a local port (see the javadoc below).
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in for the charging platform the app talks to, which can't be had (it runs EV charging piles
 * and sends SMS codes). It serves what the data file gives and keeps in memory what the app sends
 * (users, favorites, comments, charging sessions, bills, feedback); nothing is written back.
 * Log-in codes are printed to stdout instead of being sent by SMS. The request's "sig" is not checked.
 *
 * <p>Every request is a POST of {"app_id", "info" (a JSON text), "sig"}; any path is served and the call is
 * chosen by app_id alone. The answer is {"retCode": "0", "retData": text, "message": ""}, retCode "1" on
 * failure, "2" for a refused log-in.
 *
 * <p>Data file (UTF-8 JSON; numbers may be given as strings, they are served as strings):
 * <pre>
 * { "version": {"versionName", "versionCode", "url"},
 *   "rapidContents": [{"rapidContentId", "rapidContent"}],               the comment tags
 *   "operators": [{"orgId", "orgName", "orgImg" (base64 or ""), "orgPhone", "orgPay"}],
 *   "stations": [{"stationId", "stationName", "cantCode" (area code), "latitude", "longitude",
 *       "orgId" (the operator), "stationLevelExt" ("0".."5"), "address", "openTimeS", "openTimeE",
 *       "elecPriceExt", "parkingFee", "proMessExt", "images": [base64],
 *       "scores": {"stabilize", "hardwate", "lineUp", "environment"},   used while it has no comments
 *       "piles": [{"stakeId" (= pileCode), "stakeTypeExt" ("1" slow, "2" fast),
 *                  "stakeWorkType" (as C_2000: "0" not plugged, "1" free, "2" booked, "3" broken, "4" offline),
 *                  "soc" (optional: the battery level a session on it starts from, default 0)}],
 *       "comments": [{"userName", "cDate", "content", "rapidContentId" (tag ids joined by ","),
 *                     "stabilize", "hardwate", "lineup", "environment"}]  optional, oldest first }],
 *   "users": [{"phone", "userName", "bills": [Bill as U_3009 serves it]}]  optional, known before they log in }
 * </pre>
 */
public class PlatformServer {
	private static final String SIGN_KEY = "jalvano-platform-stand-in";
	private static final String CHARGING = "charging"; // a pile's state while a session runs on it
	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final JSONObject data;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final Random random = new Random();
	private final Map<String, JSONObject> stations = new LinkedHashMap<>();
	private final Map<String, JSONObject> operators = new HashMap<>();
	private final Map<String, JSONObject> piles = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, JSONObject> users = new HashMap<>();
	private final Map<String, JSONObject> usersByPhone = new HashMap<>();
	private final Map<String, List<JSONObject>> favorites = new HashMap<>();
	private final Map<String, List<JSONObject>> bills = new HashMap<>();
	private final Map<String, JSONObject> sessions = new HashMap<>();
	private final List<JSONObject> feedback = new ArrayList<>();
	private long seq = 100000;

	/** A refusal: the answer's retCode and message. */
	@SuppressWarnings("serial")
	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static PlatformServer start(int port, String dataFile) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		return new PlatformServer(JSON.parseObject(text), port);
	}

	private PlatformServer(JSONObject data, int port) throws IOException {
		this.data = data;
		for (JSONObject o : list(data, "operators"))
			operators.put(o.getString("orgId"), o);
		for (JSONObject st : list(data, "stations")) {
			stations.put(st.getString("stationId"), st);
			if (st.getJSONArray("comments") == null)
				st.put("comments", new JSONArray());
			for (JSONObject p : list(st, "piles")) {
				p.put("stationId", st.getString("stationId"));
				piles.put(p.getString("stakeId"), p);
			}
		}
		for (JSONObject u : list(data, "users")) {
			JSONObject user = obj("userId", id(), "userName", u.getString("userName"), "image", "", "phone", u.getString("phone"));
			usersByPhone.put(user.getString("phone"), user);
			users.put(user.getString("userId"), user);
			bills(user.getString("userId")).addAll(list(u, "bills"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject answer;
		try {
			JSONObject req = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Object info = req.get("info");
			JSONObject in = info instanceof JSONObject ? (JSONObject) info : JSON.parseObject(info == null ? "{}" : info.toString());
			Object ret;
			synchronized (this) {
				ret = serve(req.getString("app_id"), in == null ? new JSONObject() : in);
			}
			answer = obj("retCode", "0", "message", "",
					"retData", ret instanceof String ? ret : JSON.toJSONString(ret, SerializerFeature.DisableCircularReferenceDetect));
		} catch (Fail f) {
			answer = obj("retCode", f.code, "message", f.getMessage());
		} catch (RuntimeException e) { // unreadable body, missing or malformed fields
			answer = obj("retCode", "1", "message", "bad request: " + e);
		}
		byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Answers one call: a String is sent as it is, anything else as its JSON text. */
	private Object serve(String appId, JSONObject in) {
		switch (String.valueOf(appId)) {
		case "U_3010":
			return data.getJSONObject("version");
		case "U_3004": {
			String phone = need(in, "phone");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[platform] SMS code for " + phone + ": " + code);
			return "true";
		}
		case "U_3003": {
			String phone = in.getString("phone");
			if (phone == null || codes.get(phone) == null || !codes.get(phone).equals(in.getString("idenNum")))
				throw new Fail("2", "验证码错误");
			JSONObject u = usersByPhone.get(phone);
			if (u == null) {
				u = obj("userId", id(), "userName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "image", "", "phone", phone);
				usersByPhone.put(phone, u);
				users.put(u.getString("userId"), u);
			}
			return u;
		}
		case "U_3001":
			user(in.getString("userId"));
			return "true";
		case "U_3002":
			user(in.getString("userId")).put("image", str(in, "image"));
			return "true";
		case "U_3006A": {
			String userId = user(in.getString("userId")).getString("userId"), stationId = in.getString("linkId");
			if (!stations.containsKey(stationId))
				return "false";
			String ulId = favorite(userId, stationId);
			if (ulId != null)
				return ulId;
			JSONObject f = obj("ulId", id(), "stationId", stationId);
			favorites(userId).add(f);
			return f.getString("ulId");
		}
		case "U_3006B": {
			String ulId = str(in, "ulId");
			for (List<JSONObject> fs : favorites.values())
				if (fs.removeIf(f -> f.getString("ulId").equals(ulId)))
					return "true";
			return "false";
		}
		case "U_3009": {
			List<JSONObject> out = new ArrayList<>(bills(user(in.getJSONObject("user").getString("userId")).getString("userId")));
			Collections.reverse(out);
			return page(out, in.getIntValue("page"));
		}
		case "U_3011": {
			user(in.getString("userId"));
			if (str(in, "contents").trim().isEmpty())
				return "false";
			feedback.add(in);
			return "true";
		}
		case "S_1000": {
			JSONArray list = new JSONArray();
			for (JSONObject st : stations.values())
				if (str(st, "cantCode").equals(in.getString("cantCode"))) {
					JSONObject o = pick(st, "stationId", "stationName", "latitude", "longitude", "stationLevelExt");
					list.add(o.fluentPutAll(obj("orgNameExt", str(org(st), "orgName"), "orgImgExt", str(org(st), "orgImg"), "internetCon", "1")));
				}
			return obj("list", list);
		}
		case "S_1002": {
			JSONObject st = station(in.getString("stationId"));
			JSONObject o = pick(st, "stationId", "openTimeS", "openTimeE", "elecPriceExt", "parkingFee", "proMessExt");
			o.putAll(obj("stakeCountExt", count(st, null, false), "stakeFreeCountExt", count(st, null, true)));
			return obj("list", Arrays.asList(o));
		}
		case "S_1001":
			return detail(station(in.getString("stationId")), str(in, "userId"));
		case "S_1003": {
			JSONArray out = new JSONArray();
			for (JSONObject p : list(station(in.getString("stationId")), "piles")) {
				String state = p.getString("stakeWorkType");
				out.add(pick(p, "stakeId", "stakeTypeExt").fluentPutAll(obj(
						"stakeWorkType", CHARGING.equals(state) ? "1" : "1".equals(state) ? "0" : state,
						"stakeSoc", CHARGING.equals(state) ? sessions.get(p.getString("sessionId")).getString("soc") : "0")));
			}
			return out;
		}
		case "S_1004": {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject f : favorites(user(in.getJSONObject("user").getString("userId")).getString("userId"))) {
				JSONObject st = stations.get(f.getString("stationId"));
				out.add(0, pick(st, "stationId", "stationName", "openTimeS", "openTimeE").fluentPutAll(obj(
						"orgNameExt", str(org(st), "orgName"), "orgImg", str(org(st), "orgImg"),
						"stakeFastExt", count(st, "2", false), "stakeSlowExt", count(st, "1", false),
						"stakeFastFreeExt", count(st, "2", true), "stakeSlowFreeExt", count(st, "1", true),
						"flag", count(st, null, true).equals("0") ? "0" : "1", "ulId", f.getString("ulId"))));
			}
			return page(out, in.getIntValue("page"));
		}
		case "S_1005":
			return data.getJSONArray("rapidContents");
		case "S_1006": {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : list(station(in.getJSONObject("station").getString("stationId")), "comments"))
				out.add(0, comment(c));
			return page(out, in.getIntValue("page"));
		}
		case "S_1007": {
			JSONObject u = user(in.getString("userId")), st = station(in.getString("stationId"));
			JSONObject c = pick(in, "content", "rapidContentId", "elecExp", "stabilize", "hardwate", "lineup", "environment");
			st.getJSONArray("comments").add(c.fluentPutAll(obj("userName", u.getString("userName"), "cDate", LocalDateTime.now().format(MINUTES))));
			for (JSONObject b : bills(u.getString("userId")))
				if (b.getString("dealId").equals(in.getString("dealId")))
					b.put("ifCom", "1");
			return "true";
		}
		case "C_2000": {
			JSONObject p = piles.get(in.getString("pileCode"));
			if (p == null)
				return "null";
			JSONObject st = stations.get(p.getString("stationId"));
			return obj("pileCode", p.getString("stakeId"), "priceExt", st.getString("elecPriceExt"), "orgName", str(org(st), "orgName"),
					"stakeWorkType", CHARGING.equals(p.getString("stakeWorkType")) ? "2" : p.getString("stakeWorkType"));
		}
		case "C_2001":
			return action(in);
		case "C_2002": {
			JSONObject s = sessions.get(in.getString("sessionId"));
			if (s == null || !s.getString("userId").equals(in.getString("userId")))
				throw new Fail("1", "unknown session " + in.getString("sessionId"));
			if (!s.getBooleanValue("ended")) {
				JSONObject st = stations.get(piles.get(s.getString("pileCode")).getString("stationId"));
				// Charge advances only when the app polls. Each call adds 20 points of charge
				// (capped at 100), 6 kWh and 720 seconds, and the session ends itself at 100. For
				// example, at price 1.5, two polls give 12 kWh and money 18.00.
				s.put("soc", Math.min(100, s.getIntValue("soc") + 20));
				s.put("elect", s.getDoubleValue("elect") + 6.0);
				s.put("money", Math.round(s.getDoubleValue("elect") * st.getDoubleValue("elecPriceExt") * 100) / 100.0);
				s.put("seconds", s.getIntValue("seconds") + 720);
				if (s.getIntValue("soc") >= 100)
					end(s);
			}
			int secs = s.getIntValue("seconds");
			return obj("curElect", num(s.getDoubleValue("elect")), "curMoney", num(s.getDoubleValue("money")), "soc", s.getString("soc"),
					"curTime", String.format("%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60));
		}
		case "C_2003": {
			JSONObject s = sessions.get(in.getString("sessionId"));
			if (s == null || !s.getBooleanValue("ended") || !s.getString("userId").equals(in.getString("userId")))
				return obj("success", "false");
			return pick(s.getJSONObject("bill"), "dealId", "orgName", "orgImg", "elect", "money").fluentPut("success", "true");
		}
		case "C_2005":
			for (JSONObject b : bills(user(in.getString("userId")).getString("userId")))
				if ("01".equals(b.getString("dealStatus")))
					return "false";
			return "true";
		case "C_2006": {
			String userId = user(in.getString("userId")).getString("userId");
			double money = 0, elect = 0;
			int secs = 0;
			for (JSONObject b : bills(userId)) {
				money += b.getDoubleValue("money");
				elect += b.getDoubleValue("elect");
				secs += b.getIntValue("hour") * 3600 + b.getIntValue("minute") * 60 + b.getIntValue("second");
			}
			return obj("userId", userId, "chargeTime", String.valueOf(bills(userId).size()),
					"chargeTotal", secs / 3600 + "小时" + secs % 3600 / 60 + "分", "consTotal", num(money), "elecTotal", num(elect));
		}
		case "P_4000":
			return sign(need(in, "content"));
		default: // also S_1008 and C_2004, which nothing calls
			throw new Fail("1", "not served: " + appId);
		}
	}

	/** S_1001: the station's page. */
	private JSONObject detail(JSONObject st, String userId) {
		JSONObject org = org(st);
		JSONObject info = pick(st, "elecPriceExt", "openTimeS", "openTimeE", "parkingFee", "proMessExt").fluentPutAll(obj(
				"orgNameExt", str(org, "orgName"), "orgPayExt", str(org, "orgPay"), "orgPhoneExt", str(org, "orgPhone"),
				"stakeCountExt", count(st, null, false), "stakeFastExt", count(st, "2", false), "stakeSlowExt", count(st, "1", false),
				"stationAddr", str(st, "address")));
		List<JSONObject> comments = list(st, "comments");
		JSONArray rapid = new JSONArray();
		for (JSONObject tag : list(data, "rapidContents")) {
			int n = 0;
			for (JSONObject c : comments)
				if (Arrays.asList(str(c, "rapidContentId").split(",")).contains(tag.getString("rapidContentId")))
					n++;
			if (n > 0)
				rapid.add(obj("rapidContent", tag.getString("rapidContent"), "amount", String.valueOf(n)));
		}
		JSONArray images = new JSONArray();
		JSONArray imgs = st.getJSONArray("images") == null ? new JSONArray() : st.getJSONArray("images");
		for (int i = 0; i < imgs.size(); i++)
			images.add(obj("imageName", st.getString("stationId") + "_" + (i + 1), "imageOrder", String.valueOf(i + 1), "imageUrl", imgs.getString(i)));
		JSONObject top = pick(st, "stationName", "stationLevelExt").fluentPutAll(obj(
				"stabilizeExt", score(st, comments, "stabilize", "stabilize"), "hardwate", score(st, comments, "hardwate", "hardwate"),
				"lineUp", score(st, comments, "lineUp", "lineup"), "environment", score(st, comments, "environment", "environment")));
		String ulId = favorite(userId, st.getString("stationId"));
		return obj("stationInfo", info, "rapidMess", rapid, "stakeType", new JSONArray(), "images", images,
				"comment", comments.isEmpty() ? new JSONObject() : comment(comments.get(comments.size() - 1)),
				"top", top, "comAmount", comments.size(), "link", ulId == null ? "false" : ulId);
	}

	/** C_2001: start (action "1") or stop (action "2") charging. */
	private JSONObject action(JSONObject in) {
		JSONObject u = users.get(in.getString("userId")), p = piles.get(in.getString("pileCode"));
		JSONObject r = obj("success", "false");
		if ("1".equals(in.getString("action")) && u != null && p != null && "1".equals(p.getString("stakeWorkType"))) {
			JSONObject s = obj("sessionId", id(), "userId", u.getString("userId"), "pileCode", p.getString("stakeId"),
					"soc", p.getIntValue("soc"), "elect", 0.0, "money", 0.0, "seconds", 0);
			sessions.put(s.getString("sessionId"), s);
			p.put("stakeWorkType", CHARGING);
			p.put("sessionId", s.getString("sessionId"));
			r = obj("success", "true", "sessionId", s.getString("sessionId"));
		} else if ("2".equals(in.getString("action")) && u != null) {
			JSONObject s = sessions.get(in.getString("sessionId"));
			if (s != null && !s.getBooleanValue("ended") && s.getString("userId").equals(u.getString("userId"))) {
				end(s);
				r = obj("success", "true", "sessionId", s.getString("sessionId"));
			}
		}
		return r;
	}

	/** Ends a session: the pile is free again and the user gets an unpaid bill. */
	private void end(JSONObject s) {
		JSONObject p = piles.get(s.getString("pileCode"));
		JSONObject st = stations.get(p.getString("stationId"));
		p.put("stakeWorkType", "1");
		p.remove("sessionId");
		int secs = s.getIntValue("seconds");
		JSONObject b = obj("dealId", id(), "stationId", st.getString("stationId"), "stationName", st.getString("stationName"),
				"orgName", str(org(st), "orgName"), "orgImg", str(org(st), "orgImg"), "elect", num(s.getDoubleValue("elect")),
				"hour", String.valueOf(secs / 3600), "minute", String.valueOf(secs % 3600 / 60), "second", String.valueOf(secs % 60),
				"money", num(s.getDoubleValue("money")), "time", LocalDateTime.now().format(MINUTES), "dealStatus", "01", "ifCom", "0");
		bills(s.getString("userId")).add(b);
		s.fluentPut("ended", true).fluentPut("bill", b);
	}

	/** A comment as the app reads it; the text users typed travels URL-encoded. */
	private JSONObject comment(JSONObject c) {
		List<String> texts = new ArrayList<>();
		for (JSONObject tag : list(data, "rapidContents"))
			if (Arrays.asList(str(c, "rapidContentId").split(",")).contains(tag.getString("rapidContentId")))
				texts.add(tag.getString("rapidContent"));
		JSONObject o = pick(c, "userName", "cDate");
		o.put("cComment", URLEncoder.encode(str(c, "content"), StandardCharsets.UTF_8));
		o.put("rapidComment", String.join(",", texts));
		return o;
	}

	/** A score of the station's top: the comments' average, else the data file's. */
	private static String score(JSONObject st, List<JSONObject> comments, String dataKey, String commentKey) {
		double sum = 0;
		int n = 0;
		for (JSONObject c : comments)
			if (!str(c, commentKey).isEmpty()) {
				sum += c.getDoubleValue(commentKey);
				n++;
			}
		if (n > 0)
			return String.format(Locale.ROOT, "%.1f", sum / n);
		return st.getJSONObject("scores") == null ? "" : str(st.getJSONObject("scores"), dataKey);
	}

	/** How many of the station's piles of a type ("1" slow, "2" fast, null any) there are, or are free. */
	private static String count(JSONObject st, String type, boolean free) {
		int n = 0;
		for (JSONObject p : list(st, "piles"))
			if ((type == null || type.equals(p.getString("stakeTypeExt"))) && (!free || "1".equals(p.getString("stakeWorkType"))))
				n++;
		return String.valueOf(n);
	}

	private JSONObject user(String userId) {
		return found(users.get(userId), "user " + userId);
	}

	private JSONObject station(String stationId) {
		return found(stations.get(stationId), "station " + stationId);
	}

	private static JSONObject found(JSONObject o, String what) {
		if (o == null)
			throw new Fail("1", "unknown " + what);
		return o;
	}

	private JSONObject org(JSONObject st) {
		JSONObject org = operators.get(st.getString("orgId"));
		return org == null ? new JSONObject() : org;
	}

	private List<JSONObject> favorites(String userId) {
		return favorites.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	private String favorite(String userId, String stationId) {
		for (JSONObject f : favorites.getOrDefault(userId, new ArrayList<>()))
			if (f.getString("stationId").equals(stationId))
				return f.getString("ulId");
		return null;
	}

	private List<JSONObject> bills(String userId) {
		return bills.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	private String id() {
		return String.valueOf(++seq);
	}

	/** Page (from 1) of ten; "null" when it holds nothing. */
	private static Object page(List<JSONObject> items, int page) {
		int from = (page - 1) * 10;
		if (page < 1 || from >= items.size())
			return "null";
		return items.subList(from, Math.min(items.size(), from + 10));
	}

	private static String sign(String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String need(JSONObject in, String key) {
		if (str(in, key).isEmpty())
			throw new Fail("1", "missing " + key);
		return in.getString(key);
	}

	private static String str(JSONObject o, String key) {
		String s = o.getString(key);
		return s == null ? "" : s;
	}

	private static String num(double x) {
		return String.format(Locale.ROOT, "%.2f", x);
	}

	/** A new object of these keys and values. */
	private static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	/** A new object with these keys of o, as strings ("" when missing). */
	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject out = new JSONObject();
		for (String k : keys)
			out.put(k, str(o, k));
		return out;
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = o.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}
}
