// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// Trade endpoints: the cart, checkout from the cart and buy-now, group buying, orders and their states,
// vouchers at checkout, and payment (the wallet balance is real; other channels get a charge to settle).
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static shopstub.Store.money;
import static shopstub.Store.obj;

final class TradeApi {
    private final Store s;

    TradeApi(Store s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Api> r) {
        r.put("order/cart/list", this::cart);
        r.put("order/cart/count", x -> obj("count", x.member().cart.size()));
        r.put("order/cart/add", this::add);
        r.put("order/cart/refreshitem", this::quantity);
        r.put("order/cart/operatetotal", this::select);
        r.put("order/cart/operatetotallist", this::selectList);
        r.put("order/cart/delete", this::delete);
        r.put("order/cart/addbyorder", this::addByOrder);
        r.put("order/member/checkorderitem", this::checkOrderItems);
        r.put("order/submit/before", this::preview);
        r.put("order/submit/submit", this::submit);
        r.put("order/submit/fastsubmitbefore", x -> fastPreview(x, false));
        r.put("order/submit/fastsubmit", this::fastSubmit);
        r.put("order/submit/fastquery", this::query);
        r.put("order/submit/groupsubmitbefore", x -> fastPreview(x, true));
        r.put("order/submit/groupsubmit", this::groupSubmit);
        r.put("order/submit/groupquery", this::query);
        r.put("coupon/dlist", this::vouchers);
        r.put("order/member/querypage", this::orders);
        r.put("order/member/querydetail", x -> s.orderJson(s.memberOrder(x.member(), x.orderCode())));
        r.put("order/member/logistics", this::logistics);
        r.put("order/member/confirmreceiving", this::confirm);
        r.put("payment/querychargebybizcode", this::pay);
        r.put("payment/fastpay", this::payableBalance);
        r.put("order/group/list", this::group);
    }

    // ---------------------------------------------------------------- cart

    private JSONObject line(Store.Member m, Store.CartLine l) {
        Store.Sku k = s.skus.get(l.skuCode);
        Store.Item it = s.items.get(l.itemCode);
        Store.Coupon c = s.coupons.get(l.couponNo);
        Integer act = l.couponNo.isEmpty() ? it.activityId : null;
        int selected = l.selected ? 1 : 0;
        return obj("cartId", l.cartId, "memberId", m.id, "skuCode", k.code, "itemCode", it.code, "index", it.code,
                "itemTitle", it.title, "skuTypeName", s.typeName(k), "skuImageUrl", s.url(it.image), "quantity", l.quantity,
                "price", money(k.price), "specialPrice", money(s.cartUnit(k)), "timeLimit", "0".equals(it.timePromotionId) ? 0 : 1,
                "selected", selected, "select", selected, "disabled", k.disabled ? 1 : 0, "promotionId", it.timePromotionId,
                "skuTypeIds", k.colourId + "," + k.sizeId, "couponNo", l.couponNo, "couponDes", c == null ? "" : c.rule,
                "couponDisabled", s.giftUsable(m, l) ? 1 : 0, "actualQuantity", String.valueOf(k.stock),
                "activityId", act, "activityDisabled", s.activityMet(m, act) ? 1 : 0,
                "ruleDes", act == null ? "" : s.activities.get(act).des);
    }

    /** The cart lines, lines of one activity next to each other. */
    private JSONArray lines(Store.Member m, boolean selectedOnly) {
        List<Store.CartLine> ordered = new ArrayList<>();
        for (Store.CartLine l : m.cart) {
            if (ordered.contains(l)) continue;
            Integer act = l.couponNo.isEmpty() ? s.items.get(l.itemCode).activityId : null;
            for (Store.CartLine x : m.cart) {
                if (x == l || act != null && x.couponNo.isEmpty() && act.equals(s.items.get(x.itemCode).activityId)) ordered.add(x);
            }
        }
        JSONArray out = new JSONArray();
        for (Store.CartLine l : ordered) if (l.selected || !selectedOnly) out.add(line(m, l));
        return out;
    }

