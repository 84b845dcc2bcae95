// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// Member endpoints: login, profile, wallet, addresses, collections and browse history, comments, after-sale,
// coupons, upload token, version check, share, feedback, reservations, and the old version's messages and refunds.
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static shopstub.Store.money;
import static shopstub.Store.now;
import static shopstub.Store.obj;

final class MemberApi {
    private final Store s;

    MemberApi(Store s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Api> r) {
        r.put("member/visit/sendmessage", this::sendMessage);
        r.put("member/visit/login", this::login);
        r.put("member/center/querydetail", this::profile);
        r.put("member/center/refreshdetail", this::saveProfile);
        r.put("member/center/count", this::counts);
        r.put("member/qiniu/gettoken", this::uploadToken);
        r.put("bse/version/list", this::version);
        r.put("member/balance/list", this::balance);
        r.put("member/delivery/list", this::addresses);
        r.put("member/delivery/savedetail", this::saveAddress);
        r.put("member/delivery/querydetail", this::address);
        r.put("member/delivery/querydeliverytimelist", x -> obj("dictList", s.seed.getJSONArray("deliveryTimes")));
        r.put("member/delivery/defaulteddetail", this::defaultAddress);
        r.put("member/delivery/deletedetail", this::deleteAddress);
        r.put("bse/district/list", this::districts);
        r.put("bse/district/version", x -> obj("status", false));
        r.put("member/collect/add", this::collect);
        r.put("member/collect/cancel", this::uncollect);
        r.put("member/collect/list", x -> itemList(x, true));
        r.put("member/browse/add", this::browse);
        r.put("member/browse/list", x -> itemList(x, false));
        r.put("member/browse/deleteall", this::clearBrowse);
        r.put("member/addcomment", this::addComment);
        r.put("member/comment/list", this::comments);
        r.put("crm/aftersale/list", this::afterSales);
        r.put("crm/aftersale/apply", this::applyAfterSale);
        r.put("crm/aftersale/detail", this::afterSale);
        r.put("crm/aftersale/couriernumber", this::courierNumber);
        r.put("crm/refund/cancelrefund", this::cancelRefund);
        r.put("coupon/list", this::coupons);
        r.put("coupon/detail", this::coupon);
        r.put("coupon/getCoupon", this::claimCoupon);
        r.put("coupon/queryItemType", this::couponTypes);
        r.put("coupon/queryItemTypeList", this::couponSkus);
        r.put("bse/share/list", this::shareInfo);
        r.put("bse/share/add", this::share);
        r.put("member/feedback/type", x -> s.seed.getJSONObject("feedbackTypes"));
        r.put("member/feedback/submit", this::feedback);
        r.put("member/reservation/time", x -> s.seed.getJSONObject("reservationTimes"));
        r.put("member/reservation/add", this::reserve);
        r.put("member/reservation/list", this::reservations);
        r.put("member/reservation/delete", this::deleteReservation);
        // used only by the old version
        r.put("member/message/list", this::messages);
        r.put("member/message/read", this::readMessage);
        r.put("member/message/readall", this::readAllMessages);
        r.put("crm/refund/index", x -> obj("dictList", s.seed.getJSONArray("refundTypes")));
        r.put("crm/refund/queryoptionbyrefund", this::refundReasons);
        r.put("crm/refund/insert", this::oldRefund);
    }

    // ---------------------------------------------------------------- login and profile

    private Object sendMessage(Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return obj("verify", s.issueCode(mobile), "status", true);
    }

    private Object login(Req r) {
        Store.Member m = s.login(r.str("mobile"), r.str("verify"));
        r.header("Set-Cookie", "JSESSIONID=" + m.session + "; Path=/");
        return obj("session", m.session, "memberId", m.id, "memberStatus", m.memberStatus);
    }

    private Object profile(Req r) {
        Store.Member m = r.member();
        return obj("memberId", m.id, "mobile", m.mobile, "gender", m.gender, "nickname", m.nickname, "gravatar", m.gravatar);
    }

    private Object saveProfile(Req r) {
        Store.Member m = r.member();
        if (r.get("nickname") == null) throw new Fail("昵称不能为空");
        m.nickname = r.get("nickname");
        if (r.get("gender") != null) m.gender = r.get("gender");
        if (r.get("gravatar") != null) m.gravatar = r.get("gravatar");
        return obj("status", true);
    }

