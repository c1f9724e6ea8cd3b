/*
 * Exposes the queryTable root element of the spreadsheetml main namespace as a CTQueryTable
 * object. Adding, fetching and replacing each happen under the instance monitor, after an orphan
 * check, through the store keyed by QUERYTABLE$0.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTQueryTable;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.QueryTableDocument;

public class QueryTableDocumentImpl extends XmlComplexContentImpl implements
		QueryTableDocument {
	private static final javax.xml.namespace.QName QUERYTABLE$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"queryTable");

	public QueryTableDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTQueryTable addNewQueryTable() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTQueryTable) get_store().add_element_user(QUERYTABLE$0);
		}
	}

	public CTQueryTable getQueryTable() {
		synchronized (monitor()) {
			check_orphaned();
			CTQueryTable target = null;
			target = (CTQueryTable) get_store().find_element_user(
					QUERYTABLE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * For example, calling this twice on a fresh document adds one queryTable element on the first
	 * call and overwrites that same element on the second, so only one exists afterwards.
	 */
	public void setQueryTable(CTQueryTable queryTable) {
		synchronized (monitor()) {
			check_orphaned();
			CTQueryTable target = null;
			target = (CTQueryTable) get_store().find_element_user(
					QUERYTABLE$0, 0);
			if (target == null) {
				target = (CTQueryTable) get_store()
						.add_element_user(QUERYTABLE$0);
			}
			target.set(queryTable);
		}
	}
}
