/*
 * Maps the pivotCacheDefinition root element of the spreadsheetml main namespace to a
 * CTPivotCacheDefinition object. Reads, appends and replacements all run under the instance
 * monitor after an orphan check, and they locate the element in the backing store by the
 * PIVOTCACHEDEFINITION$0 QName.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCacheDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.PivotCacheDefinitionDocument;

public class PivotCacheDefinitionDocumentImpl extends XmlComplexContentImpl
		implements PivotCacheDefinitionDocument {
	private static final javax.xml.namespace.QName PIVOTCACHEDEFINITION$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"pivotCacheDefinition");

	public PivotCacheDefinitionDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTPivotCacheDefinition addNewPivotCacheDefinition() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTPivotCacheDefinition) get_store().add_element_user(
					PIVOTCACHEDEFINITION$0);
		}
	}

	/**
	 * find_element_user with index 0 returns the first matching child or null, so an absent
	 * element gives null rather than an exception.
	 */
	public CTPivotCacheDefinition getPivotCacheDefinition() {
		synchronized (monitor()) {
			check_orphaned();
			CTPivotCacheDefinition target = null;
			target = (CTPivotCacheDefinition) get_store().find_element_user(
					PIVOTCACHEDEFINITION$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	public void setPivotCacheDefinition(
			CTPivotCacheDefinition pivotCacheDefinition) {
		// Holding the monitor across both the find and the add keeps two concurrent setters from
		// each adding an element.
		synchronized (monitor()) {
			check_orphaned();
			CTPivotCacheDefinition target = null;
			target = (CTPivotCacheDefinition) get_store().find_element_user(
					PIVOTCACHEDEFINITION$0, 0);
			if (target == null) {
				target = (CTPivotCacheDefinition) get_store()
						.add_element_user(PIVOTCACHEDEFINITION$0);
			}
			target.set(pivotCacheDefinition);
		}
	}
}
