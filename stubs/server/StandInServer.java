/*
 * Stands in for the app's backend (the services behind BaseRequestParams' "/front/services/" URLs), which
 * cannot be had here. It binds 127.0.0.1 only, keeps all state in memory, seeds it from the data files beside
 * this class (app.json, places.json, coaches.json, messages.json, questions.json, share.png) and holds its own RSA key
 * pair (rsa_private.pem, rsa_public.pem): the app sends POST <base><area>/<action>?key=K, where K is the
 * Base64 of the request JSON encrypted block by block with the public key (RSA/ECB/PKCS1Padding).
 * Replies are JSON with appcode "1" (ok) or "0" (error, appmsg shown). Payments are never completed here:
 * an order or sign-up fee is paid only when markPaid is called (by a test), or when nothing is left to pay.
 * GET /download/student.apk serves a placeholder package (a small text file), not an installable build.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class StandInServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String SERVICES = "/front/services/";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final long PAY_WINDOW_MS = 1800 * 1000L;
	// Booking states (field "_state"): a booking holds its slot while pending or paid.
	private static final String PENDING = "pending", PAID = "paid", RELEASED = "released", REFUNDED = "refunded";

	private final HttpServer http;
	private final PrivateKey privateKey;
	private final String publicKey;
	private final State st = new State();
	private final SecureRandom random = new SecureRandom();

	/** In-memory state; rows are JSON objects whose keys starting with "_" never leave the server. Lock it to touch it. */
	public static final class State {
		public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
		public final Map<String, String> tokens = new HashMap<String, String>();
		/** SMS codes by phone + "/" + texttype, and the last code per phone. */
		public final Map<String, String> smsCodes = new HashMap<String, String>(), lastSms = new HashMap<String, String>();
		/** Uploaded files by path under /files/. */
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final List<JsonObject> grounds = new ArrayList<JsonObject>(), hospitals = new ArrayList<JsonObject>(),
				coaches = new ArrayList<JsonObject>(), reviews = new ArrayList<JsonObject>(), slots = new ArrayList<JsonObject>(),
				orders = new ArrayList<JsonObject>(), bookings = new ArrayList<JsonObject>(), signups = new ArrayList<JsonObject>(),
				tastes = new ArrayList<JsonObject>(), messages = new ArrayList<JsonObject>(), cashRecords = new ArrayList<JsonObject>(),
				withdrawals = new ArrayList<JsonObject>(), accounts = new ArrayList<JsonObject>(), refunds = new ArrayList<JsonObject>(),
				advices = new ArrayList<JsonObject>(), crashReports = new ArrayList<JsonObject>();
		public final JsonObject app, bank;
		public final JsonArray welcome;
		private int seq = 1000;

		State() {
			app = json("app.json").getAsJsonObject();
			bank = json("questions.json").getAsJsonObject();
			welcome = json("messages.json").getAsJsonArray();
			files.put("share.png", resource("share.png")); // the share image that app.json names
			JsonObject places = json("places.json").getAsJsonObject();
			for (JsonElement e : places.getAsJsonArray("grounds")) grounds.add(e.getAsJsonObject());
			for (JsonElement e : places.getAsJsonArray("hospitals")) hospitals.add(e.getAsJsonObject());
			JsonObject cs = json("coaches.json").getAsJsonObject();
			for (JsonElement e : cs.getAsJsonArray("coaches")) {
				JsonObject c = e.getAsJsonObject();
				for (JsonElement rv : c.remove("reviews").getAsJsonArray()) reviews.add(with(rv.getAsJsonObject(), "coachid", s(c, "id")));
				coaches.add(c);
			}
			// Lesson slots for each coach over the next days, dates counted from today.
			JsonObject sc = cs.getAsJsonObject("schedule");
			int minutes = sc.get("minutes").getAsInt();
			for (int d = 1; d <= sc.get("days").getAsInt(); d++) {
				String date = LocalDate.now().plusDays(d).toString();
				for (JsonObject c : coaches) {
					JsonObject g = find(grounds, "id", s(c, "addressid"));
					for (JsonElement h : sc.getAsJsonArray("hours")) {
						int hour = h.getAsInt();
						slots.add(with(new JsonObject(), "id", next(), "coachid", s(c, "id"), "sy001", date, "sy002", String.valueOf(hour),
								"sy002text", String.format(Locale.US, "%02d:00-%02d:%02d", hour, hour, minutes),
								"sy003", s(sc, "sy003"), "sy008", s(sc, "sy008"), "sy005", "", "address", s(g, "name"), "addressid", s(g, "id")));
					}
				}
			}
		}

		String next() { return String.valueOf(++seq); }
	}

	/** Raised by an action to answer appcode "0" with the message. */
	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) { super(msg, null, false, false); }
	}

	/** One call: decrypted parameters, uploaded files, the caller's user (by token, may be null), this server's root URL. */
	private static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String base;
		JsonObject user;
	}

	private StandInServer(int port) throws Exception {
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem("rsa_private.pem"))));
		publicKey = pem("rsa_public.pem");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
		http.createContext("/", ex -> handle(ex));
	}

	public static StandInServer start(int port) {
		try {
			StandInServer s = new StandInServer(port);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public int port() { return http.getAddress().getPort(); }

	public String baseUrl() { return "http://127.0.0.1:" + port() + SERVICES; }

	public String publicKeyBase64() { return publicKey; }

	public void stop() { http.stop(0); }

	public String lastSmsCode(String phone) {
		synchronized (st) { return st.lastSms.get(phone); }
	}

	/** The in-memory state, for tests that seed or inspect it (synchronize on it). */
	public State state() { return st; }

	/** Stands for the payment provider's notice: marks a lesson order or sign-up fee (by its number) paid. */
	public boolean markPaid(String orderno) {
		synchronized (st) { sweep(); return pay(orderno); }
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("base url: " + s.baseUrl());
		System.out.println("public key: " + s.publicKeyBase64());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(SERVICES)) {
				JsonObject reply = service(ex, path.substring(SERVICES.length()).replaceAll("/+$", ""));
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = null;
			String type = "application/octet-stream";
			synchronized (st) {
				if (path.equals("/download/" + s(st.app, "download"))) body = resource(s(st.app, "download"));
				else if (path.startsWith("/files/")) { body = st.files.get(path.substring(7)); type = "image/jpeg"; }
			}
			if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else send(ex, 200, type, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject service(HttpExchange ex, String action) throws IOException {
		Req r = new Req();
		r.base = "http://127.0.0.1:" + port() + "/";
		Map<String, String> form = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), form);
		byte[] body = readAll(ex.getRequestBody());
		String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (ctype.startsWith("multipart/")) multipart(body, ctype, form, r.files);
		else if (ctype.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), form);
		String key = form.get("key");
		try {
			if (key != null && !key.isEmpty()) r.p.putAll(decrypt(key));
		} catch (Exception e) {
			return error("请求参数无法解密");
		}
		synchronized (st) {
			sweep();
			String token = r.p.get("token");
			r.user = token == null ? null : st.users.get(st.tokens.get(token));
			try {
				JsonObject reply = call(action, r);
				System.out.println("[stand-in] " + action + " ok");
				return reply;
			} catch (Fail f) {
				System.out.println("[stand-in] " + action + " refused: " + f.getMessage());
				return error(f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				return error("服务器内部错误");
			}
		}
	}

	private static void form(String text, Map<String, String> out) throws IOException {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) out.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** Splits a multipart body at its boundary: plain fields go to form, file parts (with a filename) to files. */
	private static void multipart(byte[] body, String ctype, Map<String, String> form, Map<String, byte[]> files) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
		if (!m.find()) return;
		byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length, next = indexOf(body, delim, start), head = indexOf(body, gap, start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			String name = attr(headers, "(?<![A-Za-z])name"), file = attr(headers, "filename");
			if (name != null && file != null) files.put(name, content);
			else if (name != null) form.put(name, new String(content, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static String attr(String headers, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** Base64 text (URL-decoding may have turned '+' into ' ') → ciphertext blocks of keyBytes → UTF-8 JSON object of strings. */
	private Map<String, String> decrypt(String key) throws Exception {
		byte[] all = Base64.getDecoder().decode(key.replace(' ', '+').replaceAll("\\s", ""));
		int n = (((RSAPrivateKey) privateKey).getModulus().bitLength() + 7) / 8;
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, privateKey);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < all.length; i += n) plain.write(c.doFinal(all, i, Math.min(n, all.length - i)));
		Map<String, String> out = new HashMap<String, String>();
		for (Entry<String, JsonElement> e : JsonParser.parseString(new String(plain.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
			if (!e.getValue().isJsonNull()) out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
		}
		return out;
	}

	// ---------------------------------------------------------------- dispatcher

	private JsonObject call(String action, Req r) {
		switch (action) {
		case "app/appversion": return appversion(r);
		case "app/getApplyNumber": return with(ok(), "applyNumber", String.valueOf(st.app.get("applyNumberBase").getAsInt() + st.signups.size()));
		case "app/getQuestion": return getQuestion();
		case "taste/getStudentEventState": return getStudentEventState(r);
		case "taste/getTaste": return getTaste(r);
		case "taste/addTaste": return addTaste(r);
		case "taste/giveupTaste": return giveupTaste(r);
		case "user/getStudentDynamicInfo": return userReply(self(r, "id"), r);
		case "user/studentKm1Finished": return studentKm1Finished(r);
		case "user/uploadCrashReports": return uploadCrashReports(r);
		case "user/smscode": return smscode(r);
		case "user/reg": return reg(r);
		case "user/login": return login(r);
		case "user/resetPwd": return resetPwd(r);
		case "user/rebindMobile": return rebindMobile(r);
		case "user/updateStuInfo": return updateStuInfo(r);
		case "user/uploadStudentIcon": return uploadStudentIcon(r);
		case "user/getUserSignAddr": self(r, "studentid"); return list(near(st.grounds, r));
		case "user/getAddressAndNoSign": return list(near(st.grounds, r));
		case "user/queryHospital": return list(near(st.hospitals, r));
		case "user/advise": return advise(r);
		case "user/getUserMessage": return page(mine(st.messages, self(r, "studentid")), r);
		case "user/delUserMessage": return delUserMessage(r);
		case "user/getStudentCashInfo": return list(mine(st.cashRecords, self(r, "studentid")));
		case "user/bindaccount": return bindaccount(r);
		case "user/unbindaccount": return unbindaccount(r);
		case "user/myaccount": return list(mine(st.accounts, me(r)));
		case "user/getStudentCashpayInfo": return list(mine(st.withdrawals, self(r, "studentid")));
		case "user/getcash": return getcash(r);
		case "user/getStudentReturnFeeInfo": return list(mine(st.refunds, self(r, "studentid")));
		case "user/getShareParams": return getShareParams(r);
		case "user/signbespeak": return signbespeak(r);
		case "user/getSignOrderInfo": return getSignOrderInfo(r);
		case "user/mycourses": return mycourses(r);
		case "user/getCoachInfo": return list(Collections.singletonList(coachRow(coach(need(r, "coachid")))));
		case "user/getCoachAndAddress": return getCoachAndAddress(r);
		case "user/coachBBS": return coachBBS(r);
		case "user/getCoachCourseForDate": return getCoachCourseForDate(r);
		case "user/getCoachCourse": return getCoachCourse(r);
		case "user/getStudentTicket": return with(ok(), "ticket", s(self(r, "studentid"), "ticket"));
		case "user/studentSubCourseOrder": return studentSubCourseOrder(r);
		case "user/getCourseOrderInfo": return getCourseOrderInfo(r);
		case "user/studentCancelOrderInfo": return studentCancelOrderInfo(r);
		case "pay/getAlipayOrderInfo": return payOrderInfo(r, false);
		case "pay/getWXPayOrderInfo": return payOrderInfo(r, true);
		case "user/myorders": return myorders(r);
		case "user/studentCourseReturnfee": return studentCourseReturnfee(r);
		case "user/mydiscuss": return mydiscuss(r);
		case "user/discuss": return discuss(r);
		default: throw new Fail("未知的接口: " + action);
		}
	}

	// ---------------------------------------------------------------- app

	private JsonObject appversion(Req r) {
		JsonObject o = ok();
		o.addProperty("appversion", st.app.get("appversion").getAsInt());
		o.addProperty("lowestversion", st.app.get("lowestversion").getAsInt());
		return with(o, "content", s(st.app, "content"), "url", r.base + "download/" + s(st.app, "download"));
	}

	/** The whole bank: group rows (parentid "-1") before their chapters; qnumber counts the questions tagged "<chapterId>,". */
	private JsonObject getQuestion() {
		JsonObject o = ok();
		for (Entry<String, JsonElement> e : st.bank.deepCopy().entrySet()) o.add(e.getKey(), e.getValue());
		Map<String, Integer> count = new HashMap<String, Integer>();
		for (JsonElement q : o.getAsJsonArray("questionList")) count.merge(s(q.getAsJsonObject(), "tag"), 1, Integer::sum);
		for (JsonElement e : o.getAsJsonArray("result")) {
			JsonObject c = e.getAsJsonObject();
			int n = 0;
			for (JsonElement ch : o.getAsJsonArray("result")) {
				JsonObject x = ch.getAsJsonObject();
				if (x == c || s(x, "parentid").equals(s(c, "id"))) n += count.getOrDefault(s(x, "id") + ",", 0);
			}
			c.addProperty("qnumber", String.valueOf(n));
		}
		return o;
	}

	// ---------------------------------------------------------------- free trial lesson

	private JsonObject getStudentEventState(Req r) {
		JsonObject u = self(r, "studentid"), t = find(st.tastes, "studentid", s(u, "id")), su = find(st.signups, "studentid", s(u, "id"));
		return with(ok(), "id", s(t, "id"), "state", s(t, "state"), "applyid", s(su, "id"), "applystate", s(su, "state"));
	}

	private JsonObject getTaste(Req r) {
		JsonObject u = self(r, "studentid"), t = find(st.tastes, "studentid", s(u, "id"));
		if (t != null) return merge(ok(), t);
		return with(ok(), "id", "", "studentid", s(u, "id"), "tastedate", "", "tastetime", "", "tastetime2", "", "addressid", "", "addressname", "",
				"state", "-1", "linktime", "", "coachid", "", "coachname", "", "coachicon", "", "coachtel", "", "address", "");
	}

	private JsonObject addTaste(Req r) {
		JsonObject u = self(r, "studentid");
		if (find(st.tastes, "studentid", s(u, "id")) != null) throw new Fail("您已申请过免费练车体验");
		LocalDate date;
		try { date = LocalDate.parse(need(r, "tastedate")); } catch (RuntimeException e) { throw new Fail("练车日期不正确"); }
		if (date.isBefore(LocalDate.now())) throw new Fail("练车日期不能早于今天");
		List<String> hours = Arrays.asList(need(r, "tastetime").split(","));
		if (hours.size() > 4) throw new Fail("最多可设置4个时间段");
		for (String h : hours) if (!Arrays.asList("9", "10", "11", "13", "14", "15", "16", "17").contains(h.trim())) throw new Fail("练车时间段不正确");
		JsonObject g = find(st.grounds, "id", need(r, "addressid"));
		if (g == null) throw new Fail("请选择练车点");
		st.tastes.add(with(new JsonObject(), "id", st.next(), "studentid", s(u, "id"), "tastedate", date.toString(), "tastetime", need(r, "tastetime"),
				"tastetime2", hours.get(0).trim(), "addressid", s(g, "id"), "addressname", s(g, "name"), "state", "0", "linktime", now(),
				"coachid", "", "coachname", "", "coachicon", "", "coachtel", "", "address", s(g, "address")));
		return ok();
	}

	private JsonObject giveupTaste(Req r) {
		JsonObject u = self(r, "studentid"), t = find(st.tastes, "id", need(r, "id"));
		if (t == null || !s(t, "studentid").equals(s(u, "id"))) throw new Fail("体验信息不存在");
		if (!Arrays.asList("0", "1").contains(s(t, "state"))) throw new Fail("该体验不能取消");
		t.addProperty("state", "3");
		return ok();
	}

	// ---------------------------------------------------------------- account

	private JsonObject smscode(Req r) {
		String phone = phone(need(r, "username")), type = need(r, "texttype");
		if (!Arrays.asList("0", "1", "2", "7", "8").contains(type)) throw new Fail("短信类型不正确");
		JsonObject u = byPhone(phone);
		if ((type.equals("0") || type.equals("2")) && u != null) throw new Fail("该手机号码已注册");
		if (type.equals("1") && u == null) throw new Fail("该手机号码还未注册");
		if ((type.equals("7") || type.equals("8")) && (u == null || u != me(r))) throw new Fail("手机号码与当前学员不符");
		String code = String.format("%06d", random.nextInt(1000000));
		st.smsCodes.put(phone + "/" + type, code);
		st.lastSms.put(phone, code);
		// No text message reaches the phone here: the six-digit code is only printed and kept in
		// smsCodes and lastSms, where tests read it back through lastSmsCode.
		System.out.println("[stand-in] SMS to " + phone + " (texttype " + type + "): " + code);
		return ok();
	}

	private JsonObject reg(Req r) {
		String phone = phone(need(r, "username")), pwd = password(need(r, "passwd"));
		if (byPhone(phone) != null) throw new Fail("该手机号码已注册");
		useCode(phone, "0", need(r, "smscode"));
		String id = st.next();
		JsonObject po = st.app.getAsJsonObject("policy"), nu = st.app.getAsJsonObject("newUser");
		JsonObject u = with(new JsonObject(), "id", id, "username", phone, "name", "", "state", "1", "icon", "", "st001", "", "st002", "",
				"st005", "0", "st006", "", "st006name", "", "st007", id, "st009", "", "st009text", "", "st010", "", "address", "", "longitude", "",
				"latitude", "", "ticket", s(nu, "ticket"), "cash", s(nu, "cash"), "grade", "", "coachid", "", "_passwd", pwd, "_recommend", opt(r, "recommend"));
		merge(u, po);
		st.users.put(id, u);
		if (num(s(nu, "cash")) > 0) st.cashRecords.add(0, with(new JsonObject(), "id", st.next(), "studentid", id, "cashsource", s(nu, "cashsource"),
				"cashsourcetext", s(nu, "cashsourcetext"), "cash", s(nu, "cash"), "remark", s(nu, "remark"), "updtime", now()));
		for (int i = st.welcome.size() - 1; i >= 0; i--)
			st.messages.add(0, with(st.welcome.get(i).getAsJsonObject().deepCopy(), "id", st.next(), "studentid", id, "publishtime", now()));
		return ok();
	}

	private JsonObject login(Req r) {
		JsonObject u = byPhone(need(r, "username"));
		if (u == null || !s(u, "_passwd").equals(need(r, "passwd"))) throw new Fail("用户名或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		st.tokens.put(token, s(u, "id"));
		u.addProperty("_os", opt(r, "os"));
		return with(userReply(u, r), "token", token);
	}

	private JsonObject resetPwd(Req r) {
		String phone = phone(need(r, "username")), pwd = password(need(r, "passwd"));
		JsonObject u = byPhone(phone);
		if (u == null) throw new Fail("该手机号码还未注册");
		useCode(phone, "1", need(r, "smscode"));
		u.addProperty("_passwd", pwd);
		return ok();
	}

	private JsonObject rebindMobile(Req r) {
		JsonObject u = self(r, "id");
		String phone = phone(need(r, "newPhone"));
		if (!s(u, "_passwd").equals(need(r, "passwd"))) throw new Fail("登录密码不正确");
		if (byPhone(phone) != null) throw new Fail("该手机号码已注册");
		useCode(phone, "2", need(r, "smscode"));
		u.addProperty("username", phone);
		return ok();
	}

	/** Sets whichever of name / st006 / st009 / address(+longitude, latitude) is sent. */
	private JsonObject updateStuInfo(Req r) {
		JsonObject u = self(r, "id");
		String name = opt(r, "name"), car = opt(r, "st006"), site = opt(r, "st009"), address = opt(r, "address");
		if (name.isEmpty() && car.isEmpty() && site.isEmpty() && address.isEmpty()) throw new Fail("没有要修改的学员信息");
		if (!name.isEmpty() && (name.length() < 2 || name.length() > 20)) throw new Fail("学员姓名长度不正确");
		if (!car.isEmpty() && !car.equals("1") && !car.equals("2")) throw new Fail("学习车型不正确");
		if (!car.isEmpty() && !s(u, "state").equals("1")) throw new Fail("您已报名,不能修改车型");
		JsonObject g = site.isEmpty() ? null : find(st.grounds, "id", site);
		if (!site.isEmpty() && g == null) throw new Fail("练车点不存在");
		if (!address.isEmpty()) { num(need(r, "longitude")); num(need(r, "latitude")); }
		if (!name.isEmpty()) u.addProperty("name", name);
		if (!car.isEmpty()) with(u, "st006", car, "st006name", car.equals("2") ? "C2" : "C1");
		if (g != null) with(u, "st009", site, "st009text", s(g, "name"));
		if (!address.isEmpty()) with(u, "address", address, "longitude", need(r, "longitude"), "latitude", need(r, "latitude"));
		return ok();
	}

	private JsonObject uploadStudentIcon(Req r) {
		JsonObject u = self(r, "id");
		byte[] icon = r.files.get("icon");
		if (icon == null || icon.length == 0) throw new Fail("请选择头像图片");
		String path = "icon/" + s(u, "id") + "_" + st.next() + ".jpg";
		st.files.put(path, icon);
		u.addProperty("icon", path);
		return with(ok(), "icon", path);
	}

	private JsonObject studentKm1Finished(Req r) {
		JsonObject u = self(r, "studentid");
		if (!s(u, "state").equals("2")) throw new Fail("您还未报名");
		u.addProperty("st010", "2");
		return ok();
	}

	private JsonObject uploadCrashReports(Req r) {
		need(r, "content");
		JsonObject report = with(new JsonObject(), "time", now());
		for (Entry<String, String> e : r.p.entrySet()) report.addProperty(e.getKey(), e.getValue());
		for (Entry<String, byte[]> e : r.files.entrySet()) report.addProperty(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
		st.crashReports.add(report);
		return ok();
	}

	private JsonObject advise(Req r) {
		JsonObject u = self(r, "id");
		JsonObject a = with(new JsonObject(), "id", st.next(), "studentid", s(u, "id"), "time", now());
		for (String k : Arrays.asList("usertype", "advisetype", "apptype", "mobile", "appversion")) a.addProperty(k, opt(r, k));
		st.advices.add(with(a, "content", need(r, "content")));
		return ok();
	}

	private JsonObject delUserMessage(Req r) {
		JsonObject u = self(r, "studentid"), m = find(st.messages, "id", need(r, "id"));
		if (m == null || !s(m, "studentid").equals(s(u, "id"))) throw new Fail("消息不存在");
		st.messages.remove(m);
		return ok();
	}

	private JsonObject getShareParams(Req r) {
		JsonObject sh = st.app.getAsJsonObject("share");
		return with(ok(), "sinaKey", s(sh, "sinaKey"), "wxKey", s(sh, "wxKey"), "qqKey", s(sh, "qqKey"), "dialogTitle", s(sh, "dialogTitle"),
				"title", s(sh, "title"), "content", s(sh, "content"), "url", r.base + s(sh, "path"), "image", r.base + s(sh, "image"));
	}

	// ---------------------------------------------------------------- wallet

	private JsonObject bindaccount(Req r) {
		JsonObject u = self(r, "studentid");
		String account = need(r, "account"), name = need(r, "accountname");
		if (!mine(st.accounts, u).isEmpty()) throw new Fail("您已绑定支付宝帐号,请先解绑");
		useCode(s(u, "username"), "7", need(r, "smscode"));
		st.accounts.add(with(new JsonObject(), "id", st.next(), "studentid", s(u, "id"), "account", account, "accountname", name));
		return ok();
	}

	private JsonObject unbindaccount(Req r) {
		JsonObject u = self(r, "studentid"), a = find(st.accounts, "id", need(r, "id"));
		if (a == null || !s(a, "studentid").equals(s(u, "id"))) throw new Fail("支付宝帐号不存在");
		useCode(s(u, "username"), "7", need(r, "smscode"));
		st.accounts.remove(a);
		return ok();
	}

	private JsonObject getcash(Req r) {
		JsonObject u = self(r, "studentid"), a = find(st.accounts, "id", need(r, "id"));
		if (a == null || !s(a, "studentid").equals(s(u, "id"))) throw new Fail("请先绑定支付宝帐号");
		String c = need(r, "cash");
		int cash = c.matches("\\d{1,9}") ? Integer.parseInt(c) : -1, balance = (int) num(s(u, "cash"));
		if (cash <= 0 || cash > balance) throw new Fail("您申请的提现金额不合法!");
		useCode(s(u, "username"), "8", need(r, "smscode"));
		u.addProperty("cash", String.valueOf(balance - cash));
		st.withdrawals.add(0, with(new JsonObject(), "id", st.next(), "studentid", s(u, "id"), "cashsourcetext", "提现", "cash", String.valueOf(cash),
				"cardno", s(a, "account"), "accountname", s(a, "accountname"), "remark", "提现到支付宝", "updtime", now(), "state", "0"));
		st.cashRecords.add(0, with(new JsonObject(), "id", st.next(), "studentid", s(u, "id"), "cashsource", "2", "cashsourcetext", "提现",
				"cash", "-" + cash, "remark", "提现到支付宝 " + s(a, "account"), "updtime", now()));
		return ok();
	}

	// ---------------------------------------------------------------- sign-up

	/** Creates the caller's sign-up (fee order, state "1" unpaid) on the first call; answers its state ("4" once paid). */
	private JsonObject signbespeak(Req r) {
		JsonObject u = self(r, "id");
		if (s(u, "name").isEmpty()) throw new Fail("请先填写您的真实姓名");
		JsonObject su = find(st.signups, "studentid", s(u, "id"));
		if (su == null) {
			su = with(new JsonObject(), "id", "BM" + LocalDateTime.now().format(STAMP) + st.next(), "studentid", s(u, "id"), "state", "1",
					"or001", s(st.app.getAsJsonObject("signup"), "fee"), "or006", "0", "paycomtime", "", "ap001", now(),
					"latitude", opt(r, "latitude"), "longitude", opt(r, "longitude"), "address", opt(r, "address"));
			st.signups.add(su);
		}
		return with(ok(), "id", s(su, "id"), "state", s(su, "state"), "or001", s(su, "or001"), "or006", s(su, "or006"),
				"paycomtime", s(su, "paycomtime"), "ap001", s(su, "ap001"));
	}

	/** The sign-up fee order (SignBean fields, flat): ap001 order number, ap002 state, ap003 amount to pay (SignOrderActivity). */
	private JsonObject getSignOrderInfo(Req r) {
		JsonObject u = self(r, "id"), su = find(st.signups, "studentid", s(u, "id")), sign = st.app.getAsJsonObject("signup");
		if (su == null) throw new Fail("您还未提交报名");
		boolean located = !s(su, "latitude").isEmpty();
		return with(ok(), "studentid", s(u, "id"), "studenttype", s(u, "studenttype"), "name", s(u, "name"),
				"address", located ? s(su, "address") : s(u, "address"), "longitude", located ? s(su, "longitude") : s(u, "longitude"),
				"latitude", located ? s(su, "latitude") : s(u, "latitude"), "modle", s(u, "st006"), "modlename", s(u, "st006name"),
				"po001", s(u, "po001"), "po002", s(u, "po002"), "po101", s(u, "po101"), "po102", s(u, "po102"),
				"po008", s(sign, "po008"), "po008name", s(sign, "po008name"), "ap001", s(su, "id"), "ap002", s(su, "state"), "ap003", s(su, "or001"));
	}

	// ---------------------------------------------------------------- coaches and lessons

	private JsonObject getCoachAndAddress(Req r) {
		String site = opt(r, "addressid");
		if (site.isEmpty() && !opt(r, "studentid").isEmpty()) site = s(self(r, "studentid"), "st009");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : st.coaches) if (site.isEmpty() || s(c, "addressid").equals(site)) rows.add(coachRow(c));
		return with(list(rows), "fileAccessPath", r.base + "files/");
	}

	private JsonObject coachBBS(Req r) {
		String id = s(coach(need(r, "coachid")), "id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject v : st.reviews) if (s(v, "coachid").equals(id)) rows.add(v);
		return page(rows, r);
	}

	private JsonObject getCoachCourseForDate(Req r) {
		String id = s(coach(need(r, "coachid")), "id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject sl : st.slots)
			if (s(sl, "coachid").equals(id) && !seen.contains(s(sl, "sy001")) && !start(sl).isBefore(LocalDateTime.now())) {
				seen.add(s(sl, "sy001"));
				rows.add(with(new JsonObject(), "coachid", id, "sy001", s(sl, "sy001")));
			}
		return list(rows);
	}

	private JsonObject getCoachCourse(Req r) {
		String id = s(coach(need(r, "coachid")), "id"), date = need(r, "sy001");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sl : st.slots)
			if (s(sl, "coachid").equals(id) && s(sl, "sy001").equals(date)) rows.add(with(pub(sl), "state", slotState(sl), "name", s(coach(id), "name")));
		return list(rows);
	}

	private JsonObject studentSubCourseOrder(Req r) {
		JsonObject u = self(r, "studentid");
		String car = s(u, "st006");
		if (car.isEmpty()) throw new Fail("请先设置学习车型");
		List<JsonObject> picked = new ArrayList<JsonObject>();
		Map<String, Integer> perDay = new HashMap<String, Integer>();
		for (String id : need(r, "syllabusids").split(",")) {
			if (id.trim().isEmpty()) continue;
			JsonObject sl = find(st.slots, "id", id.trim());
			if (sl == null || picked.contains(sl)) throw new Fail("课程信息不正确");
			if (!slotState(sl).equals("1")) throw new Fail(s(sl, "sy001") + " " + s(sl, "sy002text") + " 的课程已被预约或已过期");
			if (perDay.merge(s(sl, "sy001"), 1, Integer::sum) > 4) throw new Fail("同一天最多只能选择4个课时进行预约");
			picked.add(sl);
		}
		if (picked.isEmpty()) throw new Fail("请选择要预约的课程");
		int total = 0;
		for (JsonObject sl : picked) total += price(sl, car);
		String t = opt(r, "ticket").isEmpty() ? "0" : opt(r, "ticket");
		int coins = t.matches("\\d{1,9}") ? Integer.parseInt(t) : -1, balance = (int) num(s(u, "ticket"));
		int cap = s(u, "studenttype").equals("1") ? picked.size() * (s(u, "po005").isEmpty() ? 30 : (int) num(s(u, "po005"))) : total;
		if (coins < 0 || coins > balance || coins > cap || coins > total) throw new Fail("使用的八戒币数量不合法");
		String no = "KC" + LocalDateTime.now().format(STAMP) + st.next();
		st.orders.add(0, with(new JsonObject(), "id", no, "studentid", s(u, "id"), "ordertime", now(), "su001", String.valueOf(total),
				"su002", String.valueOf(total - coins), "su003", String.valueOf(coins), "state", "1", "paytime", "",
				"_created", String.valueOf(System.currentTimeMillis())));
		u.addProperty("ticket", String.valueOf(balance - coins));
		int left = coins;
		for (JsonObject sl : picked) {
			int p = price(sl, car), c = Math.min(left, p);
			left -= c;
			st.bookings.add(with(new JsonObject(), "unionid", st.next(), "studentid", s(u, "id"), "slotid", s(sl, "id"), "orderno", no,
					"price", String.valueOf(p), "coins", String.valueOf(c), "_state", PENDING));
		}
		return with(ok(), "orderno", no);
	}

	private JsonObject getCourseOrderInfo(Req r) {
		JsonObject o = order(self(r, "studentid"), need(r, "orderno"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject b : all(st.bookings, "orderno", s(o, "id"))) rows.add(with(courseRow(b), "state", orderCourseState(b)));
		long elapsed = (System.currentTimeMillis() - Long.parseLong(s(o, "_created"))) / 1000;
		return with(list(rows), "state", s(o, "state"), "countdown", String.valueOf(Math.min(1800, elapsed)), "ordertime", s(o, "ordertime"),
				"su001", s(o, "su001"), "su002", s(o, "su002"), "su003", s(o, "su003"));
	}

	private JsonObject studentCancelOrderInfo(Req r) {
		JsonObject o = order(self(r, "studentid"), need(r, "orderno"));
		if (!unpaid(o)) throw new Fail("该订单不能取消");
		close(o, "2");
		return ok();
	}

	/** One row per lesson, rows of an order together, newest order first. */
	private JsonObject myorders(Req r) {
		JsonObject u = self(r, "id");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : mine(st.orders, u))
			for (JsonObject b : all(st.bookings, "orderno", s(o, "id"))) {
				JsonObject sl = find(st.slots, "id", s(b, "slotid"));
				rows.add(with(new JsonObject(), "id", s(o, "id"), "su001", s(o, "su001"), "su002", s(o, "su002"), "su003", s(o, "su003"),
						"ordertime", s(o, "ordertime"), "state", s(o, "state"), "name", s(coach(s(sl, "coachid")), "name"), "sy001", s(sl, "sy001"),
						"sy002", s(sl, "sy002"), "sy002name", s(sl, "sy002text"), "coursestate", orderCourseState(b)));
			}
		return list(rows);
	}

	/** Paid lessons: finished "0" those still to come, "1" the past and refunded ones. */
	private JsonObject mycourses(Req r) {
		JsonObject u = self(r, "id");
		String finished = opt(r, "finished").isEmpty() ? "0" : opt(r, "finished");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject b : mine(st.bookings, u)) {
			String state = b.get("_state").getAsString();
			if (!state.equals(PAID) && !state.equals(REFUNDED)) continue;
			boolean upcoming = state.equals(PAID) && !past(b);
			if (upcoming == finished.equals("0")) rows.add(courseRow(b));
		}
		Collections.sort(rows, (a, b) -> (s(a, "sy001") + String.format("%02d", (int) num(s(a, "sy002"))))
				.compareTo(s(b, "sy001") + String.format("%02d", (int) num(s(b, "sy002")))));
		return list(rows);
	}

	private JsonObject studentCourseReturnfee(Req r) {
		JsonObject u = self(r, "studentid");
		String slot = need(r, "syllabusid"), no = need(r, "orderid");
		JsonObject b = null;
		for (JsonObject x : mine(st.bookings, u))
			if (s(x, "slotid").equals(slot) && s(x, "orderno").equals(no) && s(x, "_state").equals(PAID)) b = x;
		if (b == null || past(b)) throw new Fail("该课程不能退费");
		b.addProperty("_state", REFUNDED);
		JsonObject sl = find(st.slots, "id", slot), c = coach(s(sl, "coachid"));
		st.refunds.add(0, with(new JsonObject(), "id", st.next(), "studentid", s(u, "id"), "returntime", now(), "state", "1", "icon", s(c, "icon"),
				"sy001", s(sl, "sy001"), "sy002", s(sl, "sy002"), "sy002text", s(sl, "sy002text"), "name", s(c, "name"), "tel", s(c, "tel"),
				"money", String.valueOf((int) num(s(b, "price")) - (int) num(s(b, "coins"))), "ticket", s(b, "coins")));
		return with(ok(), "appmsg", "退费申请已提交,请等待处理");
	}

	private JsonObject mydiscuss(Req r) {
		JsonObject b = booking(self(r, "id"), need(r, "unionid")), v = find(st.reviews, "_unionid", s(b, "unionid"));
		JsonObject o = with(list(Collections.<JsonObject>emptyList()), "candiscuss", v == null && reviewable(b) ? "1" : "0");
		if (v != null) o.getAsJsonArray("result").add(with(new JsonObject(), "score", s(v, "score"), "description", s(v, "content"), "commtime", s(v, "time")));
		return o;
	}

	private JsonObject discuss(Req r) {
		JsonObject u = self(r, "id"), b = booking(u, need(r, "unionid"));
		String text = need(r, "description"), score = need(r, "score");
		if (find(st.reviews, "_unionid", s(b, "unionid")) != null) throw new Fail("您已评价过该课程");
		if (!reviewable(b)) throw new Fail("课程结束后才能评价");
		if (text.length() > 100) throw new Fail("评论内容不能超过100个字");
		if (!score.matches("[1-5](\\.0)?")) throw new Fail("评分不正确");
		st.reviews.add(0, with(new JsonObject(), "coachid", s(find(st.slots, "id", s(b, "slotid")), "coachid"), "_unionid", s(b, "unionid"),
				"name", s(u, "name"), "time", now(), "score", String.format(Locale.US, "%.1f", num(score)), "content", text));
		return ok();
	}

	// ---------------------------------------------------------------- payment

	/** "9" when settled (or nothing is left to pay); else an unpaid Alipay order string ("1") or WeChat prepay data ("5"). */
	private JsonObject payOrderInfo(Req r, boolean wx) {
		JsonObject u = self(r, "studentid");
		String no = need(r, "orderno"), amount, subject;
		boolean paid;
		JsonObject su = find(st.signups, "id", no);
		if (su != null && s(su, "studentid").equals(s(u, "id"))) {
			paid = !s(su, "state").equals("1");
			amount = s(su, "or001");
			subject = "报名费";
		} else {
			JsonObject o = order(u, no);
			if (s(o, "state").equals("2")) throw new Fail("该订单已取消");
			if (s(o, "state").equals("4")) throw new Fail("该订单已过期");
			paid = s(o, "state").equals("3");
			amount = s(o, "su002");
			subject = "学车课时费";
		}
		if (!paid && num(amount) == 0) paid = pay(no);
		if (paid) return with(ok(), "paytype", "9");
		if (!wx) {
			JsonObject ali = st.app.getAsJsonObject("alipay");
			String info = "partner=\"" + s(ali, "partner") + "\"&seller_id=\"" + s(ali, "seller_id") + "\"&out_trade_no=\"" + no + "\"&subject=\""
					+ subject + "\"&body=\"" + subject + "\"&total_fee=\"" + amount + ".00\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
					+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			return with(ok(), "paytype", "1", "orderInfo", info, "signOrderNo", sign(info));
		}
		JsonObject w = st.app.getAsJsonObject("wxpay");
		String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000);
		// The prepay id is made up here from the current time and the sequence counter. With
		// WeChat Pay, the prepay id comes from WeChat's own order call instead.
		String prepay = "wx" + LocalDateTime.now().format(STAMP) + st.next();
		String text = "appid=" + s(w, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(w, "mch_id") + "&prepayid=" + prepay
				+ "&timestamp=" + time + "&key=" + s(w, "key");
		return with(ok(), "paytype", "5", "return_code", "SUCCESS", "return_msg", "OK", "result_code", "SUCCESS", "err_code_des", "",
				"appid", s(w, "appid"), "mch_id", s(w, "mch_id"), "prepay_id", prepay, "nonce_str", nonce, "timestamp", time,
				"package", "Sign=WXPay", "sign", md5(text));
	}

	private boolean pay(String no) {
		JsonObject o = find(st.orders, "id", no), su = find(st.signups, "id", no);
		if (o != null && unpaid(o)) {
			with(o, "state", "3", "paytime", now());
			for (JsonObject b : all(st.bookings, "orderno", no)) b.addProperty("_state", PAID);
			return true;
		}
		if (su != null && s(su, "state").equals("1")) {
			with(su, "state", "4", "paycomtime", now());
			with(st.users.get(s(su, "studentid")), "state", "2", "st010", "1", "st001", LocalDate.now().toString());
			return true;
		}
		return false;
	}

	/** Unpaid lesson orders expire after the 30-minute pay window: slots freed, coins returned. */
	private void sweep() {
		long now = System.currentTimeMillis();
		for (JsonObject o : st.orders) if (unpaid(o) && now - Long.parseLong(s(o, "_created")) >= PAY_WINDOW_MS) close(o, "4");
	}

	private void close(JsonObject o, String state) {
		o.addProperty("state", state);
		for (JsonObject b : all(st.bookings, "orderno", s(o, "id"))) b.addProperty("_state", RELEASED);
		JsonObject u = st.users.get(s(o, "studentid"));
		u.addProperty("ticket", String.valueOf((int) num(s(u, "ticket")) + (int) num(s(o, "su003"))));
	}

	private String sign(String text) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(privateKey);
			sig.update(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(sig.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- rows and lookups

	/** The user record (all strings) with httpUrl and st005 = the count of paid lessons; login adds the token. */
	private JsonObject userReply(JsonObject u, Req r) {
		int lessons = 0;
		for (JsonObject b : mine(st.bookings, u)) if (s(b, "_state").equals(PAID)) lessons++;
		u.addProperty("st005", String.valueOf(lessons));
		return with(merge(ok(), u), "httpUrl", r.base + "files/");
	}

	private JsonObject coachRow(JsonObject c) {
		double sum = 0;
		int n = 0;
		for (JsonObject v : st.reviews) if (s(v, "coachid").equals(s(c, "id"))) { sum += num(s(v, "score")); n++; }
		return with(pub(c), "star", n == 0 ? s(c, "star") : String.format(Locale.US, "%.1f", sum / n), "address", s(find(st.grounds, "id", s(c, "addressid")), "name"));
	}

	/** A booked lesson as CourseBean: id = slot, suborderid = order number, unionid = booking; coach name/tel/icon. */
	private JsonObject courseRow(JsonObject b) {
		JsonObject sl = find(st.slots, "id", s(b, "slotid")), c = coachRow(coach(s(sl, "coachid")));
		boolean refunded = s(b, "_state").equals(REFUNDED), upcoming = s(b, "_state").equals(PAID) && !past(b);
		return with(new JsonObject(), "id", s(sl, "id"), "suborderid", s(b, "orderno"), "unionid", s(b, "unionid"), "coachid", s(c, "id"),
				"name", s(c, "name"), "tel", s(c, "tel"), "icon", s(c, "icon"), "star", s(c, "star"), "sy001", s(sl, "sy001"), "sy002", s(sl, "sy002"),
				"sy002text", s(sl, "sy002text"), "sy003", s(sl, "sy003"), "sy008", s(sl, "sy008"), "address", s(sl, "address"), "price", s(b, "price"),
				"state", refunded ? "5" : upcoming ? "4" : "9", "coursestate", refunded ? "0" : "1", "feestate", upcoming ? "1" : "0");
	}

	/** A lesson inside an order: "0" still to come, "1" past, "2" refunded or released. */
	private String orderCourseState(JsonObject b) {
		String state = s(b, "_state");
		return state.equals(REFUNDED) || state.equals(RELEASED) ? "2" : past(b) ? "1" : "0";
	}

	/** "1" free, "3" held by an unpaid order, "4" booked and paid, "10" past. */
	private String slotState(JsonObject sl) {
		for (JsonObject b : all(st.bookings, "slotid", s(sl, "id"))) {
			if (s(b, "_state").equals(PENDING)) return "3";
			if (s(b, "_state").equals(PAID)) return "4";
		}
		return start(sl).isBefore(LocalDateTime.now()) ? "10" : "1";
	}

	private static LocalDateTime start(JsonObject sl) {
		return LocalDate.parse(s(sl, "sy001")).atTime(Integer.parseInt(s(sl, "sy002")), 0);
	}

	private boolean past(JsonObject b) {
		return start(find(st.slots, "id", s(b, "slotid"))).isBefore(LocalDateTime.now());
	}

	private boolean reviewable(JsonObject b) {
		return s(b, "_state").equals(PAID) && past(b);
	}

	private static int price(JsonObject sl, String car) {
		return (int) num(s(sl, car.equals("1") ? "sy003" : "sy008"));
	}

	private static boolean unpaid(JsonObject o) {
		return s(o, "state").equals("1") || s(o, "state").equals("5");
	}

	private JsonObject order(JsonObject u, String no) {
		JsonObject o = find(st.orders, "id", no);
		if (o == null || !s(o, "studentid").equals(s(u, "id"))) throw new Fail("订单不存在");
		return o;
	}

	private JsonObject booking(JsonObject u, String unionid) {
		JsonObject b = find(st.bookings, "unionid", unionid);
		if (b == null || !s(b, "studentid").equals(s(u, "id"))) throw new Fail("预约记录不存在");
		return b;
	}

	private JsonObject coach(String id) {
		JsonObject c = find(st.coaches, "id", id);
		if (c == null) throw new Fail("教练不存在");
		return c;
	}

	private JsonObject byPhone(String phone) {
		for (JsonObject u : st.users.values()) if (s(u, "username").equals(phone)) return u;
		return null;
	}

	/** Places nearest first, each with its distance in whole metres from the sent latitude/longitude. */
	private static List<JsonObject> near(List<JsonObject> places, Req r) {
		final double lat = num(need(r, "latitude")), lng = num(need(r, "longitude"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject p : places) {
			double dLat = Math.toRadians(num(s(p, "latitude")) - lat), dLng = Math.toRadians(num(s(p, "longitude")) - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(num(s(p, "latitude")))) * Math.pow(Math.sin(dLng / 2), 2);
			rows.add(with(pub(p), "distance", String.valueOf(Math.round(6371000 * 2 * Math.asin(Math.sqrt(a))))));
		}
		Collections.sort(rows, (x, y) -> Long.compare(Long.parseLong(s(x, "distance")), Long.parseLong(s(y, "distance"))));
		return rows;
	}

	private static List<JsonObject> mine(List<JsonObject> rows, JsonObject u) {
		return all(rows, "studentid", s(u, "id"));
	}

	// ---------------------------------------------------------------- request checks

	private static String need(Req r, String k) {
		String v = opt(r, k);
		if (v.isEmpty()) throw new Fail("缺少参数: " + k);
		return v;
	}

	private static String opt(Req r, String k) {
		String v = r.p.get(k);
		return v == null ? "" : v.trim();
	}

	private static JsonObject me(Req r) {
		if (r.user == null) throw new Fail("请先登录");
		return r.user;
	}

	/** The logged-in caller, who must be the student named by parameter k. */
	private static JsonObject self(Req r, String k) {
		JsonObject u = me(r);
		if (!s(u, "id").equals(need(r, k))) throw new Fail("无效的学员信息!");
		return u;
	}

	/** Checks the code last sent to phone for texttype and uses it up. */
	private void useCode(String phone, String type, String code) {
		if (!code.equals(st.smsCodes.get(phone + "/" + type))) throw new Fail("验证码不正确");
		st.smsCodes.remove(phone + "/" + type);
	}

	private static String phone(String p) {
		if (!p.matches("1\\d{10}")) throw new Fail("手机号码输入不正确,请重新输入!");
		return p;
	}

	private static String password(String p) {
		if (p.length() < 6) throw new Fail("密码位数不能小于6位");
		return p;
	}

	private static double num(String v) {
		try { return Double.parseDouble(v); } catch (RuntimeException e) { throw new Fail("数值不正确: " + v); }
	}

	// ---------------------------------------------------------------- replies and JSON helpers

	private static JsonObject ok() {
		return with(new JsonObject(), "appcode", "1", "appmsg", "");
	}

	private static JsonObject error(String msg) {
		return with(new JsonObject(), "appcode", "0", "appmsg", msg);
	}

	/** ok() with result: the rows (never null). */
	private static JsonObject list(Collection<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject x : rows) a.add(pub(x));
		JsonObject o = ok();
		o.add("result", a);
		return o;
	}

	/** list() of one page, by the rows/page parameters (1-based; 10 rows by default). */
	private static JsonObject page(List<JsonObject> rows, Req r) {
		String rs = opt(r, "rows"), pg = opt(r, "page");
		int size = rs.matches("\\d+") && !rs.equals("0") ? Integer.parseInt(rs) : 10, from = (pg.matches("\\d+") && !pg.equals("0") ? Integer.parseInt(pg) - 1 : 0) * size;
		return list(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** A copy without the "_" keys kept only on the server. */
	private static JsonObject pub(JsonObject x) {
		JsonObject o = new JsonObject();
		for (Entry<String, JsonElement> e : x.entrySet()) if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
		return o;
	}

	private static JsonObject merge(JsonObject to, JsonObject from) {
		for (Entry<String, JsonElement> e : pub(from).entrySet()) to.add(e.getKey(), e.getValue());
		return to;
	}

	private static JsonObject with(JsonObject o, String... kv) {
		for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	/** A field as a string, "" when missing (or the row is null). */
	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject find(List<JsonObject> rows, String k, String v) {
		for (JsonObject x : rows) if (s(x, k).equals(v)) return x;
		return null;
	}

	private static List<JsonObject> all(List<JsonObject> rows, String k, String v) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject x : rows) if (s(x, k).equals(v)) out.add(x);
		return out;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---------------------------------------------------------------- data files (classpath /server/<file>)

	static JsonElement json(String name) {
		return JsonParser.parseString(new String(resource(name), StandardCharsets.UTF_8));
	}

	static byte[] resource(String name) {
		InputStream in = StandInServer.class.getResourceAsStream("/server/" + name);
		if (in == null) throw new IllegalStateException("missing data file /server/" + name);
		try {
			return readAll(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A key file's Base64 body on one line (PEM header lines and breaks dropped). */
	private static String pem(String name) {
		return new String(resource(name), StandardCharsets.US_ASCII).replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
