package com.activity.scene;

/**
 * A device reply of the panel's local JSON protocol; fields are named by the protocol's keys.
 */
public class ReqLocalDevInfo
{
    public static class Dev
    {
        /** N name, U number of switch channels */
        private String N;
        private int U;

        public String getN()
        {
            return N;
        }

        public int getU()
        {
            return U;
        }
    }
}
