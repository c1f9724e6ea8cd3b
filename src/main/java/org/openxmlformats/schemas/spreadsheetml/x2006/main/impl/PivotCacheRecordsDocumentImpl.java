/*
 * Gives typed access to the pivotCacheRecords root element of the spreadsheetml main namespace as
 * a CTPivotCacheRecords object. Each method synchronizes on monitor(), rejects use after the
 * object has been detached, and then queries or extends the store by the PIVOTCACHERECORDS$0
 * QName.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCacheRecords;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.PivotCacheRecordsDocument;

public class PivotCacheRecordsDocumentImpl extends XmlComplexContentImpl
		implements PivotCacheRecordsDocument {
	private static final javax.xml.namespace.QName PIVOTCACHERECORDS$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"pivotCacheRecords");

	public PivotCacheRecordsDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTPivotCacheRecords addNewPivotCacheRecords() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTPivotCacheRecords) get_store().add_element_user(
					PIVOTCACHERECORDS$0);
		}
	}

	public CTPivotCacheRecords getPivotCacheRecords() {
		synchronized (monitor()) {
			check_orphaned();
			CTPivotCacheRecords target = null;
			target = (CTPivotCacheRecords) get_store().find_element_user(
					PIVOTCACHERECORDS$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Works as a find-or-create. With no element present it adds one and then sets the given
	 * records into it. With an element present, only the first one, at index 0, is changed.
	 */
	public void setPivotCacheRecords(CTPivotCacheRecords pivotCacheRecords) {
		synchronized (monitor()) {
			check_orphaned();
			CTPivotCacheRecords target = null;
			target = (CTPivotCacheRecords) get_store().find_element_user(
					PIVOTCACHERECORDS$0, 0);
			if (target == null) {
				target = (CTPivotCacheRecords) get_store().add_element_user(
						PIVOTCACHERECORDS$0);
			}
			target.set(pivotCacheRecords);
		}
	}
}
