/*
 * Stores an enumerated val attribute in the math namespace and offers it as STYAlign.Enum through
 * getVal and setVal, or as the typed STYAlign object through xgetVal and xsetVal. Both routes
 * point at the same attribute in the store. No method removes the attribute or tests for it
 * directly, so callers check for a null result instead. Each call is locked on monitor() and
 * preceded by check_orphaned().
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTYAlign;
import org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign;

public class CTYAlignImpl extends XmlComplexContentImpl implements CTYAlign {

    /**
     * The attribute's namespace-qualified name, shared by all accessors in this class.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTYAlignImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public STYAlign.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            // Returns null rather than an STYAlign constant when val has not been set.
            if (target == null) {
                return null;
            } else {
                // Narrows the generic enum value from the store to the STYAlign constant type.
                return (org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign.Enum)target.getEnumValue();
            }
        }
    }

    @Override
    public void setVal( STYAlign.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            // Creates val only if it is missing; later calls overwrite the same attribute, so
            // exactly one exists after any number of sets.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    @Override
    public org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // The typed attribute, or null if absent; no enum conversion is done.
            return (org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign val) {
        synchronized (monitor()) {
            check_orphaned();
            org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign target = (org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (org.openxmlformats.schemas.officeDocument.x2006.math.STYAlign)get_store().add_attribute_user(VAL$0);
            }
            // Copies the value of val into the attribute found or created above.
            target.set(val);
        }
    }
}
