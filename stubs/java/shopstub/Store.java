// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// The in-memory store of the stand-in: the catalogue loaded from /shopstub/seed.json, the members and
// everything their requests change, and the shop-side moves (pay, ship, cancel, after-sale decisions).
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class Store {

    // ---------------------------------------------------------------- catalogue (from the seed)

    public static final class Category {
        public String id, name, parentId = "", imageUrl;
        public int level, index;
        public final List<Category> children = new ArrayList<>();
    }

    public static final class TypeValue {
        public String id, title, attribute;
        public int sortNo;
    }

    public static final class Sku {
        public String code, itemCode, colourId, sizeId;
        public long price;
        public int stock;
        public boolean disabled;
    }

    public static final class Item {
        public String code, title, subTitle, image, categoryId, promotionId = "0", timePromotionId = "0";
        public Integer activityId;
        public long originalPrice;
        public final List<TypeValue> colours = new ArrayList<>(), sizes = new ArrayList<>();
        public final List<Sku> skus = new ArrayList<>();
    }

    public static final class Promotion {
        public String id, type, itemCode, title;
        public long price;
        public int peopleNum, hours;
    }

    public static final class Activity {
        public int id;
        public String name, des, remarks, endTime;
        public long threshold, discount;
        public final List<String> items = new ArrayList<>();
    }

    public static final class Content {
        public String id, typeId, title, intro, imageUrl, url, author;
        public int views, likes, dislikes;
        public final Set<String> likedBy = new HashSet<>();
    }

    public static final class Coupon {
        public String no, title, endTime, rule, describe, owner;
        public int type;
        public long value, threshold;
        public boolean used;
        public final List<String> items = new ArrayList<>();

        /** 0 usable, 1 used, 2 expired. */
        public int status() {
            return used ? 1 : endTime.compareTo(today()) < 0 ? 2 : 0;
        }
    }

    // ---------------------------------------------------------------- what requests change

    public static final class Member {
        public String id, mobile, nickname, gender = "", gravatar = "", session;
        public boolean memberStatus;
        public long balance;
        public final List<CartLine> cart = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        /** itemCode to time, oldest first. */
        public final LinkedHashMap<String, String> collects = new LinkedHashMap<>(), browse = new LinkedHashMap<>();
        public final List<BalanceRecord> balanceLog = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        /** Profile fields that only the older version's socket server keeps (job, city, introduction). */
        public final Map<String, String> profile = new HashMap<>();
        /** Checkout choices remembered between preview and submit: for the cart and for buy-now. */
        public String cartCoupon, cartAddress, fastCoupon, fastAddress, fastToken = "";
        public long fastGoods;
    }

    public static final class CartLine {
        public String cartId, skuCode, itemCode, couponNo = "";
        public int quantity;
        public boolean selected;
    }

    public static final class Address {
        public String id, memberId, receiver, phone, provinceId, cityId, countyId, townId, address, detail,
                deliveryCode, createTime;
        public boolean defaulted;
    }

    public static final class Order {
        public long code, goods, discount, voucher, freight, payable, balancePaid;
        public String memberId, createTime, gateway = "", promotionId = "", groupCode = "", couponNo = "";
        public String deliveryId = "", deliveryName = "", deliveryMobile = "", deliveryAddress = "";
        /** 1 unpaid, 3 paid, 4 shipped, 5 received, 6 evaluated, 0 cancelled. */
        public int status = 1;
        /** Group buying: 0 none, 1 in progress, 2 complete, 3 failed. */
        public int groupStatus;
        public boolean group, paid;
        public final List<OrderItem> items = new ArrayList<>();
        /** Tracking points: {packageNo, time, text}. */
        public final List<String[]> tracking = new ArrayList<>();

        public long toPay() {
            return payable - balancePaid;
        }
    }

    public static final class OrderItem {
        public String id, itemCode, skuCode, name, typeName, image, couponNo = "", refundStatus = "";
        public int quantity;
        public long price, originalPrice;
    }

    public static final class Group {
        public String code, promotionId, leader;
        public long expires;
        /** 1 in progress, 2 complete, 3 failed. */
        public int status = 1;
        public final List<Long> orders = new ArrayList<>();
    }

    public static final class AfterSale {
        public String refundId, refundCode, memberId, orderItemId, type, remarks, imgUrls, reason = "", createTime;
        /** null until the buyer sent the goods back. */
        public String courierNumber;
        public long orderCode, applyAmount, refundAmount;
        public int quantity;
        /** 1 waiting for review, 6 approved, 7 rejected, 3 refunded, 4 refund failed, 8 exchanged, 0 closed. */
        public int status = 1;
        /** {time, currentStatus, oldStatus, text}, oldest first. */
        public final List<String[]> logs = new ArrayList<>();
    }

    public static final class Comment {
        public String memberId, memberName, orderItemId, itemCode, itemName, typeName, image, text, images, createTime;
        public long orderCode;
        public int service, quality, delivery, sum;
    }

    public static final class Message {
        public String id, title, text, time;
        public boolean read;
    }

    public static final class BalanceRecord {
        public String type, time;
        public long value;
    }

    // ---------------------------------------------------------------- the store

    String base = "http://127.0.0.1/";
    public final JSONObject seed;
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final List<Category> topCategories = new ArrayList<>();
    public final Map<String, Item> items = new LinkedHashMap<>();
    public final Map<String, Sku> skus = new LinkedHashMap<>();
    public final Map<String, TypeValue> typeValues = new HashMap<>();
    public final Map<String, Promotion> promotions = new LinkedHashMap<>();
    public final Map<Integer, Activity> activities = new LinkedHashMap<>();
    public final Map<String, Content> contents = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final List<AfterSale> afterSales = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** Stored as the app sent them: feedback, reservations (reservationStatusCode "0" pending, "1" done), shares. */
    public final List<JSONObject> feedback = new ArrayList<>(), reservations = new ArrayList<>(), shares = new ArrayList<>();
    /** Text messages the older version's socket server was asked to send: {mobile, text}. */
    public final List<String[]> sms = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Set<String> uploadTokens = new HashSet<>();
    /** The newest app version the version check announces. */
    public String latestVersion, versionText, versionRefresh, packageUrl;
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, Long> pending = new HashMap<>();
    long freeFreightFrom, freightFee;
    private final Random random = new Random();
    private int memberSeq = 10000, seq = 1000, orderSeq;

    Store(JSONObject seed) {
        this.seed = seed;
        JSONObject f = seed.getJSONObject("freight");
        freeFreightFrom = cents(f.getString("freeFrom"));
        freightFee = cents(f.getString("fee"));
        for (Object o : seed.getJSONArray("members")) {
            JSONObject j = (JSONObject) o;
            Member m = newMember(j.getString("memberId"), j.getString("mobile"));
            m.nickname = j.getString("nickname");
            m.gender = j.getString("gender");
            m.balance = cents(j.getString("balance"));
            if (m.balance > 0) record(m, "充值", m.balance);
        }
        int index = 0;
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject j = (JSONObject) o;
            Category c = category(j, null, index++);
            topCategories.add(c);
            int i = 0;
            for (Object child : j.getJSONArray("children")) c.children.add(category((JSONObject) child, c, i++));
        }
        for (Object o : seed.getJSONArray("items")) item((JSONObject) o);
        for (Object o : seed.getJSONArray("promotions")) {
            JSONObject j = (JSONObject) o;
            Promotion p = new Promotion();
            p.id = j.getString("promotionId");
            p.type = j.getString("type");
            p.itemCode = j.getString("itemCode");
            p.title = j.getString("title");
            p.price = cents(j.getString("price"));
            p.peopleNum = j.getIntValue("peopleNum");
            p.hours = j.getIntValue("hours");
            promotions.put(p.id, p);
            Item it = items.get(p.itemCode);
            if ("group".equals(p.type)) it.promotionId = p.id;
            else it.timePromotionId = p.id;
        }
        for (Object o : seed.getJSONArray("activities")) {
            JSONObject j = (JSONObject) o;
            Activity a = new Activity();
            a.id = j.getIntValue("activityId");
            a.name = j.getString("ruleName");
            a.des = j.getString("ruleDes");
            a.remarks = j.getString("remarks");
            a.endTime = j.getString("endTime");
            a.threshold = cents(j.getString("threshold"));
            a.discount = cents(j.getString("discount"));
            for (Object code : j.getJSONArray("items")) {
                a.items.add((String) code);
                items.get(code).activityId = a.id;
            }
            activities.put(a.id, a);
        }
        for (Object o : seed.getJSONArray("contents")) {
            JSONObject j = (JSONObject) o;
            Content c = new Content();
            c.id = j.getString("contentId");
            c.typeId = j.getString("typeId");
            c.title = j.getString("title");
            c.intro = j.getString("intro");
            c.author = j.getString("author");
            c.likes = j.getIntValue("likes");
            c.imageUrl = "img/" + c.id + ".png";
            c.url = "h5/content/" + c.id + ".html";
            contents.put(c.id, c);
        }
        for (Object o : seed.getJSONArray("coupons")) {
            JSONObject j = (JSONObject) o;
            Coupon c = new Coupon();
            c.no = j.getString("couponNo");
            c.type = j.getIntValue("couponType");
            c.title = j.getString("title");
            c.value = cents(j.getString("value"));
            c.threshold = cents(j.containsKey("threshold") ? j.getString("threshold") : "0");
            c.endTime = j.getString("endTime");
            c.rule = j.getString("rule");
            c.describe = j.getString("describe");
            c.owner = j.getString("owner");
            if (j.containsKey("items")) for (Object code : j.getJSONArray("items")) c.items.add((String) code);
            coupons.put(c.no, c);
        }
        JSONObject v = seed.getJSONObject("version");
        latestVersion = v.getString("versionCode");
        versionText = v.getString("context");
        versionRefresh = v.getString("refresh");
        packageUrl = v.getString("packageUrl");
    }

    /** A store holding the seed catalogue read from the class path at /shopstub/seed.json. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/shopstub/seed.json")) {
            if (in == null) throw new IllegalStateException("/shopstub/seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new Store(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Category category(JSONObject j, Category parent, int index) {
        Category c = new Category();
        c.id = j.getString("categoryId");
        c.name = j.getString("categoryName");
        c.level = parent == null ? 1 : 2;
        c.parentId = parent == null ? "" : parent.id;
        c.imageUrl = "img/category" + c.id + ".png";
        c.index = index;
        categories.put(c.id, c);
        return c;
    }

    private void item(JSONObject j) {
        Item it = new Item();
        it.code = j.getString("itemCode");
        it.title = j.getString("title");
        it.subTitle = j.getString("subTitle");
        it.categoryId = j.getString("categoryId");
        it.originalPrice = cents(j.getString("originalPrice"));
        it.image = "img/" + it.code + ".png";
        JSONArray attributes = j.getJSONArray("attributes");
        typeValues(j.getJSONArray("colours"), attributes.getString(0), it.colours);
        typeValues(j.getJSONArray("sizes"), attributes.getString(1), it.sizes);
        for (Object o : j.getJSONArray("skus")) {
            JSONObject js = (JSONObject) o;
            Sku s = new Sku();
            s.code = js.getString("code");
            s.itemCode = it.code;
            String[] ids = js.getString("ids").split(",");
            s.colourId = ids[0];
            s.sizeId = ids[1];
            s.price = cents(js.getString("price"));
            s.stock = js.getIntValue("stock");
            s.disabled = js.getBooleanValue("disabled");
            it.skus.add(s);
            skus.put(s.code, s);
        }
        items.put(it.code, it);
    }

    private void typeValues(JSONArray a, String attribute, List<TypeValue> out) {
        for (Object o : a) {
            JSONObject j = (JSONObject) o;
            TypeValue t = new TypeValue();
            t.id = j.getString("id");
            t.title = j.getString("title");
            t.attribute = attribute;
            t.sortNo = out.size() + 1;
            out.add(t);
            typeValues.put(t.id, t);
        }
    }

    // ---------------------------------------------------------------- accessors for tests and the runner

    public synchronized Member member(String memberId) {
        return members.get(memberId);
    }

    public synchronized Member memberByMobile(String mobile) {
        for (Member m : members.values()) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    /** mobile's member, made as a first login makes it when there is none. */
    public synchronized Member memberFor(String mobile) {
        Member m = memberByMobile(mobile);
        return m != null ? m : newMember(String.valueOf(memberSeq + 1), mobile);
    }

    /** The verification code last issued for a mobile and not yet used, or null. */
    public synchronized String lastCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    public synchronized List<CartLine> cart(String memberId) {
        Member m = members.get(memberId);
        return m == null ? Collections.<CartLine>emptyList() : new ArrayList<>(m.cart);
    }

    public synchronized List<Address> addresses(String memberId) {
        Member m = members.get(memberId);
        return m == null ? Collections.<Address>emptyList() : new ArrayList<>(m.addresses);
    }

    /** Collected itemCodes, newest first. */
    public synchronized List<String> collections(String memberId) {
        Member m = members.get(memberId);
        return m == null ? Collections.<String>emptyList() : newestFirst(m.collects.keySet());
    }

    /** Browsed itemCodes, newest first. */
    public synchronized List<String> browseHistory(String memberId) {
        Member m = members.get(memberId);
        return m == null ? Collections.<String>emptyList() : newestFirst(m.browse.keySet());
    }

    /** The member's orders, newest first. */
    public synchronized List<Order> orders(String memberId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.memberId.equals(memberId)) out.add(0, o);
        return out;
    }

    public synchronized Order order(long orderCode) {
        return orders.get(orderCode);
    }

    public synchronized List<Coupon> coupons(String memberId) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) if (memberId.equals(c.owner)) out.add(c);
        return out;
    }

    public synchronized List<AfterSale> afterSales(String memberId) {
        List<AfterSale> out = new ArrayList<>();
        for (AfterSale a : afterSales) if (a.memberId.equals(memberId)) out.add(a);
        return out;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** Marks an unpaid order paid, as the payment provider would report it. */
    public synchronized void pay(long orderCode) {
        Order o = existing(orderCode);
        if (o.status != 1) throw new Fail("订单不是待付款状态");
        markPaid(o);
    }

    /** Ships a paid order (a group order once its group is complete) and records its tracking points. */
    public synchronized void ship(long orderCode) {
        Order o = existing(orderCode);
        if (o.status != 3 || o.group && o.groupStatus != 2) throw new Fail("订单不是待发货状态");
        o.status = 4;
        String no = "SF" + o.code % 100000000L;
        o.tracking.add(new String[]{no, now(), "商家已发货，快递已揽收"});
        o.tracking.add(new String[]{no, now(), "快件运输中"});
        message(members.get(o.memberId), "订单已发货", "您的订单" + o.code + "已发货，快递单号" + no);
    }

    /** Cancels an unpaid order: stock, vouchers and balance go back. */
    public synchronized void cancel(long orderCode) {
        Order o = existing(orderCode);
        if (o.status != 1) throw new Fail("订单不是待付款状态");
        o.status = 0;
        for (OrderItem i : o.items) {
            skus.get(i.skuCode).stock += i.quantity;
            if (!i.couponNo.isEmpty()) coupons.get(i.couponNo).used = false;
        }
        if (!o.couponNo.isEmpty()) coupons.get(o.couponNo).used = false;
        Member m = members.get(o.memberId);
        if (o.balancePaid > 0) {
            m.balance += o.balancePaid;
            record(m, "订单取消退回", o.balancePaid);
            o.balancePaid = 0;
        }
    }

    /** The shop's decision on an after-sale request: status 6 approved, 7 rejected, 3 refunded, 4, 8 or 0. */
    public synchronized void decideAfterSale(String refundCode, int status, String text) {
        AfterSale a = null;
        for (AfterSale x : afterSales) if (x.refundCode.equals(refundCode)) a = x;
        if (a == null) throw new Fail("售后单不存在");
        String old = String.valueOf(a.status);
        while (a.logs.size() > 1) a.logs.remove(1);
        a.logs.add(new String[]{now(), String.valueOf(status), old, text == null ? "" : text});
        a.status = status;
        OrderItem item = orderItem(a.orderCode, a.orderItemId);
        if (item != null) item.refundStatus = String.valueOf(status);
        Member m = members.get(a.memberId);
        if (status == 3) {
            a.refundAmount = a.applyAmount;
            m.balance += a.refundAmount;
            record(m, "售后退款", a.refundAmount);
        }
        message(m, "售后进度", "售后单" + a.refundCode + "：" + refundText(String.valueOf(status)));
    }

    /** Ends a group-buy instance that did not fill up: its members get their money back to the wallet. */
    public synchronized void expireGroup(String groupCode) {
        Group g = groups.get(groupCode);
        if (g == null || g.status != 1) throw new Fail("拼团不存在或已结束");
        g.status = 3;
        for (long code : g.orders) {
            Order o = orders.get(code);
            o.groupStatus = 3;
            Member m = members.get(o.memberId);
            m.balance += o.payable;
            record(m, "拼团失败退款", o.payable);
            message(m, "拼团失败", "订单" + o.code + "拼团未成功，款项已退回余额");
        }
    }

    // ---------------------------------------------------------------- shared logic

    Member newMember(String id, String mobile) {
        Member m = new Member();
        m.id = id;
        m.mobile = mobile;
        m.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
        m.session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(m.session, id);
        members.put(id, m);
        memberSeq = Math.max(memberSeq, Integer.parseInt(id));
        return m;
    }

    String issueCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000L)});
        return code;
    }

    /** Logs in by mobile and code: the code is used up; an unknown mobile becomes a new member. */
    Member login(String mobile, String verify) {
        String[] c = codes.get(mobile);
        if (c == null || !c[0].equals(verify) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            throw new Fail("150005", "验证码不正确", "");
        }
        codes.remove(mobile);
        Member m = memberByMobile(mobile);
        if (m == null) m = newMember(String.valueOf(memberSeq + 1), mobile);
        sessions.remove(m.session);
        m.session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(m.session, m.id);
        return m;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    private Order existing(long orderCode) {
        Order o = orders.get(orderCode);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    Order memberOrder(Member m, long code) {
        Order o = orders.get(code);
        if (o == null || !o.memberId.equals(m.id)) throw new Fail("订单不存在");
        return o;
    }

    OrderItem orderItem(long orderCode, String orderItemId) {
        Order o = orders.get(orderCode);
        if (o != null) for (OrderItem i : o.items) if (i.id.equals(orderItemId)) return i;
        return null;
    }

    void record(Member m, String type, long value) {
        BalanceRecord r = new BalanceRecord();
        r.type = type;
        r.value = value;
        r.time = now();
        m.balanceLog.add(r);
    }

    void message(Member m, String title, String text) {
        Message msg = new Message();
        msg.id = nextId("MS");
        msg.title = title;
        msg.text = text;
        msg.time = now();
        m.messages.add(msg);
    }

    /** The price of a SKU, inside a promotion of its item when one is named. */
    long unitPrice(Sku s, String promotionId) {
        Promotion p = promotionId == null ? null : promotions.get(promotionId);
        return p != null && p.itemCode.equals(s.itemCode) ? p.price : s.price;
    }

    /** Cart lines are priced at the time-limited price while the item has one. */
    long cartUnit(Sku s) {
        return unitPrice(s, items.get(s.itemCode).timePromotionId);
    }

    boolean giftUsable(Member m, CartLine l) {
        Coupon c = coupons.get(l.couponNo);
        return c != null && c.type == 1 && m.id.equals(c.owner) && c.status() == 0 && c.items.contains(l.itemCode);
    }

    long activitySum(Member m, int activityId) {
        long sum = 0;
        for (CartLine l : m.cart) {
            if (l.selected && l.couponNo.isEmpty() && Integer.valueOf(activityId).equals(items.get(l.itemCode).activityId)) {
                sum += cartUnit(skus.get(l.skuCode)) * l.quantity;
            }
        }
        return sum;
    }

    boolean activityMet(Member m, Integer activityId) {
        return activityId != null && activitySum(m, activityId) >= activities.get(activityId).threshold;
    }

    /** Of the selected cart lines: {goods, discount (gift coupons and activities), quantity}. */
    long[] totals(Member m) {
        long goods = 0, discount = 0, quantity = 0;
        Set<Integer> acts = new HashSet<>();
        for (CartLine l : m.cart) {
            if (!l.selected) continue;
            long unit = cartUnit(skus.get(l.skuCode));
            goods += unit * l.quantity;
            quantity += l.quantity;
            if (!l.couponNo.isEmpty()) {
                if (giftUsable(m, l)) discount += unit;
            } else if (items.get(l.itemCode).activityId != null) {
                acts.add(items.get(l.itemCode).activityId);
            }
        }
        for (int a : acts) if (activityMet(m, a)) discount += activities.get(a).discount;
        return new long[]{goods, discount, quantity};
    }

    long freight(long goods) {
        return goods == 0 || goods >= freeFreightFrom ? 0 : freightFee;
    }

    /** The member's cash voucher of that number if it can be used on goods worth base, else null. */
    Coupon voucher(Member m, String no, long base) {
        Coupon c = no == null ? null : coupons.get(no);
        return c != null && c.type == 2 && m.id.equals(c.owner) && c.status() == 0 && base >= c.threshold ? c : null;
    }

    List<Coupon> vouchers(Member m, long base) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons.values()) if (voucher(m, c.no, base) != null) out.add(c);
        return out;
    }

    /** The named address of the member, else the default one, else null. */
    Address pickAddress(Member m, String id) {
        for (Address a : m.addresses) if (a.id.equals(id)) return a;
        for (Address a : m.addresses) if (a.defaulted) return a;
        return m.addresses.isEmpty() ? null : m.addresses.get(0);
    }

    OrderItem orderLine(Sku s, int quantity, long price, String couponNo) {
        Item it = items.get(s.itemCode);
        OrderItem i = new OrderItem();
        i.skuCode = s.code;
        i.itemCode = it.code;
        i.name = it.title;
        i.typeName = typeName(s);
        i.image = it.image;
        i.quantity = quantity;
        i.price = price;
        i.originalPrice = s.price;
        i.couponNo = couponNo;
        return i;
    }

    /** Creates an unpaid order: checks and takes stock, applies the voucher and the wallet balance given. */
    Order createOrder(Member m, List<OrderItem> lines, long discount, Address a, String voucherNo,
                      String balanceValue, String gateway, Promotion groupPromotion) {
        if (lines.isEmpty()) throw new Fail("请选择要结算的商品");
        if (a == null) throw new Fail("请先添加收货地址");
        for (OrderItem i : lines) {
            Sku s = skus.get(i.skuCode);
            if (s.disabled || s.stock < i.quantity) throw new Fail("1", "库存不足：" + i.name + " " + i.typeName, "");
        }
        long useBalance = balanceValue == null ? 0 : cents(balanceValue);
        Order o = new Order();
        o.code = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())) * 100000000L + (++orderSeq);
        o.memberId = m.id;
        o.createTime = now();
        o.gateway = gateway;
        for (OrderItem i : lines) {
            i.id = nextId("OI");
            o.items.add(i);
            o.goods += i.price * i.quantity;
            skus.get(i.skuCode).stock -= i.quantity;
            if (!i.couponNo.isEmpty()) coupons.get(i.couponNo).used = true;
        }
        o.discount = Math.min(discount, o.goods);
        long base = o.goods - o.discount;
        Coupon v = voucher(m, voucherNo, base);
        if (v != null) {
            o.voucher = Math.min(v.value, base);
            o.couponNo = v.no;
            v.used = true;
        }
        o.freight = freight(base);
        o.payable = base - o.voucher + o.freight;
        o.deliveryId = a.id;
        o.deliveryName = a.receiver;
        o.deliveryMobile = a.phone;
        o.deliveryAddress = a.address + a.detail;
        if (groupPromotion != null) {
            o.group = true;
            o.promotionId = groupPromotion.id;
        }
        orders.put(o.code, o);
        message(m, "订单已提交", "订单" + o.code + "已提交，应付" + money(o.payable) + "元");
        useBalance(m, o, useBalance);
        return o;
    }

    /** Pays up to the given amount of an unpaid order from the wallet; a fully covered order is paid. */
    void useBalance(Member m, Order o, long want) {
        if (o.status != 1) return;
        long use = Math.max(0, Math.min(want, Math.min(m.balance, o.toPay())));
        if (use > 0) {
            m.balance -= use;
            o.balancePaid += use;
            record(m, "订单消费", -use);
        }
        if (o.toPay() <= 0) markPaid(o);
    }

    void markPaid(Order o) {
        if (o.status != 1) return;
        o.paid = true;
        o.status = 3;
        message(members.get(o.memberId), "订单已支付", "订单" + o.code + "已支付");
        if (o.group) joinGroup(o);
    }

    /** A paid group order joins an open group of its promotion (not one the member is in), else opens one. */
    private void joinGroup(Order o) {
        checkGroups();
        Promotion p = promotions.get(o.promotionId);
        Group g = null;
        for (Group x : groups.values()) {
            if (x.status != 1 || !x.promotionId.equals(p.id)) continue;
            boolean in = false;
            for (long code : x.orders) in |= orders.get(code).memberId.equals(o.memberId);
            if (!in) {
                g = x;
                break;
            }
        }
        if (g == null) {
            g = new Group();
            g.code = nextId("GP");
            g.promotionId = p.id;
            g.leader = o.memberId;
            g.expires = System.currentTimeMillis() + p.hours * 3600000L;
            groups.put(g.code, g);
        }
        g.orders.add(o.code);
        o.groupCode = g.code;
        o.groupStatus = 1;
        if (g.orders.size() >= p.peopleNum) {
            g.status = 2;
            for (long code : g.orders) {
                Order x = orders.get(code);
                x.groupStatus = 2;
                message(members.get(x.memberId), "拼团成功", "订单" + x.code + "已成团，等待发货");
            }
        }
    }

    void checkGroups() {
        for (Group g : new ArrayList<>(groups.values())) {
            if (g.status == 1 && g.expires < System.currentTimeMillis()) expireGroup(g.code);
        }
    }

    /** The charge object handed to the payment screen, as JSON text. */
    String charge(Order o) {
        return JSON.toJSONString(obj("id", "ch_" + o.code, "object", "charge", "order_no", String.valueOf(o.code),
                "amount", o.toPay(), "channel", o.gateway, "currency", "cny", "subject", "Sellavik订单",
                "paid", o.paid, "livemode", false));
    }

    // ---------------------------------------------------------------- JSON shapes shared by several endpoints

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : base + path;
    }

    /** "<size>,<colour>", as the spec screens split a typeTitie. */
    String typeName(Sku s) {
        return typeValues.get(s.sizeId).title + "," + typeValues.get(s.colourId).title;
    }

    long minPrice(Item it) {
        long min = Long.MAX_VALUE;
        for (Sku s : it.skus) min = Math.min(min, s.price);
        return min;
    }

    /** Item price as shown in lists: the promotion price when the item has one. */
    long presentPrice(Item it) {
        Promotion p = promotions.get(!"0".equals(it.timePromotionId) ? it.timePromotionId : it.promotionId);
        return p == null ? minPrice(it) : p.price;
    }

    JSONArray typeList(List<TypeValue> values, List<Sku> only, boolean colour) {
        JSONArray out = new JSONArray();
        for (TypeValue t : values) {
            boolean found = only == null;
            if (only != null) for (Sku s : only) found |= t.id.equals(colour ? s.colourId : s.sizeId);
            if (!found) continue;
            out.add(obj("itemTypeId", t.id, "typeCode", t.id, "typeTitle", t.title, "typeImageUrl", url("img/type" + t.id + ".png"),
                    "sortNo", String.valueOf(t.sortNo), "groupSortNo", colour ? "1" : "2", "attributeName", t.attribute));
        }
        return out;
    }

    JSONObject addressJson(Address a) {
        String label = "";
        for (Object o : seed.getJSONArray("deliveryTimes")) {
            if (((JSONObject) o).getString("code").equals(a.deliveryCode)) label = ((JSONObject) o).getString("cnName");
        }
        return obj("id", a.id, "memberId", a.memberId, "receiver", a.receiver, "phone", a.phone, "provinceId", a.provinceId,
                "cityId", a.cityId, "countyId", a.countyId, "townId", a.townId, "address", a.address,
                "receiverDetailAddress", a.detail, "deliveryCode", a.deliveryCode, "deliveryTime", label,
                "deliveryTimeCn", label, "defaulted", a.defaulted ? "1" : "0", "createTime", a.createTime);
    }

    /** The address object with every key present and empty: the member has no address yet. */
    JSONObject noAddress() {
        JSONObject o = addressJson(new Address());
        for (String k : o.keySet()) o.put(k, "");
        return o;
    }

    JSONObject orderJson(Order o) {
        JSONArray lines = new JSONArray();
        for (OrderItem i : o.items) {
            lines.add(obj("orderItemId", i.id, "itemCode", i.itemCode, "skuCode", i.skuCode, "itemName", i.name,
                    "skuTypeName", i.typeName, "itemImageUrl", url(i.image), "quantity", i.quantity,
                    "actualPrice", money(i.price), "originalPrice", money(i.originalPrice),
                    "subtotalAmount", money(i.price * i.quantity), "couponNo", i.couponNo,
                    "refundStatus", i.refundStatus, "refundStatusText", refundText(i.refundStatus)));
        }
        return obj("orderCode", o.code, "orderStatus", o.status, "orderStatusText", statusText(o.status),
                "createTime", o.createTime, "orderPayableAmount", money(o.payable), "orderActuallyAmount", money(o.toPay()),
                "freightSubtatal", money(o.freight), "goodsAmount", money(o.goods),
                "discountAmount", money(o.discount + o.voucher), "balanceAmount", money(o.balancePaid),
                "groupOrder", o.group ? 1 : 0, "groupOrderStatus", o.groupStatus, "isPay", o.paid ? 1 : 0,
                "groupPromotionCode", o.groupCode, "orderDeliveryId", o.deliveryId, "deliveryName", o.deliveryName,
                "deliveryMobile", o.deliveryMobile, "deliveryAddress", o.deliveryAddress, "orderItemInfoList", lines);
    }

    static String statusText(int status) {
        switch (status) {
            case 1: return "待付款";
            case 3: return "待发货";
            case 4: return "待收货";
            case 5: return "待评价";
            case 6: return "已评价";
            default: return "已取消";
        }
    }

    static String refundText(String status) {
        switch (status) {
            case "1": return "售后审核中";
            case "6": return "审核通过，请寄回商品";
            case "7": return "审核未通过";
            case "3": return "退款成功";
            case "4": return "退款失败";
            case "8": return "换货成功";
            case "0": return "售后关闭";
            default: return "";
        }
    }

    // ---------------------------------------------------------------- small helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Money as text with two decimals, e.g. 1250 cents as "12.50". */
    public static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    public static long cents(String money) {
        try {
            return new BigDecimal(money.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw new Fail("金额格式不正确：" + money);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static List<String> newestFirst(Set<String> keys) {
        List<String> out = new ArrayList<>(keys);
        Collections.reverse(out);
        return out;
    }
}
