/*
 * Binds an optional ctrlPr child element, in the math namespace, to a CTCtrlPr object through the
 * XMLBeans backing store. Every method holds the store's monitor and checks that the object is
 * still attached before it touches the store. Reads, writes and removal act on the first ctrlPr
 * child, at index 0. setCtrlPr reuses that child or adds one, while addNewCtrlPr appends a new
 * child each time.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTCtrlPr;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTFuncPr;

public class CTFuncPrImpl extends XmlComplexContentImpl implements CTFuncPr {
    private static final QName CTRLPR_QNAME = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "ctrlPr");

    public CTFuncPrImpl(SchemaType sType) {
        super(sType);
    }

    public CTCtrlPr addNewCtrlPr() {
        CTCtrlPr target;
        synchronized (monitor()) {
            check_orphaned();
            // No check for an existing child, so two calls leave two ctrlPr elements, and
            // getCtrlPr sees only the first.
            target = (CTCtrlPr) get_store().add_element_user(CTRLPR_QNAME);
        }
        return target;
    }

    public CTCtrlPr getCtrlPr() {
        synchronized (monitor()) {
            check_orphaned();
            CTCtrlPr target = (CTCtrlPr) get_store().find_element_user(CTRLPR_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetCtrlPr() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            // Any count above zero reports true, including duplicates.
            isSet = get_store().count_elements(CTRLPR_QNAME) != 0;
        }
        return isSet;
    }

    public void setCtrlPr(CTCtrlPr ctrlPr) {
        synchronized (monitor()) {
            check_orphaned();
            CTCtrlPr target = (CTCtrlPr) get_store().find_element_user(CTRLPR_QNAME, 0);
            if (target == null) {
                target = (CTCtrlPr) get_store().add_element_user(CTRLPR_QNAME);
            }
            target.set(ctrlPr);
        }
    }

    public void unsetCtrlPr() {
        synchronized (monitor()) {
            check_orphaned();
            // Only the first ctrlPr is removed; any later copies stay.
            get_store().remove_element(CTRLPR_QNAME, 0);
        }
    }
}
