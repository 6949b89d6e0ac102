/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served by the registries here): a SOAP 1.1
 * envelope that writes its outgoing body and reads the body of the answer.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole envelope; the subclass writes what stands in the Body. */
    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("utf-8", null);
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    /** Moves to the first element inside the Body and lets the subclass read it. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                parser.nextTag();
                if ("Fault".equals(parser.getName())) {
                    throw SoapFault.read(parser);
                }
                parseBody(parser);
                return;
            }
        }
        throw new XmlPullParserException("No SOAP Body in the answer");
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
