package com.britevan.nfc.sinpolib;

public final class Util
{
    private Util()
    {
    }

    public static String toHexString(byte[] b, int s, int n)
    {
        StringBuilder hex = new StringBuilder();
        for (int i = s; i < s + n; i++)
            hex.append(String.format("%02X", b[i] & 0xFF));
        return hex.toString();
    }

    // Big-endian; bytes beyond the end of the array are skipped, so an empty array gives 0.
    public static int toInt(byte[] b, int s, int n)
    {
        int ret = 0;

        final int e = Math.min(s + n, b.length);
        for (int i = s; i < e; ++i)
        {
            ret <<= 8;
            ret |= b[i] & 0xFF;
        }
        return ret;
    }
}
