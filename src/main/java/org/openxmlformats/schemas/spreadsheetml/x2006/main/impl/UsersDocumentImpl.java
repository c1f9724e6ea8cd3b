/*
 * Binds the users root element of the spreadsheetml main namespace to a CTUsers object. Each
 * method synchronizes on the instance monitor, runs the orphan check, and then finds, appends or
 * replaces the child in the store, keyed by USERS$0.
 */
package org.openxmlformats.schemas.spreadsheetml.x2006.main.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTUsers;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.UsersDocument;

public class UsersDocumentImpl extends XmlComplexContentImpl implements
		UsersDocument {
	private static final javax.xml.namespace.QName USERS$0 = new javax.xml.namespace.QName(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main",
			"users");

	public UsersDocumentImpl(SchemaType sType) {
		super(sType);
	}

	public CTUsers addNewUsers() {
		synchronized (monitor()) {
			check_orphaned();
			return (CTUsers) get_store().add_element_user(USERS$0);
		}
	}

	/**
	 * Returns the first users child, or null when the document has none yet. A caller needs
	 * addNewUsers or setUsers to create the element.
	 */
	public CTUsers getUsers() {
		synchronized (monitor()) {
			check_orphaned();
			CTUsers target = null;
			target = (CTUsers) get_store().find_element_user(
					USERS$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	public void setUsers(CTUsers users) {
		synchronized (monitor()) {
			check_orphaned();
			CTUsers target = null;
			target = (CTUsers) get_store().find_element_user(
					USERS$0, 0);
			if (target == null) {
				target = (CTUsers) get_store().add_element_user(
						USERS$0);
			}
			target.set(users);
		}
	}
}
