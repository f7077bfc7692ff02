package com.activity.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdxingbaoquan.R;

import java.util.HashMap;
import java.util.List;

public class AdapterSceneTimer extends BaseAdapter
{
    private Context m_context;
    private List<ReqLocalSceneItemInfo.Item> m_listItem;
    private HashMap<Integer, String> m_hmArea;
    private HashMap<String, ReqLocalDevInfo.Dev> m_hmDev;
    private LayoutInflater m_inflater;
    /**
     * Row count given by getCount. It stays 0 if the list was null when the adapter was built,
     * because the refresh skips a null list.
     */
    private int m_s32Size;

    AdapterSceneTimer(Context context, List<ReqLocalSceneItemInfo.Item> listItem,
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
            view = m_inflater.inflate(R.layout.item_scene_edit, parent, false);
            holder = new ViewHolder();
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvTime = view.findViewById(R.id.tv_time);

            // The box ids are stored in order, so index i of cbWeek matches character i of the
            // weekday string.
            holder.cbWeek[0] = view.findViewById(R.id.cb_w0);
            holder.cbWeek[1] = view.findViewById(R.id.cb_w1);
            holder.cbWeek[2] = view.findViewById(R.id.cb_w2);
            holder.cbWeek[3] = view.findViewById(R.id.cb_w3);
            holder.cbWeek[4] = view.findViewById(R.id.cb_w4);
            holder.cbWeek[5] = view.findViewById(R.id.cb_w5);
            holder.cbWeek[6] = view.findViewById(R.id.cb_w6);
            holder.tvArea = view.findViewById(R.id.tv_area);
            holder.svStatus = view.findViewById(R.id.sv_status);
            view.setTag(holder);
        }
        else
        {
            // A recycled row keeps old check states and texts, so every box and field is set
            // explicitly, not only the checked ones.
            holder = (ViewHolder) view.getTag();
        }

        ReqLocalSceneItemInfo.Item item = m_listItem.get(_position);

        holder.tvTime.setText(item.getT());

        // One character per weekday, "1" meaning checked; "1000001" checks boxes 0 and 6. Boxes
        // past the end of a shorter string are unchecked, and characters past the seventh are unused.
        String weeks = item.getW();
        for (int i = 0; i < holder.cbWeek.length; i++)
        {
            if (i < weeks.length() && weeks.substring(i, i + 1).equals("1"))
            {
                holder.cbWeek[i].setChecked(true);
            }
            else
            {
                holder.cbWeek[i].setChecked(false);
            }
        }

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
            // Area names are joined with ", "; an id missing from the map adds its number.
            for (int i = 0; i < item.getL().size(); i++)
            {
                strArea += m_hmArea.getOrDefault(item.getL().get(i).getA(), "" + item.getL().get(i).getA());
                if (i != item.getL().size() - 1)
                {
                    strArea += ", ";
                }
            }
            holder.tvArea.setText(strArea);

            // Status is hidden for system-wide items because no device is tied to them.
            holder.svStatus.setVisibility(View.GONE);
        }
        else
        {
            String devId = item.getI();
            ReqLocalDevInfo.Dev dev = m_hmDev.get(devId);
            // A known device gives "name(id)"; an id absent from the map, or mapped to null, gives
            // "(id)" alone.
            holder.tvName.setText((dev != null ? dev.getN() : "") + "(" + devId + ")");
            // Clears area text that a recycled system-wide row may have left.
            holder.tvArea.setText("");

            holder.svStatus.setVisibility(View.VISIBLE);
            // This test is true exactly when dev from above is non-null, so dev.getU() is reached
            // only with a device present.
            if (m_hmDev.containsKey(item.getI()) && m_hmDev.get(item.getI()) != null)
            {
                holder.svStatus.setData(dev.getU() ,item.getD());
            }
            else
            {
                // Removing the children clears the status a recycled row showed for another
                // device.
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

        super.notifyDataSetChanged();
    }

    private class ViewHolder
    {
        TextView tvName;
        TextView tvTime;
        /**
         * Sized to seven, one per weekday, and filled once when the row is first inflated.
         */
        CheckBox[] cbWeek = new CheckBox[7];
        TextView tvArea;
        SwitchView svStatus;
    }
}
