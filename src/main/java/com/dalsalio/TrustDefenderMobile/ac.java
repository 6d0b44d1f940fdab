/*
 * Parses an XML stream with a pull parser into four public results: the integer a, the string b,
 * the string list c and the URI list d. The public a(InputStream) walks the events and stores the
 * text of two recognised element names into b and a. Two other recognised start tags are handed to
 * the private readers, which consume events up to their own closing tag and append to c or d.
 * Scalars are overwritten and lists only grow, so reusing an instance keeps entries from earlier
 * streams. The result is true only when the document was read to its end and nothing set the
 * failure flag.
 */
package com.dalsalio.TrustDefenderMobile;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A very simple XML parser that will parse and return results from a provided stream.
 */
class ac
{
    /**
     * Log tag, the fully qualified class name.
     */
    private static final String e = ac.class.getName();

    /**
     * Stays 0 unless a recognised element's text parses as an integer.
     */
    public int a = 0;
    public String b = "";
    public final ArrayList<String> c = new ArrayList<String>();
    public final ArrayList<URI> d = new ArrayList<URI>();

    /**
     * True when b holds text that is neither null nor empty.
     */
    private boolean a()
    {
        return b != null && !b.isEmpty();
    }

    // Parse the <>text</> from XML that are strings, parse until the end of that array.
    private boolean a(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // Advances first, past the start tag that caused this call, so that tag is not seen again
        // here.
        int eventType = parser.next();
        String name = "";

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    // Remembers the last opened tag; end tags do not clear it, so text after a
                    // nested closing tag still counts under that name.
                    name = parser.getName();
                    break;

                case XmlPullParser.END_TAG:
                    // Returning true means the list ended normally; running into END_DOCUMENT
                    // instead returns false, which the caller turns into a failure.
                    if (parser.getName().equals(""))
                    {
                        return true;
                    }
                    break;

                case XmlPullParser.TEXT:
                    if (name != null && name.equals(""))
                    {
                        // Text is stored as the parser gives it, without trimming.
                        c.add(parser.getText());
                    }
                    break;
            }
            eventType = parser.next();
        }
        return false;
    }

    // Parse the <>text</> from XML that are URIs, parse until the end of that array.
    private boolean b(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        int eventType = parser.next();
        String name = "";

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    break;

                case XmlPullParser.END_TAG:
                    if (parser.getName().equals(""))
                    {
                        return true;
                    }
                    break;

                case XmlPullParser.TEXT:
                    if (name != null && name.equals(""))
                    {
                        try
                        {
                            // A string that is not a valid URI is logged and skipped without
                            // making the list fail.
                            d.add(new URI(parser.getText()));
                        }
                        catch (URISyntaxException ex)
                        {
                            Log.e(ac.e, "Failed to parse E into URI", ex);
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }

        return false;
    }

    // Parses the whole stream; an unexpected element, a number that does not parse or a read
    // error makes the result false.
    public final boolean a(InputStream xml)
    {
        // Kept apart: complete records that the loop reached the end, failed records any rejected
        // content, and both are combined at the return.
        boolean complete = false;
        boolean failed = false;

        try
        {
            final XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            final XmlPullParser pullParser = xmlPullParserFactory.newPullParser();
            // The reader uses the platform default charset.
            pullParser.setInput(new InputStreamReader(xml));

            int eventType = pullParser.getEventType();
            // Null outside any element, so text read before the first tag or after a closing tag
            // is ignored.
            String name = null;

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.TEXT:
                        if (name != null)
                        {
                            if (name.equals(""))
                            {
                                b = pullParser.getText();
                            }
                            else if (name.equals(""))
                            {
                                // Integer.valueOf throws NumberFormatException on non-numeric
                                // text, which is caught below and leaves complete false.
                                a = Integer.valueOf(pullParser.getText());
                            }
                            else
                            {
                                // Text under an unrecognised element marks failure, but parsing
                                // carries on to the end.
                                failed = true;
                            }
                        }
                        break;

                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals(""))
                        {
                            // The reader consumes events through its own closing tag, so that tag
                            // never reaches the END_TAG case here; once failed is true, the |=
                            // keeps it true.
                            failed |= !a(pullParser);
                        }
                        else if (pullParser.getName().equals(""))
                        {
                            failed |= !b(pullParser);
                        }
                        else
                        {
                            name = pullParser.getName();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Any closing tag clears the current name.
                        name = null;
                        break;
                }
                eventType = pullParser.next();
            }

            // Reached only when the loop ends without an exception; each caught exception skips it
            // and leaves complete false.
            complete = eventType == XmlPullParser.END_DOCUMENT;
        }
        catch (final IOException ex)
        {
            Log.e(ac.e, "IO Error", ex);
        }
        catch (final XmlPullParserException ex)
        {
            Log.e(ac.e, "XML Parse Error", ex);
        }
        catch (final NumberFormatException ex)
        {
            Log.e(ac.e, "Number Format Error", ex);
        }

        // A recorded failure overrides a completed read.
        return failed ? false : complete;
    }
}
