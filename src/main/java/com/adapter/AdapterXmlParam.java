/*
 * Feeds a list view from a caller's list of parameter rows, filling the two title lines of an
 * item_xml_param row from each StructXmlParam; the list is held by reference, not copied, so later
 * changes to it show when rows are redrawn.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdxingbaoquan.R;
import com.tech.struct.StructXmlParam;
import com.tech.xml.XmlDevice;

import java.util.List;

/** Rows of type 20: two lines, each a title and the value of its content. */
public class AdapterXmlParam extends BaseAdapter {
	private Context m_context;
	private List<StructXmlParam> m_list;

	public AdapterXmlParam(Context context, List<StructXmlParam> list) {
		m_context = context;
		m_list = list;
	}

	public int getCount() {
		return m_list.size();
	}

	public Object getItem(int i) {
		return m_list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Reuses the recycled view when one is passed and otherwise inflates without attaching to the
	 * parent; each line shows the title and the value after the type prefix, e.g. content "S32|5"
	 * gives "Title: 5", and a null content leaves nothing after the colon.
	 */
	public View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(m_context).inflate(R.layout.item_xml_param, parent, false);
		}
		StructXmlParam stParam = m_list.get(i);
		((TextView) view.findViewById(R.id.tv_title)).setText(stParam.getTitle() + ": "
				+ XmlDevice.getStrValue(stParam.getContent()));
		((TextView) view.findViewById(R.id.tv_title2)).setText(stParam.getTitle2() + ": "
				+ XmlDevice.getStrValue(stParam.getContent2()));
		return view;
	}
}
