/*
 * Every request enters handle under one lock on the state. Image paths and seeded pages are
 * answered directly, and /user/upload stores a multipart file. Everything else goes through api,
 * which serves the four public paths, then resolves the session and routes to a handler. Handlers
 * read and change the in-memory JSON through list, mine (rows whose seller is the caller) and
 * find, and return reply objects that handle serializes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the seller app's backend (the fixed addresses https://203.0.113.10/jcwclient/...,
 * ConstantUrl's host and the upload server), which can't be had. An HTTP server on loopback serving
 * every path the app calls under /jcwclient, with JSON replies {"code","msg","data"} shaped as the
 * model class each caller parses. State lives in memory, seeded from /backend/seed.json; every reply
 * is computed from it and the request (query string and form body both read). Login (and register,
 * forgetpassword) answer a "sid" header (pieces joined by "||"); later requests carry the session in
 * the "sid" header or the Cookie, and without a known one get code -100.
 * SMS is out of reach: the app never asks the backend to send a code, so any code that is given is taken
 * (binding a card and changing a set withdrawal password need one).
 * Images are small solid-colour PNGs made here; uploads are kept in memory and served back.
 * Run alone: java backend.BackendServer [port] (default 8080).
 */
public class BackendServer {

	private static final String ROOT = "/jcwclient";
	private static final int PAGE = 10;
	/** Statuses of orders the shop has taken: to pick, sent, done. */
	private static final List<String> TAKEN = List.of("11", "2", "20");

	private final Gson gson = new Gson();
	private final JsonObject state;
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	/**
	 * One counter supplies new seller, courier, card and upload ids, so the first one made is 9001
	 * and no two of them collide.
	 */
	private int seq = 9000;
	private Map<String, String> lastParams = new HashMap<>();
	private String lastQuery;

