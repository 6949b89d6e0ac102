/*
 * Stand-in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope over HTTP with its SOAPAction
 * header and reads the answer into the envelope. An HTTP error or a SOAP fault throws.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the envelope and parses the answer into it; ksoap2's real transport also has proxy and
 * timeout constructors and a call taking request headers, which this stub lacks.
 */
public class HttpTransportSE {

    private static final int TIMEOUT_MILLIS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        XmlSerializer writer = Xml.newSerializer();
        OutputStreamWriter out = new OutputStreamWriter(body, "UTF-8");
        writer.setOutput(out);
        envelope.write(writer);
        out.flush();
        byte[] request = body.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            int status = connection.getResponseCode();
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (is != null) {
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                    parser.setInput(is, null);
                    // A fault, answered with status 500, throws from parse with its own message.
                    envelope.parse(parser);
                } catch (XmlPullParserException e) {
                    if (status < 400) {
                        throw e;
                    }
                } finally {
                    is.close();
                }
            }
            if (status >= 400) {
                // ksoap2 throws an HttpResponseException holding the status code here; this stub
                // throws a plain IOException with the status only in its message.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
