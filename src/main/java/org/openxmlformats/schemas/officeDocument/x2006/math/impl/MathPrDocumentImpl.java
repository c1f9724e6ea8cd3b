/*
 * Acts as the document-level wrapper around a single mathPr element in the math namespace. It can
 * append a new mathPr, return the first one, or replace the first one with a copy of a given
 * CTMathPr. Each call locks on monitor() and checks check_orphaned() before it uses the store.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTMathPr;
import org.openxmlformats.schemas.officeDocument.x2006.math.MathPrDocument;

public class MathPrDocumentImpl extends XmlComplexContentImpl implements MathPrDocument {

    /**
     * Qualified element name that all three methods pass to the store.
     */
    private static final QName MATHPR$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "mathPr");


    public MathPrDocumentImpl(SchemaType sType) {
        super(sType);
    }


    @Override
    public CTMathPr addNewMathPr() {
        synchronized (monitor()) {
            check_orphaned();
            // Appends on every call, so a second call leaves two mathPr elements, and getMathPr
            // and setMathPr then act only on the first.
            return (CTMathPr) get_store().add_element_user( MATHPR$0);
        }
    }

    @Override
    public CTMathPr getMathPr() {
        synchronized (monitor()) {
            check_orphaned();
            CTMathPr target = null;
            // Looks only at index 0 and returns null when no mathPr exists.
            target = (CTMathPr) get_store().find_element_user(MATHPR$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setMathPr( CTMathPr mathPr) {
        synchronized (monitor()) {
            check_orphaned();
            CTMathPr target = null;
            // Find-or-create: setMathPr on an empty document adds the element, and later calls
            // overwrite that same first element rather than adding another.
            target = (CTMathPr) get_store().find_element_user( MATHPR$0, 0);
            if (target == null) {
                target = (CTMathPr) get_store().add_element_user( MATHPR$0);
            }
            // set copies the contents of mathPr into the target element.
            target.set(mathPr);
        }
    }
}