    private Object counts(Req r) {
        Store.Member m = r.member();
        return obj("collectCount", m.collects.size(), "browseCount", m.browse.size(), "balanceValue", money(m.balance));
    }

    private Object uploadToken(Req r) {
        // The upload SDK reads a token as accessKey:sign:base64url(put policy with scope and deadline).
        String policy = "{\"scope\":\"sellavik\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part is a random hex string, not the URL-safe Base64 HMAC-SHA1 signature of
        // the encoded policy made with a secret key, which real Qiniu upload tokens carry, so
        // Qiniu's own upload service would not accept this token.
        String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        s.uploadTokens.add(token);
        return obj("token", token, "domain", s.base + "files/");
    }

    private Object version(Req r) {
        boolean newer = compareVersions(r.str("versionCode"), s.latestVersion) < 0 && r.get("versionCode") != null;
        return newer ? obj("status", true, "versionCode", s.latestVersion, "context", s.versionText,
                "refresh", s.versionRefresh, "packageUrl", s.url(s.packageUrl)) : obj("status", false);
    }

    /** Compares dotted version texts number by number. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private Object balance(Req r) {
        Store.Member m = r.member();
        List<Store.BalanceRecord> log = new ArrayList<>(m.balanceLog);
        Collections.reverse(log);
        JSONArray list = new JSONArray();
        for (Store.BalanceRecord b : page(log, r, 10)) {
            list.add(obj("balanceType", b.type, "balanceValue", (b.value > 0 ? "+" : "") + money(b.value), "createTime", b.time));
        }
        return obj("balanceValue", money(m.balance), "recordList", list, "records", log.size());
    }

    static <T> List<T> page(List<T> all, Req r, int defaultSize) {
        int size = Math.max(1, r.num("size", defaultSize)), page = Math.max(1, r.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---------------------------------------------------------------- addresses

    private Object addresses(Req r) {
        Store.Member m = r.member();
        JSONArray list = new JSONArray();
        for (Store.Address a : m.addresses) {
            if (a.defaulted) list.add(0, s.addressJson(a));
            else list.add(s.addressJson(a));
        }
        return obj("deliveryList", list);
    }

    private Object saveAddress(Req r) {
        Store.Member m = r.member();
        Store.Address a = null;
        if (r.get("id") != null) {
            a = find(m, r.get("id"));
        } else {
            a = new Store.Address();
            a.id = s.nextId("");
            a.memberId = m.id;
            a.createTime = now();
        }
        String receiver = r.get("receiver") != null ? r.get("receiver") : a.receiver;
        String phone = r.get("phone") != null ? r.get("phone") : a.phone;
        if (receiver == null) throw new Fail("请填写收货人");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请填写正确的手机号");
        a.receiver = receiver;
        a.phone = phone;
        a.detail = pick(r, "receiverDetailAddress", a.detail);
        a.deliveryCode = pick(r, "deliveryTime", a.deliveryCode == null ? "1" : a.deliveryCode);
        a.provinceId = pick(r, "provinceId", a.provinceId);
        a.cityId = pick(r, "cityId", a.cityId);
        a.countyId = pick(r, "countyId", a.countyId);
        a.townId = pick(r, "townId", a.townId);
        a.address = pick(r, "address", a.address);
        if (!m.addresses.contains(a)) m.addresses.add(a);
        if ("1".equals(r.get("defaulted"))) makeDefault(m, a);
        else if ("0".equals(r.get("defaulted"))) a.defaulted = false;
        ensureDefault(m);
        return obj("status", true, "id", a.id);
    }

    private static String pick(Req r, String key, String old) {
        return r.get(key) != null ? r.get(key) : old == null ? "" : old;
    }

    private Store.Address find(Store.Member m, String id) {
        for (Store.Address a : m.addresses) if (a.id.equals(id)) return a;
        throw new Fail("地址不存在");
    }

    private static void makeDefault(Store.Member m, Store.Address a) {
        for (Store.Address x : m.addresses) x.defaulted = x == a;
    }

    private static void ensureDefault(Store.Member m) {
        for (Store.Address x : m.addresses) if (x.defaulted) return;
        if (!m.addresses.isEmpty()) m.addresses.get(0).defaulted = true;
    }

    private Object address(Req r) {
        Store.Member m = r.member();
        return s.addressJson(find(m, r.need("id")));
    }

    private Object defaultAddress(Req r) {
        Store.Member m = r.member();
        makeDefault(m, find(m, r.need("id")));
        return obj("status", true);
    }

    private Object deleteAddress(Req r) {
        Store.Member m = r.member();
        m.addresses.remove(find(m, r.need("id")));
        ensureDefault(m);
        return obj("status", true);
    }

    private Object districts(Req r) {
        JSONArray level = s.seed.getJSONArray("districts");
        String parent = r.get("parentId") != null ? r.get("parentId") : r.get("id");
        if (parent != null) level = children(level, parent);
        JSONArray out = new JSONArray();
        if (level != null) for (Object o : level) out.add(obj("id", ((JSONObject) o).getString("id"), "name", ((JSONObject) o).getString("name")));
        return obj("preferentList", out);
    }

    private static JSONArray children(JSONArray level, String id) {
        if (level == null) return null;
        for (Object o : level) {
            JSONObject d = (JSONObject) o;
            if (d.getString("id").equals(id)) return d.containsKey("children") ? d.getJSONArray("children") : new JSONArray();
            JSONArray found = children(d.getJSONArray("children"), id);
            if (found != null) return found;
        }
        return null;
    }

    // ---------------------------------------------------------------- collections and browse history

    private Store.Item item(Req r) {
        Store.Item it = s.items.get(r.str("itemCode"));
        if (it == null) throw new Fail("商品不存在");
        return it;
    }

    private Object collect(Req r) {
        Store.Member m = r.member();
        Store.Item it = item(r);
        m.collects.remove(it.code);
        m.collects.put(it.code, now());
        return obj("status", true);
    }

    private Object uncollect(Req r) {
        Store.Member m = r.member();
        return obj("status", m.collects.remove(item(r).code) != null);
    }

    private Object browse(Req r) {
        Store.Member m = r.memberOrNull();
        if (m == null || r.get("memberId") == null) return obj("status", true);
        Store.Item it = item(r);
        m.browse.remove(it.code);
        m.browse.put(it.code, now());
        return obj("status", true);
    }

    private Object clearBrowse(Req r) {
        r.member().browse.clear();
        return obj("status", true);
    }

    private Object itemList(Req r, boolean collects) {
        Store.Member m = r.member();
        JSONArray list = new JSONArray();
        JSONArray info = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (String code : collects ? s.collections(m.id) : s.browseHistory(m.id)) {
            Store.Item it = s.items.get(code);
            int count = 0;
            double sum = 0;
            for (Store.Comment c : s.comments) {
                if (c.itemCode.equals(code)) {
                    count++;
                    sum += (c.service + c.quality + c.delivery) / 3.0;
                }
            }
            list.add(obj("cellectId", code, "itemCode", code, "itemTitle", it.title, "itemMasterImage", s.url(it.image),
                    "imageUrl", s.url(it.image), "skuPrice", money(s.presentPrice(it)),
                    "avgComment", count == 0 ? "" : String.format(Locale.ROOT, "%.1f", sum / count), "countComment", count,
                    "createTime", (collects ? m.collects : m.browse).get(code)));
            if (!seen.contains(it.categoryId)) seen.add(it.categoryId);
        }
        if (seen.isEmpty()) for (Store.Category c : s.topCategories) seen.add(c.children.get(0).id);
        // the history screen shows tags in place of the history: they come only with an empty history
        if (!collects && !list.isEmpty()) seen.clear();
        for (String id : seen) {
            Store.Category c = s.categories.get(id);
            info.add(obj("categoryId", c.id, "categoryName", c.name, "categoryLevel", String.valueOf(c.level),
                    "imageUrl", s.url(c.imageUrl), "index", String.valueOf(c.index)));
        }
        return obj(collects ? "collectList" : "browseList", list, "infoList", info);
    }

    // ---------------------------------------------------------------- comments

    private Object addComment(Req r) {
        Store.Member m = r.member();
        Store.Order o = s.memberOrder(m, r.orderCode());
        if (o.status != 5) return obj("status", false);
        for (Store.OrderItem i : o.items) {
            Store.Comment c = new Store.Comment();
            c.memberId = m.id;
            c.memberName = r.get("memberName") != null ? r.get("memberName") : m.nickname;
            c.orderCode = o.code;
            c.orderItemId = i.id;
            c.itemCode = i.itemCode;
            c.itemName = i.name;
            c.typeName = i.typeName;
            c.image = i.image;
            c.service = score(r, "serviceScore");
            c.quality = score(r, "qualityScore");
            c.delivery = score(r, "deliveryScore");
            c.sum = r.num("sumScore", 1);
            c.text = r.str("commentContext");
            c.images = r.str("imageUrl");
            c.createTime = now();
            s.comments.add(c);
        }
        o.status = 6;
        return obj("status", true);
    }

    private static int score(Req r, String key) {
        int v = r.num(key, 5);
        if (v < 1 || v > 5) throw new Fail("评分应在1到5之间");
        return v;
    }

    private Object comments(Req r) {
        Store.Member m = r.member();
        JSONArray list = new JSONArray();
        for (Store.Comment c : s.comments) if (c.memberId.equals(m.id)) list.add(0, commentJson(s, c));
        return obj("commentList", list);
    }

    static JSONObject commentJson(Store s, Store.Comment c) {
        return obj("commentContext", c.text, "createTime", c.createTime, "serviceScore", String.valueOf(c.service),
                "qualityScore", String.valueOf(c.quality), "deliveryScore", String.valueOf(c.delivery),
                "sumScore", String.valueOf(c.sum), "avgScore", String.format(Locale.ROOT, "%.1f", (c.service + c.quality + c.delivery) / 3.0),
                "itemName", c.itemName, "skuTypeName", c.typeName, "imageUrl", s.url(c.image), "orderCode", c.orderCode,
                "memberName", c.memberName, "itemCode", c.itemCode, "commentImages", c.images,
                "userName", c.memberName, "commentContent", c.text, "commentGood", String.valueOf(c.sum));
    }

    // ---------------------------------------------------------------- after-sale

    private Store.AfterSale recordOf(String orderItemId) {
        for (Store.AfterSale a : s.afterSales) if (a.orderItemId.equals(orderItemId)) return a;
        return null;
    }

    /** Rows of the after-sale list: items that may still be claimed (-1), then the member's requests. */
    private Object afterSales(Req r) {
        JSONArray rows = new JSONArray();
        Store.Member m = r.memberOrNull();
        if (m == null) return rows;
        for (Store.Order o : s.orders(m.id)) {
            if (o.status < 4) continue;
            for (Store.OrderItem i : o.items) if (recordOf(i.id) == null) rows.add(afterSaleRow(o, i, null));
        }
        List<Store.AfterSale> mine = s.afterSales(m.id);
        Collections.reverse(mine);
        for (Store.AfterSale a : mine) rows.add(afterSaleRow(s.orders.get(a.orderCode), s.orderItem(a.orderCode, a.orderItemId), a));
        return rows;
    }

