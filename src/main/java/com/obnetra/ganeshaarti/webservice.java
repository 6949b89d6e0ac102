/*
 * Sends one SOAP 1.1 call to a fixed service, passing a single string argument, and returns the
 * reply as text. Every failure comes back as a string starting "Error occured" rather than as an
 * exception.
 */
package com.obnetra.ganeshaarti;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webservice {

  

    private static String NAMESPACE = "http://webvendor.example/";
    // The service URL is a setting: runs and tests point it at the stand-in server in stubs/.
    private static String URL = System.getProperty("musicapp.service.url",
            "http://appdownload.mediahouse.example/MCMS2/PhaseIService/MusicAppService.asmx");
    private static String SOAP_ACTION = "http://webvendor.example/";

    /**
     * paramname names the one argument and paramval holds its value. For example, webMethName
     * "wsAppGetData" is sent with SOAP action SOAP_ACTION + "wsAppGetData".
     */
    public static String invokeWebService(String paramval, String webMethName, String paramname) {
        String resTxt = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, webMethName);

            PropertyInfo property = new PropertyInfo();
            property.setName(paramname);
            property.setValue(paramval);
            property.setType(String.class);

            request.addProperty(property);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 write the request in the form .NET web services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
                // A reply that is not a primitive fails this cast and is reported through the
                // error string below.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                resTxt = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                resTxt = "Error occured" + e.getMessage();
            }


        } catch (Exception e) {
            e.printStackTrace();
            resTxt = "Error occured" + e.getMessage();
        }
        return resTxt;
    }


}
