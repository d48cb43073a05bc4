/*
 * A small working replacement for the app's API server (http://api.service.example), which can't
 * be had here (see shared/API.md). It listens on 127.0.0.1:80 (stubs/hosts maps the host there),
 * computes every reply from the request and its data file stubs/server/data.json, keeps each
 * uid's profile and completed reminders in memory, and encrypts the qanswer replies with the app's
 * Keyczar key set in src/main/assets/keys. Paths are relative to the project root.
 */
package com.ralrovia.yuer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.keyczar.Crypter;
import org.keyczar.KeyczarFileReader;

public class ApiServer {
	static final String DIR = "stubs/server/";
	static final int PAGE = 4; // time points per timeline page
	static final String[] KINDS = { "dev", "development_event", "att", "attention_event", "diet", "dietary_event" };
	static final List<String> PATHS = Arrays.asList("/yr_api/get_app_info.php", "/qsuggest",
			"/yr_api/user_update.php", "/yr_api/get_remind_and_question.php", "/qanswer",
			"/yr_api/get_all_remind_event_new.php", "/yr_api/get_event_desc.php", "/yr_api/task_complete.php");

	static boolean started;
	static JSONObject data;
	static Crypter crypter;
	static final Map<Integer, JSONObject> events = new HashMap<>(); // event id -> get_event_desc reply
	static final Map<String, JSONObject> profiles = new HashMap<>();
	static final Map<String, Set<Integer>> completed = new HashMap<>();

