package com.tech.struct;

import org.w3c.dom.Document;

/** A reply of the network layer: its document and its labels (Root, second, third). */
public class StructDocument {
	private Document m_document;
	private String[] m_arrayLabels;

	public StructDocument(Document document, String[] arrayLabels) {
		m_document = document;
		m_arrayLabels = arrayLabels;
	}

	public Document getDocument() {
		return m_document;
	}

	public String[] getArrayLabels() {
		return m_arrayLabels;
	}
}
