/*
 * Provides typed access to the revisions root element of the spreadsheetml main namespace as a
 * CTRevisions object. Every accessor locks monitor(), confirms the object is still attached, and
 * then uses the store, which matches the child by REVISIONS$0.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRevisions;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.RevisionsDocument;

public class RevisionsDocumentImpl extends XmlComplexContentImpl implements
		RevisionsDocument {
	private static final javax.xml.namespace.QName REVISIONS$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"revisions");

	public RevisionsDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Does not check for an existing element. Repeated calls append more revisions elements, while
	 * getRevisions and setRevisions use only the one at index 0.
	 */
	public CTRevisions addNewRevisions() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTRevisions) get_store().add_element_user(REVISIONS$0);
		}
	}

	public CTRevisions getRevisions() {
		synchronized (monitor()) {
			check_orphaned();
			CTRevisions target = null;
			target = (CTRevisions) get_store().find_element_user(
					REVISIONS$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	public void setRevisions(CTRevisions revisions) {
		synchronized (monitor()) {
			check_orphaned();
			CTRevisions target = null;
			target = (CTRevisions) get_store().find_element_user(
					REVISIONS$0, 0);
			if (target == null) {
				target = (CTRevisions) get_store().add_element_user(
						REVISIONS$0);
			}
			target.set(revisions);
		}
	}
}
