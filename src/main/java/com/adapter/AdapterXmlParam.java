package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tech.struct.StructXmlParam;

import java.util.List;

/** TODO */
public class AdapterXmlParam extends BaseAdapter {
	private List<StructXmlParam> m_list;
	public AdapterXmlParam(Context context, List<StructXmlParam> list) { m_list = list; }
	public int getCount() { return m_list.size(); }
	public Object getItem(int i) { return m_list.get(i); }
	public long getItemId(int i) { return i; }
	public View getView(int i, View v, ViewGroup p) { return null; }
}
