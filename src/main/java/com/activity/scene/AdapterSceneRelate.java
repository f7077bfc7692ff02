package com.activity.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdxingbaoquan.R;

import java.util.HashMap;
import java.util.List;

public class AdapterSceneRelate extends BaseAdapter
{
    private Context m_context;
    private List<ReqLocalSceneItemInfo.Item> m_listItem;
    private HashMap<String, ReqLocalDevInfo.Dev> m_hmDev;
    private LayoutInflater m_inflater;
    /**
     * Count reported by getCount. It is refreshed from the list only in notifyDataSetChanged and
     * stays 0 if the list was null at construction.
     */
    private int m_s32Size;

    public AdapterSceneRelate(Context context, List<ReqLocalSceneItemInfo.Item> listItem, HashMap<String, ReqLocalDevInfo.Dev> _hmDev)
    {
        this.m_context = context;
        this.m_listItem = listItem;
        if (m_listItem == null)
        {
            m_s32Size = 0;
        }
        else
        {
            m_s32Size = m_listItem.size();
        }
        m_inflater = LayoutInflater.from(this.m_context);
        this.m_hmDev = _hmDev;
    }

    @Override
    public int getCount()
    {
        return m_s32Size;
    }

    @Override
    public Object getItem(int _position)
    {
        return _position;
    }

    @Override
    public long getItemId(int _position)
    {
        return _position;
    }

    @Override
    public View getView(int _position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        if (view == null)
        {
            view = m_inflater.inflate(R.layout.item_scene_relate, parent, false);
            holder = new ViewHolder();
            holder.tvRelate = view.findViewById(R.id.tv_relate);
            holder.tvAction = view.findViewById(R.id.tv_action);
            holder.tvNum = view.findViewById(R.id.tv_num);
            holder.svStatus = view.findViewById(R.id.sv_status);
            view.setTag(holder);
        }
        else
        {
            // Every field is set again below because a recycled row still holds the previous
            // item's values.
            holder = (ViewHolder) view.getTag();
        }

        ReqLocalSceneItemInfo.Item item = m_listItem.get(_position);

        // Concatenating with an empty string keeps setText from treating a numeric Y as a resource
        // id.
        holder.tvNum.setText("" + item.getY());
        holder.tvRelate.setText(item.getO());
        holder.tvAction.setText(item.getI());

        if (m_hmDev.containsKey(item.getI()) && m_hmDev.get(item.getI()) != null)
        {
            holder.svStatus.setData(m_hmDev.get(item.getI()).getU() ,item.getD());
        }
        else
        {
            holder.svStatus.removeAllViews();
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged()
    {
        if (m_listItem != null)
        {
            m_s32Size = m_listItem.size();
        }
        super.notifyDataSetChanged();
    }

    private class ViewHolder
    {
        TextView tvRelate;
        TextView tvAction;
        TextView tvNum;
        SwitchView svStatus;
    }
}
