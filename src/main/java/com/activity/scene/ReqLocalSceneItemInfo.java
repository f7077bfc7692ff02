package com.activity.scene;

import java.util.List;

/**
 * A scene item reply of the panel's local JSON protocol; fields are named by the protocol's keys.
 */
public class ReqLocalSceneItemInfo
{
    public static class Item
    {
        /** Y number, M 0 system-wide or a device, D state, I device id, O related text, T time, W weekdays, L areas */
        private int Y;
        private int M;
        private int D;
        private String I;
        private String O;
        private String T;
        private String W;
        private List<Area> L;

        public int getY()
        {
            return Y;
        }

        public int getM()
        {
            return M;
        }

        public int getD()
        {
            return D;
        }

        public String getI()
        {
            return I;
        }

        public String getO()
        {
            return O;
        }

        public String getT()
        {
            return T;
        }

        public String getW()
        {
            return W;
        }

        public List<Area> getL()
        {
            return L;
        }
    }

    /** One area entry of an item: A is the area number. */
    public static class Area
    {
        private int A;

        public int getA()
        {
            return A;
        }
    }
}
