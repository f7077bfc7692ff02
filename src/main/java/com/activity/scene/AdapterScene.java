/*
 * Binds a list of StructImageTextSwitch entries to rows of item_scene, each with an option text,
 * an optional image and either an enable switch or open/close buttons. getView stores the row
 * position as a tag on the switch and buttons, so their handlers can report which entry they
 * belong to. User actions go out through the one OnItemSwitchListener set by
 * setOnItemSwitchListener. The switch also writes the new state back into the shared list, while
 * the buttons only notify.
 */
package com.activity.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sdxingbaoquan.R;

import java.util.List;

public class AdapterScene extends BaseAdapter
{
    /**
     * Callback for a row's on/off request: the switch reports its new state, open reports true and
     * close reports false.
     */
    public interface OnItemSwitchListener
    {
        public void onCheckedChanged(int _position, boolean isChecked);
    }

    private OnItemSwitchListener m_onItemSwitchListener;
    private Context m_context;
    private LayoutInflater m_inflater;
    /**
     * Text colour applied to every row on bind. It stays 0 until setTextColor is called, and rows
     * already on screen keep the old colour until they are bound again.
     */
    private int m_s32Color = 0;
    private List<StructImageTextSwitch> m_listImageTextSwitch;

    AdapterScene(Context context, List<StructImageTextSwitch> listImageTextSwitch)
    {
        this.m_context = context;
        m_inflater = LayoutInflater.from(m_context);
        m_listImageTextSwitch = listImageTextSwitch;
    }
	
    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested.
        return m_listImageTextSwitch == null ? 0 : m_listImageTextSwitch.size();
    }

    @Override
    public Object getItem(int _position)
    {
        // Returns the position itself rather than the list entry, so callers that need the data
        // must index the list.
        return _position;
    }

    @Override
    public long getItemId(int _position)
    {
        return _position;
    }

    @Override
    public View getView(int _position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not reused, so every listener
        // below is attached to a fresh view.
        View view = m_inflater.inflate(R.layout.item_scene, null);
        StructImageTextSwitch obj = m_listImageTextSwitch.get(_position);

        TextView tv_option = view.findViewById(R.id.tv_option);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        Button btn_open = view.findViewById(R.id.btn_open);
        Button btn_close = view.findViewById(R.id.btn_close);
        LinearLayout ll_manual = view.findViewById(R.id.layout_manual);
        Switch sw_enable = view.findViewById(R.id.sw_enable);

        tv_option.setText(obj.getOption());
        tv_option.setTextColor(m_s32Color);

        // An id of 0 leaves the layout's own image in place.
        if (obj.getImageId() != 0)
        {
            iv_image.setImageResource(obj.getImageId());
        }
        sw_enable.setChecked(obj.isEnable());
        sw_enable.setTag(_position);
        sw_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only touch-driven changes get past this check; a programmatic setChecked on this
                // switch returns here without notifying the listener or updating the list.
                if(!buttonView.isPressed())
                {
                    return;
                }

                int position = (Integer) buttonView.getTag();
                if (m_onItemSwitchListener != null)
                {
                    m_onItemSwitchListener.onCheckedChanged(position, isChecked);
                }
                // Keeps the entry in step with the switch, so a later rebind of this row shows the
                // state the user chose.
                m_listImageTextSwitch.get(position).setEnable(isChecked);
            }
        });
        // Type 2 items are switched by open/close buttons instead of a switch
        if (obj.getType() == 2)
        {
            sw_enable.setVisibility(View.GONE);
            ll_manual.setVisibility(View.VISIBLE);
        }
        else
        {
            sw_enable.setVisibility(View.VISIBLE);
            ll_manual.setVisibility(View.GONE);
        }

        btn_open.setTag(_position);
        btn_open.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the switch, the buttons leave the entry's enable flag unchanged and only
                // notify the listener.
                int position = (Integer)v.getTag();

                if (m_onItemSwitchListener != null)
                {
                    m_onItemSwitchListener.onCheckedChanged(position, true);
                }
            }
        });

        btn_close.setTag(_position);
        btn_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = (Integer)v.getTag();

                if (m_onItemSwitchListener != null)
                {
                    m_onItemSwitchListener.onCheckedChanged(position, false);
                }
            }
        });

        return view;
    }

    public void setTextColor(int _s32Color)
    {
        m_s32Color = _s32Color;
    }

    public void setOnItemSwitchListener(OnItemSwitchListener listener)
    {
        this.m_onItemSwitchListener = listener;
    }

}
