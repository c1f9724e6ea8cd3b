/*
 * Maps the volTypes root element of the spreadsheetml main namespace to a CTVolTypes object. The
 * three accessors lock monitor(), check that the instance is still attached, and then reach the
 * element through the store by VOLTYPES$0.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTVolTypes;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.VolTypesDocument;

public class VolTypesDocumentImpl extends XmlComplexContentImpl implements
		VolTypesDocument {
	private static final javax.xml.namespace.QName VOLTYPES$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"volTypes");

	public VolTypesDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTVolTypes addNewVolTypes() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTVolTypes) get_store().add_element_user(VOLTYPES$0);
		}
	}

	public CTVolTypes getVolTypes() {
		synchronized (monitor()) {
			check_orphaned();
			CTVolTypes target = null;
			target = (CTVolTypes) get_store().find_element_user(
					VOLTYPES$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Reuses the first volTypes element when present and adds one only when absent. In either case
	 * the argument's content is then set onto the stored element.
	 */
	public void setVolTypes(CTVolTypes volTypes) {
		synchronized (monitor()) {
			check_orphaned();
			CTVolTypes target = null;
			target = (CTVolTypes) get_store().find_element_user(
					VOLTYPES$0, 0);
			if (target == null) {
				target = (CTVolTypes) get_store().add_element_user(
						VOLTYPES$0);
			}
			target.set(volTypes);
		}
	}
}
