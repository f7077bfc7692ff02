/*
 * Binds scene items to rows of item_scene_manual and reuses recycled rows through a ViewHolder
 * stored as the row tag. System-wide items show an arm-state name and area names looked up in the
 * area map. Other items show the device id and a SwitchView filled from the device map. The item
 * count is cached when the adapter is built and refreshed only in notifyDataSetChanged, so whoever
 * owns the list must call it after changing the list.
 */
package com.activity.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdxingbaoquan.R;
import com.tech.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class AdapterSceneManual extends BaseAdapter
{
    private Context m_context;
    private List<ReqLocalSceneItemInfo.Item> m_listItem;
    private HashMap<Integer, String> m_hmArea;
    private HashMap<String, ReqLocalDevInfo.Dev> m_hmDev;
    private LayoutInflater m_inflater;
    /**
     * Cached row count returned by getCount. It lags behind the list until notifyDataSetChanged
     * runs, and it stays 0 if the list was null at construction.
     */
    private int m_s32Size;

    public AdapterSceneManual(Context context, List<ReqLocalSceneItemInfo.Item> listItem,
                              HashMap<Integer, String> _hmArea, HashMap<String, ReqLocalDevInfo.Dev> _hmDev)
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
        this.m_hmArea = _hmArea;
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
            // Inflating with the parent but attachToRoot false lets the row take its layout params
            // from the XML without adding it to the list view yet.
            view = m_inflater.inflate(R.layout.item_scene_manual, parent, false);
            holder = new ViewHolder();
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvNum = view.findViewById(R.id.tv_num);
            holder.tvArea = view.findViewById(R.id.tv_area);
            holder.svStatus = view.findViewById(R.id.sv_status);
            view.setTag(holder);
        }
        else
        {
            // A recycled row keeps its previous texts and status views, so each branch below sets
            // every field again.
            holder = (ViewHolder) view.getTag();
        }

        ReqLocalSceneItemInfo.Item item = m_listItem.get(_position);

        // Concatenating with an empty string passes a String, so a numeric Y is shown as text
        // rather than taken as a string resource id.
        holder.tvNum.setText("" + item.getY());
        // M of 0 marks a system-wide item; D of 1, 2 or 3 selects disarm, stay or arm, and any
        // other D shows no name.
        if (item.getM() == 0)
        {
            if (item.getD() == 1)
            {
                holder.tvName.setText(m_context.getString(R.string.all_system_disarm));
            }
            else if (item.getD() == 2)
            {
                holder.tvName.setText(m_context.getString(R.string.all_system_stay));
            }
            else if (item.getD() == 3)
            {
                holder.tvName.setText(m_context.getString(R.string.all_system_arm));
            }
            else
            {
                holder.tvName.setText("");
            }

            String strArea = "";
            // Area names are joined with ", "; ids [1, 3] named "Hall" and "Gate" give "Hall,
            // Gate". An id missing from the map adds its number.
            for (int i = 0; i < item.getL().size(); i++)
            {
                strArea += m_hmArea.getOrDefault(item.getL().get(i).getA(), "" + item.getL().get(i).getA());
                if (i != item.getL().size() - 1)
                {
                    strArea += ", ";
                }
            }
            holder.tvArea.setText(strArea);

            // System-wide items have no device status, so the switch view is hidden.
            holder.svStatus.setVisibility(View.GONE);
        }
        else
        {
            holder.tvName.setText("(" + item.getI() + ")");
            // Clears any area text left over from a recycled system-wide row.
            holder.tvArea.setText("");

            holder.svStatus.setVisibility(View.VISIBLE);
            // The row gets status only when the key is present and its value is non-null. A
            // missing device or one mapped to null gets an emptied status view.
            if (m_hmDev.containsKey(item.getI()) && m_hmDev.get(item.getI()) != null)
            {
                holder.svStatus.setData(m_hmDev.get(item.getI()).getU() ,item.getD());
            }
            else
            {
                holder.svStatus.removeAllViews();
            }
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
        // Logs the refreshed count on every refresh.
        LogUtil.e("dev notifyDataSetChanged=" + m_s32Size);

        super.notifyDataSetChanged();
    }

    private class ViewHolder
    {
        TextView tvName;
        TextView tvNum;
        TextView tvArea;
        SwitchView svStatus;
    }
}
