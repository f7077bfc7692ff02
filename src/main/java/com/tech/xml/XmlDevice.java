package com.tech.xml;

import com.MaApplication;
import com.sdxingbaoquan.R;
import com.tech.struct.StructMuxList;
import com.tech.util.ToastUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds and reads the panel's XML messages. Every value is written as "TYPE[,params]|value",
 * e.g. "S32|5", "BOL|T", "STR,4|Hall", "HMA,5|08:30"; a request is
 * {@code <Root DevId="…"><L2><L3>…</L3></L2></Root>}.
 */
public class XmlDevice {

	public static String setStrValue(String strValue) {
		return "STR," + strValue.length() + "|" + strValue;
	}

	public static String setS32Value(int s32Value) {
		return "S32|" + s32Value;
	}

	public static String setU32Value(int u32Value) {
		return "U32|" + u32Value;
	}

	/** The part after the first '|', "" when the value or the bar is absent. */
	public static String getStrValue(String strValue) {
		int s32Index = strValue == null ? -1 : strValue.indexOf('|');
		return s32Index < 0 ? "" : strValue.substring(s32Index + 1);
	}

	public static int getS32Value(String strValue) {
		return (int) getS64Value(strValue);
	}

	public static long getS64Value(String strValue) {
		try {
			return Long.parseLong(getStrValue(strValue).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static byte[] setSimplePara(String strSecondLabel, String strThirdLabel, HashMap<String, String> hmValue) {
		return buildPara(null, strSecondLabel, strThirdLabel, hmValue, null);
	}

	public static byte[] setSimplePara(String strDevId, String strSecondLabel, String strThirdLabel,
			HashMap<String, String> hmValue) {
		return buildPara(strDevId, strSecondLabel, strThirdLabel, hmValue, null);
	}

	public static byte[] setSimplePara(String strDevId, String strSecondLabel, String strThirdLabel,
			HashMap<String, String> hmValue, String[] arrayLabel) {
		return buildPara(strDevId, strSecondLabel, strThirdLabel, hmValue, arrayLabel);
	}

	public static byte[] setSimpleParaOrderly(String strDevId, String strSecondLabel, String strThirdLabel,
			HashMap<String, String> hmValue, String[] arrayLabel) {
		return buildPara(strDevId, strSecondLabel, strThirdLabel, hmValue, arrayLabel);
	}

	/** With a label array, those labels in that order (empty where the map has none); else the map's. */
	private static byte[] buildPara(String strDevId, String strSecondLabel, String strThirdLabel,
			HashMap<String, String> hmValue, String[] arrayLabel) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Root");
		if (strDevId != null) {
			sb.append(" DevId=\"").append(escape(strDevId)).append('"');
		}
		sb.append("><").append(strSecondLabel).append("><").append(strThirdLabel).append('>');
		for (String strLabel : arrayLabel != null ? Arrays.asList(arrayLabel) : hmValue.keySet()) {
			String strValue = hmValue.get(strLabel);
			sb.append('<').append(strLabel).append('>').append(strValue == null ? "" : escape(strValue))
					.append("</").append(strLabel).append('>');
		}
		sb.append("</").append(strThirdLabel).append("></").append(strSecondLabel).append("></Root>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String strText) {
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The parsed document, or null when the stream is no well-formed XML. */
	public static Document parseInStreamToDoc(InputStream inputStream) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
		} catch (Exception e) {
			return null;
		}
	}

	/** The root label, the second and the third: each the first child element of the one before. */
	public static String[] getXmlLabel(Document document) {
		List<String> listLabel = new ArrayList<>();
		Element element = document == null ? null : document.getDocumentElement();
		while (element != null && listLabel.size() < 3) {
			listLabel.add(element.getTagName());
			element = firstChild(element, null);
		}
		return listLabel.toArray(new String[0]);
	}

	/** "Ln" maps to the rows under /Root/L2/L3/Ln, each a map of its children (empty without Ln). */
	@SuppressWarnings("unchecked")
	public static <T extends List<?>> HashMap<String, T> parseLnList(Document document, String[] arrayLabel) {
		List<HashMap<String, String>> listRow = new ArrayList<>();
		Element elementLn = firstChild(findLabel(document, arrayLabel[1], arrayLabel[2]), "Ln");
		for (Element row = firstChild(elementLn, null); row != null; row = nextSibling(row)) {
			listRow.add(childValues(row));
		}
		HashMap<String, T> hmLn = new HashMap<>();
		hmLn.put("Ln", (T) listRow);
		return hmLn;
	}

	/** Total, Offset and the Ln rows of /Root/L2/L3; null when the reply holds no Total there. */
	public static StructMuxList parseListDataFourLabel(Document document, String strSecondLabel, String strThirdLabel) {
		Element element = findLabel(document, strSecondLabel, strThirdLabel);
		HashMap<String, String> hmValue = childValues(element);
		if (!hmValue.containsKey("Total")) {
			return null;
		}
		StructMuxList stMuxList = new StructMuxList();
		stMuxList.setTotal(getS32Value(hmValue.get("Total")));
		stMuxList.setOffset(getS32Value(hmValue.get("Offset")));
		for (Element row = firstChild(firstChild(element, "Ln"), null); row != null; row = nextSibling(row)) {
			stMuxList.getLabelData().add(childValues(row));
		}
		return stMuxList;
	}

	/** A reply whose third label holds a non-zero Err failed; so does one that could not be read. */
	public static boolean parseReqIsSuccess(Document document, String[] arrayLabel) {
		if (document == null || arrayLabel.length < 3) {
			return false;
		}
		return getS32Value(childValues(findLabel(document, arrayLabel[1], arrayLabel[2])).get("Err")) == 0;
	}

	public static void showXmlResultToastTips(Document document, String[] arrayLabel) {
		ToastUtil.showTips(MaApplication.getContext().getString(parseReqIsSuccess(document, arrayLabel)
				? R.string.all_set_success : R.string.all_set_failed));
	}

	private static Element findLabel(Document document, String strSecondLabel, String strThirdLabel) {
		Element root = document == null ? null : document.getDocumentElement();
		return firstChild(firstChild(root, strSecondLabel), strThirdLabel);
	}

	/** The first child element, of the given name where one is given. */
	private static Element firstChild(Element parent, String strName) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (strName == null || strName.equals(node.getNodeName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static Element nextSibling(Element element) {
		for (Node node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static HashMap<String, String> childValues(Element element) {
		HashMap<String, String> hmValue = new HashMap<>();
		for (Element child = firstChild(element, null); child != null; child = nextSibling(child)) {
			hmValue.put(child.getTagName(), child.getTextContent());
		}
		return hmValue;
	}
}
