// Stand-in for the app's servers: the member, stats and ad hosts, the record sync host and the course
// portal, as one loopback HTTP server. It answers each endpoint that the app calls, in the JSON that
// its parser reads, from state kept in memory (users, SMS codes, sessions, uploaded records, course
// balances, purchases, trade records) and from AppServer.json beside this file (courses and the ad).
// Third-party sign-in, the ad and billing are plain stand-ins: an openid maps to a kept user, formorder
// only hands out an order, and a balance grows only through credit(), a test's own call.
package com.dorlerio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
	/** 数据文件，相对项目根目录（mvn test 和启动命令都在那里运行） */
	static final String DATA = "stubs/com/dorlerio/stub/AppServer.json";
	/** 老师照片（/pic/名字），纯色的占位图 */
	static final String PICS = "stubs/com/dorlerio/stub/pic";
	private static final String COOKIE = "GRESESSION";

	private final HttpServer http;
	private final JSONObject data;
	private final long started = System.currentTimeMillis();
	private final Random random = new Random();

	// 会员：uid -> 用户；手机 -> {验证码, Type}；会话 -> {已验证的手机, Type}
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private int nextUid = 1001, nextPassport = 200001;
	private final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	private final Map<String, String[]> sessions = new HashMap<String, String[]>();
	// 同步记录：uid -> 表(pass/day/review/word/fav) -> 键 -> 行（行内 _stamp 为收到的时刻，秒）
	private final Map<Integer, Map<String, Map<String, JSONObject>>> records = new HashMap<Integer, Map<String, Map<String, JSONObject>>>();
	// 课程：passport -> 满分币余额；passport -> 已购班次；班次 -> 已购人数；交易记录
	private final Map<Integer, Integer> balances = new HashMap<Integer, Integer>();
	private final Map<Integer, List<String>> purchases = new HashMap<Integer, List<String>>();
	private final Map<String, Integer> buyers = new HashMap<String, Integer>();
	private final List<JSONObject> trades = new ArrayList<JSONObject>();
	private int nextOrder = 1;

	private static class User {
		int uid, passportId;
		String name = "", password = "", phone = "", email = "", picUrl = "";
		final Map<String, String> openids = new HashMap<String, String>(); // qq / sina / wx -> openid
		boolean temporary; // 第三方登录新建，还没有昵称或资料
	}

	private AppServer(int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", ex -> {
			try {
				handle(ex);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	/** 在 127.0.0.1 的 port（0 = 任一空闲端口）上启动，并把 greapp.server 指向它 */
	public static AppServer start(int port) throws IOException, JSONException {
		AppServer s = new AppServer(port);
		System.setProperty("greapp.server", s.base());
		return s;
	}

	public void stop() {
		http.stop(0);
		if (base().equals(System.getProperty("greapp.server"))) System.clearProperty("greapp.server");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private String base() {
		return "http://127.0.0.1:" + port();
	}

	/** 最近发给这个手机的验证码（真服务器发短信；这里打印出来，测试可以来取） */
	public synchronized String smsCode(String phone) {
		String[] sent = smsCodes.get(phone);
		return sent == null ? null : sent[0];
	}

	/** 测试自己的充值：给 passportId 的课程账户加 amount 满分币，记一条充值交易 */
	public synchronized void credit(int passportId, int amount) throws JSONException {
		if (byPassport(passportId + "") == null || amount <= 0) throw new IllegalArgumentException("no user " + passportId + " or amount " + amount);
		balances.put(passportId, balance(passportId) + amount);
		trade(passportId, "charge", "满分币充值", amount, "+");
	}

	/** 启动命令外的手动试用：java ... com.dorlerio.stub.AppServer [port] */
	public static void main(String[] args) throws Exception {
		AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("AppServer on " + s.base());
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.matches("/pic/[\\w.]+\\.png")) {
			byte[] png = Files.readAllBytes(Paths.get(PICS, path.substring(5)));
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			return;
		}
		byte[] body;
		int code = 200;
		try {
			Map<String, String> f = form(ex);
			JSONObject reply;
			synchronized (this) {
				String sid = session(ex);
				reply = answer(ex.getRequestURI().getPath(), f, sid);
			}
			if (reply == null) code = 404;
			body = (reply == null ? "not found" : reply.toString()).getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private JSONObject answer(String path, Map<String, String> f, String sid) throws JSONException {
		switch (path) {
		// 统计、广告
		case "/iphone/userstat": return empty(f.get("uniqueCode")) ? errors(-1004) : ok(new JSONObject());
		case "/da/do": return advert(f.get("as"));
		// 会员
		case "/member/getPhoneIDCode": return sendCode(f.get("phoneNumber"), "1".equals(f.get("Type")) ? "1" : "0");
		case "/member/verifyIDCode": return verifyCode(f.get("phoneNumber"), f.get("IDCode"), sid);
		case "/member/register": return register(f, sid);
		case "/member/login": return login(f.get("userName"), f.get("userPassword"));
		case "/member/getuseruid": return withUser(byPassport(f.get("passport_id")), u -> new JSONObject().put("uid", u.uid));
		case "/member/getUserInfo": return withUser(byPassport(f.get("passport_id")), this::profile);
		case "/iphone/getUserInfo": return withUser(users.get(toInt(f.get("uid"))), u -> new JSONObject().put("userName", u.name)
				.put("passport_id", u.passportId).put("pic_url", u.picUrl).put("userEmail", u.email).put("userMobile", u.phone));
		case "/member/parsepassportid": return thirdPartyLogin(f.get("passport_id"), f.get("openid"), site(f.get("site")));
		case "/member/addbinding": return addBinding(byPassport(f.get("passport_id")), f.get("openid"), site(f.get("site")));
		case "/member/unbinding": return unbinding(byPassport(f.get("passport_id")), f.get("openid"), site(f.get("site")));
		case "/member/bind": return bindOld(f.get("name"), f.get("password"), users.get(toInt(f.get("uid"))), site(f.get("site")));
		case "/member/boundname": return boundName(byPassport(f.get("passport_id")), f.get("userName"));
		case "/member/bound": return bound(users.get(toInt(f.get("userID"))), f, sid);
		case "/member/mobileModifyPassword": return resetPassword(f.get("phoneNumber"), f.get("newPassword"), f.get("reNewPassword"), sid);
		case "/member/modifypassword": return changePassword(users.get(toInt(f.get("uid"))), f.get("oldPassword"), f.get("newPassword"));
		// 记录同步
		case "/iphone/uploadbrushlog":
		case "/iphone/uploaduserrecord":
		case "/iphone/uploaduserwordlist":
		case "/iphone/uploaduserfav": return upload(path.substring(8), f.get("userID"), f.get("resultList"));
		case "/iphone/downloaduserrecord2": return download(f, false);
		case "/iphone/downloaduserrecord1": return download(f, true);
		// 课程
		case "/appinterface/publiccourse": return publicCourses(byPassport(f.get("passport_id")));
		case "/appinterface/childcourse": return courseDetails(f.get("pid"), f.get("passport_id"));
		case "/appinterface/courseinfo": return classDetails(f.get("cid"), f.get("passport_id"));
		case "/appinterface/usercourse": return myCourses(byPassport(f.get("passport_id")));
		case "/appinterface/useraccount": return account(byPassport(f.get("passport_id")));
		case "/appinterface/usertraderecord": return tradeRecords(byPassport(f.get("passport_id")), f.get("type"), toInt(f.get("per")), toInt(f.get("p")));
		case "/appinterface/consume": return consume(byPassport(f.get("passport_id")), f.get("cid"), f.get("qq"), f.get("telphone"));
		case "/appinterface/formorder": return formOrder(byPassport(f.get("passport_id")), toInt(f.get("price")));
		case "/im/objectid": return conversation(f.get("type"), f.get("type_id"));
		// 微信开放平台（登录服务，简单替身）：同一个code总换到同一个openid
		case "/sns/oauth2/access_token": return empty(f.get("code")) ? new JSONObject().put("errcode", 40029)
				: new JSONObject().put("access_token", "wx-token-" + f.get("code")).put("expires_in", 7200)
						.put("openid", "wx-" + f.get("code")).put("unionid", "wxu-" + f.get("code"));
		default: return null;
		}
	}

	// ---------------------------------------------------------------- 会员

	private interface Part {
		JSONObject of(User u) throws JSONException;
	}

	private JSONObject withUser(User u, Part part) throws JSONException {
		return u == null ? errors(-1015) : ok(part.of(u));
	}

	private JSONObject profile(User u) throws JSONException {
		return new JSONObject().put("uid", u.uid).put("name", u.name).put("passport_id", u.passportId).put("pic_url", u.picUrl)
				.put("email", u.email).put("mobileaccount", u.phone).put("qq_id", openid(u, "qq"))
				.put("sina_id", openid(u, "sina")).put("wx_id", openid(u, "wx"));
	}

	/** Type "0"：注册、绑定、补充资料，手机不能已注册；"1"：找回密码，手机须已注册 */
	private JSONObject sendCode(String phone, String type) throws JSONException {
		if (phone == null || !phone.matches("\\d{11}")) return errors(-1004);
		User owner = byPhone(phone);
		if ("1".equals(type) && owner == null) return errors(-1015);
		if ("0".equals(type) && owner != null) return errors(-1045);
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, new String[] { code, type });
		System.out.println("AppServer: SMS code " + code + " to " + phone);
		return ok(new JSONObject().put("mobile", phone));
	}

	/** 验证码对了，这个会话就记下已验证的手机；之后的注册、找回密码、绑定手机不再带验证码 */
	private JSONObject verifyCode(String phone, String code, String sid) throws JSONException {
		String[] sent = smsCodes.get(phone);
		if (sent == null || !sent[0].equals(code)) return errors(-1047);
		smsCodes.remove(phone);
		sessions.put(sid, new String[] { phone, sent[1] });
		return ok(new JSONObject().put("error_code", new JSONArray()));
	}

	private boolean verified(String sid, String phone, String type) {
		String[] v = sessions.get(sid);
		return v != null && v[0] != null && v[0].equals(phone) && v[1].equals(type);
	}

	/** registerType "0"：手机注册新用户；"1"：第三方登录新建的用户(userID)补充昵称、密码和手机 */
	private JSONObject register(Map<String, String> f, String sid) throws JSONException {
		boolean supplement = "1".equals(f.get("registerType"));
		User u = supplement ? users.get(toInt(f.get("userID"))) : null;
		if (supplement && (u == null || !u.temporary)) return errors(-1004);
		String name = f.get("userName"), password = f.get("userPassword"), email = nz(f.get("userEmail")), phone = nz(f.get("phoneNumber"));
		List<Integer> e = checkName(name, u);
		if (password == null || password.length() < 6 || password.length() > 16) e.add(-1008);
		e.addAll(checkEmail(email, u));
		if (byPhone(phone) != null) e.add(-1045);
		if (!verified(sid, phone, "0")) e.add(-1047);
		if (!e.isEmpty()) return errors(e);
		if (u == null) u = newUser(0);
		u.name = name;
		u.password = password;
		u.email = email;
		u.phone = phone;
		u.temporary = false;
		sessions.put(sid, new String[2]);
		JSONObject r = new JSONObject().put("name", u.name).put("email", u.email).put("passport_id", u.passportId).put("uid", u.uid);
		if (supplement) return ok(r.put("password", u.password).put("mobileaccount", u.phone));
		return ok(r.put("error_code", new JSONArray()).put("mobile_account", u.phone).put("authkey", authkey()));
	}

	/** 账号可以是昵称、手机或邮箱 */
	private JSONObject login(String account, String password) throws JSONException {
		User u = byAccount(account);
		if (u == null) return errors(-1015);
		if (u.password.isEmpty() || !u.password.equals(password)) return errors(-1016);
		return ok(new JSONObject().put("uid", u.uid).put("authkey", authkey()).put("passport_id", u.passportId)
				.put("name", u.name).put("isActivate", 1));
	}

	/** 已知的 openid 给出它的用户（还是临时用户则仍是 newUser "1"）；新的 openid 新建一个临时用户（newUser "1"），收下空闲的 passport_id */
	private JSONObject thirdPartyLogin(String passportId, String openid, String site) throws JSONException {
		if (site == null || empty(openid)) return errors(-1004);
		User u = byOpenid(site, openid);
		if (u != null) return ok(new JSONObject().put("newUser", u.temporary ? "1" : "0").put("uid", u.uid));
		int p = toInt(passportId);
		u = newUser(p > 0 && byPassport(p + "") == null ? p : 0);
		u.temporary = true;
		u.openids.put(site, openid);
		return ok(new JSONObject().put("newUser", "1").put("uid", u.uid));
	}

	private JSONObject addBinding(User u, String openid, String site) throws JSONException {
		if (u == null) return errors(-1015);
		if (site == null || empty(openid)) return errors(-1004);
		User other = byOpenid(site, openid);
		if ((other != null && other != u) || !(openid(u, site).isEmpty() || openid(u, site).equals(openid))) return errors(-1075);
		u.openids.put(site, openid);
		return ok(profile(u));
	}

	private JSONObject unbinding(User u, String openid, String site) throws JSONException {
		if (u == null) return errors(-1015);
		if (site == null || empty(openid) || !openid.equals(u.openids.get(site))) return errors(-1004);
		u.openids.remove(site);
		return ok(profile(u));
	}

	/** 把临时用户(uid)的第三方身份并到已有账号上，临时用户随之删去 */
	private JSONObject bindOld(String account, String password, User temp, String site) throws JSONException {
		User u = byAccount(account);
		if (u == null) return errors(-1015);
		if (u.password.isEmpty() || !u.password.equals(password)) return errors(-1016);
		if (temp == null || !temp.temporary || site == null || temp.openids.get(site) == null) return errors(-1004);
		String openid = temp.openids.get(site);
		if (!openid(u, site).isEmpty() && !openid(u, site).equals(openid)) return errors(-1075);
		u.openids.put(site, openid);
		users.remove(temp.uid);
		return ok(new JSONObject().put("uid", u.uid));
	}

	private JSONObject boundName(User u, String name) throws JSONException {
		if (u == null) return errors(-1004);
		if (!u.temporary) return errors(-1025);
		List<Integer> e = checkName(name, u);
		if (!e.isEmpty()) return errors(e);
		u.name = name;
		u.temporary = false;
		return ok(profile(u));
	}

	/** 有 mobileaccount：绑定本会话验证过的手机；否则绑定 email。成功只回 {"status":1} */
	private JSONObject bound(User u, Map<String, String> f, String sid) throws JSONException {
		if (u == null) return errors(-1015);
		if (f.containsKey("mobileaccount")) {
			String phone = nz(f.get("mobileaccount"));
			User owner = byPhone(phone);
			if (owner != null && owner != u) return errors(-1045);
			if (!verified(sid, phone, "0")) return errors(-1047);
			u.phone = phone;
			sessions.put(sid, new String[2]);
		} else {
			String email = nz(f.get("email"));
			List<Integer> e = checkEmail(email, u);
			if (email.isEmpty()) e.add(-1009);
			if (!e.isEmpty()) return errors(e);
			u.email = email;
		}
		return new JSONObject().put("status", 1);
	}

	/** 找回密码：手机须在本会话里以 Type "1" 验证过 */
	private JSONObject resetPassword(String phone, String password, String again, String sid) throws JSONException {
		User u = byPhone(phone);
		if (u == null) return errors(-1015);
		if (!verified(sid, phone, "1")) return errors(-1047);
		if (password == null || password.length() < 6 || password.length() > 16 || !password.equals(again)) return errors(-1008);
		u.password = password;
		sessions.put(sid, new String[2]);
		return ok(new JSONObject().put("error_code", new JSONArray()));
	}

	private JSONObject changePassword(User u, String old, String password) throws JSONException {
		if (u == null) return errors(-1015);
		if (u.password.isEmpty() || !u.password.equals(old)) return errors(-1016);
		if (password == null || password.length() < 6 || password.length() > 16) return errors(-1004);
		u.password = password;
		return ok(new JSONObject());
	}

	private List<Integer> checkName(String name, User self) {
		List<Integer> e = new ArrayList<Integer>();
		if (name == null || name.trim().isEmpty() || name.contains(" ") || name.contains("@")) e.add(-1006);
		else if (name.length() < 2) e.add(-1038);
		else if (name.length() > 16) e.add(-1037);
		else if (Character.isDigit(name.charAt(0))) e.add(-1048);
		else if (byAccount(name) != null && byAccount(name) != self) e.add(-1001);
		return e;
	}

	private List<Integer> checkEmail(String email, User self) {
		List<Integer> e = new ArrayList<Integer>();
		if (email.isEmpty()) return e;
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) e.add(-1009);
		else if (byAccount(email) != null && byAccount(email) != self) e.add(-1010);
		return e;
	}

	private User newUser(int passportId) {
		User u = new User();
		u.uid = nextUid++;
		if (passportId <= 0) {
			while (byPassport(nextPassport + "") != null) nextPassport++;
			passportId = nextPassport++;
		}
		u.passportId = passportId;
		users.put(u.uid, u);
		return u;
	}

	private User byPassport(String passportId) {
		int p = toInt(passportId);
		for (User u : users.values()) if (p > 0 && u.passportId == p) return u;
		return null;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) if (!empty(phone) && phone.equals(u.phone)) return u;
		return null;
	}

	private User byAccount(String account) {
		for (User u : users.values())
			if (!empty(account) && (account.equals(u.name) || account.equals(u.phone) || account.equals(u.email))) return u;
		return null;
	}

	private User byOpenid(String site, String openid) {
		for (User u : users.values()) if (openid.equals(u.openids.get(site))) return u;
		return null;
	}

	private static String site(String site) {
		if ("qq".equals(site)) return "qq";
		if ("sina".equals(site) || "sinaweibo".equals(site)) return "sina";
		if ("weixin".equals(site) || "wx".equals(site)) return "wx";
		return null;
	}

	private static String openid(User u, String site) {
		return nz(u.openids.get(site));
	}

	private String authkey() {
		return Long.toHexString(random.nextLong());
	}

	// ---------------------------------------------------------------- 广告

	private JSONObject advert(String slot) throws JSONException {
		JSONObject ad = data.getJSONObject("ads").optJSONObject(nz(slot));
		JSONObject r = new JSONObject().put("status", 1).put("resultSize", ad == null ? 0 : 1);
		return r.put("result", ad == null ? new JSONObject() : new JSONObject().put(slot, ad));
	}

	// ---------------------------------------------------------------- 记录同步

	private static final String[] PASS = { "brushModel", "listNumber", "unitNumber", "brushDayCount", "allCount", "useTime", "|", "isOver", "startTime", "endTime" };
	private static final String[] DAY = { "brushModel", "useTime", "wordCount", "|", "time" };
	private static final String[] REVIEW = { "timeunit", "brushModel", "useTime", "wordCount", "|", "time" };
	private static final String[] WORD = { "wordid", "type", "success", "|", "modifyTime" };
	private static final String[] FAV = { "jid", "is_favorite", "|", "lastmodifyTime" };

	/** 读出 keys 的值（"|" 之前是整数，之后是字符串）；缺键或类型不对就抛 JSONException */
	private static JSONObject pick(JSONObject row, String[] keys) throws JSONException {
		JSONObject o = new JSONObject();
		boolean text = false;
		for (String k : keys) {
			if ("|".equals(k)) text = true;
			else o.put(k, text ? row.getString(k) : (Object) row.getInt(k));
		}
		return o;
	}

	/** 每表每键保留最新的一行：进度按 endTime、单词记录按 modifyTime、收藏按 lastmodifyTime，当天刷词和复习以后传的为准 */
	private JSONObject upload(String what, String userId, String resultList) throws JSONException {
		int uid = toInt(userId);
		List<Object[]> rows = new ArrayList<Object[]>(); // {表, 键, 行, 比较新旧的时间键}
		try {
			JSONArray list = new JSONArray(nz(resultList));
			for (int i = 0; i < list.length(); i++) {
				JSONObject r = list.getJSONObject(i);
				if (what.equals("uploadbrushlog")) {
					r = pick(r, PASS);
					rows.add(new Object[] { "pass", r.get("brushModel") + "|" + r.get("startTime"), r, "endTime" });
				} else if (what.equals("uploaduserwordlist")) {
					r = pick(r, WORD);
					rows.add(new Object[] { "word", r.get("type") + "|" + r.get("wordid"), r, "modifyTime" });
				} else if (what.equals("uploaduserfav")) {
					r = pick(r, FAV);
					rows.add(new Object[] { "fav", r.get("jid") + "", r, "lastmodifyTime" });
				} else if (r.getInt("brushtype") == 0) {
					r = pick(r, DAY);
					rows.add(new Object[] { "day", r.get("brushModel") + "|" + r.get("time"), r, null });
				} else if (r.has("brushModel")) { // 其他复习类型不带 brushModel/timeunit，无从存取
					r = pick(r, REVIEW);
					rows.add(new Object[] { "review", r.get("brushModel") + "|" + r.get("timeunit") + "|" + r.get("time"), r, null });
				}
			}
		} catch (JSONException e) {
			return new JSONObject().put("status", 0).put("result", -1004);
		}
		if (uid < 0) return new JSONObject().put("status", 0).put("result", -1004);
		long now = System.currentTimeMillis() / 1000;
		for (Object[] one : rows) {
			Map<String, JSONObject> table = table(uid, (String) one[0]);
			JSONObject row = (JSONObject) one[2], old = table.get((String) one[1]);
			if ("2".equals(row.optString("isOver"))) { // 放弃的计划
				table.remove((String) one[1]);
				continue;
			}
			if (old != null && one[3] != null && row.getString((String) one[3]).compareTo(old.getString((String) one[3])) < 0) continue;
			table.put((String) one[1], row.put("_stamp", now));
		}
		return new JSONObject().put("status", 1);
	}

	private Map<String, JSONObject> table(int uid, String name) {
		Map<String, Map<String, JSONObject>> tables = records.get(uid);
		if (tables == null) records.put(uid, tables = new HashMap<String, Map<String, JSONObject>>());
		Map<String, JSONObject> t = tables.get(name);
		if (t == null) tables.put(name, t = new LinkedHashMap<String, JSONObject>());
		return t;
	}

	/** downloaduserrecord2：进度和当天刷词；downloaduserrecord1：复习、收藏、未掌握和近七天单词。只给 syncTime（秒）之后收到的行 */
	private JSONObject download(Map<String, String> f, boolean words) throws JSONException {
		int uid = toInt(f.get("userID"));
		if (uid < 0) return new JSONObject().put("status", 0).put("result", new JSONObject().put("result", new JSONArray().put(-1004)));
		long since = 0;
		try {
			since = Long.parseLong(nz(f.get("syncTime")).trim());
		} catch (NumberFormatException e) {
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -7);
		final String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		JSONObject r = new JSONObject();
		if (!words) {
			r.put("all_brush_record", rows(uid, "pass", since, PASS, null));
			r.put("day_brush", rows(uid, "day", since, DAY, null));
		} else {
			r.put("near_seven_day_review", rows(uid, "review", since, REVIEW, o -> o.optString("time").compareTo(weekAgo) >= 0));
			r.put("review_all", rows(uid, "review", since, REVIEW, o -> o.optString("time").compareTo(weekAgo) < 0));
			r.put("store_record", rows(uid, "fav", since, FAV, o -> o.optInt("is_favorite") == 1));
			r.put("not_master", rows(uid, "word", since, WORD, o -> o.optInt("type") == 0));
			r.put("near_seven_day", rows(uid, "word", since, WORD, o -> o.optInt("type") == 2 && o.optString("modifyTime").compareTo(weekAgo) >= 0));
		}
		return ok(r);
	}

	private JSONArray rows(int uid, String name, long since, String[] keys, Predicate<JSONObject> which) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject row : table(uid, name).values())
			if (row.getLong("_stamp") >= since && (which == null || which.test(row))) a.put(pick(row, keys).put("uid", uid));
		return a;
	}

	// ---------------------------------------------------------------- 课程

	/** 启动那天之后第 day 天 0 点（秒） */
	private long dayStart(int day) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(started);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, day);
		return c.getTimeInMillis() / 1000;
	}

	/** 公开课的某个时刻（秒）："from":"now" 从启动时刻算，否则从 day 那天 0 点算 */
	private long at(JSONObject course, int minutes) {
		return ("now".equals(course.optString("from")) ? started / 1000 : dayStart(course.optInt("day"))) + minutes * 60L;
	}

	/** 今天的课（带回放、直播间）和以后的课，各按开始时间排；看课人的 uid 和昵称写进直播间参数 */
	private JSONObject publicCourses(User viewer) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("public");
		for (int i = 0; i < all.length(); i++) list.add(all.getJSONObject(i));
		Collections.sort(list, (a, b) -> Long.compare(at(a, a.optInt("start")), at(b, b.optInt("start"))));
		JSONArray today = new JSONArray(), next = new JSONArray();
		for (JSONObject c : list) {
			long start = at(c, c.getInt("start"));
			boolean isToday = "now".equals(c.optString("from")) || (start >= dayStart(0) && start < dayStart(1));
			if (!isToday && start < dayStart(1)) continue; // 已经过去的日子
			JSONObject o = new JSONObject().put("id", c.getString("id")).put("title", c.getString("title")).put("content", c.getString("content"))
					.put("stime", start + "").put("etime", at(c, c.getInt("end")) + "").put("liveurl", c.getString("liveurl"))
					.put("teacher", teacher(c));
			if (!isToday) {
				next.put(o);
				continue;
			}
			JSONArray replay = new JSONArray(), windows = c.getJSONArray("replay");
			for (int j = 0; j < windows.length(); j++)
				replay.put(new JSONObject().put("replay_stime", at(c, windows.getJSONArray(j).getInt(0)) + "")
						.put("replay_etime", at(c, windows.getJSONArray(j).getInt(1)) + ""));
			JSONObject room = new JSONObject(c.getJSONObject("gensee").toString()).put("uid", viewer == null ? "0" : viewer.uid + "")
					.put("name", viewer == null || viewer.name.isEmpty() ? "游客" : viewer.name);
			today.put(o.put("replay", replay).put("qq_consult", c.getString("qq_consult")).put("gensee", room));
		}
		return ok(new JSONObject().put("today_data", today.length() + "").put("today", today).put("next", next));
	}

	/** 数据文件里以 / 开头的老师照片是这个服务器上的图，给出完整地址 */
	private JSONObject teacher(JSONObject course) throws JSONException {
		JSONObject t = new JSONObject(course.getJSONObject("teacher").toString());
		if (t.optString("pic").startsWith("/")) t.put("pic", base() + t.getString("pic"));
		return t;
	}

	private JSONObject course(String cid) throws JSONException {
		JSONArray paid = data.getJSONArray("paid");
		for (int i = 0; i < paid.length(); i++) if (paid.getJSONObject(i).getString("id").equals(cid)) return paid.getJSONObject(i);
		return null;
	}

	/** 班次及其课程：{课程, 班次} */
	private JSONObject[] pack(String id) throws JSONException {
		JSONArray paid = data.getJSONArray("paid");
		for (int i = 0; i < paid.length(); i++) {
			JSONArray packs = paid.getJSONObject(i).getJSONArray("packages");
			for (int j = 0; j < packs.length(); j++)
				if (packs.getJSONObject(j).getString("id").equals(id)) return new JSONObject[] { paid.getJSONObject(i), packs.getJSONObject(j) };
		}
		return null;
	}

	/** 班次从 day 那天起每天一节，schedule 有几天就上几天 */
	private long begin(JSONObject[] cp) throws JSONException {
		return dayStart(cp[1].getInt("day")) + cp[0].getInt("start") * 60L;
	}

	private long end(JSONObject[] cp) throws JSONException {
		return dayStart(cp[1].getInt("day") + cp[0].getJSONArray("schedule").length() - 1) + cp[0].getInt("end") * 60L;
	}

	private boolean owns(String passportId, String packId) {
		List<String> mine = purchases.get(toInt(passportId));
		return mine != null && mine.contains(packId);
	}

	/** childcourse：课程(pid)和它的各个班次 */
	private JSONObject courseDetails(String cid, String passportId) throws JSONException {
		JSONObject c = course(cid);
		if (c == null) return errors(-1075);
		JSONArray list = new JSONArray(), packs = c.getJSONArray("packages");
		for (int i = 0; i < packs.length(); i++) {
			JSONObject[] cp = { c, packs.getJSONObject(i) };
			String id = cp[1].getString("id");
			list.put(new JSONObject().put("id", id).put("name", c.getString("name")).put("alias", cp[1].getString("alias"))
					.put("buyed_count", buyers(id)).put("limit_count", cp[1].getInt("limit")).put("begintime", begin(cp) + "")
					.put("endtime", end(cp) + "").put("access", owns(passportId, id) ? "1" : "0"));
		}
		return ok(new JSONObject().put("name", c.getString("name")).put("price", c.getInt("price")).put("teacher_name", c.getString("teacher_name"))
				.put("more", c.getJSONArray("more")).put("list_num", list.length()).put("list", list));
	}

	/** courseinfo：一个班次(cid)的详情和逐日课表 */
	private JSONObject classDetails(String packId, String passportId) throws JSONException {
		JSONObject[] cp = pack(packId);
		if (cp == null) return errors(-1075);
		JSONObject c = cp[0];
		JSONObject r = packSummary(cp).put("qq_group", c.getString("qq_group")).put("qq_group_url", c.getString("qq_group_url"))
				.put("weibo_url", c.getString("weibo_url")).put("weixin_url", c.getString("weixin_url")).put("weixin_name", c.getString("weixin_name"))
				.put("teacher_name", c.getString("teacher_name")).put("access", owns(passportId, packId) ? "1" : "0").put("more", c.getJSONArray("more"));
		JSONArray days = new JSONArray(), schedule = c.getJSONArray("schedule");
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd"), hm = new SimpleDateFormat("HH:mm");
		for (int i = 0; i < schedule.length(); i++) {
			JSONObject s = schedule.getJSONObject(i);
			long from = dayStart(cp[1].getInt("day") + i) + c.getInt("start") * 60L, to = from + (c.getInt("end") - c.getInt("start")) * 60L;
			String id = packId + String.format("%02d", i + 1);
			JSONArray classes = new JSONArray(), items = s.getJSONArray("classes");
			for (int j = 0; j < items.length(); j++)
				classes.put(new JSONObject().put("id", id + (j + 1)).put("createtime", from + "").put("type", items.getJSONObject(j).getString("type"))
						.put("name", items.getJSONObject(j).getString("name")).put("target_id", c.getString("id"))
						.put("url", "https://ke.courseportal.example/class/" + id + (j + 1)).put("class_id", id).put("opentime", from + "")
						.put("comment_1", "").put("comment_2", "").put("mark", ""));
			days.put(new JSONObject().put("id", id).put("createtime", from + "").put("day", day.format(new Date(from * 1000)))
					.put("time_str", hm.format(new Date(from * 1000)) + "-" + hm.format(new Date(to * 1000))).put("title", s.getString("title"))
					.put("intro", s.getString("intro")).put("course_id", c.getString("id")).put("classList_num", classes.length()).put("classList", classes));
		}
		return ok(r.put("classscheduleList_num", days.length()).put("classscheduleList", days));
	}

	private JSONObject packSummary(JSONObject[] cp) throws JSONException {
		String id = cp[1].getString("id");
		return new JSONObject().put("id", id).put("name", cp[0].getString("name") + " " + cp[1].getString("alias")).put("buyed_count", buyers(id))
				.put("price", cp[0].getInt("price")).put("limit_count", cp[1].getInt("limit")).put("banner", cp[0].getString("banner"))
				.put("begintime", begin(cp) + "").put("endtime", end(cp) + "");
	}

	/** usercourse：买过的班次按 上课中 / 未开始 / 已结束 分组 */
	private JSONObject myCourses(User u) throws JSONException {
		if (u == null) return errors(-1003);
		JSONArray inclass = new JSONArray(), nostarted = new JSONArray(), ended = new JSONArray();
		long now = System.currentTimeMillis() / 1000;
		for (String id : purchases.getOrDefault(u.passportId, Collections.<String>emptyList())) {
			JSONObject[] cp = pack(id);
			JSONObject more = cp[0].getJSONArray("more").getJSONObject(0);
			JSONObject o = packSummary(cp).put("task_starttime", begin(cp) + "").put("task_endtime", end(cp) + "")
					.put("more", new JSONObject().put("introduce", more));
			(now < begin(cp) ? nostarted : now >= end(cp) ? ended : inclass).put(o);
		}
		return ok(new JSONObject().put("nostarted_num", nostarted.length() + "").put("inclass_num", inclass.length() + "")
				.put("ended_num", ended.length() + "").put("inclass", inclass).put("nostarted", nostarted).put("ended", ended));
	}

	/** 满分币只有充值一种来源，奖学金一直是 0 */
	private JSONObject account(User u) throws JSONException {
		if (u == null) return errors(-1003);
		String b = balance(u.passportId) + "";
		return ok(new JSONObject().put("passport_id", u.passportId + "").put("balance", b).put("charge_remain", b)
				.put("scholarship_remain", "0").put("scholarship_remain_manfenbi", "0"));
	}

	/** type：all / charge / praise / buy / cancel；新的在前，每页 per 条 */
	private JSONObject tradeRecords(User u, String type, int per, int page) throws JSONException {
		if (u == null) return errors(-1003);
		if (per <= 0) per = 10;
		if (page <= 0) page = 1;
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject t : trades)
			if (t.getString("passport_id").equals(u.passportId + "") && (empty(type) || "all".equals(type) || t.getString("type").equals(type))) mine.add(0, t);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * per; i < Math.min(mine.size(), page * per); i++) list.put(mine.get(i));
		return ok(new JSONObject().put("page", new JSONObject().put("total", mine.size()).put("total_page", (mine.size() + per - 1) / per).put("p", page))
				.put("list", list));
	}

	/** 用余额买一个班次(cid)；失败时 result 是错误码本身 */
	private JSONObject consume(User u, String packId, String qq, String tel) throws JSONException {
		JSONObject[] cp = pack(nz(packId));
		int code = u == null ? -1003 : cp == null ? -1075 : empty(qq) || empty(tel) ? -1004 : owns(u.passportId + "", packId) ? -1063
				: cp[1].getInt("limit") > 0 && buyers(packId) >= cp[1].getInt("limit") ? -1076 : balance(u.passportId) < cp[0].getInt("price") ? -1060 : 0;
		if (code != 0) return new JSONObject().put("status", 0).put("result", code);
		int price = cp[0].getInt("price");
		balances.put(u.passportId, balance(u.passportId) - price);
		if (!purchases.containsKey(u.passportId)) purchases.put(u.passportId, new ArrayList<String>());
		purchases.get(u.passportId).add(packId);
		buyers.put(packId, buyers(packId) + 1);
		trade(u.passportId, "buy", "购买课程：" + cp[0].getString("name") + " " + cp[1].getString("alias"), price, "-");
		return ok(new JSONObject());
	}

	/** 支付宝订单：只给出订单号和签好的订单串，不入账（付款是支付宝的事，这里的余额只由 credit 增加） */
	private JSONObject formOrder(User u, int yuan) throws JSONException {
		if (u == null) return errors(-1003);
		if (yuan <= 0) return errors(-1004);
		String id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextOrder++);
		String order = "partner=\"standin\"&out_trade_no=\"" + id + "\"&subject=\"满分币充值\"&body=\"" + yuan * 10 + "满分币\"&total_fee=\"" + yuan
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The sign is only the hex of the order string's hashCode, although sign_type says RSA.
		// Alipay's RSA sign is a signature made with a private key over that string.
		return ok(new JSONObject().put("trade_order_id", id).put("signstr", order + "&sign=\"" + Integer.toHexString(order.hashCode()) + "\"&sign_type=\"RSA\""));
	}

	/** 同一个 (type, type_id) 总是同一个会话 id，服务器重启后也一样 */
	private JSONObject conversation(String type, String typeId) throws JSONException {
		if (empty(type) || empty(typeId)) return errors(-1004);
		// The hashCode masked to 32 bits and padded to 24 hex digits always begins with 16 zeros,
		// so only the last 8 digits differ. LeanCloud object ids, by contrast, vary over all 24
		// hex characters.
		return ok(new JSONObject().put("object_id", String.format("%024x", (type + "|" + typeId).hashCode() & 0xffffffffL)));
	}

	private int balance(int passportId) {
		return balances.getOrDefault(passportId, 0);
	}

	private int buyers(String packId) {
		return buyers.getOrDefault(packId, 0);
	}

	private void trade(int passportId, String type, String subject, int fee, String op) throws JSONException {
		trades.add(new JSONObject().put("id", trades.size() + 1 + "").put("passport_id", passportId + "").put("type", type).put("subject", subject)
				.put("manfen_fee", fee + "").put("createtime", System.currentTimeMillis() / 1000 + "").put("site", "gre-sanqian").put("source", "android")
				.put("op", op));
	}

	// ---------------------------------------------------------------- 回执、表单、会话

	private static JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("status", 1).put("result", result);
	}

	private static JSONObject errors(Integer... codes) throws JSONException {
		return errors(Arrays.asList(codes));
	}

	private static JSONObject errors(List<Integer> codes) throws JSONException {
		return new JSONObject().put("status", 0).put("result", new JSONObject().put("error_code", new JSONArray(codes)));
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) body.write(buffer, 0, n);
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> f = new HashMap<String, String>();
		for (String part : ((query == null ? "" : query + "&") + body.toString("UTF-8")).split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			f.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"), eq < 0 ? null : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return f;
	}

	/** 请求带来的会话；没有（或不认识）就开一个新的，用 Set-Cookie 交给客户端 */
	private String session(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()))
			for (String c : header.split(";"))
				if (c.trim().startsWith(COOKIE + "=") && sessions.containsKey(c.trim().substring(COOKIE.length() + 1))) return c.trim().substring(COOKIE.length() + 1);
		String id = Long.toHexString(random.nextLong());
		sessions.put(id, new String[2]);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
		return id;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
