/*
 * Stand-in for the ksoap2-android library's HttpTransportSE: POSTs a SOAP 1.2 envelope
 * with java.net.HttpURLConnection and reads the answer into it (see README.md).
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends the envelope's request; an HTTP error or a SOAP Fault throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Always sends SOAP 1.2 headers here, while ksoap2 picks them by the envelope's
			// version.
			conn.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8"
					+ (soapAction == null ? "" : "; action=\"" + soapAction + "\""));
			OutputStream out = conn.getOutputStream();
			out.write(envelope.write().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null)
				throw new IOException("HTTP " + code);
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
			if (code >= 400)
				throw new IOException("HTTP " + code);
		} finally {
			conn.disconnect();
		}
	}
}
