/*
 * Stand-in for ksoap2's SoapFault: a SOAP fault answered by the server, thrown as an IOException.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads only faultcode and faultstring; the real ksoap2 SoapFault also keeps faultactor and the
 * detail element, which this stub skips.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    static SoapFault read(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null, text = null;
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("faultcode".equals(name)) {
                    code = parser.nextText();
                } else if ("faultstring".equals(name)) {
                    text = parser.nextText();
                }
            }
        }
        return new SoapFault(code, text);
    }
}