    private JSONObject totals(JSONObject d, Store.Member m) {
        long[] t = s.totals(m);
        d.put("selectedSkuTotal", money(t[0] - t[1]));
        d.put("specialSkuTotal", money(t[1]));
        d.put("totalQuantity", (int) t[2]);
        return d;
    }

    /** The reply to a change of one line: its activity and coupon state and the cart totals. */
    private JSONObject lineReply(Store.Member m, Store.CartLine l) {
        Integer act = l.couponNo.isEmpty() ? s.items.get(l.itemCode).activityId : null;
        return totals(obj("status", true, "cartId", l.cartId, "quantity", l.quantity, "ruleDes", act == null ? "" : s.activities.get(act).des,
                "activityId", act == null ? 0 : act, "activityDisabled", s.activityMet(m, act) ? 1 : 0,
                "couponDisabled", s.giftUsable(m, l) ? 1 : 0), m);
    }

    private Object cart(Req r) {
        Store.Member m = r.member();
        return totals(obj("tocken", m.session, "cartList", lines(m, false)), m);
    }

    private Store.Sku sku(String code) {
        Store.Sku k = code == null ? null : s.skus.get(code);
        if (k == null || k.disabled) throw new Fail("0", "该商品无法添加到购物车", "");
        return k;
    }

    /** Adds to the line of the same SKU (and gift coupon), else a new unselected line; capped at stock and 99. */
    private Store.CartLine addLine(Store.Member m, Store.Sku k, int quantity, String couponNo) {
        if (k.stock < 1) throw new Fail("1", "库存不足", "");
        Store.CartLine l = null;
        for (Store.CartLine x : m.cart) if (x.skuCode.equals(k.code) && x.couponNo.equals(couponNo)) l = x;
        if (l == null) {
            l = new Store.CartLine();
            l.cartId = s.nextId("");
            l.skuCode = k.code;
            l.itemCode = k.itemCode;
            l.couponNo = couponNo;
            m.cart.add(l);
        }
        l.quantity = couponNo.isEmpty() ? Math.min(l.quantity + quantity, Math.min(k.stock, 99)) : 1;
        return l;
    }

    private Object add(Req r) {
        Store.Member m = r.member();
        Store.Sku k = sku(r.get("skuCode"));
        int quantity = r.num("quantity", 1);
        if (quantity < 1) throw new Fail("购买数量不正确");
        String couponNo = r.str("couponNo");
        if (!couponNo.isEmpty()) {
            Store.CartLine probe = new Store.CartLine();
            probe.couponNo = couponNo;
            probe.itemCode = k.itemCode;
            if (!s.giftUsable(m, probe)) throw new Fail("这张券不能兑换该商品");
        }
        return lineReply(m, addLine(m, k, quantity, couponNo));
    }

    private Store.CartLine find(Store.Member m, Req r) {
        for (Store.CartLine l : m.cart) if (l.cartId.equals(r.get("cartId"))) return l;
        for (Store.CartLine l : m.cart) if (r.get("cartId") == null && l.skuCode.equals(r.get("skuCode")) && l.couponNo.equals(r.str("couponNo"))) return l;
        throw new Fail("购物车中没有这件商品");
    }

    private Object quantity(Req r) {
        Store.Member m = r.member();
        Store.CartLine l = find(m, r);
        int q = r.num("quantity", l.quantity);
        if (q < 1) throw new Fail("购买数量不正确");
        if (l.couponNo.isEmpty()) l.quantity = Math.max(1, Math.min(q, Math.min(s.skus.get(l.skuCode).stock, 99)));
        if (r.get("selected") != null) l.selected = "1".equals(r.get("selected"));
        return lineReply(m, l);
    }

    private Object select(Req r) {
        Store.Member m = r.member();
        Store.CartLine l = find(m, r);
        if (r.get("selected") != null) l.selected = "1".equals(r.get("selected"));
        return lineReply(m, l);
    }

