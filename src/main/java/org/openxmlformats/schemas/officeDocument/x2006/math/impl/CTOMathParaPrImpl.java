/*
 * Manages the optional "jc" child element of math paragraph properties, locking on the object's
 * monitor and calling check_orphaned before each store access. getJc, setJc and unsetJc all
 * address the first jc child at index 0. addNewJc appends a child without checking for an existing
 * one, while isSetJc counts every jc child.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMathJc;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMathParaPr;

public class CTOMathParaPrImpl extends XmlComplexContentImpl implements CTOMathParaPr {
    private static final QName JC$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "jc");

    public CTOMathParaPrImpl(SchemaType schemaType) {
        super(schemaType);
    }

    @Override
    public CTOMathJc getJc() {
        CTOMathJc jc;
        synchronized (monitor()) {
            check_orphaned();
            // Yields null when no jc child exists; otherwise the object held in the store is
            // returned, so edits through it change the document.
            jc = (CTOMathJc) get_store().find_element_user(JC$0, 0);
            if (jc == null) {
                jc = null;
            }
        }
        return jc;
    }

    @Override
    public boolean isSetJc() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().count_elements(JC$0) != 0;
        }
        return isSet;
    }

    @Override
    public void setJc(CTOMathJc jc) {
        synchronized (monitor()) {
            check_orphaned();
            CTOMathJc target = (CTOMathJc) get_store().find_element_user(JC$0, 0);
            // A child is added only when none exists; set then copies the given element's content
            // into that stored child.
            if (target == null) {
                target = (CTOMathJc) get_store().add_element_user(JC$0);
            }
            target.set(jc);
        }
    }

    @Override
    public CTOMathJc addNewJc() {
        CTOMathJc jc;
        synchronized (monitor()) {
            check_orphaned();
            jc = (CTOMathJc) get_store().add_element_user(JC$0);
        }
        return jc;
    }

    @Override
    public void unsetJc() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first jc child, the one getJc and setJc address.
            get_store().remove_element(JC$0, 0);
        }
    }
}
