/*
 * Binds one root element named headers in the spreadsheetml main namespace to a CTRevisionHeaders
 * object, so callers can add, read or replace it. Each accessor takes the instance's monitor,
 * checks that the instance is still attached, and then works through the XMLBeans store, which
 * matches children by the HEADERS$0 QName.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRevisionHeaders;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.HeadersDocument;

public class HeadersDocumentImpl extends XmlComplexContentImpl implements HeadersDocument {
	private static final javax.xml.namespace.QName HEADERS$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"headers");

	public HeadersDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTRevisionHeaders addNewHeaders() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTRevisionHeaders) get_store().add_element_user(
					HEADERS$0);
		}
	}

	public CTRevisionHeaders getHeaders() {
		synchronized (monitor()) {
			check_orphaned();
			CTRevisionHeaders target = null;
			target = (CTRevisionHeaders) get_store().find_element_user(
					HEADERS$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * On an empty document the lookup finds nothing, so an element is added first. A second call
	 * finds that element at index 0 and overwrites its content through set.
	 */
	public void setHeaders(CTRevisionHeaders headers) {
		synchronized (monitor()) {
			check_orphaned();
			CTRevisionHeaders target = null;
			target = (CTRevisionHeaders) get_store().find_element_user(
					HEADERS$0, 0);
			if (target == null) {
				target = (CTRevisionHeaders) get_store()
						.add_element_user(HEADERS$0);
			}
			target.set(headers);
		}
	}
}
