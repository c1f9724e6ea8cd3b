/*
 * Exposes the single metadata root element of the spreadsheetml main namespace as a CTMetadata
 * object, with add, get and set accessors. All three lock on monitor(), call check_orphaned, and
 * then reach the element through the store, keyed by METADATA$0.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMetadata;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.MetadataDocument;

public class MetadataDocumentImpl extends XmlComplexContentImpl implements
		MetadataDocument {
	private static final javax.xml.namespace.QName METADATA$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"metadata");

	public MetadataDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Appends every time it is called. If a metadata element already exists, a call leaves two,
	 * and getMetadata and setMetadata only ever see the first.
	 */
	public CTMetadata addNewMetadata() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTMetadata) get_store().add_element_user(METADATA$0);
		}
	}

	public CTMetadata getMetadata() {
		synchronized (monitor()) {
			check_orphaned();
			CTMetadata target = null;
			target = (CTMetadata) get_store().find_element_user(METADATA$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	public void setMetadata(CTMetadata metadata) {
		synchronized (monitor()) {
			check_orphaned();
			CTMetadata target = null;
			target = (CTMetadata) get_store().find_element_user(METADATA$0, 0);
			if (target == null) {
				target = (CTMetadata) get_store().add_element_user(METADATA$0);
			}
			target.set(metadata);
		}
	}
}
