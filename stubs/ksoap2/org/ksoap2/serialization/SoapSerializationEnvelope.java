/*
 * Stand-in for the ksoap2-android library's SoapSerializationEnvelope: writes the request
 * envelope and reads the answer of a .NET service (see README.md).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public Object bodyOut;
	public boolean dotNet;
	private Element bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request as SOAP 1.2; with dotNet the properties are qualified in the request's namespace, as .NET reads them. */
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:soap12=\"")
				.append(ENV12).append("\"><soap12:Body><n0:").append(request.name).append(" xmlns:n0=\"")
				.append(escape(request.namespace)).append("\">");
		String prefix = dotNet ? "n0:" : "";
		for (String[] p : request.properties) {
			sb.append('<').append(prefix).append(p[0]);
			if (p[1] == null)
				sb.append("/>");
			else
				sb.append('>').append(escape(p[1])).append("</").append(prefix).append(p[0]).append('>');
		}
		return sb.append("</n0:").append(request.name).append("></soap12:Body></soap12:Envelope>").toString();
	}

	/** Reads an answer; a SOAP Fault throws with its reason. */
	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			body = firstChild(f.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
		} catch (Exception e) {
			throw new IOException("not a SOAP answer: " + e.getMessage(), e);
		}
		bodyIn = firstChild(body, null);
		if (bodyIn != null && "Fault".equals(bodyIn.getLocalName()) && ENV12.equals(bodyIn.getNamespaceURI()))
			throw new IOException("SOAP Fault: " + bodyIn.getTextContent().trim());
	}

	/** The text of the first child of the body's first element (the …Result of a …Response), or null. */
	public Object getResponse() {
		Element result = firstChild(bodyIn, null);
		return result == null ? null : result.getTextContent();
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