    private JSONObject afterSaleRow(Store.Order o, Store.OrderItem i, Store.AfterSale a) {
        return obj("orderTime", o.createTime, "refundStatus", a == null ? "-1" : String.valueOf(a.status),
                "orderCode", String.valueOf(o.code), "refundCode", a == null ? "" : a.refundCode,
                "refundId", a == null ? "-1" : a.refundId, "courierNumber", a == null ? null : a.courierNumber,
                "submitOrder", a != null && a.courierNumber != null ? "1" : "0",
                "item", obj("orderItemId", i.id, "type", i.typeName, "quantity", String.valueOf(i.quantity),
                        "itemTitle", i.name, "imgUrl", s.url(i.image), "totalPrice", money(i.price * i.quantity)));
    }

    private Object applyAfterSale(Req r) {
        Store.Member m = r.member();
        String type = r.get("refundType") == null ? "1" : r.get("refundType");
        if (!type.equals("1") && !type.equals("5")) throw new Fail("售后类型不正确");
        Store.AfterSale a = newAfterSale(m, r, r.get("refundId"), type, "applyRefundAmount");
        return obj("status", true, "refundId", a.refundId, "refundCode", a.refundCode);
    }

    /** Creates (refundId absent or -1) or resubmits an after-sale request for one order item. */
    private Store.AfterSale newAfterSale(Store.Member m, Req r, String refundId, String type, String amountKey) {
        String itemId = r.need("orderItemId");
        Store.Order order = null;
        Store.OrderItem item = null;
        for (Store.Order o : s.orders(m.id)) for (Store.OrderItem i : o.items) if (i.id.equals(itemId)) { order = o; item = i; }
        if (item == null) throw new Fail("订单商品不存在");
        if (order.status < 4) throw new Fail("订单收货后才能申请售后");
        int quantity = r.num("itemRefundQuantity", 1);
        if (quantity < 1 || quantity > item.quantity) throw new Fail("申请数量不正确");
        long amount = r.get(amountKey) == null ? 0 : Store.cents(r.get(amountKey));
        if (amount < 0 || amount > item.price * quantity) throw new Fail("退款金额不能超过商品金额");
        Store.AfterSale a = recordOf(itemId);
        if (refundId == null || refundId.equals("-1")) {
            if (a != null) throw new Fail("该商品已申请售后");
            a = new Store.AfterSale();
            a.refundId = s.nextId("");
            a.refundCode = "RF" + a.refundId;
            a.memberId = m.id;
            a.orderCode = order.code;
            a.orderItemId = itemId;
            s.afterSales.add(a);
        } else if (a == null || !a.refundId.equals(refundId) || a.status != 7 && a.status != 1) {
            throw new Fail("该售后申请不能修改");
        }
        a.type = type;
        a.applyAmount = amount;
        a.quantity = quantity;
        a.remarks = r.str("remarks");
        a.imgUrls = r.str("imgUrls");
        a.reason = r.str("refundReason");
        a.createTime = now();
        a.status = 1;
        a.courierNumber = null;
        a.logs.clear();
        a.logs.add(new String[]{a.createTime, "1", "-1", "已提交售后申请，等待审核"});
        item.refundStatus = "1";
        return a;
    }

