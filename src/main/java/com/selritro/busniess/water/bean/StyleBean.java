/*
 * Serializable response with a code, a message and a data block of two ints: getRewardVideoStyle
 * returns its jlsp and getDiaStyle its tcgg, each falling back to 0 when data is null.
 */
package com.selritro.busniess.water.bean;

import java.io.Serializable;

public class StyleBean implements Serializable
{
    int code;
    String message;
    Data data;

    public int getRewardVideoStyle()
    {
        if (data != null)
        {
            return data.jlsp;
        } else
        {
            return 0;
        }
    }

    public int getDiaStyle()
    {
        if (data != null)
        {
            return data.tcgg;
        } else
        {
            return 0;
        }
    }

    private static class Data implements Serializable
    {
        int tcgg;
        int jlsp;
    }
}
