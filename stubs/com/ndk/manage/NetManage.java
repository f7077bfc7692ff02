package com.ndk.manage;

import android.os.Handler;

import com.tech.struct.StructDocument;
import com.tech.xml.XmlDevice;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the native network library and the cloud server and panels behind it. Requests
 * are answered from the stand-in's own state; each reply goes to every registered handler as a
 * message with what 4660 and a StructDocument. Requests under /Root/Pat are kept as the server's
 * record of this phone.
 */
public class NetManage {
	private static final NetManage m_singleton = new NetManage();
	private final Set<Handler> m_setHandler = new LinkedHashSet<>();
	private final HashMap<String, HashMap<String, String>> m_hmPhoneRecord = new HashMap<>();

	public static NetManage getSingleton() {
		return m_singleton;
	}

	/** A handler registered twice gets each reply once. */
	public synchronized void registerHandler(Handler handler) {
		m_setHandler.add(handler);
	}

	public synchronized void reqTap(byte[] byXml, int s32Cmd) {
		String strXml = new String(byXml, StandardCharsets.UTF_8);
		System.out.println("NetManage request " + s32Cmd + ": " + strXml);
		Document document = XmlDevice.parseInStreamToDoc(new ByteArrayInputStream(byXml));
		String[] arrayLabel = XmlDevice.getXmlLabel(document);
		if (arrayLabel.length == 3 && "Pat".equals(arrayLabel[1])) {
			m_hmPhoneRecord.put(arrayLabel[2], children(document));
		}
	}

	/** The values of the last request of that name under /Root/Pat, or null when none came. */
	public synchronized HashMap<String, String> getPhoneRecord(String strLabel) {
		return m_hmPhoneRecord.get(strLabel);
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
