/*
 * Turns decrypted scan-rule XML text into lists of rule beans for Wi-Fi, BLE, QR-code and UPnP
 * device discovery, with one public static method for each kind. Each method wraps the string in a
 * UTF-8 reader and pulls events with a namespace-aware XmlPullParser. It opens a bean at each Rule
 * start tag, fills it from child elements, and appends it to the result at the matching Rule end
 * tag. A Version element can change the version string, and only rules closed while the version is
 * 1.0 are kept. The methods share no state: each builds its own parser and list and returns the
 * rules it finished before any error.
 */
package com.vivo.vhome.utils;

import android.text.TextUtils;

import com.vivo.vhome.devicescan.bean.BleItem;
import com.vivo.vhome.devicescan.bean.BleScanRuleBean;
import com.vivo.vhome.devicescan.bean.UPnPScanRuleBean;
import com.vivo.vhome.devicescan.bean.WifiItem;
import com.vivo.vhome.devicescan.bean.WifiScanRuleBean;
import com.vivo.vhome.qrcode.QrcodeScanRule;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * Purpose : 解析 扫描规则XML
 */
public class ScanRuleXmlParser {

    private static String keyString = "KEY_PLACEHOLDER";

	/**
	 * Returns one WifiScanRuleBean per complete Rule element. The list is empty rather than null
	 * when the input is null, malformed or has no rules, because every exception is caught and the
	 * list built so far is returned.
	 */
	public static List<WifiScanRuleBean>  parseWifiScanRules(String decryXml) {
	        XmlPullParser xmlParser;
	        InputStreamReader reader = null;
	        ByteArrayInputStream is = null;

	        List<WifiScanRuleBean> mList = new ArrayList<WifiScanRuleBean>();
	        WifiScanRuleBean mScanDevice = null;
	        // Rules count as version 1.0 until a Version element says otherwise, so XML with no
	        // Version element still parses.
	        String version = "1.0";
	        try {
	            is = new ByteArrayInputStream(decryXml.getBytes());
	            // The string was encoded with the platform default charset and is read back as
	            // UTF-8; on Android the default is UTF-8, so the characters round-trip.
	            reader = new InputStreamReader(is, "UTF-8");

	            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            factory.setNamespaceAware(true);
	            xmlParser = factory.newPullParser();
	            xmlParser.setInput(reader);

	            int eventCode = xmlParser.getEventType();
	            String name;
	            // Each pass handles the current event and then advances at the bottom. Branches
	            // that call next() themselves skip the event they consume, which is how item text
	            // is read right after its start tag.
	            while (eventCode != XmlPullParser.END_DOCUMENT) {
	                switch (eventCode) {
	                case XmlPullParser.START_TAG:
	                	name = xmlParser.getName();
	                	
	                	// A Version element may appear anywhere and changes the version for every
	                	// tag after it; rules already closed keep the result they got under the
	                	// earlier value.
	                	if (TextUtils.equals("Version", name)) {
	            			version = readAttribute(xmlParser, "version");
                		}
	                	
	                	// When the version is not 1.0, Rule and item tags are ignored here, so no
	                	// bean is created and nothing reaches the end-tag check.
	                	if (!TextUtils.isEmpty(version) && "1.0".equals(version)) {
	                		// A new Rule replaces any bean still open, so an unclosed Rule
	                		// followed by another Rule is dropped.
	                		if (TextUtils.equals("Rule", name)) {
	                			String manufacturerCode = readAttribute(xmlParser, "vivoManufacturerCode");
	                			String mainregex = readAttribute(xmlParser, "mainregex");
	                			mScanDevice = new WifiScanRuleBean();
	                			mScanDevice.setVivoManufacturerCode(manufacturerCode);
	                			mScanDevice.setMainRegex(mainregex);
	                		}

	                		// Item tags outside a Rule are ignored because mScanDevice is null,
	                		// and a repeated item tag of the same kind overwrites the earlier
	                		// item.
	                		if (TextUtils.equals("type", name)
	                				|| TextUtils.equals("mode", name)
	                				|| TextUtils.equals("subtype", name)
	                				|| TextUtils.equals("sn", name)) {
	                			if (mScanDevice != null) {
	                				WifiItem item = new WifiItem();
	    	                		String tranfor = readAttribute(xmlParser, "tranfor");
	    	                		int position = parseIntOrMinusOne(readAttribute(xmlParser, "position"));
	    	                		int len = parseIntOrMinusOne(readAttribute(xmlParser, "len"));
	    	                		// Moves to the event after the item's start tag so that
	    	                		// getText() returns its text content; the outer loop's next()
	    	                		// then steps past that event.
	    	                		xmlParser.next();
	    	                		String nodeText = xmlParser.getText();
									// An item is kept when it has a position or a default text.
									// For example, position="2" with no text keeps position 2, and
									// no position with text "A1" keeps position -1 with default
									// "A1". When neither is present, the bean's item stays unset.
									if (position >= 0 || !TextUtils.isEmpty(nodeText)) {
										item.setTranfor(tranfor);
										item.setLen(len);
										item.setPosition(position);
										// With tranfor "int" the text becomes an int default, so
										// "16" gives 16 and "0x10" gives -1. Any other tranfor,
										// including a missing one, keeps the text as a string.
										if ("int".equals(tranfor)) {
											item.setDfInt(parseIntOrMinusOne(nodeText));
										} else {
											item.setDfStr(nodeText);
										}

										if (TextUtils.equals("type", name)) {
											mScanDevice.setType(item);
										}
										if (TextUtils.equals("mode", name)) {
											mScanDevice.setMode(item);
										}
										if (TextUtils.equals("subtype", name)) {
											mScanDevice.setSubtype(item);
										}
										if (TextUtils.equals("sn", name)) {
											mScanDevice.setSn(item);
										}
									}
								}
	                		}
	                	}
	                    break;
	                case XmlPullParser.END_TAG:
	                	if (!TextUtils.isEmpty(version) && "1.0".equals(version)) {
	                		// The bean is added only at its own Rule end tag and is then cleared,
	                		// so item tags between this end and the next Rule are ignored.
	                		if (TextUtils.equals("Rule", xmlParser.getName()) && mScanDevice != null) {
	                			mList.add(mScanDevice);
	                			mScanDevice = null;
	                		}
	                	}
	                    break;
	                }
	                eventCode = xmlParser.next();
	            }
	        } catch (Exception ex) {
	            // Any parsing or I/O error ends the loop, and rules completed before the error
	            // stay in the returned list.
	            VHomeLog.logVerbose("ScanRuleXmlParser", "[parseScanDevices] ex:" + ex.getMessage());
	        } finally {
	            // Both streams are closed whether or not parsing failed.
	            IoUtils.closeQuietly(is);
	            IoUtils.closeQuietly(reader);
	        }
	        return mList;
	}
	
