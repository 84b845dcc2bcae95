package cn.sellavik.activity;

/**
 * 商品详细信息页显示
 * 
 * 
 */
public class ItemDetailViewActivity extends CommonActivity {}
