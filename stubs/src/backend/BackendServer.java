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
  Map<String, Object> q;
  int pays;

  public static BackendServer start(int port) throws IOException {
    BackendServer s = new BackendServer();
    s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    s.http.createContext("/", s::handle);
    s.http.start();
    return s;
  }

  public int port() { return http.getAddress().getPort(); }

  public void stop() { http.stop(0); }

  public static void main(String[] a) throws IOException {
    System.out.println("http://127.0.0.1:" + start(a.length > 0 ? Integer.parseInt(a[0]) : 8866).port() + "/");
  }

  synchronized void handle(HttpExchange x) throws IOException {
    String p = x.getRequestURI().getPath().substring(1), t = "application/json", r = "<h1>" + p + "</h1>";
    byte[] in = x.getRequestBody().readAllBytes(), b = null;
    int c = 200;
    q = Json.form(x.getRequestURI().getRawQuery(), new HashMap<>());
    if (p.startsWith("upload/")) {
      b = uploads.get(p.substring(7));
      t = "application/octet-stream";
    } else if (p.startsWith("h5/")) t = "text/html";
    else {
      if (!p.equals("api/upload")) Json.form(new String(in, UTF_8), q);
      try {
        r = Json.j(m("code", 0, "msg", "ok", "data", api(p, in, "http://" + x.getRequestHeaders().getFirst("Host") + "/")));
      } catch (IllegalStateException e) {
        r = Json.j(m("code", 1, "msg", e.getMessage(), "data", ""));
      } catch (RuntimeException e) {
        c = 500;
        r = "" + e;
      }
    }
    if (b == null) b = t.endsWith("m") ? new byte[0] : r.getBytes(UTF_8);
    x.getResponseHeaders().set("Content-Type", t + "; charset=utf-8");
    x.sendResponseHeaders(b.length > 0 ? c : 404, b.length > 0 ? b.length : -1);
    x.getResponseBody().write(b);
    x.close();
  }

  Object api(String p, byte[] in, String host) {
    List<Map<String, Object>> l = new ArrayList<>();
    Map<String, Object> o, w = worker;
    String t = s("type");
    double a = n(w.get("amount")), f = 0;
    LocalDate d = LocalDate.now();
    switch (p) {
      case "api/user/info":
        o = new LinkedHashMap<>(w);
        if (!("" + o.get("head_img")).startsWith("http")) o.put("head_img", host + o.get("head_img"));
        return o;
      case "api/order/list":
        double la = s("lat").isEmpty() ? LAT : n(s("lat")), ln = s("lng").isEmpty() ? LNG : n(s("lng"));
        for (Map<String, Object> e : orders)
          if ("0".equals(e.get("is_robbing")) && (t.isEmpty() || t.equals(e.get("type")))) {
            f = Math.hypot((n(e.get("lat")) - la) * 111, (n(e.get("lng")) - ln) * 95);
            e.put("distance", String.format((Locale) null, "%.1fkm", f));
            l.add(e);
          }
        l.sort(Comparator.comparingDouble(e -> n(("" + e.get("distance")).replace("km", ""))));
        o = page(l);
        o.put("page", i("page"));
        o.put("is_rest", rest);
        o.put("member_info", m("order_day_num", dayLimit, "already_order_day_num", dayCount,
            "order_limit_num", unfinishedLimit, "already_order_limit_num", unfinished));
        return o;
      case "api/order/grab":
        o = find("id", s("id"));
        if (!"0".equals(o.get("is_robbing"))) throw err("订单已被抢");
        if (dayLimit != -1 && dayCount >= dayLimit) throw err("已达上限");
        o.put("is_robbing", "1");
        o.put("status", 1);
        o.put("appoint_date", "" + d);
        dayCount++;
        unfinished++;
        return m("id", o.get("id"));
      case "api/order/calendar":
        Map<String, Integer> c = new TreeMap<>();
        for (Map<String, Object> e : todo("")) c.merge("" + e.get("appoint_date"), 1, Integer::sum);
        for (String k : c.keySet()) {
          d = LocalDate.parse(k);
          l.add(m("date", k, "day", "" + d.getDayOfMonth(), "week", "周" + "一二三四五六日".charAt(d.getDayOfWeek().ordinal()), "num", c.get(k)));
        }
        return l;
      case "api/order/needDeal":
        return page(todo(s("time")));
      case "api/order/replyList":
        for (Map<String, Object> e : orders) if ("1".equals(e.get("is_robbing")) && "1".equals(e.get("replied"))) l.add(e);
        return page(l);
      case "api/notice/list":
        for (Map<String, Object> e : notices) {
          l.add(o = new LinkedHashMap<>(e));
          o.put("url", host + "h5/notice/" + e.get("id") + ".html");
        }
        return l;
      case "api/wallet/info":
        return m("id", w.get("id"), "amount", w.get("amount"), "keep_amount", w.get("keep_amount"));
      case "api/wallet/withdrawInfo":
        f = Math.round(a) / 100.0;
        return m("amount", f2(pos(a)), "fee", f2(f), "real_amount", f2(a - f));
      case "api/wallet/takeOut":
        withdrawn += pos(a);
        w.put("amount", "0.00");
        return m("amount", "0.00", "take_out", f2(a));
      case "api/wallet/income":
        for (LocalDate e = t.equals("month") ? d.withDayOfMonth(1) : d.minusDays(6); !e.isAfter(d); e = e.plusDays(1)) {
          double[] v = sum("" + e);
          f += v[0] + v[1];
          l.add(m("label", ("" + e).substring(5), "amount", f2(v[0] + v[1])));
        }
        return m("type", t, "total", f2(f), "list", l);
      case "api/wallet/quality":
        return m("keep_amount", w.get("keep_amount"), "refund_apply", refundApply);
      case "api/wallet/qualityRefund":
        if (n(w.get("keep_amount")) <= 0) throw err("没有可退还的质保金");
        w.put("keep_amount", "0.00");
        refundApply = "1";
        return m();
      case "api/member/month":
        return m("current_month", month(d), "last_month", month(d.minusMonths(1)));
      case "api/member/user":
        return m("member_level", w.get("member_level"), "member_level_str", w.get("member_level_str"),
            "is_upgrade_member", level() == 3 ? "0" : "1", "member_expire_time", memberExpire);
      case "api/member/startPayInfo":
        return m("level", lvl(s("level"), "0123"), "member_expire_time", memberExpire, "old_member_price", PRICE[level()]);
      case "api/member/pay":
        if (n(s("amount")) != n(PRICE[lvl(t, "3456")])) throw err("金额不对");
        String id = "wx" + ++pays, nonce = Long.toHexString(System.nanoTime());
        return m("appid", "wxstub0000000001", "partnerid", "1900000001", "prepayid", id, "package", "Sign=WXPay",
            "noncestr", nonce, "timestamp", "" + Instant.now().getEpochSecond(), "sign", Integer.toHexString((id + nonce).hashCode()));
      case "api/order/detail":
        return find("id", s("id"));
      case "api/order/step":
        return next(find("id", s("id")), 1);
      case "api/order/serviceOk":
        o = next(find("id", s("order_id")), 2);
        Object e = q.get("pay_service[]");
        o.put("pay_service", e == null ? l : e instanceof List ? e : Arrays.asList(e));
        o.put("sign_img", s("sign_img"));
        return o;
      case "api/order/confirmFee":
        o = next(find("order_dividend_id", s("order_dividend_id")), 3);
        o.put("fee_img", s("img"));
        w.put("amount", f2(a + n(o.get("amount"))));
        income(d, "order", n(o.get("amount")));
        unfinished--;
        return o;
      case "api/upload":
        uploads.put(s("name"), in);
        return "upload/" + s("name");
    }
    throw err("接口不存在");
  }

  String s(String k) {
    Object v = q.get(k);
    return v == null ? "" : "" + v;
  }

  int i(String k) { return Math.max(1, (int) n(s(k))); }

  Map<String, Object> page(List<Map<String, Object>> l) {
    int a = Math.min(l.size(), i("page") * 10 - 10);
    return m("list", l.subList(a, Math.min(l.size(), a + 10)), "total", l.size());
  }

  Map<String, Object> find(String k, String v) {
    for (Map<String, Object> o : orders) if (v.equals(o.get(k))) return o;
    throw err("订单不存在");
  }

  /** Taken orders not done, of the given appoint_date unless "". */
  List<Map<String, Object>> todo(String day) {
    List<Map<String, Object>> l = new ArrayList<>();
    for (Map<String, Object> o : orders)
      if ("1".equals(o.get("is_robbing")) && n(o.get("status")) < 4 && (day.isEmpty() || day.equals(o.get("appoint_date")))) l.add(o);
    return l;
  }

  Map<String, Object> next(Map<String, Object> o, int st) {
    if (n(o.get("status")) != st) throw err("状态不对");
    o.put("status", st + 1);
    return o;
  }

  /** Ledger sums {order, reward} of the dates starting with the prefix. */
  double[] sum(String prefix) {
    double[] v = new double[2];
    for (Map<String, Object> e : ledger)
      if (("" + e.get("date")).startsWith(prefix)) v["reward".equals(e.get("kind")) ? 1 : 0] += n(e.get("amount"));
    return v;
  }

  Map<String, Object> month(LocalDate d) {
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
}