	private BackendServer(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
			state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		long now = now();
		// Seeded times are offsets in seconds (createdAgo, grabIn and the like) and are made
		// absolute here, so seeded orders look recent whenever the server starts. Item names,
		// prices and images are copied from the products at this point, so later product edits
		// don't reach existing orders.
		for (JsonObject o : list("orders")) {
			for (String k : new String[] {"created", "taken", "sent"}) {
				if (o.has(k + "Ago")) {
					o.addProperty(k, now - o.remove(k + "Ago").getAsLong());
				}
			}
			if (o.has("grabIn")) {
				o.addProperty("grabAt", now + o.remove("grabIn").getAsLong());
			}
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject();
				JsonObject p = find("products", "goodsId", s(item, "goodsId"));
				item.addProperty("name", s(p, "name"));
				item.addProperty("price", s(p, "price"));
				item.addProperty("img", s(p, "img"));
				item.addProperty("stockId", s(p, "stockId"));
			}
		}
		for (JsonObject m : list("messages")) {
			m.addProperty("time", now - m.remove("ago").getAsLong());
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(ROOT, this::handle);
		http.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Query and form parameters of the latest API request (tests check what the app sent). */
	public Map<String, String> lastParams() {
		synchronized (state) {
			return lastParams;
		}
	}

	/** Raw query string of the latest API request, or null. */
	public String lastQuery() {
		synchronized (state) {
			return lastQuery;
		}
	}

	/** The live state (tests read it to check what changed). */
	public JsonObject data() {
		return state;
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend on http://127.0.0.1:" + server.getPort() + ROOT);
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(ROOT.length());
			byte[] body = ex.getRequestBody().readAllBytes();
			// All handling, including the reads in lastParams and lastQuery, shares this one lock,
			// so requests run one at a time; data() hands out the live object without taking it.
			synchronized (state) {
				if (path.startsWith("/img/")) {
					image(ex, path.substring(5));
				} else if (state.getAsJsonObject("pages").has(path)) {
					JsonObject page = state.getAsJsonObject("pages").getAsJsonObject(path);
					send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
							+ s(page, "title") + "</title></head><body>" + s(page, "body") + "</body></html>").getBytes(StandardCharsets.UTF_8));
				} else {
					Map<String, String> p = new HashMap<>();
					parse(ex.getRequestURI().getRawQuery(), p);
					String type = ex.getRequestHeaders().getFirst("Content-Type");
					JsonObject reply;
					if (path.equals("/user/upload")) {
						reply = upload(ex, type, body);
					} else {
						// A multipart body isn't parsed, so such requests record only their query
						// parameters. A form body is parsed after the query, so its values win on
						// a repeated name.
						if (type == null || !type.startsWith("multipart/")) {
							parse(new String(body, StandardCharsets.UTF_8), p);
						}
						lastParams = p;
						lastQuery = ex.getRequestURI().getRawQuery();
						reply = api(ex, path, p);
					}
					if (reply == null) {
						send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					} else {
						send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject api(HttpExchange ex, String path, Map<String, String> p) {
		switch (path) {
		case "/cust/login": return login(ex, p);
		case "/register": return register(ex, p);
		case "/forgetpassword": return forgetPassword(ex, p);
		case "/cust/checkversion": return checkVersion(p);
		default: break;
		}
		// Any other path needs a session. Without one the reply is code -100, even for paths api
		// doesn't know; those reach the 404 only when logged in.
		JsonObject me = seller(ex);
		if (me == null) {
			return reply(-100, "登录已过期,请重新登录", null);
		}
		String id = s(me, "id");
		switch (path) {
		case "/cust/detail": return detail(ex, me);
		case "/cust/orderlist": return orderCounts(id);
		case "/cust/sendmerchantorder": return grabList(ex, id, p);
		case "/cust/merchantgradorder": return grab(id, p);
		case "/cust/goodsorder": return orderList(ex, id, p);
		case "/order/detail": return orderDetail(ex, me, p);
		case "/cust/deliver": return deliver(id, p);
		case "/cust/mallsend": return mallSend(id, p);
		case "/cust/searchps": return couriers(ex, id);
		case "/cust/addps": return addCourier(id, p);
		case "/cust/deleteps": return deleteCourier(id, p);
		case "/updateps": return updateCourier(id, p);
		case "/cust/searchgoodslist": return products(ex, id, p);
		case "/cust/searchlist": return categories(id, p);
		case "/updategoods": return updateGoods(id, p);
		case "/deletegoods": return deleteGoods(id, p);
		case "/cust/updateStoreNum": return storeNum(id, p);
		case "/goods/detail": return goodsDetail(ex, id, p);
		case "/updatemerchantdata": return updateSeller(ex, me, p);
		case "/checkpassword": return ok(s(me, "withdrawPassword").isEmpty() ? "1" : "0");
		case "/uppasswithdraw": return withdrawPassword(me, p);
		case "/updatepassword": return updatePassword(me, p);
		case "/updatemobile": return updateMobile(me, p);
		case "/searchbindbank": return cards(id);
		case "/addbankcard": return addCard(id, p);
		case "/deletebank": return deleteCard(id, p);
		case "/withdraw": return withdraw(me, p);
		case "/cust/message": return messages(id, p);
		case "/updatemessagestatus": return readMessage(id, p);
		case "/cust/sendinform": return feedback(id, p);
		case "/totalevaluation": return evaluation(me);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- account

	private JsonObject login(HttpExchange ex, Map<String, String> p) {
		JsonObject me = find("sellers", "mobile", p.get("mobile"));
		if (me == null) {
			return fail("该手机号未注册");
		}
		if (!s(me, "password").equals(p.get("password"))) {
			return fail("密码错误");
		}
		if (p.get("token") != null) {
			me.addProperty("deviceToken", p.get("token"));
		}
		return session(ex, me, "登录成功");
	}

	private JsonObject register(HttpExchange ex, Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		if (find("sellers", "mobile", mobile) != null) {
			return fail("该手机号已注册");
		}
		// The verification code is only checked for presence; any non-blank value passes.
		if (blank(p.get("code"))) {
			return fail("请输入验证码");
		}
		if (blank(p.get("shopname")) || blank(p.get("password"))) {
			return fail("请填写完整的注册信息");
		}
		JsonObject me = new JsonObject();
		me.addProperty("id", String.valueOf(++seq));
		me.addProperty("mobile", mobile);
		me.addProperty("password", p.get("password"));
		me.addProperty("withdrawPassword", "");
		me.addProperty("shopName", p.get("shopname"));
		me.addProperty("userName", p.getOrDefault("username", ""));
		me.addProperty("address", p.getOrDefault("locationsddress", ""));
		me.addProperty("longitude", p.getOrDefault("longitude", ""));
		me.addProperty("latitude", p.getOrDefault("latitude", ""));
		me.addProperty("img", "shop" + seq + ".png");
		me.addProperty("balance", "0.00");
		me.addProperty("collectionPerson", "0");
		state.getAsJsonArray("sellers").add(me);
		return session(ex, me, "注册成功");
	}

	private JsonObject forgetPassword(HttpExchange ex, Map<String, String> p) {
		JsonObject me = find("sellers", "mobile", p.get("mobile"));
		if (me == null) {
			return fail("该手机号未注册");
		}
		if (blank(p.get("code"))) {
			return fail("请输入验证码");
		}
		if (!validPassword(p.get("password"))) {
			return fail("请输入6-12位密码");
		}
		me.addProperty("password", p.get("password"));
		return session(ex, me, "密码已重置");
	}

	/** Opens a session: header sid "sid=TOKEN||uid=ID", data {id, mobile, password}. */
	private JsonObject session(HttpExchange ex, JsonObject me, String msg) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b) {
			token.append(String.format("%02x", x));
		}
		sessions.put(token.toString(), s(me, "id"));
		ex.getResponseHeaders().add("sid", "sid=" + token + "||uid=" + s(me, "id"));
		return reply(0, msg, user(me));
	}

	private JsonObject seller(HttpExchange ex) {
		for (String h : new String[] {"sid", "Cookie"}) {
			for (String v : ex.getRequestHeaders().getOrDefault(h, new ArrayList<>())) {
				// Splitting on |, ;, comma, = and whitespace lets the same token be found in the
				// login's sid header (sid=TOKEN||uid=ID) or in a Cookie such as sid=TOKEN.
				for (String piece : v.split("[|;,=\\s]+")) {
					if (sessions.containsKey(piece)) {
						return find("sellers", "id", sessions.get(piece));
					}
				}
			}
		}
		return null;
	}

	private JsonObject user(JsonObject me) {
		return obj("id", s(me, "id"), "mobile", s(me, "mobile"), "password", s(me, "password"));
	}

	private JsonObject detail(HttpExchange ex, JsonObject me) {
		String id = s(me, "id");
		JsonObject d = obj("shopName", s(me, "shopName"), "imgurl", img(ex, s(me, "img")),
				"collectionPerson", s(me, "collectionPerson"),
				"goodsNumber", String.valueOf(mine("products", id).size()),
				"evaluation", evaluation(me).getAsJsonObject("data").get("commentScore").getAsString(),
				"grabNumber", String.valueOf(count(id, "0")),
				"orderNumbe", String.valueOf(count(id, "11")),
				"yesterdayNumber", turnover(id, "1").toPlainString(),
				"todayNumber", turnover(id, "0").toPlainString(),
				"weekNumber", turnover(id, "7").toPlainString(),
				"cashNumber", s(me, "balance"));
		return ok(d);
	}

	private JsonObject updateSeller(HttpExchange ex, JsonObject me, Map<String, String> p) {
		if (blank(p.get("shopname"))) {
			return fail("请输入店铺名");
		}
		me.addProperty("shopName", p.get("shopname").trim());
		if (!blank(p.get("Img_url"))) {
			me.addProperty("img", p.get("Img_url"));
		}
		return reply(0, "修改成功", user(me));
	}

	private JsonObject updatePassword(JsonObject me, Map<String, String> p) {
		if (!s(me, "password").equals(p.get("oldpassword"))) {
			return fail("原密码错误");
		}
		if (!validPassword(p.get("newpassword"))) {
			return fail("请输入6-12位新密码");
		}
		me.addProperty("password", p.get("newpassword"));
		return reply(0, "修改成功", null);
	}

	private JsonObject withdrawPassword(JsonObject me, Map<String, String> p) {
		if (!validPassword(p.get("newpassword"))) {
			return fail("请输入6-12位提现密码");
		}
		// A first withdrawal password needs no code; replacing an existing one needs a non-blank
		// code.
		if (!s(me, "withdrawPassword").isEmpty() && blank(p.get("code"))) {
			return fail("请输入验证码");
		}
		me.addProperty("withdrawPassword", p.get("newpassword"));
		return reply(0, "设置成功", null);
	}

	private JsonObject updateMobile(JsonObject me, Map<String, String> p) {
		String mobile = p.getOrDefault("moblie", "");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		JsonObject other = find("sellers", "mobile", mobile);
		if (other != null && other != me) {
			return fail("该手机号已注册");
		}
		if (blank(p.get("code"))) {
			return fail("请输入验证码");
		}
		me.addProperty("mobile", mobile);
		return reply(0, "绑定成功", null);
	}

	private JsonObject checkVersion(Map<String, String> p) {
		JsonObject v = state.getAsJsonObject("version");
		if (compareVersions(p.getOrDefault("version", "0"), s(v, "version")) >= 0) {
			return fail("已是最新版本");
		}
		return ok(obj("content", s(v, "content")));
	}

	// ---------------------------------------------------------------- orders

	private JsonObject orderCounts(String id) {
		return ok(obj("grab", String.valueOf(count(id, "0")), "refund", String.valueOf(count(id, "3")),
				"delivery", String.valueOf(count(id, "11")), "success", String.valueOf(count(id, "20")),
				"distribution", String.valueOf(count(id, "2"))));
	}

	private JsonObject grabList(HttpExchange ex, String id, Map<String, String> p) {
		List<JsonObject> orders = orders(id, o -> s(o, "status").equals("0"));
		Comparator<JsonObject> byDistance = Comparator.comparingLong(o -> l(o, "distance"));
		Comparator<JsonObject> byTime = Comparator.comparingLong((JsonObject o) -> l(o, "created")).reversed();
		orders.sort("2".equals(p.get("orderBy")) ? byDistance : byTime);
		JsonArray data = new JsonArray();
		for (JsonObject o : orders) {
			JsonArray details = new JsonArray();
			for (JsonObject item : items(o)) {
				details.add(obj("commodityName", s(item, "name"), "commodityPrice", s(item, "price"),
						"commodityNumber", s(item, "qty")));
			}
			// differTime is the number of seconds left before grabbing opens, floored at 0; grab
			// refuses the order while grabAt is still ahead.
			JsonObject g = obj("orderNo", s(o, "orderNo"), "differTime", String.valueOf(Math.max(0, l(o, "grabAt") - now())),
					"Totalprice", pay(o).toPlainString(), "address", s(o, "address"), "img", img(ex, firstImg(o)),
					"number", String.valueOf(quantity(o)), "time", s(o, "created"));
			g.add("orderDetails", details);
			data.add(g);
		}
		return ok(data);
	}

	private JsonObject grab(String id, Map<String, String> p) {
		JsonObject o = order(id, p);
		if (o == null) {
			return fail("订单不存在");
		}
		if (!s(o, "status").equals("0")) {
			return fail("该订单已被抢");
		}
		if (l(o, "grabAt") > now()) {
			return fail("抢单还未开始,请耐心等候");
		}
		o.addProperty("status", "11");
		o.addProperty("taken", now());
		return reply(0, "抢单成功", null);
	}

	/** orderStatus 11 (to pick; with date 0/1/7 the orders taken that day/yesterday/week), 20, 3; or type 2. */
	private JsonObject orderList(HttpExchange ex, String id, Map<String, String> p) {
		if ("2".equals(p.get("type"))) {
			JsonArray data = new JsonArray();
			for (JsonObject o : orders(id, o -> s(o, "status").equals("2"))) {
				JsonObject c = find("couriers", "id", s(o, "courier"));
				data.add(obj("orderId", s(o, "orderNo"), "time", s(o, "created"), "address", s(o, "address"),
						"number", String.valueOf(quantity(o)), "price", pay(o).toPlainString(), "psTime", s(o, "sent"),
						"pspeople", c == null ? "平台配送" : s(c, "name"), "psmobile", c == null ? "" : s(c, "mobile"),
						"goodsPeople", s(o, "buyer"), "tel", s(o, "phone"), "buyersMessage", s(o, "message"),
						"totalAmount", goods(o).toPlainString(), "discountAmount", s(o, "discount"),
						"distributionCharge", s(o, "freight"), "total", pay(o).toPlainString()));
			}
			return ok(data);
		}
		String status = p.getOrDefault("orderStatus", "");
		String date = p.getOrDefault("date", "");
		Predicate<JsonObject> which;
		if (status.equals("11") && !date.isEmpty()) {
			long[] range = range(date);
			which = o -> o.has("taken") && TAKEN.contains(s(o, "status")) && l(o, "taken") >= range[0] && l(o, "taken") < range[1];
		} else if (status.equals("3")) {
			which = o -> "3".equals(s(o, "status")) || "退款成功".equals(s(o, "status")) || "拒绝退款".equals(s(o, "status"));
		} else {
			which = o -> s(o, "status").equals(status);
		}
		List<JsonObject> orders = orders(id, which);
		orders.sort(Comparator.comparingLong((JsonObject o) -> l(o, "created")).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject o : page(orders, p)) {
			data.add(obj("orderNo", s(o, "orderNo"), "status", s(o, "status"), "createTime", s(o, "created"),
					"shipAddress", s(o, "address"), "total", String.valueOf(quantity(o)),
					"totalPrice", pay(o).toPlainString(), "img", img(ex, firstImg(o))));
		}
		return ok(data);
	}

	private JsonObject orderDetail(HttpExchange ex, JsonObject me, Map<String, String> p) {
		JsonObject o = order(s(me, "id"), p);
		if (o == null) {
			return fail("订单不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject item : items(o)) {
			list.add(obj("commoditykam", s(item, "name"), "commodityprice", s(item, "price"), "goodsId", s(item, "goodsId"),
					"img", img(ex, s(item, "img")), "stockId", s(item, "stockId"), "storeId", s(me, "id"),
					"QuantityGoods", s(item, "qty")));
		}
		JsonObject c = find("couriers", "id", s(o, "courier"));
		JsonObject d = obj("specificdetails", s(o, "message"), "phonenumber", s(o, "phone"), "digitalnumber", s(o, "orderNo"),
				"storeName", s(me, "shopName"), "titleState", statusText(s(o, "status")), "fFreightamount", s(o, "freight"),
				"contactperson", s(o, "buyer"), "allgoodsmoney", goods(o).toPlainString(),
				"courierPhone", c == null ? "" : s(c, "mobile"), "DateTime", time(l(o, "created")),
				"courierAvatar", c == null ? "" : img(ex, s(c, "img")), "realpaymentamount", pay(o).toPlainString(),
				"DetailedAddress", s(o, "address"), "courierName", c == null ? "" : s(c, "name"),
				"payTime", time(l(o, "created")), "discamt", s(o, "discount"), "delivery", s(o, "delivery"));
		d.add("commoditylist", list);
		return ok(d);
	}

	/** Signs an order awaiting sign (2 -> 20), agrees to a refund asked (3 -> 退款成功) or, given the reason (content), refuses it (3 -> 拒绝退款). */
	private JsonObject deliver(String id, Map<String, String> p) {
		JsonObject o = order(id, p);
		if (o == null) {
			return fail("订单不存在");
		}
		switch (s(o, "status")) {
		case "2":
			o.addProperty("status", "20");
			o.addProperty("signed", now());
			return reply(0, "签收成功", null);
		case "3":
			if (p.containsKey("content")) {
				o.addProperty("status", "拒绝退款");
				o.addProperty("refuseReason", p.get("content"));
				return reply(0, "已拒绝退款", null);
			}
			o.addProperty("status", "退款成功");
			return reply(0, "退款成功", null);
		default:
			return fail("订单状态不正确");
		}
	}

	private JsonObject mallSend(String id, Map<String, String> p) {
		JsonObject o = order(id, p);
		if (o == null) {
			return fail("订单不存在");
		}
		if (!s(o, "status").equals("11")) {
			return fail("订单状态不正确");
		}
		String courierId = p.get("courierId");
		if (!blank(courierId)) {
			JsonObject c = courier(id, courierId);
			if (c == null) {
				return fail("配送员不存在");
			}
			o.addProperty("courier", s(c, "id"));
		} else {
			o.remove("courier");
		}
		o.addProperty("status", "2");
		o.addProperty("sent", now());
		return reply(0, "已派送", null);
	}

	// ---------------------------------------------------------------- delivery men

	private JsonObject couriers(HttpExchange ex, String id) {
		JsonArray data = new JsonArray();
		for (JsonObject c : mine("couriers", id)) {
			data.add(obj("id", s(c, "id"), "orderid", s(c, "orderid"), "name", s(c, "name"), "nickname", s(c, "name"),
					"mobile", s(c, "mobile"), "remarks", s(c, "remarks"), "urlavatar", img(ex, s(c, "img"))));
		}
		return ok(data);
	}

	private JsonObject addCourier(String id, Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "").trim();
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		for (JsonObject c : mine("couriers", id)) {
			if (s(c, "mobile").equals(mobile)) {
				return fail("该配送员已添加");
			}
		}
		int n = ++seq;
		state.getAsJsonArray("couriers").add(obj("id", String.valueOf(n), "orderid", "ps" + n, "seller", id,
				"name", "配送员" + mobile.substring(7), "mobile", mobile, "remarks", "", "img", "c" + n + ".png"));
		return reply(0, "添加成功", null);
	}

	private JsonObject deleteCourier(String id, Map<String, String> p) {
		JsonObject c = courier(id, p.get("delieverid"));
		if (c == null) {
			return fail("配送员不存在");
		}
		state.getAsJsonArray("couriers").remove(c);
		return reply(0, "删除成功", null);
	}

	private JsonObject updateCourier(String id, Map<String, String> p) {
		JsonObject c = courier(id, p.get("delieverid"));
		if (c == null) {
			return fail("配送员不存在");
		}
		for (String[] k : new String[][] {{"name", "name"}, {"number", "id"}, {"mobile", "mobile"}, {"remarks", "remarks"}, {"imgurl", "img"}}) {
			if (!blank(p.get(k[0]))) {
				c.addProperty(k[1], p.get(k[0]).trim());
			}
		}
		return reply(0, "修改成功", null);
	}

	private JsonObject courier(String id, String key) {
		for (JsonObject c : mine("couriers", id)) {
			if (s(c, "orderid").equals(key) || s(c, "id").equals(key)) {
				return c;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- products

	/** type 0 waiting, 1 on shelf, 3 sold out (catId filters); or keyword. msg = "waiting,onShelf,soldOut". */
	private JsonObject products(HttpExchange ex, String id, Map<String, String> p) {
		int[] counts = new int[3];
		for (JsonObject g : mine("products", id)) {
			// Each product falls in exactly one bucket: stock 0 means sold out (2), otherwise
			// status 1 means on shelf (1), otherwise waiting (0). For example, stock 5 with status
			// 0 counts as waiting.
			counts[l(g, "storeNum") == 0 ? 2 : s(g, "status").equals("1") ? 1 : 0]++;
		}
		String keyword = p.get("keyword");
		String type = p.getOrDefault("type", "0");
		String cat = p.getOrDefault("catId", "");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject g : mine("products", id)) {
			boolean match;
			if (keyword != null) {
				match = !keyword.trim().isEmpty() && s(g, "name").contains(keyword.trim());
			} else {
				boolean soldOut = l(g, "storeNum") == 0;
				match = (cat.isEmpty() || s(g, "catId").equals(cat))
						&& (type.equals("3") ? soldOut : !soldOut && s(g, "status").equals("1") == type.equals("1"));
			}
			if (match) {
				found.add(g);
			}
		}
		JsonArray data = new JsonArray();
		for (JsonObject g : keyword != null ? found : page(found, p)) {
			data.add(product(ex, g));
		}
		return reply(0, counts[0] + "," + counts[1] + "," + counts[2], data);
	}

	private JsonObject product(HttpExchange ex, JsonObject g) {
		return obj("goodsId", s(g, "goodsId"), "stockId", s(g, "stockId"), "storeid", s(g, "seller"), "name", s(g, "name"),
				"discountprice", s(g, "price"), "storeNum", s(g, "storeNum"), "count", s(g, "count"), "unit", s(g, "unit"),
				"img_url", img(ex, s(g, "img")), "spec", s(g, "spec"));
	}

	private JsonObject categories(String id, Map<String, String> p) {
		JsonArray data = new JsonArray();
		for (JsonObject c : list("categories")) {
			if (s(c, "parent").equals(p.getOrDefault("parentId", "0"))) {
				int n = 0;
				for (JsonObject g : mine("products", id)) {
					n += s(g, "catId").equals(s(c, "id")) ? 1 : 0;
				}
				data.add(obj("parentId", s(c, "id"), "classificationName", s(c, "name"), "classificationNumber", String.valueOf(n)));
			}
		}
		return ok(data);
	}

	/** status 1 shelves, 2 takes off the shelf; otherwise the editor's fields. */
	private JsonObject updateGoods(String id, Map<String, String> p) {
		JsonObject g = goods(id, "goodsId", p.get("commdityid"));
		if (g == null) {
			return fail("商品不存在");
		}
		String status = p.get("status");
		if ("1".equals(status)) {
			if (l(g, "storeNum") == 0) {
				return fail("库存不足,请先修改库存");
			}
			g.addProperty("status", "1");
			return reply(0, "上架成功", null);
		}
		if ("2".equals(status)) {
			g.addProperty("status", "0");
			return reply(0, "下架成功", null);
		}
		String inventory = p.get("inventory");
		String price = p.get("sellPrice");
		if (!blank(inventory) && !inventory.matches("\\d{1,6}")) {
			return fail("库存格式不正确");
		}
		if (!blank(price) && !price.matches("\\d{1,6}(\\.\\d{1,2})?")) {
			return fail("价格格式不正确");
		}
		if (!blank(p.get("goodsName"))) {
			g.addProperty("name", p.get("goodsName").trim());
		}
		if (!blank(inventory)) {
			g.addProperty("storeNum", Integer.parseInt(inventory));
		}
		if (!blank(price)) {
			g.addProperty("price", new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		if (!blank(p.get("freight"))) {
			g.addProperty("freight", p.get("freight").trim());
		}
		JsonObject cat = find("categories", "name", p.get("name"));
		if (cat != null) {
			g.addProperty("catId", s(cat, "id"));
		}
		return reply(0, "修改成功", null);
	}

	private JsonObject deleteGoods(String id, Map<String, String> p) {
		JsonObject g = goods(id, "goodsId", p.get("commdityid"));
		if (g == null) {
			return fail("商品不存在");
		}
		state.getAsJsonArray("products").remove(g);
		return reply(0, "删除成功", null);
	}

	private JsonObject storeNum(String id, Map<String, String> p) {
		JsonObject g = goods(id, "stockId", p.get("stockId"));
		if (g == null) {
			return fail("商品不存在");
		}
		String n = p.getOrDefault("storenum", "");
		if (!n.matches("\\d{1,6}")) {
			return fail("库存格式不正确");
		}
		g.addProperty("storeNum", Integer.parseInt(n));
		return reply(0, "库存修改成功", null);
	}

	private JsonObject goodsDetail(HttpExchange ex, String id, Map<String, String> p) {
		JsonObject g = goods(id, "stockId", p.get("stockid"));
		return g == null ? fail("商品不存在") : ok(product(ex, g));
	}

	private JsonObject goods(String id, String key, String value) {
		for (JsonObject g : mine("products", id)) {
			if (s(g, key).equals(value)) {
				return g;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- money

	private JsonObject cards(String id) {
		JsonArray data = new JsonArray();
		for (JsonObject c : mine("cards", id)) {
			data.add(obj("bankid", s(c, "bankid"), "bankname", s(c, "bankname"), "cardname", s(c, "cardname"), "cardnum", s(c, "cardnum")));
		}
		return ok(data);
	}

	private JsonObject addCard(String id, Map<String, String> p) {
		String num = p.getOrDefault("cardnumber", "").replace(" ", "");
		if (blank(p.get("cardname"))) {
			return fail("请输入持卡人姓名");
		}
		if (!num.matches("\\d{12,19}")) {
			return fail("银行卡号格式不正确");
		}
		if (blank(p.get("code"))) {
			return fail("请输入验证码");
		}
		for (JsonObject c : mine("cards", id)) {
			if (s(c, "cardnum").equals(num)) {
				return fail("该银行卡已绑定");
			}
		}
		JsonObject bins = state.getAsJsonObject("bankBins");
		// The card's first six digits are looked up in the seeded bankBins; an unknown prefix gets
		// the generic bank name.
		String bank = bins.has(num.substring(0, 6)) ? bins.get(num.substring(0, 6)).getAsString() : "银行卡";
		state.getAsJsonArray("cards").add(obj("bankid", String.valueOf(++seq), "seller", id, "bankname", bank,
				"cardname", p.get("cardname").trim(), "idNumber", p.getOrDefault("number", ""), "cardnum", num,
				"mobile", p.getOrDefault("mobile", "")));
		return reply(0, "绑定成功", null);
	}

	private JsonObject deleteCard(String id, Map<String, String> p) {
		for (JsonObject c : mine("cards", id)) {
			if (s(c, "bankid").equals(p.get("bankid"))) {
				state.getAsJsonArray("cards").remove(c);
				return reply(0, "删除成功", null);
			}
		}
		return fail("银行卡不存在");
	}

	private JsonObject withdraw(JsonObject me, Map<String, String> p) {
		if (s(me, "withdrawPassword").isEmpty()) {
			return fail("请先设置提现密码");
		}
		if (!s(me, "withdrawPassword").equals(p.get("password"))) {
			return fail("提现密码错误");
		}
		String money = p.getOrDefault("money", "");
		if (!money.matches("\\d{1,9}(\\.\\d{1,2})?") || new BigDecimal(money).signum() <= 0) {
			return fail("请输入正确的提现金额");
		}
		if (mine("cards", s(me, "id")).isEmpty()) {
			return fail("请先绑定银行卡");
		}
		BigDecimal balance = new BigDecimal(s(me, "balance"));
		if (balance.compareTo(new BigDecimal(money)) < 0) {
			return fail("余额不足");
		}
		me.addProperty("balance", balance.subtract(new BigDecimal(money)).setScale(2, RoundingMode.HALF_UP).toPlainString());
		return reply(0, "转出申请成功", null);
	}

	// ---------------------------------------------------------------- messages, feedback, evaluation

	private JsonObject messages(String id, Map<String, String> p) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : mine("messages", id)) {
			if (s(m, "type").equals(p.getOrDefault("type", "1"))) {
				found.add(m);
			}
		}
		found.sort(Comparator.comparingLong((JsonObject m) -> l(m, "time")).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject m : found) {
			JsonObject d = obj("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "time", s(m, "time"));
			d.addProperty("status", m.get("status").getAsInt());
			data.add(d);
		}
		return ok(data);
	}

	private JsonObject readMessage(String id, Map<String, String> p) {
		for (JsonObject m : mine("messages", id)) {
			if (s(m, "id").equals(p.get("id"))) {
				m.addProperty("status", 1);
				return reply(0, "已读", null);
			}
		}
		return fail("消息不存在");
	}

	private JsonObject feedback(String id, Map<String, String> p) {
		if (blank(p.get("content"))) {
			return fail("请输入反馈内容");
		}
		JsonObject f = obj("seller", id, "content", p.get("content").trim());
		f.addProperty("time", now());
		state.getAsJsonArray("feedback").add(f);
		return reply(0, "反馈成功", null);
	}

	private JsonObject evaluation(JsonObject me) {
		JsonObject e = state.getAsJsonObject("evaluation");
		JsonArray comments = s(e, "seller").equals(s(me, "id")) ? e.getAsJsonArray("comments") : new JsonArray();
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement c : comments) {
			sum = sum.add(new BigDecimal(s(c.getAsJsonObject(), "shopScore")));
		}
		// The average shop score is given to one decimal, rounded half up: scores 4, 5 and 5 give
		// 14 / 3 = 4.7. Comments count only when the seeded evaluation belongs to this seller.
		String score = comments.size() == 0 ? "0.0" : sum.divide(new BigDecimal(comments.size()), 1, RoundingMode.HALF_UP).toPlainString();
		JsonObject d = obj("shopName", s(me, "shopName"), "commentScore", score, "onTime", comments.size() == 0 ? "" : s(e, "onTime"),
				"phoneNumber", s(me, "mobile"), "serviceAttitude", comments.size() == 0 ? "" : s(e, "serviceAttitude"),
				"shopScore", String.valueOf(comments.size()));
		d.add("commentsPeople", comments);
		return ok(d);
	}

	// ---------------------------------------------------------------- files

	/** Multipart upload (part "imgurl" from uoloadImage or "file" from uploadAttachment): keeps it, answers its URL. */
	private JsonObject upload(HttpExchange ex, String type, byte[] body) {
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return fail("上传失败");
		}
		// The delimiter is '--' plus the boundary from Content-Type, with quotes removed and cut
		// at any ';'. ISO-8859-1 keeps one byte per character for the byte search.
		byte[] mark = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(body, mark, 0); at >= 0; ) {
			int next = indexOf(body, mark, at + mark.length);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, at, head - at, StandardCharsets.UTF_8);
			int f = headers.indexOf("filename=\"");
			if (f >= 0) {
				String name = headers.substring(f + 10, headers.indexOf('"', f + 10));
				String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".png";
				String key = "up" + (++seq) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".png");
				// The part's content runs from just after the blank line to the CRLF before the
				// next delimiter. The first part with a filename is kept and the rest are ignored,
				// and success here is code 1, not 0.
				byte[] data = new byte[Math.max(0, next - 2 - (head + 4))];
				System.arraycopy(body, head + 4, data, 0, data.length);
				files.put(key, data);
				return reply(1, "上传成功", img(ex, key));
			}
			at = next;
		}
		return fail("上传失败");
	}

	/** /jcwclient/img/NAME: an uploaded file, or a 48x48 PNG of one colour picked by the name. */
	private void image(HttpExchange ex, String name) throws IOException {
		byte[] data = files.get(name);
		if (data == null) {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			// The hue comes from the low byte of the name's hash, so the same name always gets the
			// same colour.
			Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.9f);
			for (int x = 0; x < 48; x++) {
				for (int y = 0; y < 48; y++) {
					image.setRGB(x, y, color.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			data = out.toByteArray();
		}
		send(ex, 200, name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png", data);
	}

	// ---------------------------------------------------------------- helpers

	private List<JsonObject> orders(String id, Predicate<JsonObject> which) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : mine("orders", id)) {
			if (which.test(o)) {
				found.add(o);
			}
		}
		return found;
	}

	private JsonObject order(String id, Map<String, String> p) {
		String no = blank(p.get("orderNo")) ? p.get("orderId") : p.get("orderNo");
		for (JsonObject o : mine("orders", id)) {
			if (s(o, "orderNo").equals(no)) {
				return o;
			}
		}
		return null;
	}

	private int count(String id, String status) {
		return orders(id, o -> s(o, "status").equals(status)).size();
	}

	/** Sum paid of the orders taken (grabbed) in the window date gives: 0 today, 1 yesterday, 7 the last week. */
	private BigDecimal turnover(String id, String date) {
		long[] range = range(date);
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (JsonObject o : orders(id, o -> o.has("taken") && TAKEN.contains(s(o, "status")))) {
			if (l(o, "taken") >= range[0] && l(o, "taken") < range[1]) {
				sum = sum.add(pay(o));
			}
		}
		return sum;
	}

	/**
	 * Windows are in epoch seconds with an exclusive end. Date 1 runs from yesterday's midnight to
	 * today's midnight, 7 covers the last 7 * 86400 seconds up to now, and anything else (0
	 * included) runs from today's midnight to now.
	 */
	private long[] range(String date) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long midnight = day.getTimeInMillis() / 1000;
		switch (date) {
		case "1": return new long[] {midnight - 86400, midnight};
		case "7": return new long[] {now() - 7 * 86400, now() + 1};
		default: return new long[] {midnight, now() + 1};
		}
	}

	private List<JsonObject> items(JsonObject o) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray("items")) {
			items.add(e.getAsJsonObject());
		}
		return items;
	}

	private int quantity(JsonObject o) {
		int n = 0;
		for (JsonObject item : items(o)) {
			n += item.get("qty").getAsInt();
		}
		return n;
	}

	private BigDecimal goods(JsonObject o) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (JsonObject item : items(o)) {
			sum = sum.add(new BigDecimal(s(item, "price")).multiply(new BigDecimal(s(item, "qty"))));
		}
		return sum;
	}

	private BigDecimal pay(JsonObject o) {
		return goods(o).add(new BigDecimal(s(o, "freight"))).subtract(new BigDecimal(s(o, "discount"))).setScale(2, RoundingMode.HALF_UP);
	}

	private String firstImg(JsonObject o) {
		return s(items(o).get(0), "img");
	}

	private static String statusText(String status) {
		switch (status) {
		case "0": return "待抢单";
		case "11": return "待配货";
		case "2": return "配送中";
		case "20": return "已完成";
		case "3": return "申请退款";
		default: return status;
		}
	}

	private <T> List<T> page(List<T> all, Map<String, String> p) {
		// Pages hold 10 items and are numbered from 1: page 3 of 25 items is items 21 to 25, and
		// page 4 is empty. A given value below 1, or one that is not a 1-6 digit number, gives
		// page 1.
		int n = p.getOrDefault("pageNum", "1").matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p.get("pageNum"))) : 1;
		return all.subList(Math.min(all.size(), (n - 1) * PAGE), Math.min(all.size(), n * PAGE));
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : state.getAsJsonArray(key)) {
			found.add(e.getAsJsonObject());
		}
		return found;
	}

	private List<JsonObject> mine(String key, String sellerId) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : list(key)) {
			if (s(o, "seller").equals(sellerId)) {
				found.add(o);
			}
		}
		return found;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) {
			if (value != null && s(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Bare file names become absolute image URLs built on the request's Host header, so the link
	 * uses the host the client reached. Empty names and names already starting with http pass
	 * through unchanged.
	 */
	private String img(HttpExchange ex, String name) {
		if (name.isEmpty() || name.startsWith("http")) {
			return name;
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + ROOT + "/img/" + name;
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	private static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static long l(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsLong() : 0;
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static boolean validPassword(String v) {
		return v != null && v.length() >= 6 && v.length() <= 12;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length && x[i].matches("\\d{1,6}") ? Integer.parseInt(x[i]) : 0;
			int n = i < y.length && y[i].matches("\\d{1,6}") ? Integer.parseInt(y[i]) : 0;
			if (m != n) {
				return Integer.compare(m, n);
			}
		}
		return 0;
	}

	private static JsonObject ok(Object data) {
		return reply(0, "成功", data);
	}

	private static JsonObject fail(String msg) {
		return reply(-1, msg, null);
	}

	private static JsonObject reply(int code, String msg, Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		if (data instanceof JsonElement) {
			r.add("data", (JsonElement) data);
		} else if (data != null) {
			r.addProperty("data", data.toString());
		}
		return r;
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