    /** Exactly the listed SKUs become selected (the rows may carry new quantities); every other line not. */
    private Object selectList(Req r) {
        Store.Member m = r.member();
        for (Store.CartLine l : m.cart) l.selected = false;
        for (Map<String, String> row : r.indexed("cartInfoList").values()) {
            if ("0".equals(row.get("selected"))) continue;
            for (Store.CartLine l : m.cart) {
                if (!l.skuCode.equals(row.get("skuCode"))) continue;
                l.selected = true;
                try {
                    int q = Integer.parseInt(row.get("quantity"));
                    if (l.couponNo.isEmpty() && q >= 1) l.quantity = Math.min(q, Math.min(s.skus.get(l.skuCode).stock, 99));
                } catch (NumberFormatException ignored) {
                    // no quantity sent: keep it
                }
            }
        }
        return totals(obj("status", true), m);
    }

    private Object delete(Req r) {
        Store.Member m = r.member();
        m.cart.remove(find(m, r));
        return totals(obj("status", true), m);
    }

    private Object checkOrderItems(Req r) {
        Store.Member m = r.member();
        Store.Order o = s.memberOrder(m, r.orderCode());
        boolean all = true;
        for (Store.OrderItem i : o.items) {
            Store.Sku k = s.skus.get(i.skuCode);
            all &= !k.disabled && k.stock >= i.quantity;
        }
        if (!all) {
            for (Store.OrderItem i : o.items) {
                Store.Sku k = s.skus.get(i.skuCode);
                if (!k.disabled && k.stock > 0) addLine(m, k, i.quantity, "");
            }
        }
        return obj("result", all);
    }

    private Object addByOrder(Req r) {
        Store.Member m = r.member();
        int added = 0;
        for (Store.OrderItem i : s.memberOrder(m, r.orderCode()).items) {
            Store.Sku k = s.skus.get(i.skuCode);
            if (k.disabled || k.stock < 1) continue;
            addLine(m, k, i.quantity, "");
            added++;
        }
        if (added == 0) throw new Fail("订单中的商品都已下架或售罄");
        return obj("status", true, "count", m.cart.size());
    }

    // ---------------------------------------------------------------- checkout from the cart

    private Object preview(Req r) {
        Store.Member m = r.member();
        Store.Address a = s.pickAddress(m, r.get("deliveryId"));
        m.cartAddress = a == null ? null : a.id;
        m.cartCoupon = r.get("cashCouponNo");
        long[] t = s.totals(m);
        long base = t[0] - t[1];
        Store.Coupon v = s.voucher(m, m.cartCoupon, base);
        long voucher = v == null ? 0 : Math.min(v.value, base), freight = s.freight(base);
        JSONObject address = a == null ? s.noAddress() : s.addressJson(a);
        address.put("balanceValue", money(m.balance));
        return obj("deliveryInfoResult", address, "cartInfoResultList", lines(m, true), "selectedSkuTotal", money(base),
                "specialSkuTotal", money(t[1]), "totalQuantity", (int) t[2], "freight", money(freight),
                "enableCashCouponTotal", s.vouchers(m, base).size(), "cashCouponValue", money(voucher),
                "cashCouponTitle", v == null ? "" : v.title, "cashCouponNo", v == null ? "" : v.no,
                "balanceValue", money(m.balance), "total", money(base - voucher + freight), "tocken", m.session);
    }

