package com.dalsalio.TrustDefenderMobile;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class ab
{
    private static final String a = ab.class.getSimpleName();
    private static final char[] b = "0123456789abcdef".toCharArray();
    private static final MessageDigest d;
    private static final MessageDigest c;

    static
    {
        MessageDigest messageDigest = null;

        if (!NativeGatherer.INSTANCE.a())
        {
            try
            {
                messageDigest = MessageDigest.getInstance("SHA1");
            }
            catch (NoSuchAlgorithmException e)
            {
                messageDigest = null;
            }
        }
        d = messageDigest;

        messageDigest = null;

        if (!NativeGatherer.INSTANCE.a())
        {
            try
            {
                messageDigest = MessageDigest.getInstance("");
            }
            catch (NoSuchAlgorithmException e)
            {
                messageDigest = null;
            }
        }
        c = messageDigest;
    }

    static String a()
    {
        String id;

        if (NativeGatherer.INSTANCE.a())
        {
            id = NativeGatherer.INSTANCE.b();
        }
        else
        {
            id = UUID.randomUUID().toString().toLowerCase(Locale.US).replaceAll("-", "");
        }

        return id;
    }

    static String a(final String str)
    {
        String result = null;

        if (NativeGatherer.INSTANCE.a())
        {
            result = NativeGatherer.INSTANCE.d(str);
        }
        else
        {
            try
            {
                result = URLEncoder.encode(str, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(a, "Failed url encoding", e);
            }
        }
        return result;
    }

    /**
     * Obfuscate a string with a simple xor cipher.  Note that this is not
     * meant to be a secure obfuscation.  The length of the string in base 10
     * is encoded ahead of the string itself.
     *
     * @param str  The string to encode.
     * @param key  Which key.
     * @return The obfuscated bytes as a hex string.
     */
    static String a(String str, String key)
    {
        String result;
        if (NativeGatherer.INSTANCE.a())
        {
            result = NativeGatherer.INSTANCE.a(str, key);
        }
        else
        {
            final String len = str.length() + "";
            byte[] bytes = new byte[str.length() + len.length()];
            int sc = 0;
            int bc = 0;
            int kc = 0;
            int kLen = key.length();
            for (; sc < len.length(); ++sc, ++bc)
            {
                bytes[bc] = (byte) ((byte) len.charAt(sc) ^ (byte) key.charAt(kc++) & 0x0a);
                if (kc >= kLen)
                {
                    kc = 0;
                }
            }
            for (sc = 0; sc < str.length(); ++sc, ++bc)
            {
                bytes[bc] = (byte) ((byte) str.charAt(sc) ^ (byte) key.charAt(kc++) & 0x0a);
                if (kc >= kLen)
                {
                    kc = 0;
                }
            }
            result = ab.a(bytes);
        }
        return result;
    }

    /**
     * Join will combine the list of strings provided together into a single
     * string, skipping empty ones.
     *
     * @param strings The list of strings to combine.
     * @param split The character to use for a split in between strings.
     * @return The resulting string joined by split characters.
     */
    static String a(List<String> strings, String split)
    {
        StringBuilder sb = new StringBuilder();

        for (String str : strings)
        {
            if (!str.isEmpty())
            {
                if (sb.length() > 0)
                {
                    sb.append(split);
                }
                sb.append(str);
            }
        }

        return sb.toString();
    }

    /**
     * Convert a byte array into it's equivalent hex string.
     *
     * @return The string representation.
     */
    private static String a(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++)
        {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = ab.b[v >>> 4];
            hexChars[j * 2 + 1] = ab.b[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Turn the name/value pairs in the map into an array of name/value
     * pair headers.
     *
     * @param submap Mapping to get headers from.
     * @return Resulting array.
     */
    private static Header[] a(Map<String, String> submap)
    {
        Header[] hdrs = new Header[submap.size()];
        int count = 0;
        for (Map.Entry<String, String> entry : submap.entrySet())
        {
            if (!entry.getKey().isEmpty() && !entry.getValue().isEmpty())
            {
                hdrs[count] = new BasicHeader(entry.getKey(), entry.getValue());
                count++;
            }
        }
        return Arrays.copyOf(hdrs, count);
    }

    /**
     * Digest a string and return the result in hex form.
     *
     * @param str String to be hashed.
     * @return The hex result of the hash.
     */
    static String b(String str)
    {
        String result;

        if (str == null || str.isEmpty())
        {
            result = "";
        }
        else if (NativeGatherer.INSTANCE.a())
        {
            result = NativeGatherer.INSTANCE.b(str);
        }
        else
        {
            if (c == null)
            {
                result = "";
            }
            else
            {
                synchronized (c)
                {
                    c.update(str.getBytes());
                    byte[] hash = c.digest();
                    c.reset();
                    result = a(hash);
                }
            }
        }
        return result;
    }

    /**
     * Split a string into a List of Strings.
     *
     * @param toSplit String to split.
     * @param delim The delimiter to be used for the split.
     * @return list of split sub strings.
     */
    static List<String> b(String toSplit, String delim) {
        final List<String> result = new ArrayList<String>();
        int idx;
        String ts = toSplit;
        do {
            idx = ts.indexOf(delim);
            if (idx != -1) {
                if (idx > 0) {
                    result.add(ts.substring(0, idx));
                }
                ts = ts.substring(idx + delim.length());
            }
        } while (idx != -1);
        if (!ts.isEmpty()) {
            result.add(ts);
        }
        return result;
    }

    /**
     * Convert a string to sha1 and return it's hex equivalent.
     *
     * @return The hex return of the string.
     */
    static String c(String str)
    {
        String result;

        if (str == null || str.isEmpty())
        {
            result = "";
        }
        else if (NativeGatherer.INSTANCE.a())
        {
            result = NativeGatherer.INSTANCE.c(str);
        }
        else
        {
            if (d == null)
            {
                result = "";
            }
            else
            {
                synchronized (d)
                {
                    d.update(str.getBytes());
                    byte[] hash = d.digest();
                    d.reset();
                    result = a(hash);
                }
            }
        }
        return result;
    }

    /**
     * Parse a query string given in the form a=b&c=d into a map of the
     * decoded names to their decoded values.
     *
     * @param value String to parse.
     * @return A mapping of the query parameters to their associated values.
     */
    static Map<String, String> d(String value) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        List<String> aps = b(value, "&");
        for (String nv : aps) {
            final int e = nv.indexOf("=");
            try {
                final String name = java.net.URLDecoder.decode(e == -1 ? nv : nv.substring(0, e), "UTF-8");
                final String av = e == -1 ? "" : java.net.URLDecoder.decode(nv.substring(e + 1), "UTF-8");
                map.put(name, av);
            } catch (final UnsupportedEncodingException ex) {
            }
        }
        return map;
    }
}