	/**
	 * Follows the same steps as the Wi-Fi parser, but also reads a deviceUuid attribute on Rule,
	 * an order attribute on items and an extra ads item.
	 */
	public static List<BleScanRuleBean>  parseBleScanRules(String decryXml) {
        XmlPullParser xmlParser;
        InputStreamReader reader = null;
        ByteArrayInputStream is = null;

        List<BleScanRuleBean> mList = new ArrayList<BleScanRuleBean>();
        BleScanRuleBean mScanDevice = null;
        String version = "1.0";
        try {
            is = new ByteArrayInputStream(decryXml.getBytes());
            reader = new InputStreamReader(is, "UTF-8");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(reader);

            int eventCode = xmlParser.getEventType();
            String name;
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_TAG:
                	name = xmlParser.getName();
                	
                	if (TextUtils.equals("Version", name)) {
            			version = readAttribute(xmlParser, "version");
            		}
                	
                	// Unlike the Wi-Fi parser, Rule and item tags are handled whatever the version
                	// is. A bean built under another version is never added, because the end-tag
                	// check still requires 1.0.
                	if (TextUtils.equals("Rule", name)) {
            			String manufacturerCode = readAttribute(xmlParser, "vivoManufacturerCode");
            			String mainregex = readAttribute(xmlParser, "mainregex");
            			String deviceuuid = readAttribute(xmlParser, "deviceUuid");
            			mScanDevice = new BleScanRuleBean();
            			mScanDevice.setVivoManufacturerCode(manufacturerCode);
            			mScanDevice.setMainRegex(mainregex);
            			mScanDevice.setDeviceUuid(deviceuuid);
            		}

            		if (TextUtils.equals("type", name)
            				|| TextUtils.equals("mode", name)
            				|| TextUtils.equals("subtype", name)
            				|| TextUtils.equals("sn", name)
            				|| TextUtils.equals("ads", name)) {
            			if (mScanDevice != null) {
            				BleItem item = new BleItem();
    	                	String tranfor = readAttribute(xmlParser, "tranfor");
    	                	int position = parseIntOrMinusOne(readAttribute(xmlParser, "position"));
    	                	// Like position and len, order becomes -1 when it is missing or not an
    	                	// integer.
    	                	int order = parseIntOrMinusOne(readAttribute(xmlParser, "order"));
    	                	int len = parseIntOrMinusOne(readAttribute(xmlParser, "len"));
    	                	xmlParser.next();
    	                	String nodeText = xmlParser.getText();
    	                	// 当节点值有效时, 存到scanDevice
							if (position >= 0 || !TextUtils.isEmpty(nodeText)) {
								item.setTranfor(tranfor);
								item.setOder(order);
								item.setLen(len);
								item.setPosition(position);
								if ("int".equals(tranfor)) {
									item.setDfInt(parseIntOrMinusOne(nodeText));
								} else {
									item.setDfStr(nodeText);
								}
								
								if (TextUtils.equals("type", name)) {
									mScanDevice.setType(item);
								}
								if (TextUtils.equals("mode", name)) {
									mScanDevice.setMode(item);
								}
								if (TextUtils.equals("subtype", name)) {
									mScanDevice.setSubtype(item);
								}
								if (TextUtils.equals("ads", name)) {
									mScanDevice.setAds(item);
								}
								if (TextUtils.equals("sn", name)) {
									mScanDevice.setSn(item);
								}
							}
						}
            		}
                	
                    break;
                case XmlPullParser.END_TAG:
                	if (!TextUtils.isEmpty(version) && "1.0".equals(version)) {
                		if (TextUtils.equals("Rule", xmlParser.getName()) && mScanDevice != null) {
                			mList.add(mScanDevice);
                			mScanDevice = null;
                		}
                	}
                    break;
                }
                eventCode = xmlParser.next();
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("ScanRuleXmlParser", "[parseBleScanDevices] ex:" + ex.getMessage());
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(reader);
        }
        return mList;
	}

	/**
	 * Builds QrcodeScanRule objects whose type, subtype, sn and mode rules are
	 * QrcodeScanRule.RuleItem values; each item also carries a subregex attribute.
	 */
	public static List<QrcodeScanRule> parseQrCodeScanRules(String decryXml) {
		XmlPullParser xmlParser;
		InputStreamReader reader = null;
		ByteArrayInputStream is = null;

		List<QrcodeScanRule> mList = new ArrayList<QrcodeScanRule>();
		QrcodeScanRule qrcodeScanRule = null;
		String version = "1.0";
		try {
			is = new ByteArrayInputStream(decryXml.getBytes());
			reader = new InputStreamReader(is, "UTF-8");

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlParser = factory.newPullParser();
			xmlParser.setInput(reader);

			int eventCode = xmlParser.getEventType();
			String name;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
					case XmlPullParser.START_TAG:
						name = xmlParser.getName();

						if (TextUtils.equals("Version", name)) {
							version = readAttribute(xmlParser, "version");
						}

						// This break leaves the switch, not the loop, so the rest of the start-tag
						// handling is skipped while the loop still advances to the next event.
						if (TextUtils.isEmpty(version) || !"1.0".equals(version)){
							break;
						}

						if (TextUtils.equals("Rule", name)) {
							qrcodeScanRule = new QrcodeScanRule();
							String manufacturerCode = readAttribute(xmlParser, "vivoManufacturerCode");
							String mainregex = readAttribute(xmlParser, "mainregex");
							qrcodeScanRule.setManufacturerCode(manufacturerCode);
							qrcodeScanRule.setMainRegex(mainregex);
						}

						if (TextUtils.equals("type", name)
								|| TextUtils.equals("subtype", name)
								|| TextUtils.equals("sn", name)
								|| TextUtils.equals("mode", name)) {
							if (qrcodeScanRule != null) {
								String transform = readAttribute(xmlParser, "tranfor");
								int position = parseIntOrMinusOne(readAttribute(xmlParser, "position"));
								int len = parseIntOrMinusOne(readAttribute(xmlParser, "len"));
								// subregex is stored as read, so it is null when the attribute is
								// missing.
								String subregex = readAttribute(xmlParser, "subregex");
								xmlParser.next();
								String nodeText = xmlParser.getText();
								// The keep rule matches the other parsers: a non-negative position
								// or a non-empty text creates the RuleItem; otherwise the rule
								// keeps any item it already had for that kind.
								if (position >= 0 || !TextUtils.isEmpty(nodeText)) {
									QrcodeScanRule.RuleItem ruleItem = new QrcodeScanRule.RuleItem();
									ruleItem.setTransform(transform);
									ruleItem.setPosition(position);
									ruleItem.setLength(len);
									ruleItem.setSubregex(subregex);
									if ("int".equals(transform)) {
										ruleItem.setDefaultValue(parseIntOrMinusOne(nodeText));
									} else {
										ruleItem.setDefaultString(nodeText);
									}

									if (TextUtils.equals("type", name)) {
										qrcodeScanRule.setTypeRule(ruleItem);
									}
									if (TextUtils.equals("subtype", name)) {
										qrcodeScanRule.setSubtypeRule(ruleItem);
									}
									if (TextUtils.equals("sn", name)) {
										qrcodeScanRule.setSnRule(ruleItem);
									}
									if (TextUtils.equals("mode", name)) {
										qrcodeScanRule.setModeRule(ruleItem);
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (!TextUtils.isEmpty(version) && "1.0".equals(version)) {
							if (TextUtils.equals("Rule", xmlParser.getName()) && qrcodeScanRule != null) {
								mList.add(qrcodeScanRule);
								qrcodeScanRule = null;
							}
						}
						break;
				}
				eventCode = xmlParser.next();
			}
		} catch (Exception ex) {
			// Unlike the Wi-Fi and BLE parsers, this logs the throwable itself rather than only
			// its message.
			VHomeLog.logVerboseWithThrowable("ScanRuleXmlParser", "[parseQRCodeScanRules] ex:", ex);
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(reader);
		}
		return mList;
	}

	/**
	 * Reads UPnP rules whose Rule element carries vivoManufacturerCode and whose friendlyName,
	 * manufacturer, modelName and modelNumber children supply text values.
	 */
	public static List<UPnPScanRuleBean> parseUPnPScanRules(String decryXml) {
		XmlPullParser xmlParser;
		InputStreamReader reader = null;
		ByteArrayInputStream is = null;

		List<UPnPScanRuleBean> mList = new ArrayList<UPnPScanRuleBean>();
		UPnPScanRuleBean uPnPScanRuleBean = null;
		String version = "1.0";
		try {
			is = new ByteArrayInputStream(decryXml.getBytes());
			reader = new InputStreamReader(is, "UTF-8");

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlParser = factory.newPullParser();
			xmlParser.setInput(reader);

			int eventCode = xmlParser.getEventType();
			String name;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// Errors inside one iteration are caught here, logged, and end the loop with the
				// rules finished so far, so the outer catch only covers setting up the parser.
				try {
					if (eventCode == XmlPullParser.START_TAG) {
						name = xmlParser.getName();

						if (TextUtils.equals("Version", name)) {
							version = readAttribute(xmlParser, "version");
						}

						// Under another version the parser must be advanced here before continue,
						// because continue skips the next() at the bottom of the loop.
						if (TextUtils.isEmpty(version) || !"1.0".equals(version)) {
							eventCode = xmlParser.next();
							continue;
						}

						if (TextUtils.equals("Rule", name)) {
							uPnPScanRuleBean = new UPnPScanRuleBean();
							String manufacturerCode = readAttribute(xmlParser, "vivoManufacturerCode");
							uPnPScanRuleBean.setVivoManufacturerCode(manufacturerCode);
						}

						// Each text field comes from the event after its start tag. The parser
						// advances even when no Rule is open, but the value is stored only when
						// one is.
						if (TextUtils.equals(name, "friendlyName")) {
							xmlParser.next();
							if (uPnPScanRuleBean != null) {
								uPnPScanRuleBean.setFriendlyName(xmlParser.getText());
							}
						}
						if (TextUtils.equals(name, "manufacturer")) {
							xmlParser.next();
							if (uPnPScanRuleBean != null) {
								uPnPScanRuleBean.setManufacturer(xmlParser.getText());
							}
						}
						if (TextUtils.equals(name, "modelName")) {
							xmlParser.next();
							if (uPnPScanRuleBean != null) {
								uPnPScanRuleBean.setModelName(xmlParser.getText());
							}
						}
						if (TextUtils.equals(name, "modelNumber")) {
							xmlParser.next();
							if (uPnPScanRuleBean != null) {
								uPnPScanRuleBean.setModelNumber(xmlParser.getText());
							}
						}
					}
					if (eventCode == XmlPullParser.END_TAG) {
						if (!TextUtils.isEmpty(version) && "1.0".equals(version)) {
							if (TextUtils.equals("Rule", xmlParser.getName()) && uPnPScanRuleBean != null) {
								// Every accepted rule is logged at error level, in its string
								// form, before it is added.
								VHomeLog.logErrorWithTag("ScanRuleXmlParser", "[parseUPnPScanRules] uPnPScanRuleBean:" + uPnPScanRuleBean);
								mList.add(uPnPScanRuleBean);
								uPnPScanRuleBean = null;
							}
						}
					}
					// Advances once per pass; a text field's start tag has already consumed its
					// text event, so this moves on to the closing tag.
					eventCode = xmlParser.next();
				} catch (Exception ex) {
					VHomeLog.logErrorWithTag("ScanRuleXmlParser", "[parseUPnPScanRules] ex:" + ex.getMessage());
					break;
				}
			}
		} catch (Exception ex) {
			VHomeLog.logErrorWithTag("ScanRuleXmlParser", "[parseUPnPScanRules] ex:" + ex.getMessage());
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(reader);
		}
		return mList;
	}

	/**
	 * 读取XML属性值中的信息
	 */
	private static String readAttribute(XmlPullParser xmlParser, String attributeName) {
		// An empty string is returned only when the parser is null; otherwise the parser's own
		// result is passed back, which is null for a missing attribute.
		String value = "";
		if (xmlParser == null) {
			return value;
		}
		// A null namespace makes the lookup match the attribute by name without checking its
		// namespace.
		value = xmlParser.getAttributeValue(null, attributeName);
		return value;
	}
	
	/**
	 * 取属性值中内容,若不能转为整型则返回-1
	 */
	private static int parseIntOrMinusOne(String s) {
		// -1 is also the failure value, so a literal "-1" and an unparsable value such as "abc"
		// give the same result; callers treat any negative position as absent.
		int result = -1;
		if (TextUtils.isEmpty(s)) {
			return result;
		}
		try {
			// Integer.parseInt accepts only an optional sign and decimal digits, so " 5" and "5.0"
			// give -1, and so do values beyond the int range.
			result = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			VHomeLog.logDebug("ScanRuleXmlParser", "getIntValue no number data");
		}
		return result;
	}
	
}
