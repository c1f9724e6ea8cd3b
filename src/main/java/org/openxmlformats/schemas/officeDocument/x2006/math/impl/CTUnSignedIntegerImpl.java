/*
 * Wraps one long-valued val attribute in the math namespace. The value can be read or written as a
 * Java long through getVal and setVal, or as the typed STUnSignedInteger object through xgetVal
 * and xsetVal. Both forms use the same stored attribute, and every call runs under the monitor()
 * lock after check_orphaned().
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTUnSignedInteger;
import org.openxmlformats.schemas.officeDocument.x2006.math.STUnSignedInteger;

public class CTUnSignedIntegerImpl extends XmlComplexContentImpl implements CTUnSignedInteger {

    /**
     * Qualified attribute name; an unqualified val attribute does not match it.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTUnSignedIntegerImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public long getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            if (target == null) {
                // The absent case returns 0, so a stored 0 and a missing attribute look the same
                // here; xgetVal returns null only in the absent case.
                return 0;
            } else {
                // The stored value is read back through getLongValue, as a long.
                return target.getLongValue();
            }
        }
    }

    @Override
    public void setVal( long val) {
        synchronized (monitor()) {
            check_orphaned();
            // Adding only when the lookup finds nothing ensures that repeated calls update one val
            // instead of stacking duplicates.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setLongValue(val);
        }
    }

    @Override
    public STUnSignedInteger xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns the typed attribute object, or null if it is missing.
            return (STUnSignedInteger)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( STUnSignedInteger val) {
        synchronized (monitor()) {
            check_orphaned();
            STUnSignedInteger target = (STUnSignedInteger)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (STUnSignedInteger)get_store().add_attribute_user(VAL$0);
            }
            // set copies the value of val into the attribute.
            target.set(val);
        }
    }
}
