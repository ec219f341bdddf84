// The backend replacement for the app's HTTP API: one worker in memory, no sign-in.
// Started by tests in-process (BackendServer.start(0)) and by hand with
// javac -d target/stubs stubs/src/backend/*.java && java -cp target/stubs backend.BackendServer 8866
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.time.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer extends State {
	HttpServer http;
	Obj q;

	public static BackendServer start(int port) {
		BackendServer s = new BackendServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] a) {
		System.out.println("http://127.0.0.1:" + start(a.length > 0 ? Integer.parseInt(a[0]) : 8866).port() + "/");
	}

	synchronized void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath().substring(1), t = "application/json", r = "<h1>" + p + "</h1>";
		byte[] in = x.getRequestBody().readAllBytes(), b = null;
		q = form(x.getRequestURI().getRawQuery(), new Obj());
		if (p.startsWith("upload/")) {
			b = uploads.getOrDefault(p.substring(7), new byte[0]);
			t = "application/octet-stream";
		} else if (p.startsWith("h5/"))
			t = "text/html";
		else try {
			if (!p.equals("api/upload")) form(new String(in, UTF_8), q);
			r = json(m("code", 0, "msg", "ok", "data", api(p.substring(4), in, "http://" + x.getRequestHeaders().getFirst("Host") + "/")));
		} catch (RuntimeException e) {
			r = json(m("code", 1, "msg", e instanceof IllegalStateException ? e.getMessage() : "" + e, "data", ""));
		}
		if (b == null) b = r.getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", t + "; charset=utf-8");
		x.sendResponseHeaders(b.length > 0 ? 200 : 404, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	Object api(String p, byte[] in, String host) {
		List<Obj> l = new ArrayList<>();
		Obj o, w = worker;
		String t = s("type");
		double a = n(w.get("amount")), f = 0;
		LocalDate d = LocalDate.now();
		switch (p) {
		case "user/info":
			o = (Obj) w.clone();
			o.put("head_img", host + w.get("head_img"));
			return o;
		case "order/list":
			double la = s("lat").isEmpty() ? 31.11 : n(s("lat")), ln = s("lng").isEmpty() ? 121.38 : n(s("lng"));
			for (Obj e : orders)
				if (is(e, "is_robbing", "0") && (t.isEmpty() || is(e, "type", t))) {
					e.put("distance", String.format((Locale) null, "%.1fkm", Math.hypot((n(e.get("lat")) - la) * 111, (n(e.get("lng")) - ln) * 95)));
					l.add(e);
				}
			l.sort(Comparator.comparingDouble(e -> n(("" + e.get("distance")).replace("km", ""))));
			o = page(l);
			o.putAll(m("page", pg(), "is_rest", rest, "member_info", m("order_day_num", dayLimit, "already_order_day_num", dayCount,
				"order_limit_num", unfinishedLimit, "already_order_limit_num", unfinished)));
			return o;
		case "order/grab":
			o = find("id", s("id"));
			if (!is(o, "is_robbing", "0")) throw err("订单已被抢");
			if (dayLimit != -1 && dayCount >= dayLimit) throw err("已达上限");
			o.putAll(m("is_robbing", "1", "status", 1, "appoint_date", "" + d));
			dayCount++; unfinished++;
			return m("id", o.get("id"));
		case "order/calendar":
			Map<String, Integer> c = new TreeMap<>();
			for (Obj e : todo("")) c.merge("" + e.get("appoint_date"), 1, Integer::sum);
			for (String k : c.keySet()) {
				d = LocalDate.parse(k);
				l.add(m("date", k, "day", "" + d.getDayOfMonth(), "week", "周" + "一二三四五六日".charAt(d.getDayOfWeek().ordinal()), "num", c.get(k)));
			}
			return l;
		case "order/needDeal":
			return page(todo(s("time")));
		case "order/replyList":
			for (Obj e : orders)
				if (is(e, "is_robbing", "1") && is(e, "replied", "1")) l.add(e);
			return page(l);
		case "notice/list":
			for (Obj e : notices) {
				l.add(o = (Obj) e.clone());
				o.put("url", host + "h5/notice/" + e.get("id") + ".html");
			}
			return l;
		case "wallet/info":
			return m("id", w.get("id"), "amount", w.get("amount"), "keep_amount", w.get("keep_amount"));
		case "wallet/withdrawInfo":
			f = Math.round(a) / 100.0;
			return m("amount", f2(pos(a)), "fee", f2(f), "real_amount", f2(a - f));
		case "wallet/takeOut":
			withdrawn += pos(a);
			w.put("amount", "0.00");
			return m("amount", "0.00", "take_out", f2(a));
		case "wallet/income":
			for (LocalDate e = t.equals("month") ? d.withDayOfMonth(1) : d.minusDays(6); !e.isAfter(d); e = e.plusDays(1)) {
				double[] v = sum("" + e);
				f += v[0] + v[1];
				l.add(m("label", ("" + e).substring(5), "amount", f2(v[0] + v[1])));
			}
			return m("type", t, "total", f2(f), "list", l);
		case "wallet/quality":
			return m("keep_amount", w.get("keep_amount"), "refund_apply", "1".equals(refundApply) ? "已申请" : "未申请");
		case "wallet/qualityRefund":
			if (n(w.get("keep_amount")) <= 0) throw err("没有可退还的质保金");
			w.put("keep_amount", "0.00");
			refundApply = "1";
			return m();
		case "member/month":
			return m("current_month", month(d), "last_month", month(d.minusMonths(1)));
		case "member/user":
			return m("member_level", w.get("member_level"), "member_level_str", w.get("member_level_str"),
				"is_upgrade_member", level() == 3 ? "0" : "1", "member_expire_time", memberExpire);
		case "member/startPayInfo":
			return m("level", lvl(s("level"), "0123"), "member_expire_time", memberExpire, "old_member_price", PRICE[level()]);
		case "member/pay":
			if (n(s("amount")) != n(PRICE[lvl(t, "3456")])) throw err("金额不对");
			long k = System.currentTimeMillis();
			return m("appid", "wxstub0000000001", "partnerid", "1900000001", "prepayid", "wx" + k, "package", "Sign=WXPay",
				"noncestr", Long.toHexString(k * 31), "timestamp", "" + k / 1000, "sign", Long.toHexString(k * 17));
		case "order/detail":
			return find("id", s("id"));
		case "order/step":
			return next(find("id", s("id")), 1);
		case "order/serviceOk":
			o = next(find("id", s("order_id")), 2);
			Object e = q.get("pay_service[]");
			o.put("pay_service", e == null ? l : e instanceof List ? e : Arrays.asList(e));
			o.put("sign_img", s("sign_img"));
			return o;
		case "order/confirmFee":
			o = next(find("order_dividend_id", s("order_dividend_id")), 3);
			o.put("fee_img", s("img"));
			w.put("amount", f2(a + n(o.get("amount"))));
			income(d, "order", n(o.get("amount")));
			unfinished--;
			return o;
		case "upload":
			uploads.put(s("name"), in);
			return "upload/" + s("name");
		}
		throw err("接口不存在");
	}

	String s(String k) { return "" + q.getOrDefault(k, ""); }

	int pg() { return Math.max(1, (int) n(s("page"))); }

	Obj page(List<Obj> l) {
		int a = Math.min(l.size(), pg() * 10 - 10);
		return m("list", l.subList(a, Math.min(l.size(), a + 10)), "total", l.size());
	}

	static boolean is(Obj o, String k, String v) { return v.equals(o.get(k)); }

	Obj find(String k, String v) {
		for (Obj o : orders)
			if (is(o, k, v)) return o;
		throw err("订单不存在");
	}

	List<Obj> todo(String day) {
		List<Obj> l = new ArrayList<>();
		for (Obj o : orders)
			if (is(o, "is_robbing", "1") && n(o.get("status")) < 4 && (day.isEmpty() || is(o, "appoint_date", day))) l.add(o);
		return l;
	}

	static Obj next(Obj o, int st) {
		if (n(o.get("status")) != st) throw err("状态不对");
		o.put("status", st + 1);
		return o;
	}

	double[] sum(String day) {
		double[] v = new double[2];
		for (Obj e : ledger)
			if (("" + e.get("date")).startsWith(day)) v[is(e, "kind", "reward") ? 1 : 0] += n(e.get("amount"));
		return v;
	}

	Obj month(LocalDate d) {
		double[] v = sum(("" + d).substring(0, 7));
		return m("amount_total", f2(v[0] + v[1]), "order_amount", f2(v[0]), "reward_amount", f2(v[1]));
	}

	int level() { return (int) n(worker.get("member_level")); }

	static int lvl(String s, String ok) {
		int i = s.length() == 1 ? ok.indexOf(s) : -1;
		if (i < 0) throw err("等级不存在");
		return i;
	}

	static double pos(double a) {
		if (a <= 0) throw err("余额不足");
		return a;
	}

	static IllegalStateException err(String m) { return new IllegalStateException(m); }

	public static String json(Object o) {
		StringJoiner j = new StringJoiner(",", "[", "]");
		if (o instanceof Map) {
			j = new StringJoiner(",", "{", "}");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json("" + e.getKey()) + ":" + json(e.getValue()));
		} else if (o instanceof Collection)
			for (Object v : (Collection<?>) o) j.add(json(v));
		else if (o == null || o instanceof Number || o instanceof Boolean) return "" + o;
		else {
			StringBuilder b = new StringBuilder("\"");
			for (char c : ("" + o).toCharArray())
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : "" + c);
			return b + "\"";
		}
		return "" + j;
	}

	/** Decodes a form body or query into p; a repeated key becomes a List. */
	public static Obj form(String s, Obj p) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			String[] f = kv.split("=", 2);
			p.merge(URLDecoder.decode(f[0], UTF_8), f.length > 1 ? URLDecoder.decode(f[1], UTF_8) : "", (a, v) -> {
				List<Object> l = new ArrayList<>(a instanceof List ? (List<?>) a : Arrays.asList(a));
				l.add(v);
				return l;
			});
		}
		return p;
	}
}