    private Object afterSale(Req r) {
        Store.Member m = r.memberOrNull();
        Store.AfterSale a = null;
        if (m != null) for (Store.AfterSale x : s.afterSales(m.id)) if (x.refundCode.equals(r.str("refundCode"))) a = x;
        JSONArray logs = new JSONArray();
        if (a == null) {
            return obj("refundId", "", "refundCode", "", "refundType", "", "createTime", "", "remarks", "", "imgUrls", "",
                    "itemAmount", "0.00", "applyRefundAmount", "0.00", "refundAmount", "0.00", "courierNumber", null,
                    "valid", false, "refundLogs", logs);
        }
        for (String[] l : a.logs) logs.add(obj("createTime", l[0], "currentStatus", Integer.parseInt(l[1]), "oldStatus", l[2], "logContent", l[3]));
        Store.OrderItem i = s.orderItem(a.orderCode, a.orderItemId);
        return obj("refundId", a.refundId, "refundCode", a.refundCode, "refundType", a.type, "createTime", a.createTime,
                "remarks", a.remarks, "imgUrls", a.imgUrls, "itemAmount", money(i.price * i.quantity),
                "applyRefundAmount", money(a.applyAmount), "refundAmount", money(a.refundAmount),
                "courierNumber", a.courierNumber, "valid", a.status == 1 || a.status == 6 || a.status == 7,
                "refundStatus", String.valueOf(a.status), "orderCode", String.valueOf(a.orderCode),
                "itemRefundQuantity", String.valueOf(a.quantity), "refundLogs", logs);
    }

