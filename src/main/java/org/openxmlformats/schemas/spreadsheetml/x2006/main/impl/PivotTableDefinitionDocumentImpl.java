/*
 * Wraps the pivotTableDefinition root element of the spreadsheetml main namespace as a
 * CTPivotTableDefinition object. Its accessors share one pattern: lock the instance monitor,
 * verify attachment, then find, append or overwrite the element in the store, matched by
 * PIVOTTABLEDEFINITION$0.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotTableDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.PivotTableDefinitionDocument;

public class PivotTableDefinitionDocumentImpl extends XmlComplexContentImpl
		implements PivotTableDefinitionDocument {
	private static final javax.xml.namespace.QName PIVOTTABLEDEFINITION$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"pivotTableDefinition");

	/**
	 * sType is handed to the base class, which ties this instance to its schema type.
	 */
	public PivotTableDefinitionDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTPivotTableDefinition addNewPivotTableDefinition() {
		synchronized (monitor()) {
			// check_orphaned throws if this object has been detached from its XML store, so the
			// store is never touched after the object is removed.
			check_orphaned();
			return (CTPivotTableDefinition) get_store().add_element_user(
					PIVOTTABLEDEFINITION$0);
		}
	}

	public CTPivotTableDefinition getPivotTableDefinition() {
		synchronized (monitor()) {
			check_orphaned();
			CTPivotTableDefinition target = null;
			target = (CTPivotTableDefinition) get_store().find_element_user(
					PIVOTTABLEDEFINITION$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	public void setPivotTableDefinition(
			CTPivotTableDefinition pivotTableDefinition) {
		synchronized (monitor()) {
			check_orphaned();
			CTPivotTableDefinition target = null;
			target = (CTPivotTableDefinition) get_store().find_element_user(
					PIVOTTABLEDEFINITION$0, 0);
			if (target == null) {
				target = (CTPivotTableDefinition) get_store()
						.add_element_user(PIVOTTABLEDEFINITION$0);
			}
			target.set(pivotTableDefinition);
		}
	}
}
