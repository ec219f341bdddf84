package backend;

import java.time.*;
import java.util.*;

/** The data, one worker's; public so tests can read and change it. */
public class State {
	public static class Obj extends LinkedHashMap<String, Object> {}

	public static final String[] PRICE = {"0.00", "199.00", "399.00", "699.00"};
	public final Obj worker = m("id", "1001", "name", "张师傅", "phone", "13800001001",
		"head_img", "upload/head.png", "amount", "268.50", "keep_amount", "0.00", "score", "4.5",
		"member_level", 0, "member_level_str", "普通技工", "is_agent", "0", "is_fire", "0", "contract", "0",
		"real_name_status", "2", "check_base_info", "1", "check_id_card", "1", "check_car", "1",
		"check_zhen_info", "1", "tips_type", "3", "updated_at", "2026-12-01 10:00:00",
		"work_info", m("resident_address", "上海市闵行区", "grade_total", "98"));
	public final List<Obj> orders = new ArrayList<>(), notices = new ArrayList<>(), ledger = new ArrayList<>();
	public final Map<String, byte[]> uploads = new HashMap<>();
	public int dayLimit = 5, dayCount, unfinishedLimit = -1, unfinished = 2;
	public boolean rest;
	public double withdrawn;
	public String refundApply = "0", memberExpire = "";

	public State() {
		LocalDateTime now = LocalDateTime.now();
		LocalDate t = now.toLocalDate(), l = t.minusMonths(1);
		String[] s = "空调安装 1 1.2 0,冰箱配送 2 3.5 1,衣柜配送安装 3 8.1 2,热水器安装 1 0.6 0,沙发配送 2 12.4 0,书桌配送安装 3 5.3 0,洗衣机安装 1 2.2 0,电视安装 1 4.0 0".split(",");
		for (int i = 0; i < 8; i++) {
			String[] f = s[i].split(" ");
			String p = f2(100 + 20 * i), b = f[3];
			Obj o = m("id", "" + (2001 + i), "title", f[0], "address", "闵行区" + (i + 1) + "号", "type", f[1],
				"price", p, "distance", f[2] + "km",
				"publish_time", String.format("%tF %<tT", b.equals("1") ? now.plusHours(2) : now.minusMinutes(9 * i)),
				"worker_score", b.equals("2") ? "4.8" : "0", "button_type", Integer.valueOf(b), "is_robbing", i < 6 ? "0" : "1",
				"status", i < 6 ? 0 : i - 5, "appoint_date", i < 6 ? "" : "" + t.plusDays(i - 6), "replied", i == 6 ? "1" : "0",
				"order_increase", m("increase_status", "0", "arbitrate_status", "0"), "shipping_futile", m("arbitrate_status", "0"),
				"amount", p, "money1", p, "money2", "0.00", "order_dividend_id", "" + (3001 + i), "pay_service", new ArrayList<>(),
				"sign_img", "", "fee_img", "", "lat", 31.11 + n(f[2]) / 111, "lng", 121.38);
			for (String k : "is_urgent is_remind is_refund is_update is_hang_up futile_status question_fid a_status alter dai".split(" "))
				o.put(k, "0");
			orders.add(o);
		}
		for (String n : "服务规范更新,春节派单安排,质保金退还说明".split(",")) notices.add(m("id", "" + (notices.size() + 1), "title", n));
		income(t, "order", 120);
		income(t.minusDays(2), "reward", 30);
		income(t.minusDays(4), "order", 180);
		income(t.withDayOfMonth(1), "order", 150);
		income(l.withDayOfMonth(12), "order", 260);
		income(l.withDayOfMonth(20), "reward", 50);
		java.awt.image.BufferedImage head = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = head.getGraphics();
		g.setColor(new java.awt.Color(0x4487E8));
		g.fillRect(0, 0, 48, 48);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(head, "png", png);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		uploads.put("head.png", png.toByteArray());
	}

	/** kind "order" or "reward" */
	public void income(LocalDate d, String kind, double a) {
		ledger.add(m("date", "" + d, "kind", kind, "amount", f2(a)));
	}

	public static Obj m(Object... kv) {
		Obj r = new Obj();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	public static String f2(double v) { return String.format((Locale) null, "%.2f", v); }

	public static double n(Object o) {
		try { return Double.parseDouble("" + o); } catch (RuntimeException e) { return -1; }
	}
}
