/*
 * Stand-in for the ksoap2-android library, which no registry reachable here serves:
 * only the members that the app calls, doing real SOAP 1.2 over HTTP (see README.md).
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER12 = 120;
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