	public static void main(String[] a) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM; a port already bound (by another class loader) counts as running. */
	public static synchronized void start() {
		if (started)
			return;
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8));
			crypter = new Crypter(new KeyczarFileReader("src/main/assets/keys"));
			for (int s = 0; s < 3; s++) {
				JSONArray pts = data.getJSONArray("stages").getJSONArray(s);
				for (int i = 0; i < pts.length(); i++) {
					JSONObject pt = pts.getJSONObject(i), g = new JSONObject();
					for (int k = 0; k < KINDS.length; k += 2)
						g.put(KINDS[k + 1], pt.getJSONArray(KINDS[k]).getString(1));
					events.put(growthId(s, i), g);
					JSONArray rs = pt.getJSONArray("remind");
					for (int j = 0; j < rs.length(); j++)
						events.put(remindId(s, i, j), new JSONObject().put("remind_event", rs.getJSONArray(j).getString(1)));
				}
			}
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", ApiServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "ApiServer");
				t.setDaemon(true);
				return t;
			}));
			Thread t = new Thread(server::start); // a daemon thread starts it, so its dispatcher is a daemon too
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (BindException e) {
			// already running in this JVM (another class loader) or in the start command
		} catch (Exception e) {
			throw new RuntimeException("ApiServer could not start", e);
		}
		started = true;
	}

	static int growthId(int s, int i) {
		return (s + 1) * 100 + i + 1;
	}

	static int remindId(int s, int i, int j) {
		return (s + 1) * 1000 + (i + 1) * 10 + j + 1;
	}

	static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out = new byte[0];
		try {
			String path = ex.getRequestURI().getPath();
			String file = data.getJSONObject("app").getString("file");
			if (path.equals("/yr_api/" + file)) {
				type = "application/vnd.android.package-archive";
				out = Files.readAllBytes(Paths.get(DIR + file));
			} else if (!PATHS.contains(path)) {
				status = 404;
			} else {
				Map<String, String> p = query(ex.getRequestURI().getRawQuery());
				String uid = p.getOrDefault("uid", "");
				if (!md5(uid + "YOUR_SIGN_SALT").equals(p.get("sign")))
					throw new SecurityException();
				String host = ex.getRequestHeaders().getFirst("Host");
				Object r = reply(path, p, uid, host == null ? "api.service.example" : host);
				if (path.equals("/qanswer")) {
					type = "text/plain; charset=utf-8";
					r = crypter.encrypt(r.toString());
				}
				out = r.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException e) {
			status = 400;
		} catch (SecurityException e) {
			status = 403;
		} catch (NoSuchElementException e) {
			status = 404;
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static synchronized JSONObject reply(String path, Map<String, String> p, String uid, String host) throws Exception {
		JSONObject pr = profiles.getOrDefault(uid, new JSONObject().put("stage", 0).put("name", ""));
		int s = pr.getInt("stage");
		JSONArray pts = data.getJSONArray("stages").getJSONArray(s);
		Set<Integer> done = completed.computeIfAbsent(uid, k -> new HashSet<>());
		JSONObject r = new JSONObject();
		switch (path) {
		case "/yr_api/get_app_info.php": {
			JSONObject app = data.getJSONObject("app");
			return r.put("version", app.getString("version")).put("notes", app.getString("notes"))
					.put("package_url", "http://" + host + "/yr_api/" + app.getString("file"))
					.put("online_date", app.getString("online_date"));
		}
		case "/qsuggest": {
			String k = need(p, "k").trim();
			JSONArray list = new JSONArray(), qs = data.getJSONArray("questions");
			for (int i = 0; i < qs.length() && list.length() < 10; i++)
				if (qs.getJSONObject(i).getString("q").contains(k))
					list.put(qs.getJSONObject(i).getString("q"));
			return r.put("query_list", list);
		}
		case "/yr_api/user_update.php": {
			int stage = num(p, "stage");
			String gender = p.getOrDefault("gender", "").trim();
			if (stage < 0 || stage > 2 || !(gender.equals("M") || gender.equals("F") || gender.isEmpty() && stage != 2))
				throw new IllegalArgumentException("stage/gender");
			r.put("stage", stage).put("gender", gender).put("name", p.getOrDefault("name", "").trim());
			String required = stage == 1 ? "expected_date" : stage == 2 ? "birth_date" : "";
			for (String k : new String[] { "expected_date", "birth_date" }) {
				String v = p.getOrDefault(k, "").trim();
				r.put(k, v.isEmpty() && !k.equals(required) ? "" : date(v).toString());
			}
			profiles.put(uid, r);
			return r;
		}
		case "/yr_api/get_remind_and_question.php": {
			r.put("stage", s);
			LocalDate today = LocalDate.now();
			if (s == 1) {
				LocalDate due = LocalDate.parse(pr.getString("expected_date"));
				r.put("expected_date", due.toString()).put("pregnant_time", age(pr))
						.put("days_to_expected_date", (int) ChronoUnit.DAYS.between(today, due));
			} else if (s == 2) {
				r.put("birth_date", pr.getString("birth_date")).put("name", pr.getString("name")).put("age", age(pr));
			}
			JSONArray reminds = new JSONArray();
			for (int i = current(pr, pts); i >= 0; i--) {
				JSONArray rs = pts.getJSONObject(i).getJSONArray("remind");
				for (int j = 0; j < rs.length() && reminds.length() < 4; j++)
					if (!done.contains(remindId(s, i, j)))
						reminds.put(new JSONObject().put("event_anchor", rs.getJSONArray(j).getString(0)));
			}
			return r.put("remind_event", reminds).put("question_list", data.getJSONArray("recommend").getJSONArray(s));
		}
		case "/qanswer":
			return answer(p);
		case "/yr_api/get_all_remind_event_new.php": {
			int page = num(p, "page_num"), n = pts.length(), cur = current(pr, pts);
			if (page < 1)
				throw new IllegalArgumentException("page_num");
			JSONArray all = new JSONArray();
			for (int k = (page - 1) * PAGE; k < Math.min(n, page * PAGE); k++) {
				int i = n - 1 - k; // latest time point first
				JSONObject pt = pts.getJSONObject(i);
				JSONArray rs = pt.getJSONArray("remind");
				List<String> ids = new ArrayList<>(), titles = new ArrayList<>(), flags = new ArrayList<>();
				for (int j = 0; j < rs.length(); j++) {
					ids.add("" + remindId(s, i, j));
					titles.add(rs.getJSONArray(j).getString(0));
					flags.add(done.contains(remindId(s, i, j)) ? "1" : "0");
				}
				all.put(new JSONObject().put("event_time", "" + pt.getInt("t")).put("event_time_name", pt.getString("name"))
						.put("growth_event_id", "" + growthId(s, i))
						.put("development_title", pt.getJSONArray("dev").getString(0))
						.put("dietary_title", pt.getJSONArray("diet").getString(0))
						.put("attention_title", pt.getJSONArray("att").getString(0))
						.put("remind_event_id", String.join("##", ids)).put("remind_event_title", String.join("##", titles))
						.put("is_completed", String.join("##", flags)));
			}
			return r.put("name", pr.getString("name")).put("age", age(pr))
					.put("current_event_time_name", cur < 0 ? "" : pts.getJSONObject(cur).getString("name"))
					.put("max_page_num", (n + PAGE - 1) / PAGE).put("all_event", all);
		}
		case "/yr_api/get_event_desc.php": {
			JSONObject e = events.get(num(p, "event_id"));
			if (e == null)
				throw new NoSuchElementException();
			return e;
		}
		default: { // task_complete.php
			int id = num(p, "event_id");
			String c = need(p, "is_completed").trim();
			if (!c.equals("0") && !c.equals("1"))
				throw new IllegalArgumentException("is_completed");
			if (events.get(id) == null || !events.get(id).has("remind_event"))
				throw new NoSuchElementException();
			if (c.equals("1"))
				done.add(id);
			else
				done.remove(id);
			return r.put("event_id", id).put("is_completed", c);
		}
		}
	}

	/** The qanswer reply (before encryption). */
	static JSONObject answer(Map<String, String> p) throws Exception {
		String q = need(p, "q").trim();
		int detail = num(p, "detail");
		int oid = p.containsKey("cluster_oid") ? num(p, "cluster_oid") : -1;
		if (detail != 0 && detail != 1)
			throw new IllegalArgumentException("detail");
		JSONObject known = null, r = new JSONObject();
		JSONArray qs = data.getJSONArray("questions");
		for (int i = 0; i < qs.length(); i++)
			if (norm(qs.getJSONObject(i).getString("q")).equals(norm(q)))
				known = qs.getJSONObject(i);
		if (known == null) {
			JSONArray list = related(q);
			if (detail == 0)
				r.put("is_approximate", true);
			return r.put("result_desc", list.length() == 0 ? "没有找到相关的回答"
					: "没有找到完全相同的问题，为你找到" + list.length() + "个相关回答").put("result_list", list);
		}
		JSONArray answers = known.getJSONArray("answers");
		if (detail == 1) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < answers.length(); i++)
				if (oid == -1 || answers.getJSONObject(i).optInt("oid", -1) == oid)
					list.put(entry(known, answers.getJSONObject(i)));
			String name = "";
			for (JSONObject c : clusters(known))
				if (c.getInt("oid") == oid)
					name = "观点「" + c.getString("name") + "」：";
			return r.put("result_desc", name + "共" + list.length() + "个回答").put("result_list", list);
		}
		r.put("is_approximate", false).put("best_result", entry(known, answers.getJSONObject(0))
				.put("best_result_desc", "共" + answers.length() + "个回答，这是最佳回答"));
		int withOpinion = 0;
		for (int i = 0; i < answers.length(); i++)
			if (answers.getJSONObject(i).has("oid"))
				withOpinion++;
		String desc = withOpinion + "位回答者的观点比例";
		if (known.has("clusters")) {
			r.put("opinion_clusters_desc", desc).put("opinion_clusters", counted(known, known.getJSONArray("clusters")));
		} else if (known.has("groups")) {
			JSONArray groups = new JSONArray(), gs = known.getJSONArray("groups");
			for (int i = 0; i < gs.length(); i++)
				groups.put(new JSONObject().put("opinion_clusters_desc", gs.getJSONObject(i).getString("desc"))
						.put("cluster_list", counted(known, gs.getJSONObject(i).getJSONArray("clusters"))));
			r.put("opinion_clusters_desc", desc).put("opinion_cluster_group", groups);
		}
		return r;
	}

	/** Every cluster of a question, flat or grouped. */
	static List<JSONObject> clusters(JSONObject question) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONArray gs = question.optJSONArray("groups");
		List<JSONArray> arrays = new ArrayList<>();
		if (question.has("clusters"))
			arrays.add(question.getJSONArray("clusters"));
		for (int i = 0; gs != null && i < gs.length(); i++)
			arrays.add(gs.getJSONObject(i).getJSONArray("clusters"));
		for (JSONArray a : arrays)
			for (int i = 0; i < a.length(); i++)
				list.add(a.getJSONObject(i));
		return list;
	}

	/** {oid, name, count}: count is the number of the question's answers in that cluster. */
	static JSONArray counted(JSONObject question, JSONArray cs) throws Exception {
		JSONArray list = new JSONArray(), answers = question.getJSONArray("answers");
		for (int i = 0; i < cs.length(); i++) {
			int oid = cs.getJSONObject(i).getInt("oid"), count = 0;
			for (int j = 0; j < answers.length(); j++)
				if (answers.getJSONObject(j).optInt("oid", -1) == oid)
					count++;
			list.put(new JSONObject().put("oid", oid).put("name", cs.getJSONObject(i).getString("name")).put("count", count));
		}
		return list;
	}

	/** The answers of the known questions sharing characters with q, most shared first. */
	static JSONArray related(String q) throws Exception {
		JSONArray qs = data.getJSONArray("questions"), list = new JSONArray();
		List<JSONObject> hits = new ArrayList<>();
		Map<JSONObject, Integer> score = new HashMap<>();
		for (int i = 0; i < qs.length(); i++) {
			JSONObject k = qs.getJSONObject(i);
			String kq = norm(k.getString("q"));
			int n = (int) norm(q).codePoints().distinct().filter(c -> kq.indexOf(c) >= 0).count();
			if (n > 0) {
				hits.add(k);
				score.put(k, n);
			}
		}
		hits.sort((a, b) -> score.get(b) - score.get(a));
		for (JSONObject k : hits)
			for (int i = 0; i < k.getJSONArray("answers").length(); i++)
				list.put(entry(k, k.getJSONArray("answers").getJSONObject(i)));
		return list;
	}

	static JSONObject entry(JSONObject question, JSONObject a) throws Exception {
		String q = question.getString("q");
		return new JSONObject().put("url", "http://api.service.example/qanswer?detail=1&q=" + URLEncoder.encode(q, StandardCharsets.UTF_8))
				.put("replier_type", a.getString("type")).put("question", q).put("provider_title", a.getString("title"))
				.put("provider", a.getString("provider")).put("answer", a.getString("answer"));
	}

	/** Index (file order) of the latest time point that the profile's dates reach, -1 for none (stage 0 has none). */
	static int current(JSONObject pr, JSONArray pts) throws Exception {
		long days;
		if (pr.getInt("stage") == 1)
			days = ChronoUnit.DAYS.between(LocalDate.parse(pr.getString("expected_date")).minusDays(280), LocalDate.now());
		else if (pr.getInt("stage") == 2)
			days = ChronoUnit.DAYS.between(LocalDate.parse(pr.getString("birth_date")), LocalDate.now());
		else
			return -1;
		int cur = -1;
		for (int i = 0; i < pts.length(); i++)
			if (pts.getJSONObject(i).getInt("t") <= days)
				cur = i;
		return cur;
	}

	/** "孕N周M天" for stage 1, "N个月M天" for stage 2, "" for stage 0. */
	static String age(JSONObject pr) throws Exception {
		LocalDate today = LocalDate.now();
		if (pr.getInt("stage") == 1) {
			long d = ChronoUnit.DAYS.between(LocalDate.parse(pr.getString("expected_date")).minusDays(280), today);
			return "孕" + d / 7 + "周" + d % 7 + "天";
		}
		if (pr.getInt("stage") == 2) {
			Period a = Period.between(LocalDate.parse(pr.getString("birth_date")), today);
			return a.toTotalMonths() + "个月" + a.getDays() + "天";
		}
		return "";
	}

	static String norm(String s) {
		StringBuilder b = new StringBuilder();
		s.toLowerCase().codePoints().filter(Character::isLetterOrDigit).forEach(b::appendCodePoint);
		return b.toString();
	}

	static String need(Map<String, String> p, String k) {
		if (!p.containsKey(k))
			throw new IllegalArgumentException(k);
		return p.get(k);
	}

	static int num(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(need(p, k).trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(k);
		}
	}

	static LocalDate date(String v) {
		try {
			return LocalDate.parse(v, DateTimeFormatter.ofPattern("u-M-d"));
		} catch (RuntimeException e) {
			throw new IllegalArgumentException(v);
		}
	}

	/** Query values as UTF-8, percent-encoded or raw; a bad byte sequence is a 400. */
	static Map<String, String> query(String raw) {
		Map<String, String> p = new HashMap<>();
		if (raw != null)
			for (String part : raw.split("&")) {
				int eq = part.indexOf('=');
				if (!part.isEmpty())
					p.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
			}
		return p;
	}

	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				b.write(' ');
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
				b.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
				i = end - 1;
			}
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b.toByteArray())).toString();
		} catch (IOException e) {
			throw new IllegalArgumentException("not UTF-8");
		}
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