    private Object courierNumber(Req r) {
        Store.Member m = r.member();
        String number = r.need("courierNumber");
        for (Store.AfterSale a : s.afterSales(m.id)) {
            if (a.refundId.equals(r.str("refundId")) && a.status == 6) {
                a.courierNumber = number;
                return obj("status", true);
            }
        }
        return obj("status", false);
    }

    private Object cancelRefund(Req r) {
        Store.Member m = r.member();
        Store.AfterSale a = recordOf(r.str("orderItemId"));
        if (a == null || !a.memberId.equals(m.id) || a.status != 1 && a.status != 6 && a.status != 7) return obj("status", false);
        s.afterSales.remove(a);
        s.orderItem(a.orderCode, a.orderItemId).refundStatus = "";
        return obj("status", true);
    }

    private Object refundReasons(Req r) {
        JSONArray list = s.seed.getJSONObject("refundReasons").getJSONArray(r.str("categoryCode"));
        return obj("dictList", list == null ? new JSONArray() : list);
    }

    private Object oldRefund(Req r) {
        Store.Member m = r.member();
        String type = r.str("refundType");
        boolean known = false;
        for (Object o : s.seed.getJSONArray("refundTypes")) known |= ((JSONObject) o).getString("code").equals(type);
        if (!known) throw new Fail("售后类型不正确");
        newAfterSale(m, r, null, type, "refundAmount");
        return obj("status", true);
    }