    private Object submit(Req r) {
        Store.Member m = r.member();
        List<Store.CartLine> chosen = new ArrayList<>();
        List<Store.OrderItem> items = new ArrayList<>();
        for (Store.CartLine l : m.cart) {
            if (!l.selected) continue;
            chosen.add(l);
            Store.Sku k = s.skus.get(l.skuCode);
            items.add(s.orderLine(k, l.quantity, s.cartUnit(k), s.giftUsable(m, l) ? l.couponNo : ""));
        }
        Store.Address a = s.pickAddress(m, first(r.get("memberDeliveryInfo.id"), m.cartAddress));
        Store.Order o = s.createOrder(m, items, s.totals(m)[1], a, m.cartCoupon, r.get("balanceValue"), r.str("gatewayCode"), null);
        m.cart.removeAll(chosen);
        m.cartCoupon = null;
        return payReply(o);
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private JSONObject payReply(Store.Order o) {
        return obj("result", s.charge(o), "orderCode", o.code, "isPay", o.paid, "groupPromotionCode", o.groupCode,
                "orderActuallyAmount", money(o.toPay()));
    }

    // ---------------------------------------------------------------- buy-now and group buying

    /** The promotion named for this SKU's item, or null ("0", "" and absent mean none). */
    private Store.Promotion promotion(String id, Store.Sku k) {
        Store.Promotion p = id == null ? null : s.promotions.get(id);
        return p != null && p.itemCode.equals(k.itemCode) ? p : null;
    }

    /** Buy-now preview of one SKU (group: at the group price); the keys of both preview screens. */
    private Object fastPreview(Req r, boolean group) {
        Store.Member m = r.member();
        Store.Sku k = sku(r.get("skuCode"));
        int quantity = r.num("quantity", 1);
        if (quantity < 1) throw new Fail("购买数量不正确");
        if (k.stock < quantity) throw new Fail("1", "库存不足", "");
        Store.Promotion p = promotion(r.get("promotionId"), k);
        if (group && (p == null || !"group".equals(p.type))) p = promotion(s.items.get(k.itemCode).promotionId, k);
        if (group && p == null) throw new Fail("该商品没有拼团活动");
        // an item in a time promotion sells at its price whether or not the request names it
        if (p == null) p = promotion(s.items.get(k.itemCode).timePromotionId, k);
        long unit = s.unitPrice(k, p == null ? null : p.id), goods = unit * quantity;
        Store.Address a = s.pickAddress(m, r.get("deliveryId"));
        m.fastAddress = a == null ? null : a.id;
        m.fastCoupon = r.get("cashCouponNo");
        m.fastGoods = goods;
        m.fastToken = "F" + m.id + "-" + s.nextId("");
        Store.Coupon v = s.voucher(m, m.fastCoupon, goods);
        long voucher = v == null ? 0 : Math.min(v.value, goods), freight = s.freight(goods), total = goods - voucher + freight;
        Store.Item it = s.items.get(k.itemCode);
        JSONObject address = a == null ? s.noAddress() : s.addressJson(a);
        address.put("notFree", freight > 0 ? "1" : "0");
        JSONArray lines = new JSONArray();
        lines.add(obj("skuCode", k.code, "skuPrice", money(unit), "itemTitle", it.title, "skuImageUrl", s.url(it.image),
                "skuTypeName", s.typeName(k), "price", money(k.price), "specialPrice", money(unit), "quantity", quantity,
                "cartId", "", "memberId", m.id, "validateCode", "", "platformType", "android", "tocken", m.fastToken,
                "itemCode", it.code, "promotionId", p == null ? "0" : p.id));
        return obj("memberDeliveryInfo", address, "cartInfoList", lines, "total", money(total), "selectedSkuTotal", money(goods),
                "freight", money(freight), "freightTemplateId", "1", "tocken", m.fastToken, "balanceValue", money(m.balance),
                "enableCashCouponTotal", s.vouchers(m, goods).size(), "cashCouponTitle", v == null ? "" : v.title,
                "cashCouponValue", money(voucher), "cashCouponNo", v == null ? "" : v.no,
                "skuCode", k.code, "promotionId", p == null ? "0" : p.id, "quantity", String.valueOf(quantity),
                "deliveryId", a == null ? "" : a.id, "receiver", address.get("receiver"), "phone", address.get("phone"),
                "address", address.get("address"), "receiverDetailAddress", address.get("receiverDetailAddress"),
                "deliveryTime", address.get("deliveryTime"), "itemImageUrl", s.url(it.image), "itemTitle", it.title,
                "skuTypeName", s.typeName(k), "specialPrice", money(unit), "peopleNum", p == null ? 1 : p.peopleNum,
                "groupLimitUrl", s.url("h5/group/rules.html"));
    }

    private String pend(Store.Order o) {
        String key = "K" + UUID.randomUUID().toString().replace("-", "");
        s.pending.put(key, o.code);
        return key;
    }

    private Object fastSubmit(Req r) {
        Store.Member m = r.member();
        Map<String, String> row = r.indexed("cartInfoList").isEmpty() ? r.params : r.indexed("cartInfoList").firstEntry().getValue();
        Store.Sku k = sku(row.get("skuCode"));
        int quantity = parse(row.get("quantity"));
        Store.Promotion p = promotion(row.get("promotionId"), k);
        if (p == null) p = promotion(s.items.get(k.itemCode).timePromotionId, k);
        Store.Address a = s.pickAddress(m, first(r.get("memberDeliveryInfo.id"), m.fastAddress));
        List<Store.OrderItem> items = Collections.singletonList(s.orderLine(k, quantity, s.unitPrice(k, p == null ? null : p.id), ""));
        Store.Order o = s.createOrder(m, new ArrayList<>(items), 0, a, m.fastCoupon, r.get("balanceValue"), r.str("gatewayCode"),
                p != null && "group".equals(p.type) ? p : null);
        m.fastCoupon = null;
        return obj("result", pend(o));
    }

    private static int parse(String quantity) {
        try {
            int q = quantity == null ? 1 : Integer.parseInt(quantity);
            if (q >= 1) return q;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Fail("购买数量不正确");
    }

    private Object groupSubmit(Req r) {
        Store.Member m = r.member();
        Store.Sku k = sku(r.get("skuCode"));
        Store.Promotion p = promotion(r.get("promotionId"), k);
        if (p == null || !"group".equals(p.type)) p = promotion(s.items.get(k.itemCode).promotionId, k);
        if (p == null) throw new Fail("该商品没有拼团活动");
        int quantity = parse(r.get("quantity"));
        Store.Address a = s.pickAddress(m, first(r.get("deliveryId"), m.fastAddress));
        List<Store.OrderItem> items = new ArrayList<>();
        items.add(s.orderLine(k, quantity, p.price, ""));
        Store.Order o = s.createOrder(m, items, 0, a, null, r.get("balanceValue"), r.str("gatewayCode"), p);
        return obj("result", pend(o));
    }

    /** fastquery and groupquery: the order behind a currentKey. */
    private Object query(Req r) {
        Store.Member m = r.member();
        Long code = s.pending.get(r.str("currentKey"));
        if (code == null) throw new Fail("订单不存在");
        return payReply(s.memberOrder(m, code));
    }

    private Object vouchers(Req r) {
        Store.Member m = r.member();
        long[] t = s.totals(m);
        long base = r.str("tocken").equals(m.fastToken) ? m.fastGoods : t[0] - t[1];
        JSONArray list = new JSONArray();
        for (Store.Coupon c : s.vouchers(m, base)) {
            list.add(obj("couponNo", c.no, "couponTitle", c.title, "couponValue", money(c.value), "endTime", c.endTime,
                    "couponType", c.type, "status", c.status(), "threshold", money(c.threshold)));
        }
        return list;
    }

    // ---------------------------------------------------------------- orders

    private Object orders(Req r) {
        Store.Member m = r.member();
        String filter = r.pathArg.isEmpty() ? r.str("status") : r.pathArg;
        int status;
        try {
            status = filter.isEmpty() ? 0 : Integer.parseInt(filter);
        } catch (NumberFormatException e) {
            throw new Fail("订单状态不正确");
        }
        List<Store.Order> found = new ArrayList<>();
        // the 评价 tab (5) also lists reviewed orders (6): its adapter shows them as 已评价, leading to my reviews
        for (Store.Order o : s.orders(m.id)) if (status == 0 || o.status == status || status == 5 && o.status == 6) found.add(o);
        int size = Math.max(1, r.num("size", 10));
        JSONArray list = new JSONArray();
        for (Store.Order o : MemberApi.page(found, r, 10)) list.add(s.orderJson(o));
        return obj("orderList", list, "records", found.size(), "total", (found.size() + size - 1) / size,
                "page", Math.max(1, r.num("page", 1)), "size", size);
    }

    private Object logistics(Req r) {
        Store.Member m = r.memberOrNull();
        Store.Order o = null;
        try {
            o = m == null ? null : s.memberOrder(m, r.orderCode());
        } catch (Fail ignored) {
            // answered with an empty record
        }
        JSONArray packages = new JSONArray();
        if (o == null) {
            return obj("orderStatus", "", "orderCode", "", "freightSubtatal", "0.00", "orderActuallyAmount", "0.00",
                    "orderPayableAmount", "0.00", "createTime", "", "orderItemInfoList", new JSONArray(), "orderPackageInfoResultList", packages);
        }
        List<String[]> points = new ArrayList<>(o.tracking);
        Collections.reverse(points);
        for (String[] p : points) packages.add(obj("expressPackageNo", p[0], "arrivalPointTime", p[1], "arrivalPointContext", p[2]));
        JSONObject d = s.orderJson(o);
        d.put("orderPackageInfoResultList", packages);
        return d;
    }

    private Object confirm(Req r) {
        Store.Member m = r.member();
        Store.Order o = s.memberOrder(m, r.orderCode());
        if (o.status != 4) return obj("status", false);
        o.status = 5;
        return obj("status", true);
    }

    // ---------------------------------------------------------------- payment

    private Object pay(Req r) {
        Store.Member m = r.member();
        Store.Order o = s.memberOrder(m, r.orderCode());
        if (o.status != 1) throw new Fail("订单不是待付款状态");
        if (r.get("channel") != null) o.gateway = r.get("channel");
        s.useBalance(m, o, r.get("balanceValue") == null ? 0 : Store.cents(r.get("balanceValue")));
        return payReply(o);
    }

    private Object payableBalance(Req r) {
        Store.Member m = r.member();
        Store.Order o = s.memberOrder(m, r.orderCode());
        long usable = o.status == 1 ? Math.min(m.balance, o.toPay()) : 0;
        return obj("balanceValue", money(usable), "memberBalance", money(m.balance), "orderActuallyAmount", money(o.toPay()));
    }

    private Object group(Req r) {
        Store.Member m = r.member();
        s.checkGroups();
        Store.Group g = s.groups.get(r.str("groupPromotionCode"));
        if (g == null) {
            for (Store.Order o : s.orders(m.id)) if (g == null && !o.groupCode.isEmpty()) g = s.groups.get(o.groupCode);
        }
        if (g == null) throw new Fail("拼团不存在");
        Store.Promotion p = s.promotions.get(g.promotionId);
        Store.Item it = s.items.get(p.itemCode);
        Store.Order mine = s.orders.get(g.orders.get(0));
        JSONArray people = new JSONArray();
        for (long code : g.orders) {
            Store.Order o = s.orders.get(code);
            Store.Member x = s.members.get(o.memberId);
            if (o.memberId.equals(m.id)) mine = o;
            people.add(obj("isLeader", x.id.equals(g.leader) ? "1" : "0", "mobile", x.mobile, "createTime", o.createTime,
                    "imageUrl", x.gravatar, "nickname", x.nickname));
        }
        long left = g.status == 1 ? Math.max(0, g.expires - System.currentTimeMillis()) / 1000 : 0;
        String end = String.format(Locale.ROOT, "%02d:%02d:%02d", Math.min(99, left / 3600), left / 60 % 60, left % 60);
        String share = s.url("h5/group/" + p.id + ".html?groupPromotionCode=" + g.code);
        return obj("groupPromotionCode", g.code, "groupStatus", String.valueOf(g.status), "endTime", end,
                "surplusNum", String.valueOf(Math.max(0, p.peopleNum - g.orders.size())), "peopleNum", String.valueOf(p.peopleNum),
                "itemTitle", it.title, "itemImageUrl", s.url(it.image), "specialPrice", money(p.price),
                "freight", money(mine.freight), "quantity", String.valueOf(mine.items.get(0).quantity), "orderCode", mine.code,
                "shareUrl", share, "shareTitle", p.title + " " + it.title, "shareDescribe", it.subTitle,
                "shareImage", s.url(it.image), "groupLimitUrl", s.url("h5/group/rules.html"), "orderGroupList", people);
    }
}
