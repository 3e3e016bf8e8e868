/*
 * Wraps ISO 7816 byte strings and runs APDU exchanges over an NFC IsoDep tag. The base type keeps
 * a byte array that is never null and compares it as a prefix; Response reads the last two bytes
 * as the status word and exposes the payload only when that word is 0x9000. StdTag builds
 * SELECT-by-name and balance commands, sends them through its transceive loop and wraps the merged
 * reply in a Response, so a null, short or failed exchange ends up as the ERROR status.
 */
package com.britevan.nfc.sinpolib;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressWarnings("unused")
public class Iso7816
{
    public static final short SW_NO_ERROR = (short) 0x9000;

    public static final byte[] EMPTY = new byte[] { 0x00 };

    protected byte[] data;

    protected Iso7816(byte[] value)
    {
        // A null value becomes EMPTY, so data is never null for the other methods.
        data = value == null ? EMPTY : value;
    }

    public boolean match(byte[] value, int offset)
    {
        // True when data equals value starting at offset; for example, data {1,2}, value {9,1,2}
        // and offset 1 give true. If too few bytes are left, it returns false before indexing.
        if (data.length > value.length - offset)
            return false;

        for (byte current : data)
        {
            if (current != value[offset++])
                return false;
        }

        return true;
    }

    public byte[] getBytes()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return Util.toHexString(data, 0, data.length);
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
            return true;

        if (other == null || !(other instanceof Iso7816))
            return false;

        // Compares this data as a prefix of the other's getBytes, which for a Response is only its
        // payload.
        return this.match(((Iso7816) other).getBytes(), 0);
    }

    public static class Response extends Iso7816
    {
        public static final byte[] EMPTY = new byte[0];

        public static final byte[] ERROR = new byte[] { 0x6f, 0x00 };

        public Response(byte[] value)
        {
            // Null, or fewer than two bytes, becomes ERROR, so getSw12 always has two bytes to
            // read.
            super(value == null || value.length < 2 ? ERROR : value);
        }

        public short getSw12()
        {
            int len = data.length;
            // The high byte sign-extends but the short cast drops the extra bits; the low byte is
            // masked so its sign bits don't spill. A trailing 0x90 0x00 gives (short) 0x9000,
            // which equals SW_NO_ERROR.
            return (short) ((data[len - 2] << 8) | (data[len - 1] & 0xFF));
        }

        public boolean isOkay()
        {
            return equalsSw12(SW_NO_ERROR);
        }

        public boolean equalsSw12(short other)
        {
            return getSw12() == other;
        }

        public int size()
        {
            return data.length - 2;
        }

        @Override
        public byte[] getBytes()
        {
            // On success, returns a copy without the status word; otherwise it returns the
            // zero-length EMPTY of Response.
            return isOkay() ? Arrays.copyOfRange(data, 0, size()) : EMPTY;
        }
    }

    public static final class StdTag
    {
        private static final byte[] CMD_GETRESPONSE = { 0x00, (byte) 0xc0,
            0x00, 0x00, 0x00 };

        private static final byte CH_STA_LE = (byte) 0x6c;

        private static final byte CH_STA_MORE = (byte) 0x61;

        private static final byte CH_STA_OK = (byte) 0x90;

        private final IsoDep nfcTag;

        public StdTag(IsoDep tag)
        {
            nfcTag = tag;
        }

        public Response selectSITP() throws IOException
        {
            return selectByName((byte) 0xd4, (byte) 0x10, (byte) 0x00,
                (byte) 0x00, (byte) 0x03, (byte) 0x00, (byte) 0x01);
        }

        public int getBalance() throws IOException
        {
            // On a non-OK status, the bytes handed to Util.toInt are empty.
            return Util.toInt(getBalanceResponse().getBytes(), 0, 4);
        }

        private Response getBalanceResponse() throws IOException
        {
            return new Response(transceive(new byte[] { (byte) 0x90,
                (byte) 0x4c, (byte) 0x00, (byte) 0x00, (byte) 0x04 }));
        }

        private Response selectByName(byte... name) throws IOException
        {
            // Five header bytes, then the name, then a trailing 0x00; the fifth byte is the name
            // length, so a seven-byte name gives a 13-byte command.
            ByteBuffer buff = ByteBuffer.allocate(6 + name.length);
            buff.put((byte) 0x00).put((byte) 0xa4).put((byte) 0x04)
                .put((byte) 0x00).put((byte) name.length).put(name)
                .put((byte) 0x00);

            return new Response(transceive(buff.array()));
        }

        // Sends the command, retrying with the corrected Le on 0x6C and
        // collecting further chunks with GET RESPONSE on 0x61.
        private byte[] transceive(byte[] cmd) throws IOException
        {
            byte[] rsp = null;

            try
            {
                for (byte[] r, c = cmd;;)
                {
                    // A null reply ends the loop with whatever was collected, possibly null, which
                    // the Response constructor turns into ERROR.
                    if ((r = nfcTag.transceive(c)) == null)
                        break;

                    int cut = r.length - 2;
                    // Replies shorter than two bytes replace anything gathered and stop the loop.
                    if (cut < 0)
                    {
                        rsp = r;
                        break;
                    }

                    if (r[cut] == CH_STA_LE)
                        c[c.length - 1] = r[cut + 1];
                    else
                    {
                        if (rsp == null)
                            rsp = r;
                        else
                        {
                            // Appending starts over the old status word: a 10-byte rsp plus a
                            // 6-byte reply becomes 14 bytes, copied in from index 8, and ends with
                            // the new status.
                            int pos = rsp.length - 2;

                            rsp = Arrays.copyOf(rsp, rsp.length + cut);

                            for (byte b : r)
                                rsp[pos++] = b;
                        }

                        if (r[cut] != CH_STA_MORE)
                            break;

                        byte n = r[cut + 1];
                        if (n == (byte) 0x00)
                        {
                            rsp[rsp.length - 2] = CH_STA_OK;
                            break;
                        }

                        // Cloned because the 0x6C branch rewrites the command's last byte in
                        // place, which would otherwise alter the shared template.
                        c = CMD_GETRESPONSE.clone();
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, including an IOException from the tag, yields ERROR instead of
                // propagating.
                rsp = Response.ERROR;
            }
            return rsp;
        }
    }
}
