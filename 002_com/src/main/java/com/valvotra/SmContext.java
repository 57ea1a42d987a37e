/*
 * Mutable holder of 32 public long state words plus an enabled flag and a mode.
 */
package com.valvotra;

public class SmContext
{

    public long[] stateWords;
    public boolean enabled = true;
    public int mode = 1;

    public SmContext()
    {
        stateWords = new long[32];
    }

}
