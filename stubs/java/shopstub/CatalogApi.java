// Stand-in of the shop server that the app talks to (not the real server), written for this project.
// Catalogue endpoints: home-page CMS modules, articles and their counters, categories, search, item detail
// and SKU resolution, promotions (time-limited, group buying, full-reduction activity), and the old home pages.
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static shopstub.Store.money;
import static shopstub.Store.obj;

final class CatalogApi {
    private final Store s;

    CatalogApi(Store s) {
        this.s = s;
    }

    void register(Map<String, ShopServer.Api> r) {
        r.put("cms/recommended/module", this::modules);
        r.put("cms/recommended/special", this::special);
        r.put("cms/recommended/item", this::recommendedItems);
        r.put("cms/recommended/contenttype", this::contentTypes);
        r.put("cms/recommended/content", this::contents);
        r.put("bse/category/infolist", this::categoryInfo);
        r.put("cms/special/topic", this::topics);
        r.put("cms/special/choiceness", this::choiceness);
        r.put("item/prd/list", this::newest);
        r.put("cms/content/getcount", this::contentCount);
        r.put("cms/content/clicklike", this::like);
        r.put("item/search/list", this::categoryItems);
        r.put("item/search/product", this::search);
        r.put("item", this::detail);
        r.put("item/querysku", this::querySku);
        r.put("item/queryskulist", this::skuList);
        r.put("item/itemtypelistbypromotionid", this::promotionTypes);
        r.put("item/itemtypelistbypromotion", this::promotionPrice);
        r.put("order/activity/rules", this::activityRules);
        r.put("item/querycommentbyitemcode", this::itemComments);
        r.put("item/group/list", this::groupItems);
        r.put("group/detail", this::groupDetail);
        // used only by the old version
        r.put("bse/category/list", this::oldCategories);
        r.put("bse/category/getcategorybyparentcode", this::oldSubCategories);
        r.put("cms/home_page/list", this::oldHome);
        r.put("cms/home_page/deserve_buy", this::oldWorthBuying);
        r.put("cms/content/getcontent", this::oldContents);
    }

    // ---------------------------------------------------------------- CMS

    private JSONArray channel(String key, String channel) {
        JSONArray a = s.seed.getJSONObject(key).getJSONArray(channel);
        return a == null ? new JSONArray() : a;
    }

