/*
 * Carries the SKU chosen for an immediate purchase: ids and codes, specification ids and title,
 * image, prices and discount, purchasable quantity and shelf state, all package-private strings
 * with getter and setter pairs. Implementing Serializable lets an instance be written through Java
 * serialization, for example as an Intent extra.
 */
package cn.sellavik.bean;

import java.io.Serializable;

public class ImmediatePayBean implements Serializable {
	String itemSkuId;// SKU ID
	String skuCode;// 商品skuCOde
	String itemTypeIds;// 服务分类的ID
	String typeTitie;// 服务分类的名称
	String skuImageUrl;// 商品图片URL
	String skuPrice;// 商品价格
	String skuOriginalPrice;// 商品原价
	/**
	 * Stored independently of the two prices; nothing here derives the discount from them.
	 */
	String skuDiscount;// 折扣
	String itemId;// 商品ID
	String itemCode;// 商品编号
	/**
	 * "-1" means no cap, while any other value such as "2" bounds the quantity, so compare with
	 * "-1" before parsing this as a limit.
	 */
	String actualQuantity;// 实际可购买数量,若为-1 则无限制
	/**
	 * Held as the text "0" or "1", so equality checks on it compare strings.
	 */
	String disabled;// 0 未下架 1已下架

	public String getItemSkuId() {
		return itemSkuId;
	}

	public void setItemSkuId(String itemSkuId) {
		this.itemSkuId = itemSkuId;
	}

	public String getSkuCode() {
		return skuCode;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public String getItemTypeIds() {
		return itemTypeIds;
	}

	public void setItemTypeIds(String itemTypeIds) {
		this.itemTypeIds = itemTypeIds;
	}

	public String getTypeTitie() {
		return typeTitie;
	}

	public void setTypeTitie(String typeTitie) {
		this.typeTitie = typeTitie;
	}

	public String getSkuImageUrl() {
		return skuImageUrl;
	}

	public void setSkuImageUrl(String skuImageUrl) {
		this.skuImageUrl = skuImageUrl;
	}

	public String getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(String skuPrice) {
		this.skuPrice = skuPrice;
	}

	public String getSkuOriginalPrice() {
		return skuOriginalPrice;
	}

	public void setSkuOriginalPrice(String skuOriginalPrice) {
		this.skuOriginalPrice = skuOriginalPrice;
	}

	public String getSkuDiscount() {
		return skuDiscount;
	}

	public void setSkuDiscount(String skuDiscount) {
		this.skuDiscount = skuDiscount;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getActualQuantity() {
		return actualQuantity;
	}

	public void setActualQuantity(String actualQuantity) {
		this.actualQuantity = actualQuantity;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

}