    // ---------------------------------------------------------------- coupons

    JSONObject couponJson(Store.Coupon c) {
        return obj("couponNo", c.no, "couponTitle", c.title, "couponValue", money(c.value), "endTime", c.endTime,
                "couponType", c.type, "status", c.status(), "couponRule", c.rule, "couponDescribe", c.describe,
                "threshold", money(c.threshold));
    }

    private Object coupons(Req r) {
        Store.Member m = r.member();
        JSONArray list = new JSONArray();
        for (Store.Coupon c : s.coupons(m.id)) list.add(couponJson(c));
        return obj("couponInfoList", list);
    }

    private Store.Coupon coupon(String no) {
        Store.Coupon c = no == null ? null : s.coupons.get(no);
        if (c == null) throw new Fail("券码不存在");
        return c;
    }

    private Object coupon(Req r) {
        Store.Member m = r.member();
        Store.Coupon c = coupon(r.get("couponNo"));
        JSONObject d = couponJson(c);
        d.put("status", String.valueOf(c.status()));
        d.put("ownStatus", m.id.equals(c.owner) ? 1 : 0);
        JSONArray names = new JSONArray(), items = new JSONArray();
        for (String code : c.items) {
            Store.Item it = s.items.get(code);
            String name = s.categories.get(it.categoryId).name;
            if (!names.contains(name)) names.add(name);
            items.add(obj("itemCode", it.code, "itemTitle", it.title, "itemMasterImageUrl", s.url(it.image)));
        }
        Store.Item first = c.items.isEmpty() ? null : s.items.get(c.items.get(0));
        d.put("categoryNameList", names);
        d.put("itemImage", first == null ? "" : s.url(first.image));
        d.put("itemTitle", first == null ? "" : first.title);
        d.put("itemInfoList", items);
        return d;
    }

    private Object claimCoupon(Req r) {
        Store.Member m = r.member();
        Store.Coupon c = coupon(r.get("couponNo"));
        if (m.id.equals(c.owner)) throw new Fail("您已拥有这张券");
        if (c.owner != null) throw new Fail("这张券已被领取");
        if (c.status() != 0) throw new Fail(c.status() == 2 ? "这张券已过期" : "这张券已使用");
        c.owner = m.id;
        return obj("status", true);
    }

    private Store.Item couponItem(Store.Coupon c, String itemCode) {
        if (c.items.isEmpty()) throw new Fail("这张券不能兑换商品");
        return s.items.get(itemCode != null && c.items.contains(itemCode) ? itemCode : c.items.get(0));
    }

    private Object couponTypes(Req r) {
        Store.Coupon c = coupon(r.get("couponNo"));
        Store.Item it = couponItem(c, r.get("itemCode"));
        List<Store.Sku> usable = new ArrayList<>();
        for (Store.Sku k : it.skus) if (!k.disabled) usable.add(k);
        return obj("itemCode", it.code, "itemTitle", it.title, "itemMasterImage", s.url(it.image),
                "itemTypeList", s.typeList(it.colours, usable, true), "itemTypeList2", s.typeList(it.sizes, usable, false));
    }

    private Object couponSkus(Req r) {
        Store.Coupon c = coupon(r.get("couponNo"));
        List<String> ids = Req.split(r.get("itemTypeIds"));
        JSONArray list = new JSONArray();
        for (String code : r.get("itemCode") != null ? Collections.singletonList(couponItem(c, r.get("itemCode")).code) : c.items) {
            for (Store.Sku k : s.items.get(code).skus) {
                if (k.disabled || !(ids.contains(k.colourId) || ids.contains(k.sizeId))) continue;
                list.add(obj("itemTypeIds", k.colourId + "," + k.sizeId, "skuCode", k.code, "typeTitie", s.typeName(k),
                        "skuPrice", money(k.price), "actualQuantity", String.valueOf(k.stock)));
            }
        }
        return obj("skuList", list);
    }

