/*
 * Gives access to a long-valued val attribute in the math namespace. getVal and setVal use a Java
 * long, and xgetVal and xsetVal use the typed STTwipsMeasure object. Both pairs share one
 * attribute in the store, and each call is serialized on monitor() and checked with
 * check_orphaned().
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTTwipsMeasure;
import org.openxmlformats.schemas.officeDocument.x2006.math.STTwipsMeasure;

public class CTTwipsMeasureImpl extends XmlComplexContentImpl implements CTTwipsMeasure {

    /**
     * Namespace-qualified attribute name used for every lookup and addition.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTTwipsMeasureImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public long getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            if (target == null) {
                // A missing attribute reads as 0, the same as a stored 0; call xgetVal and test
                // for null to tell the two cases apart.
                return 0;
            } else {
                return target.getLongValue();
            }
        }
    }

    @Override
    public void setVal( long val) {
        synchronized (monitor()) {
            check_orphaned();
            // Find-or-create: the first setVal adds val, and every later call overwrites it, so
            // only one val attribute ever exists.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setLongValue(val);
        }
    }

    @Override
    public STTwipsMeasure xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Null when the attribute is unset, unlike getVal.
            return (STTwipsMeasure)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( STTwipsMeasure val) {
        synchronized (monitor()) {
            check_orphaned();
            STTwipsMeasure target = (STTwipsMeasure)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (STTwipsMeasure)get_store().add_attribute_user(VAL$0);
            }
            // Copies the value of val into the located or newly added attribute.
            target.set(val);
        }
    }
}
