/*
 * Stand-in for ksoap2-android (not served), written from the app's callers: the SOAP 1.1
 * envelope. It writes the request body (a SoapObject whose values are text, SoapObjects or
 * KvmSerializables) and reads the reply's body into SoapObjects and SoapPrimitives, or a SoapFault.
 */
package org.ksoap2;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {
    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;

    /**
     * Unlike ksoap2, which keeps the version and picks the envelope namespace from it, this stub
     * ignores the version and always writes SOAP 1.1.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The real write takes an XmlSerializer and returns nothing; this stub builds and returns the
     * request as a string.
     */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Header /><v:Body><n0:").append(body.getName())
                .append(" xmlns:n0=\"").append(body.getNamespace()).append("\">");
        writeProperties(xml, body);
        return xml.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder xml, Object value) {
        if (value instanceof SoapObject) {
            SoapObject soap = (SoapObject) value;
            for (int i = 0; i < soap.getPropertyCount(); i++) {
                writeElement(xml, soap.getPropertyInfo(i));
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable kvm = (KvmSerializable) value;
            for (int i = 0; i < kvm.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                kvm.getPropertyInfo(i, null, info);
                info.value = kvm.getProperty(i);
                writeElement(xml, info);
            }
        } else if (value != null) {
            xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
    }

    private static void writeElement(StringBuilder xml, PropertyInfo info) {
        if (info.value == SoapPrimitive.NullSkip) {
            return;
        }
        xml.append('<').append(info.name);
        if (info.namespace != null && !info.namespace.isEmpty()) {
            xml.append(" xmlns=\"").append(info.namespace).append('"');
        }
        xml.append('>');
        writeProperties(xml, info.value);
        xml.append("</").append(info.name).append('>');
    }

    /**
     * The real parse reads from an XmlPullParser; this stub takes a stream and reads it with DOM.
     */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = null;
        for (Element e : children(envelope)) {
            if ("Body".equals(e.getLocalName())) {
                body = e;
            }
        }
        Element content = children(body).get(0);
        if (ENV.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
            String faultstring = null;
            for (Element e : children(content)) {
                if ("faultstring".equals(e.getLocalName())) {
                    faultstring = e.getTextContent();
                }
            }
            bodyIn = new SoapFault(faultstring);
        } else {
            bodyIn = read(content, content.getLocalName());
        }
    }

    /** Nested elements carry no type in the replies, so they are named "anyType" as in ksoap2. */
    private static Object read(Element element, String name) {
        List<Element> children = children(element);
        String text = element.getTextContent();
        if (children.isEmpty() && !text.isEmpty()) {
            return new SoapPrimitive(element.getNamespaceURI(), name, text);
        }
        SoapObject soap = new SoapObject(element.getNamespaceURI(), name);
        for (Element child : children) {
            soap.addProperty(child.getLocalName(), read(child, "anyType"));
        }
        return soap;
    }

    private static List<Element> children(Element element) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
