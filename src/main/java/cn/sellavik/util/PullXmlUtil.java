/*
 * Turns flat XML strings into lists of maps with a pull parser, and serializes such lists back to
 * XML. An element whose name matches the record tag or one of its variants starts a new map. Each
 * leaf start tag inside it stores its name and text, and the record's end tag appends the map to
 * the list. The four-argument overload sends some tags to the plain parser, unwraps coupon
 * details, and prefixes image fields. All parsers escape the input with replaceStr first and
 * return null or "" on any exception.
 */
package cn.sellavik.util;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class PullXmlUtil {

	public static List<Map<String, Object>> getXmlForList(String xml,
			String tag) {
		List<Map<String, Object>> list = null;
		Map<String, Object> map = null;
		try {
			// The wrapper name is tag plus "list", except that "square" uses "squareinfolist"; for
			// tag "item", "<itemlist><item/></itemlist>" returns null.
			String taglist = tag + "list";
			if (tag != null && "square".equals(tag)) {
				taglist = "squareinfolist";
			}
			// Exact string matches only, so an empty result gives null rather than an empty list,
			// and any whitespace inside defeats the match.
			if (xml.equals("<" + taglist + "><" + tag + "/></" + taglist + ">")
					|| xml.equals("<" + tag + "/>")) {
				return null;
			}
			// Escapes &, ' and " before parsing. An existing "&amp;" becomes "&amp;amp;".
			xml = replaceStr(xml);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPull = factory.newPullParser();
			ByteArrayInputStream input = new ByteArrayInputStream(
					xml.getBytes());
			xmlPull.setInput(input, "UTF-8");
			int eventCode = xmlPull.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				String name = xmlPull.getName();
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					// A new parser first reports START_DOCUMENT, so the list exists before any
					// record is added.
					list = new ArrayList<Map<String, Object>>();
					break;
				case XmlPullParser.START_TAG:
					// Record names are tag, tag+"info", tag+"last", tag+"myinfo", tag+"s" (except
					// when tag is "comment"), and "userInfom". Any other start tag is read as a
					// field.
					if (tag.equals(name)
							|| (tag + "info").equals(name)
							|| (tag + "last").equals(name)
							|| (tag + "myinfo").equals(name)
							|| ((tag + "s").equals(name) && !"comment"
									.equals(tag)) || "userInfom".equals(name)) {
						map = new HashMap<String, Object>();
					} else {
						// Fields outside a record are ignored.
						if (map != null) {
							try {
								// nextText consumes the field's end tag, so the switch never sees
								// it. An element with child elements throws here and is stored as
								// "".
								map.put(name, xmlPull.nextText());
							} catch (Exception e) {
								map.put(name, "");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (tag.equals(name) || (tag + "info").equals(name)
							|| (tag + "last").equals(name)
							|| (tag + "myinfo").equals(name)
							|| ((tag + "s").equals(name) && !"comment".equals(tag))
							|| "userInfom".equals(name)) {
						list.add(map);
						map = null;
					}
					break;
				}
				eventCode = xmlPull.next();
			}
		} catch (Exception e) {
			// Any parse error discards the records collected so far.
			return null;
		}
		return list;
	}

	public static List<Map<String, Object>> getXmlForList(String xml,
			String tag, String[] urlField, String imgUrl) {
		Log.d("xmltag", tag);
		List<Map<String, Object>> list = null;
		Map<String, Object> map = null;
		// Square and the three tags below go to the plain parser, which ignores urlField and
		// imgUrl.
		if ("square".equals(tag)) {
			// "squareinfolist"
			return getXmlForList(xml, tag);
		} else if ("sitebbs".equals(tag) || "vsersioncontrols".equals(tag)
				|| "sitemsg".equals(tag)) {
			return getXmlForList(xml, tag);
		} else if ("coupondetail".equals(tag)) {
			if (xml != null) {
				// Cuts 14 leading and 15 trailing characters, which matches an input wrapped
				// exactly in <coupondetail>...</coupondetail>, and parses the rest under a
				// coupondetailtmp record tag.
				return getXmlForList("<coupondetailtmp>"
						+ xml.substring(14, xml.length() - 15) + "</coupondetailtmp>", "coupondetailtmp");
			} else {
				return null;
			}
		} else {
			try {
				// Unlike the plain parser, square has no special wrapper name here, and
				// tag+"myinfo" is not a record name below.
				String taglist= tag + "list";
						if (xml.equals("<" + taglist + "><" + tag + "/></"
								+ taglist + ">")
								|| xml.equals("<" + tag + "/>")) {
							return null;
						}
						xml = replaceStr(xml);
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						XmlPullParser xmlPull = factory.newPullParser();
						ByteArrayInputStream input = new ByteArrayInputStream(
								xml.getBytes());
						xmlPull.setInput(input, "UTF-8");
						int eventCode = xmlPull.getEventType();
						while (eventCode != XmlPullParser.END_DOCUMENT) {
							String name = xmlPull.getName();
							switch (eventCode) {
							case XmlPullParser.START_DOCUMENT:
								list = new ArrayList<Map<String, Object>>();
								break;
							case XmlPullParser.START_TAG:
								if (tag.equals(name)
										|| (tag + "info").equals(name)
										|| (tag + "last").equals(name)
										|| ((tag + "s").equals(name) && !"comment"
												.equals(tag))
										|| "userInfom".equals(name)) {
									map = new HashMap<String, Object>();
								} else {
									if (map != null) {
										Boolean isImg = false;
										try {
											String text = xmlPull.nextText();
											// For a field named in urlField, the value becomes
											// imgUrl plus the text with every "." replaced by
											// "_si."; imgUrl "/img/" and text "p/1.jpg" give
											// "/img/p/1_si.jpg".
											if (urlField != null) {
												for (int j = 0; j < urlField.length; j++) {
													if (urlField[j]
															.equals(name)) {
														if (text != null) {
															isImg = true;
															map.put(
																	name,
																	imgUrl
																			+ text
																					.replace(
																							".",
																							"_si."));
															break;
														}
													}
												}
											}
											if (!isImg)
												map.put(name, text);
										} catch (Exception e) {
											map.put(name, "");
										}
									}
								}
								break;
							case XmlPullParser.END_TAG:
								if (tag.equals(name)
										|| (tag + "info").equals(name)
										|| (tag + "last").equals(name)
										|| ((tag + "s").equals(name) && !"comment"
												.equals(tag))
										|| "userInfom".equals(name)) {
									list.add(map);
									map = null;
								}
								break;
							}
							eventCode = xmlPull.next();
						}
			} catch (Exception e) {
				return null;
			}
		}
		return list;
	}

	/**
	 * Returns the text of the first element named tag or tag+"info". It returns "" when none is
	 * found, on a parse error, or when that element has child elements.
	 */
	public static String getXmlNodeValue(String xml, String tag) {
		try {
			xml = replaceStr(xml);
			List<Map<String, Object>> list = null;
			Map<String, Object> map = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPull = factory.newPullParser();
			ByteArrayInputStream input = new ByteArrayInputStream(
					xml.getBytes());
			xmlPull.setInput(input, "UTF-8");
			int eventCode = xmlPull.getEventType();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				String name = xmlPull.getName();
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<Map<String, Object>>();
					break;
				case XmlPullParser.START_TAG:
					if (tag.equals(name) || (tag + "info").equals(name)) {
						map = new HashMap<String, Object>();
						return xmlPull.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (tag.equals(name)) {
						list.add(map);
						map = null;
					}
					break;
				}
				eventCode = xmlPull.next();
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/***
	 * map转xml
	 */
	public static String getListForXml(List<Map<String, Object>> list, String tag) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		XmlSerializer xmlserial = Xml.newSerializer(); // 序列化
		String xml = "";
		try {
			xmlserial.setOutput(os, "UTF-8");
			xmlserial.startDocument("UTF-8", true);
			for (Map<String, Object> map : list) {
				xmlserial.startTag(null, tag);
				for (Iterator<String> k = map.keySet().iterator(); k.hasNext();) {
					String name = k.next();
					String value = (String) map.get(name);
					xmlserial.startTag(null, name);
					xmlserial.text(value);
					xmlserial.endTag(null, name);
				}
				xmlserial.endTag(null, tag);
			}
			xmlserial.endDocument(); // 结束序列化
			os.flush();
			os.close();
			// The XML declaration is removed only when it matches this exact text.
			xml = os.toString().replace(
					"<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>",
					"");
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {

		} catch (IOException e) {
		}
		return xml;
	}

	/***
	 * 替换xml
	 */
	private static String replaceStr(String str) {
		// An empty input is returned as "-" instead of being escaped.
		if ("".equals(str))
			return "-";
		return str.replace("&", "&amp;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}
}