    // ---------------------------------------------------------------- share, feedback, reservations

    private Object shareInfo(Req r) {
        JSONObject sh = s.seed.getJSONObject("share");
        return obj("shareUrl", s.url(sh.getString("shareUrl")), "shareTitle", sh.getString("shareTitle"),
                "shareDesc", sh.getString("shareDesc"), "shareImage", s.url(sh.getString("shareImage")));
    }

    private Object share(Req r) {
        String url = r.get("shareUrl") != null ? r.get("shareUrl") : s.url(s.seed.getJSONObject("share").getString("shareUrl"));
        String who = r.str("shareMemberId");
        s.shares.add(obj("shareMemberId", who, "shareContentType", r.str("shareContentType"), "shareUrl", url, "createTime", now()));
        return who.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + "shareMemberId=" + who;
    }

    private Object feedback(Req r) {
        String content = r.str("feedbackContent");
        if (!s.seed.getJSONObject("feedbackTypes").containsKey(r.str("feedbackType"))) throw new Fail("请选择反馈类型");
        if (content.isEmpty() || content.length() > 300) throw new Fail("反馈内容应为1到300字");
        s.feedback.add(obj("memberId", r.str("memberId"), "feedbackType", r.str("feedbackType"), "feedbackContent", content,
                "contactInformation", r.str("contactInformation"), "imgUrls", r.str("imgUrls"), "createTime", now()));
        return obj("status", true);
    }

    private Object reserve(Req r) {
        Store.Member m = r.member();
        if (!s.seed.getJSONObject("reservationTimes").containsKey(r.str("reservationTime"))) throw new Fail("请选择预约时间");
        if (r.get("contactInformation") == null) throw new Fail("请填写联系方式");
        if (r.str("message").length() > 300) throw new Fail("留言不能超过300字");
        s.reservations.add(obj("reservationId", s.nextId(""), "memberId", m.id, "contactInformation", r.str("contactInformation"),
                "reservationTime", r.str("reservationTime"), "message", r.str("message"), "imgUrls", r.str("imgUrls"),
                "commitTime", now(), "reservationStatusCode", "0"));
        return obj("status", true);
    }

    private Object reservations(Req r) {
        Store.Member m = r.member();
        JSONArray list = new JSONArray();
        for (JSONObject x : s.reservations) {
            if (!x.getString("memberId").equals(m.id)) continue;
            boolean done = "1".equals(x.getString("reservationStatusCode"));
            list.add(0, obj("reservationId", x.getString("reservationId"), "commitTime", x.getString("commitTime"),
                    "reservationTime", s.seed.getJSONObject("reservationTimes").getString(x.getString("reservationTime")),
                    "reservationStatus", done ? "处理完毕" : "待处理", "reservationStatusCode", x.getString("reservationStatusCode"),
                    "message", x.getString("message")));
        }
        return list;
    }

    private Object deleteReservation(Req r) {
        Store.Member m = r.member();
        for (Iterator<JSONObject> it = s.reservations.iterator(); it.hasNext(); ) {
            JSONObject x = it.next();
            if (x.getString("memberId").equals(m.id) && x.getString("reservationId").equals(r.str("reservationId"))) {
                if (!"1".equals(x.getString("reservationStatusCode"))) return obj("status", false);
                it.remove();
                return obj("status", true);
            }
        }
        return obj("status", false);
    }

    // ---------------------------------------------------------------- messages (old version)

    private Object messages(Req r) {
        Store.Member m = r.member();
        JSONArray list = new JSONArray();
        for (Store.Message x : m.messages) {
            list.add(0, obj("memberMessageId", x.id, "memberId", m.id, "messageTitle", x.title, "messageContext", x.text,
                    "readed", x.read ? "1" : "0", "createTime", x.time));
        }
        return obj("messageList", list);
    }

    private Object readMessage(Req r) {
        Store.Member m = r.member();
        for (Store.Message x : m.messages) {
            if (x.id.equals(r.str("memberMessageId"))) {
                x.read = true;
                return obj("status", true);
            }
        }
        return obj("status", false);
    }

    private Object readAllMessages(Req r) {
        for (Store.Message x : r.member().messages) x.read = true;
        return obj("status", true);
    }
}
