package com.activity.scene;

/**
 * One row of the scene list: an image, an option text, an enable flag and a type (2 is switched
 * by open/close buttons).
 */
public class StructImageTextSwitch
{
    private int m_s32ImageId;
    private String m_strOption;
    private boolean m_bIsEnable;
    private int m_s32Type;

    public StructImageTextSwitch(int s32ImageId, String strOption, boolean bIsEnable, int s32Type)
    {
        m_s32ImageId = s32ImageId;
        m_strOption = strOption;
        m_bIsEnable = bIsEnable;
        m_s32Type = s32Type;
    }

    public int getImageId()
    {
        return m_s32ImageId;
    }

    public String getOption()
    {
        return m_strOption;
    }

    public boolean isEnable()
    {
        return m_bIsEnable;
    }

    public void setEnable(boolean bIsEnable)
    {
        m_bIsEnable = bIsEnable;
    }

    public int getType()
    {
        return m_s32Type;
    }
}
