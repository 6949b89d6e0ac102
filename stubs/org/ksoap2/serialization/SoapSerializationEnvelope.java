/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the method element with its properties
 * (in the method's namespace when dotNet is set, as .NET services expect) and reads the first
 * element of the method's answer, the <Method>Result, as a SoapPrimitive.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The answer's result, or null when the method answered no element. */
    public Object getResponse() {
        return bodyIn;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        String childNamespace = dotNet ? request.namespace : "";
        if (dotNet) {
            writer.setPrefix("", request.namespace);
        }
        writer.startTag(request.namespace, request.name);
        for (PropertyInfo property : request.properties) {
            writer.startTag(childNamespace, property.name);
            if (property.value != null) {
                writer.text(property.value.toString());
            }
            writer.endTag(childNamespace, property.name);
        }
        writer.endTag(request.namespace, request.name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String namespace = parser.getNamespace();
                String name = parser.getName();
                bodyIn = new SoapPrimitive(namespace, name, parser.nextText());
                return;
            }
        }
    }
}