    private Object modules(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : channel("modules", r.str("channel"))) {
            JSONObject m = (JSONObject) o;
            JSONArray entries = new JSONArray();
            for (Object e : m.getJSONArray("items")) entries.add(entry((JSONObject) e, m.getString("moduleCode")));
            list.add(obj("title", m.getString("title"), "moduleCode", m.getString("moduleCode"), "itemList", entries));
        }
        return obj("moduleList", list);
    }

    /** A CMS entry with every key the app reads, filled from the item, article or category it points at. */
    private JSONObject entry(JSONObject e, String moduleCode) {
        String type = e.getString("type"), ref = e.getString("ref");
        JSONObject o = obj("type", type, "id", "", "title", "", "imageUrl", "", "viewCount", "0", "likeCount", "0",
                "shareUrl", "", "itemType", Integer.parseInt(type), "contextIntro", "", "shareTitle", "", "shareSubTitle", "",
                "timeLimit", "0", "shareImage", "", "recommendCode", "", "groupLimit", "0", "authorId", "", "contextId", "",
                "presentPrice", "", "originalPrice", "", "moduleCode", moduleCode, "authorAvatar", "", "authorNickname", "",
                "recommenderId", "", "recommenderAvatar", "", "sortList", new JSONArray());
        if (type.equals("1")) {
            o.putAll(itemCard(s.items.get(ref)));
        } else if (type.equals("2")) {
            Store.Content c = s.contents.get(ref);
            o.putAll(obj("id", c.id, "title", c.title, "imageUrl", s.url(c.imageUrl), "viewCount", String.valueOf(c.views),
                    "likeCount", String.valueOf(c.likes), "contextIntro", c.intro, "recommendCode", s.url(c.url),
                    "contextId", c.id, "authorId", "1", "authorNickname", c.author, "authorAvatar", s.url("img/author.png"),
                    "shareUrl", s.url(c.url), "shareTitle", c.title, "shareSubTitle", c.intro, "shareImage", s.url(c.imageUrl)));
        } else if (type.equals("3")) {
            Store.Category c = s.categories.get(ref);
            o.putAll(obj("id", c.id, "title", c.name, "imageUrl", s.url(c.imageUrl), "recommendCode", c.id));
        } else if (type.equals("4")) {
            o.putAll(obj("id", ref, "imageUrl", s.url("img/banner.png"), "recommendCode", s.url(ref), "shareUrl", s.url(ref),
                    "shareImage", s.url("img/banner.png")));
        }
        if (e.containsKey("sortList")) {
            JSONArray sorts = new JSONArray();
            for (Object id : e.getJSONArray("sortList")) {
                Store.Category c = s.categories.get(id);
                sorts.add(obj("categoryLevel", String.valueOf(c.level), "index", String.valueOf(sorts.size()), "title", c.name, "recommendCode", c.id));
            }
            o.put("sortList", sorts);
        }
        if (e.containsKey("title")) {
            o.put("title", e.getString("title"));
            if (o.getString("shareTitle").isEmpty()) o.put("shareTitle", e.getString("title"));
        }
        return o;
    }

    private JSONObject itemCard(Store.Item it) {
        String url = s.url("h5/item/" + it.code + ".html");
        return obj("id", it.code, "title", it.title, "imageUrl", s.url(it.image), "presentPrice", money(s.presentPrice(it)),
                "originalPrice", money(it.originalPrice), "timeLimit", timeLimit(it), "groupLimit", groupLimit(it),
                "recommendCode", it.code, "shareUrl", url, "shareTitle", it.title, "shareSubTitle", it.subTitle,
                "shareImage", s.url(it.image));
    }

    private static String timeLimit(Store.Item it) {
        return "0".equals(it.timePromotionId) ? "0" : "1";
    }

    private static String groupLimit(Store.Item it) {
        return "0".equals(it.promotionId) ? "0" : "1";
    }

    private Object special(Req r) {
        List<Object> codes = channel("specialItems", r.str("channel"));
        JSONArray list = new JSONArray();
        for (Object code : MemberApi.page(codes, r, 21)) {
            Store.Item it = s.items.get(code);
            JSONArray one = new JSONArray();
            one.add(entry(obj("type", "1", "ref", it.code), ""));
            list.add(obj("title", it.title, "moduleCode", "", "itemList", one));
        }
        return obj("moduleList", list);
    }

    /** Items behind a recommend code: Z7 group buying, Z6 time-limited, else the items of that home module. */
    private Object recommendedItems(Req r) {
        String code = r.str("recommendCode");
        List<Store.Item> found = new ArrayList<>();
        for (Store.Item it : s.items.values()) {
            if (code.equals("Z7") && !"0".equals(it.promotionId) || code.equals("Z6") && !"0".equals(it.timePromotionId)) found.add(it);
        }
        for (Object channel : s.seed.getJSONObject("modules").values()) {
            for (Object m : (JSONArray) channel) {
                if (!((JSONObject) m).getString("moduleCode").equals(code)) continue;
                for (Object e : ((JSONObject) m).getJSONArray("items")) {
                    Store.Item it = s.items.get(((JSONObject) e).getString("ref"));
                    if ("1".equals(((JSONObject) e).getString("type")) && !found.contains(it)) found.add(it);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Store.Item it : MemberApi.page(found, r, 20)) {
            list.add(obj("title", it.title, "itemType", "1", "contextId", "", "recommendCode", it.code,
                    "presentPrice", money(s.presentPrice(it)), "originalPrice", money(it.originalPrice),
                    "imageUrl", s.url(it.image), "groupLimit", groupLimit(it), "timeLimit", timeLimit(it)));
        }
        return obj("itemList", list);
    }

    private Object contentTypes(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("contentTypes")) {
            JSONObject t = (JSONObject) o;
            list.add(obj("id", t.getString("id"), "title", t.getString("title"), "imageUrl", s.url(t.getString("imageUrl"))));
        }
        return obj("contentTypeList", list);
    }

    private Object contents(Req r) {
        String type = r.get("typeId") != null ? r.get("typeId") : r.get("typeid");
        List<Store.Content> found = new ArrayList<>();
        for (Store.Content c : s.contents.values()) if (type == null || c.typeId.equals(type)) found.add(c);
        JSONArray list = new JSONArray();
        for (Store.Content c : MemberApi.page(found, r, 10)) {
            list.add(obj("contentId", c.id, "title", c.title, "imageUrl", s.url(c.imageUrl), "viewCount", c.views,
                    "likeCount", c.likes, "contextUrl", s.url(c.url), "contextIntro", c.intro, "authorNickname", c.author));
        }
        return obj("contentList", list);
    }

    private Store.Content content(Req r) {
        Store.Content c = s.contents.get(r.str("contentId"));
        if (c == null) throw new Fail("文章不存在");
        return c;
    }

    private Object contentCount(Req r) {
        Store.Content c = content(r);
        c.views++;
        return obj("count", c.likes, "viewCount", c.views, "isLike", c.likedBy.contains(r.str("memberId")) ? "1" : "0",
                "shareUrl", s.url(c.url), "contextTitle", c.title, "contextIntro", c.intro, "contextImageUrl", s.url(c.imageUrl));
    }

    /** status 1 likes (once per member when one is named), status 0 takes a member's like back. */
    private Object like(Req r) {
        Store.Content c = content(r);
        String member = r.get("memberId");
        if ("1".equals(r.str("status"))) {
            if (member == null || c.likedBy.add(member)) c.likes++;
        } else {
            c.dislikes++;
            if (member != null && c.likedBy.remove(member)) c.likes = Math.max(0, c.likes - 1);
        }
        return obj("status", true, "count", c.likes);
    }

    private JSONArray categoryTree() {
        JSONArray out = new JSONArray();
        for (Store.Category c : s.topCategories) {
            JSONObject top = categoryJson(c);
            JSONArray children = new JSONArray();
            for (Store.Category x : c.children) children.add(categoryJson(x));
            top.put("categoryInfoList", children);
            out.add(top);
        }
        return out;
    }

    private JSONObject categoryJson(Store.Category c) {
        return obj("categoryId", c.id, "categoryName", c.name, "categoryLevel", String.valueOf(c.level),
                "imageUrl", s.url(c.imageUrl), "index", String.valueOf(c.index), "categoryInfoList", new JSONArray());
    }

    private Object categoryInfo(Req r) {
        JSONArray banner = new JSONArray();
        for (Object code : channel("specialItems", "1")) {
            Store.Item it = s.items.get(code);
            banner.add(obj("contextId", "", "title", it.title, "imageUrl", s.url(it.image), "presentPrice", money(s.presentPrice(it)),
                    "originalPrice", money(it.originalPrice), "recommendCode", it.code, "itemType", "1"));
        }
        return obj("itemList", banner, "infoList", categoryTree());
    }

    private JSONArray topicList() {
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("specialTopics")) {
            JSONObject t = (JSONObject) o;
            list.add(obj("title", t.getString("title"), "imageUrl", s.url(t.getString("imageUrl")), "topicUrl", s.url(t.getString("topicUrl")),
                    "shareTitle", t.getString("shareTitle"), "shareSubTitle", t.getString("shareSubTitle"),
                    "shareImage", s.url(t.getString("imageUrl")), "shareUrl", s.url(t.getString("topicUrl"))));
        }
        return list;
    }

    private Object topics(Req r) {
        return obj("specialTopicList", topicList());
    }

    private Object choiceness(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : topicList()) {
            JSONObject t = (JSONObject) o;
            list.add(obj("shareTitle", t.get("shareTitle"), "shareSubTitle", t.get("shareSubTitle"), "shareImage", t.get("shareImage"),
                    "shareUrl", t.get("shareUrl"), "groupLimit", "0", "presentPrice", "", "timeLimit", "0", "title", t.get("title"),
                    "imageUrl", t.get("imageUrl"), "specialPrice", "", "itemType", "4", "originalPrice", "",
                    "recommendCode", t.get("topicUrl")));
        }
        return obj("total", 1, "size", list.size(), "records", list.size(), "itemList", list);
    }

    private Object newest(Req r) {
        List<Store.Item> all = new ArrayList<>(s.items.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Store.Item it : MemberApi.page(all, r, 100)) {
            list.add(obj("itemCode", it.code, "itemTitle", it.title, "skuPrice", money(s.presentPrice(it)),
                    "skuOriginalPrice", money(it.originalPrice), "skuImageUrl", s.url(it.image),
                    "itemDetailUrl", s.url("h5/item/" + it.code + ".html")));
        }
        return obj("itemInfoList", list);
    }

    // ---------------------------------------------------------------- category lists and search

    private JSONObject listRow(Store.Item it) {
        Store.Category c = s.categories.get(it.categoryId);
        return obj("categoryId", c.id, "categoryName", c.name, "itemCode", it.code, "skuCode", it.skus.get(0).code,
                "itemTitle", it.title, "itemMasterImage", s.url(it.image), "imageUrl", s.url(it.image),
                "skuPrice", money(s.minPrice(it)), "skuOriginalPrice", money(it.originalPrice),
                "specialPrice", money(s.presentPrice(it)), "itemDetailUrl", s.url("h5/item/" + it.code + ".html"),
                "timeLimit", timeLimit(it), "groupLimit", groupLimit(it));
    }

    /** Items of a category (a top category: those of its children), grouped by category. */
    private Object categoryItems(Req r) {
        String id = r.str("categoryId");
        JSONArray list = new JSONArray();
        for (Store.Category c : s.categories.values()) {
            if (c.level != 2 || !(id.isEmpty() || c.id.equals(id) || c.parentId.equals(id))) continue;
            for (Store.Item it : s.items.values()) if (it.categoryId.equals(c.id)) list.add(listRow(it));
        }
        return obj("categoryInfoList", list);
    }

    private Object search(Req r) {
        String word = r.str("itemTitle").toLowerCase(Locale.ROOT);
        JSONArray hits = new JSONArray();
        if (!word.isEmpty()) {
            for (Store.Item it : s.items.values()) {
                Store.Category c = s.categories.get(it.categoryId);
                if (!(it.title.toLowerCase(Locale.ROOT).contains(word) || c.name.toLowerCase(Locale.ROOT).contains(word))) continue;
                JSONObject row = listRow(it);
                // a search row shows skuPrice as a time-limited item's price (限时价)
                if (!"0".equals(it.timePromotionId)) row.put("skuPrice", money(s.presentPrice(it)));
                hits.add(row);
            }
        }
        if (!hits.isEmpty()) return obj("type", "1", "infoList", hits);
        JSONArray tags = new JSONArray();
        for (Store.Category c : s.categories.values()) if (c.level == 2) tags.add(categoryJson(c));
        return obj("type", "3", "infoList", tags);
    }

    // ---------------------------------------------------------------- item, SKUs, promotions

    private Store.Item item(String code) {
        Store.Item it = code == null ? null : s.items.get(code);
        if (it == null) throw new Fail("商品不存在");
        return it;
    }

    private Object detail(Req r) {
        Store.Item it = item(r.pathArg.isEmpty() ? r.get("spuCode") : r.pathArg);
        Store.Member m = r.memberOrNull();
        JSONArray images = new JSONArray();
        images.add(obj("imageUrl", s.url(it.image)));
        int stock = 0;
        for (Store.Sku k : it.skus) if (!k.disabled) stock += k.stock;
        String url = s.url("h5/item/" + it.code + ".html");
        return obj("itemCode", it.code, "itemTitle", it.title, "itemSubTitle", it.subTitle, "itemMasterImage", s.url(it.image),
                "itemImage", images, "itemDetailUrl", url, "shareUrl", url, "price", money(s.minPrice(it)),
                "originalPrice", money(it.originalPrice), "specialPrice", money(s.presentPrice(it)),
                "limitType", "0".equals(it.promotionId) ? "0".equals(it.timePromotionId) ? 0 : 2 : 1,
                "promotionId", it.promotionId, "timePromotionId", it.timePromotionId,
                "isCollect", m != null && m.collects.containsKey(it.code), "actualQuantity", String.valueOf(stock),
                "timeLimit", timeLimit(it), "groupLimit", groupLimit(it), "activityId", it.activityId == null ? 0 : it.activityId,
                "itemTypeList", s.typeList(it.colours, null, true), "itemTypeList2", s.typeList(it.sizes, null, false),
                "orderItemInfoList", new JSONArray());
    }

    private JSONObject skuJson(Store.Sku k, String promotionId) {
        long price = s.unitPrice(k, promotionId);
        return obj("itemSkuId", k.code, "skuCode", k.code, "itemTypeIds", k.colourId + "," + k.sizeId, "typeTitie", s.typeName(k),
                "skuImageUrl", s.url(s.items.get(k.itemCode).image), "skuPrice", money(k.price),
                "skuOriginalPrice", money(s.items.get(k.itemCode).originalPrice), "skuDiscount", money(price),
                "specialPrice", money(price), "itemId", k.itemCode, "itemCode", k.itemCode,
                "actualQuantity", String.valueOf(k.stock), "disabled", k.disabled ? "1" : "0");
    }

    /** Whether a SKU is exactly the given pair of attribute ids, in either order. */
    private static boolean matches(Store.Sku k, List<String> ids) {
        return ids.size() == 2 && ids.contains(k.colourId) && ids.contains(k.sizeId);
    }

    private Object querySku(Req r) {
        List<String> ids = Req.split(r.get("itemTypeIds"));
        for (Store.Sku k : s.skus.values()) {
            if (r.get("itemCode") != null && !k.itemCode.equals(r.get("itemCode")) || !matches(k, ids)) continue;
            if (k.disabled || k.stock < 1) throw new Fail("0", "该商品无法添加到购物车", "");
            return skuJson(k, null);
        }
        throw new Fail("0", "该商品无法添加到购物车", "");
    }

    private Object skuList(Req r) {
        List<String> ids = Req.split(r.get("itemTypeIds"));
        JSONArray list = new JSONArray();
        for (Store.Sku k : s.skus.values()) {
            if (r.get("itemCode") != null && !k.itemCode.equals(r.get("itemCode"))) continue;
            if (!ids.isEmpty() && (ids.contains(k.colourId) || ids.contains(k.sizeId))) list.add(skuJson(k, null));
        }
        return obj("skuList", list);
    }

    private Store.Promotion promotion(Req r, Store.Item it) {
        Store.Promotion p = s.promotions.get(r.str("promotionId"));
        if (p == null || !p.itemCode.equals(it.code)) throw new Fail("该商品没有这个活动");
        return p;
    }

    private List<Store.Sku> onSale(Store.Item it) {
        List<Store.Sku> out = new ArrayList<>();
        for (Store.Sku k : it.skus) if (!k.disabled) out.add(k);
        return out;
    }

    private Object promotionTypes(Req r) {
        Store.Item it = item(r.get("itemCode"));
        promotion(r, it);
        List<Store.Sku> skus = onSale(it);
        return obj("itemCode", it.code, "itemMasterImage", s.url(it.image), "itemTypeList", s.typeList(it.colours, skus, true),
                "itemTypeList2", s.typeList(it.sizes, skus, false));
    }

    private Object promotionPrice(Req r) {
        Store.Item it = item(r.get("itemCode"));
        Store.Promotion p = promotion(r, it);
        int quantity = Math.max(1, r.num("quantity", 1));
        List<String> selected = Req.split(r.get("selectedTypes"));
        JSONArray list = new JSONArray();
        for (Store.Sku k : onSale(it)) {
            JSONObject j = obj("itemTypeIds", k.colourId + "," + k.sizeId, "skuCode", k.code, "typeTitie", s.typeName(k),
                    "skuPrice", money(p.price), "actualQuantity", String.valueOf(k.stock));
            if (matches(k, selected)) list.add(0, j);
            else list.add(j);
        }
        return obj("couponDes", p.title, "total", money(p.price * quantity), "specialPrice", money(p.price),
                "underLimit", "group".equals(p.type) ? p.peopleNum : 1, "skuList", list);
    }

    private Object activityRules(Req r) {
        Store.Activity a = null;
        try {
            a = s.activities.get(Integer.parseInt(r.str("activityId")));
        } catch (NumberFormatException ignored) {
            // not an activity id: an empty answer
        }
        JSONArray list = new JSONArray();
        if (a == null) return obj("ruleName", "", "ruleDes", "", "remarks", "", "endTime", "0000000000000", "activityItemResults", list);
        for (String code : a.items) {
            Store.Item it = s.items.get(code);
            list.add(obj("itemDetailUrl", s.url("h5/item/" + code + ".html"), "itemMasterImage", s.url(it.image), "itemTitle", it.title,
                    "price", money(s.presentPrice(it)), "itemCode", code, "itemTypeList", s.typeList(it.colours, null, true)));
        }
        return obj("activityId", a.id, "ruleName", a.name, "ruleDes", a.des, "remarks", a.remarks, "endTime", a.endTime,
                "activityItemResults", list);
    }

    private Object itemComments(Req r) {
        Store.Item it = item(r.pathArg.isEmpty() ? r.get("itemCode") : r.pathArg);
        JSONArray list = new JSONArray();
        for (Store.Comment c : s.comments) if (c.itemCode.equals(it.code)) list.add(0, MemberApi.commentJson(s, c));
        return obj("commentList", list);
    }

    private Object groupItems(Req r) {
        JSONArray list = new JSONArray();
        for (Store.Promotion p : s.promotions.values()) {
            if (!"group".equals(p.type)) continue;
            Store.Item it = s.items.get(p.itemCode);
            list.add(obj("itemCode", it.code, "itemTitle", it.title, "imageUrl", s.url(it.image), "skuPrice", money(p.price),
                    "refPrice", money(s.minPrice(it)), "promotionId", p.id, "peopleNum", p.peopleNum));
        }
        return obj("groupList", list);
    }

    private Object groupDetail(Req r) {
        Store.Promotion p = s.promotions.get(r.str("promotionId"));
        if (p == null || !"group".equals(p.type)) throw new Fail("拼团活动不存在");
        Store.Item it = s.items.get(p.itemCode);
        return obj("groupDetailUrl", s.url("h5/group/" + p.id + ".html"), "itemCode", it.code,
                "shareUrl", s.url("h5/group/" + p.id + ".html"), "shareTitle", p.title + " " + it.title,
                "shareDes", it.subTitle, "shareImageUrl", s.url(it.image), "groupPayUrl", s.url("h5/group/pay.html"),
                "groupLimitUrl", s.url("h5/group/rules.html"), "promotionId", p.id, "peopleNum", p.peopleNum,
                "specialPrice", money(p.price));
    }

    // ---------------------------------------------------------------- old version's pages

    private JSONArray subCategories(Store.Category c) {
        JSONArray list = new JSONArray();
        for (Store.Category x : c.children) list.add(obj("categoryId", x.id, "categoryName", x.name, "imageUrl", s.url(x.imageUrl)));
        return list;
    }

    private Object oldCategories(Req r) {
        JSONArray top = new JSONArray();
        for (Store.Category c : s.topCategories) top.add(obj("categoryId", c.id, "categoryName", c.name, "imageUrl", s.url(c.imageUrl)));
        return obj("categoryLevelOneList", top, "categoryLevelTwoList", subCategories(s.topCategories.get(0)));
    }

    private Object oldSubCategories(Req r) {
        Store.Category c = s.categories.get(r.str("categoryId"));
        return obj("categoryList", c == null ? new JSONArray() : subCategories(c));
    }

    private JSONObject advert(Store.Item it) {
        return obj("imageUrl", s.url(it.image), "contextLinkUrl", s.url("h5/item/" + it.code + ".html"), "productCode", it.code, "advertType", "1");
    }

    private JSONObject recommend(Store.Item it) {
        return obj("recommendImageUrl", s.url(it.image), "recommendTitle", it.title, "itemCode", it.code,
                "skuCode", it.skus.get(0).code, "skuOriginalPrice", money(it.originalPrice),
                "skuDiscountPrice", money(s.presentPrice(it)), "itemDetailUrl", s.url("h5/item/" + it.code + ".html"));
    }

    private Object oldHome(Req r) {
        List<Store.Item> all = new ArrayList<>(s.items.values());
        JSONArray adA = new JSONArray(), adB = new JSONArray(), types = new JSONArray(), week = new JSONArray(), rec = new JSONArray();
        for (int i = 0; i < 2; i++) {
            adA.add(advert(all.get(i)));
            adB.add(advert(all.get(all.size() - 1 - i)));
        }
        List<Store.Category> cats = new ArrayList<>(s.categories.values());
        for (int i = 0; i < 7; i++) {
            Store.Category c = cats.get(i % cats.size());
            types.add(obj("categoryId", c.id, "categoryName", c.name, "imageUrl", s.url(c.imageUrl)));
        }
        for (int i = all.size() - 1; i >= 0; i--) week.add(recommend(all.get(i)));
        for (Object code : channel("specialItems", "1")) rec.add(recommend(s.items.get(code)));
        return obj("advertAList", adA, "typeList", types, "weekInfoList", week, "recommendInfoList", rec, "advertBList", adB);
    }

    private Object oldWorthBuying(Req r) {
        JSONArray prefer = new JSONArray(), ads = new JSONArray();
        for (Object code : channel("specialItems", "2")) {
            prefer.add(recommend(s.items.get(code)));
            ads.add(advert(s.items.get(code)));
        }
        for (Store.Item it : s.items.values()) if (prefer.size() < 4 && !channel("specialItems", "2").contains(it.code)) prefer.add(recommend(it));
        return obj("preferentList", prefer, "advertAList", ads.size() >= 2 ? ads : new JSONArray());
    }

    private Object oldContents(Req r) {
        JSONArray list = new JSONArray();
        String member = r.get("memberId");
        for (Store.Content c : MemberApi.page(new ArrayList<>(s.contents.values()), r, 50)) {
            String typeTitle = "";
            for (Object o : s.seed.getJSONArray("contentTypes")) {
                if (((JSONObject) o).getString("id").equals(c.typeId)) typeTitle = ((JSONObject) o).getString("title");
            }
            list.add(obj("contentId", c.id, "contextTitle", c.title, "contextIntro", c.intro, "contextImageUrl", s.url(c.imageUrl),
                    "contextUrl", s.url(c.url), "isLike", member != null && c.likedBy.contains(member) ? "1" : "0",
                    "categoryName", typeTitle, "likeCount", c.likes));
        }
        return obj("contentList", list);
    }
}
