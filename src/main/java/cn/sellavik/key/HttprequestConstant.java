/*
 * Collects the shop server's endpoint URLs as public static strings, each built by appending a
 * relative path to httpurl. The base is read from the sellavik.httpurl system property when the
 * class is first loaded, falling back to the default host, and every other field is computed from
 * it during that same static initialization. Callers read these fields to know where to send each
 * request. The class holds no logic, only these strings, and none of them is final.
 */
package cn.sellavik.key;

public class HttprequestConstant {

    /** The shop server; the system property sellavik.httpurl points it elsewhere (tests, the start runner). */
    public static String httpurl =System.getProperty("sellavik.httpurl", "http://api.mall.example/");
	public static String loginhttpreq=httpurl+"member/visit/login";
	/**
	 * Each URL is fixed once the class is initialized: reassigning httpurl later leaves all of
	 * these strings on the old base. The system property therefore has to be set before anything
	 * first touches this class.
	 */
	public static String worthtobuylist =httpurl +"cms/home_page/deserve_buy";
	public static String sendvertifycode=httpurl+"member/visit/sendmessage";
	public static String collectandbrowser=httpurl+"member/collect/list";
	public static String personalinfo = httpurl+"member/center/querydetail";
	public static String accountinfo=httpurl+"member/center/refreshdetail";
	public static String userorderinfo=httpurl+"order/member/querypage";
	public static String confirmreceive = httpurl+"order/member/confirmreceiving";//确认收货
	public static String topclass = httpurl+"bse/category/list";//一级分类
	public static String beaseToptoSecond =httpurl+"bse/category/getcategorybyparentcode";//二级分类
	public static String getqiniutoken =httpurl+"member/qiniu/gettoken";
	public static String getshopcontent =httpurl+"order/cart/list";//购物车获取商品
	public static String chagequantity = httpurl +"order/cart/refreshitem";
	public static String shopdelete = httpurl+"order/cart/delete";
    public static  String operatetotallist=httpurl+"order/cart/operatetotallist";//商品全选
    public static String operatetotal = httpurl+"order/cart/operatetotal";//商品单选
    public static String home_pagelist = httpurl+"cms/home_page/list";
    public static String deliveryinfo = httpurl+"member/delivery/list";
    public static String querydetail = httpurl+"order/member/querydetail";//跳到订单详情
    public static String spuCodedetail=httpurl+"/item/";//跳转到商品详情
    public static String savedetailaddress = httpurl+"member/delivery/savedetail";//修改 新增收货地址
    public static String querydetailaddress = httpurl+ "member/delivery/querydetail";//详细地址
    public static String querydeliverytimelist=httpurl+"member/delivery/querydeliverytimelist";//快递时间
    public static String searchlist=httpurl+"item/search/list";//搜索产品
    public static String addcart=httpurl+"order/cart/add";//加入购物车
    public static String submitbefore=httpurl+"order/submit/before";//提交订单前的预处理
    public static String submitorder=httpurl+"order/submit/submit";//提交定单
    /**
     * This is the same path as addcart, so the two strings are equal. Editing one path does not
     * change the other.
     */
    public static String cartadd=httpurl+"order/cart/add";
    public static String autologin = httpurl+"member/visit/autologin";
    /**
     * The value is just the item/ prefix on the base, with nothing after the slash.
     */
    public static String querycommentbyitemcode = httpurl+"item/";
    public static String getquerysku = httpurl+"item/querysku";
    public static String addcollect = httpurl+"member/collect/add";//收藏商品
	public static String refundindex=httpurl+"crm/refund/index";//退款管理信息
	public static String queryoptionbyrefund=httpurl+"crm/refund/queryoptionbyrefund";//退款原因
	public static String refundinsert=httpurl+"crm/refund/insert";//退款申请
	public static String addcomment= httpurl+"member/addcomment";//用户提交评价
	public static  String browseadd =httpurl+"member/browse/add";//用户浏览产品
	public static  String browselist = httpurl+"member/browse/list";//用户浏览记录
	public static  String messagelist = httpurl+"member/message/list";// 用户消息列表
	public static  String messageread = httpurl+"member/message/read";//用户读一条数据
	public static  String messagereadall =httpurl+"member/message/readall";//全部已读
	public static String querychargebybizcode = httpurl+"payment/querychargebybizcode";//支付
	public static String lefthomegetcontent =httpurl+"cms/content/getcontent";//抽屉里面的sku
	public static String fastsubmitbefore = httpurl+"order/submit/fastsubmitbefore";//立即购买提交订单前的预处理
	public static String fastsubmit = httpurl+"order/submit/fastsubmit";//立即购买订单提交
	public static String fastquery = httpurl+"order/submit/fastquery";//立即购买查询订单
	public static String defaulteddetail = httpurl+"member/delivery/defaulteddetail";//设置收货地址为默认
	public static String cancelrefund = httpurl+"crm/refund/cancelrefund";//取消退款
	public static String commentlist = httpurl+"member/comment/list";//晒单列表
	public static String districtlistsprovince = httpurl+"bse/district/list";//地区列表
	public static String getrecommendinfo= httpurl+"item/prd/list";
	public static String collectcancel = httpurl + "member/collect/cancel";//取消收藏
	public static String contentclicklike =httpurl+"cms/content/clicklike";//家有议
	public static String contentgetcount =httpurl+"cms/content/getcount";//家有议
	public static String itemqueryskulist = httpurl+"item/queryskulist";//查询sku
	/**
	 * Despite the field name, this reads bse/version/list.
	 */
	public static String update=httpurl+"bse/version/list";//检查更新
	public static String deletedetail = httpurl + "member/delivery/deletedetail";//删除收货地址
	public static String sharelist = httpurl + "bse/share/list";//分享渠道列表

