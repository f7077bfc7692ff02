package com.ndk.manage;

import android.os.Handler;

import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the native network library and the cloud server and panels behind it. Requests
 * are answered from the stand-in's own state; each reply goes to every registered handler as a
 * message with what 4660 and a StructDocument. Requests under /Root/Pat are kept as the server's
 * record of this phone. The panels (timer slots, areas) come from stubs/panels.xml, or the file
 * that the system property "panels" names, and keep the slots stored while the process lives.
 */
public class NetManage {
	private static final NetManage m_singleton = new NetManage();
	private final Set<Handler> m_setHandler = new LinkedHashSet<>();
	private final HashMap<String, HashMap<String, String>> m_hmPhoneRecord = new HashMap<>();
	private final Document m_docPanels;

	private NetManage() {
		try (InputStream in = new FileInputStream(System.getProperty("panels", "stubs/panels.xml"))) {
			m_docPanels = XmlDevice.parseInStreamToDoc(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static NetManage getSingleton() {
		return m_singleton;
	}

	/** A handler registered twice gets each reply once. */
	public synchronized void registerHandler(Handler handler) {
		m_setHandler.add(handler);
	}

	/**
	 * Forgets every handler. Screens never unregister theirs and this singleton outlives a
	 * Robolectric test, so a test starts with this lest an earlier test's screen answer too.
	 */
	public synchronized void resetHandlers() {
		m_setHandler.clear();
	}

	public synchronized void reqTap(byte[] byXml, int s32Cmd) {
		String strXml = new String(byXml, StandardCharsets.UTF_8);
		System.out.println("NetManage request " + s32Cmd + ": " + strXml);
		Document document = XmlDevice.parseInStreamToDoc(new ByteArrayInputStream(byXml));
		String[] arrayLabel = XmlDevice.getXmlLabel(document);
		if (arrayLabel.length == 3 && "Pat".equals(arrayLabel[1])) {
			m_hmPhoneRecord.put(arrayLabel[2], children(document));
		} else if (arrayLabel.length == 3) {
			answerPanel(document, arrayLabel);
		}
	}

	/** The values of the last request of that name under /Root/Pat, or null when none came. */
	public synchronized HashMap<String, String> getPhoneRecord(String strLabel) {
		return m_hmPhoneRecord.get(strLabel);
	}

	/** Answers AreaList, GetArmTimer and SetArmTimer; Err 1 for an unknown panel, area or Pos. */
	private void answerPanel(Document document, String[] arrayLabel) {
		String strLabel = arrayLabel[2];
		if (!strLabel.equals("AreaList") && !strLabel.equals("GetArmTimer") && !strLabel.equals("SetArmTimer")) {
			return;
		}
		HashMap<String, String> hmReq = children(document);
		Element elementPanel = null;
		NodeList nlPanel = m_docPanels.getElementsByTagName("Panel");
		for (int i = 0; i < nlPanel.getLength(); i++) {
			if (((Element) nlPanel.item(i)).getAttribute("Id").equals(document.getDocumentElement().getAttribute("DevId"))) {
				elementPanel = (Element) nlPanel.item(i);
			}
		}
		List<Element> listArea = new ArrayList<>();
		if (elementPanel != null) {
			NodeList nlArea = elementPanel.getElementsByTagName("Area");
			for (int i = 0; i < nlArea.getLength(); i++) {
				listArea.add((Element) nlArea.item(i));
			}
			if (listArea.isEmpty()) {
				listArea.add(elementPanel);
			}
		}
		// No AreaNo means area 1.
		int s32AreaNo = Math.max(1, XmlDevice.getS32Value(hmReq.get("AreaNo")));
		NodeList nlSlot = s32AreaNo <= listArea.size()
				? listArea.get(s32AreaNo - 1).getElementsByTagName("Slot") : null;
		int s32Pos = XmlDevice.getS32Value(hmReq.get(strLabel.equals("SetArmTimer") ? "Pos" : "Offset"));
		StringBuilder sb = new StringBuilder();
		if (nlSlot == null || strLabel.equals("SetArmTimer") && (s32Pos < 0 || s32Pos >= nlSlot.getLength())) {
			sb.append("<Err>S32|1</Err>");
		} else if (strLabel.equals("AreaList")) {
			sb.append("<Err>S32|0</Err><Total>S32|").append(listArea.size()).append("</Total><Offset>S32|0</Offset><Ln>");
			for (int i = 0; i < listArea.size(); i++) {
				sb.append("<L><AreaNo>S32|").append(i + 1).append("</AreaNo><Name>")
						.append(XmlDevice.setStrValue(listArea.get(i).getAttribute("Name"))).append("</Name></L>");
			}
			sb.append("</Ln>");
		} else if (strLabel.equals("GetArmTimer")) {
			sb.append("<Err>S32|0</Err><Total>S32|").append(nlSlot.getLength()).append("</Total><Offset>S32|")
					.append(s32Pos).append("</Offset>");
			if ("new".equals(elementPanel.getAttribute("Format"))) {
				sb.append("<IsNew>BOL|T</IsNew>");
			}
			sb.append("<Ln>");
			for (int i = s32Pos; i < Math.min(s32Pos + 4, nlSlot.getLength()); i++) {
				sb.append("<L>");
				NamedNodeMap nnmSlot = nlSlot.item(i).getAttributes();
				for (int j = 0; j < nnmSlot.getLength(); j++) {
					sb.append('<').append(nnmSlot.item(j).getNodeName()).append('>').append(nnmSlot.item(j).getNodeValue())
							.append("</").append(nnmSlot.item(j).getNodeName()).append('>');
				}
				sb.append("</L>");
			}
			sb.append("</Ln>");
		} else {
			// The slot keeps its own labels (DefStart with DefEnd or Type), now with the sent values.
			NamedNodeMap nnmSlot = nlSlot.item(s32Pos).getAttributes();
			for (int j = 0; j < nnmSlot.getLength(); j++) {
				nnmSlot.item(j).setNodeValue(hmReq.get(nnmSlot.item(j).getNodeName()));
			}
			sb.append("<Err>S32|0</Err>");
		}
		String strReply = "<Root><" + arrayLabel[1] + "><" + strLabel + ">" + sb + "</" + strLabel + "></"
				+ arrayLabel[1] + "></Root>";
		System.out.println("NetManage reply: " + strReply);
		Document docReply = XmlDevice.parseInStreamToDoc(new ByteArrayInputStream(strReply.getBytes(StandardCharsets.UTF_8)));
		StructDocument structDocument = new StructDocument(docReply, XmlDevice.getXmlLabel(docReply));
		for (Handler handler : m_setHandler) {
			handler.obtainMessage(4660, structDocument).sendToTarget();
		}
	}

	private static HashMap<String, String> children(Document document) {
		HashMap<String, String> hmValue = new HashMap<>();
		Node node = document.getDocumentElement().getFirstChild().getFirstChild().getFirstChild();
		for (; node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				hmValue.put(node.getNodeName(), node.getTextContent());
			}
		}
		return hmValue;
	}
}
