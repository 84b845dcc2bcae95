/*
 * Declares no fields or methods; instances carry no data.
 */
package cn.sellavik.business.model;

public class RecommendInfoList {
}