    /* group*/
    public static String purchase=httpurl+"/order/submit/groupsubmitbefore";//提交团购订单前的预处理
    public static String groupsubmit=httpurl+"/order/submit/groupsubmit";//团购订单提交
    public static String groupquery=httpurl+"/order/submit/groupquery";//团购订单查询
    public static String GROUP_LIST=httpurl+"/order/group/list";//我的团购列表
    public static String itemtypelistbypromotionid = httpurl+"/item/itemtypelistbypromotionid";//查看团购非普通商品列表
    public static String itemtypelistbypromotion = httpurl+"/item/itemtypelistbypromotion";//查看团购普通商品列表
    public static String ITEM_GROUP_LIST = httpurl + "/item/group/list";//团购列表接口
    public static String GROUP_DETAIL = httpurl + "/group/detail";//团购详情接口

	/* coupon*/
	public static String COUPON_DETAIL = httpurl + "/coupon/detail";//优惠券详情接口
	/**
	 * Like COUPON_DETAIL, this path keeps the leading slash, so it joins the base the same way as
	 * the group paths above.
	 */
	public static String COUPON_LIST = httpurl + "/coupon/list";//优惠券列表接口
	public static String COUPON_QUERYITEMTYPE = httpurl+"/coupon/queryItemType";//查看优惠券(非普通)商品
	public static String COUPONE_QUERYITEMTYPELIST = httpurl+"/coupon/queryItemTypeList";//查看优惠券(普通)商品
	public static String COUPON_GETCOUPON = httpurl+"/coupon/getCoupon";//点击优惠券领取接口

	/* paths that only the newer screens use */
	public static String CartNumber = httpurl + "order/cart/count";//购物车数量
	/**
	 * This is a separate field from cartadd, since Java names are case-sensitive. It points at
	 * order/cart/addbyorder, not order/cart/add.
	 */
	public static String CartAdd = httpurl + "order/cart/addbyorder";//再次购买
	public static String infoitem = httpurl + "order/member/checkorderitem";
	public static String Detail = httpurl + "order/member/logistics";//订单物流
	public static String dlist = httpurl + "coupon/dlist";//可用抵用券
	public static String fastpay = httpurl + "payment/fastpay";//余额支付
	public static String balance = httpurl + "member/balance/list";//余额记录
	public static String meList = httpurl + "member/center/count";
	public static String rules = httpurl + "order/activity/rules";//活动规则
	public static String searchProduct = httpurl + "item/search/product";
	public static String categoryInfoList = httpurl + "bse/category/infolist";
	public static String recommended = httpurl + "cms/recommended/module";
	public static String specialRecommended = httpurl + "cms/recommended/special";
	public static String recommendedItem = httpurl + "cms/recommended/item";
	public static String recommendedContentTypeList = httpurl + "cms/recommended/contenttype";
	public static String contentRecommended = httpurl + "cms/recommended/content";
	public static String specila = httpurl + "cms/special/topic";//专题
	public static String chess = httpurl + "cms/special/choiceness";//精选
	public static String newShare = httpurl + "bse/share/add";//分享
	/**
	 * Despite the name, this reads bse/district/version, a sibling of the bse/district/list path
	 * in districtlistsprovince.
	 */
	public static String ADD = httpurl + "bse/district/version";
	public static String DeleteAll = httpurl + "member/browse/deleteall";//清空浏览记录
	public static String AfterService = httpurl + "crm/aftersale/list";//售后列表
	public static String AfterApply = httpurl + "crm/aftersale/apply";//售后申请
	public static String AfterDetail = httpurl + "crm/aftersale/detail";//售后详情
	public static String submitCouriernumber = httpurl + "crm/aftersale/couriernumber";//提交快递单号
	public static String FeedBackType = httpurl + "member/feedback/type";
	public static String SubmitFeedBack = httpurl + "member/feedback/submit";
	public static String ReservationTime = httpurl + "member/reservation/time";
	public static String Reservation = httpurl + "member/reservation/add";//预约
	public static String ReservationList = httpurl + "member/reservation/list";
	public static String DeleteRecord = httpurl + "member/reservation/delete";
}
