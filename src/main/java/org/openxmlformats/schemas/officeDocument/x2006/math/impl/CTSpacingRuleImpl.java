/*
 * Reads and writes an integer val attribute in the math namespace. getVal and setVal work with a
 * Java int, and xgetVal and xsetVal work with the typed STSpacingRule object. Both pairs share one
 * stored attribute, guarded by the monitor() lock and by check_orphaned().
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTSpacingRule;
import org.openxmlformats.schemas.officeDocument.x2006.math.STSpacingRule;

public class CTSpacingRuleImpl extends XmlComplexContentImpl implements CTSpacingRule {

    /**
     * Qualified attribute name; it is the only key this class passes to the store.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTSpacingRuleImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public int getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            // Returns 0 when the attribute is missing, which looks the same as a stored 0. Only
            // xgetVal returning null tells the two apart.
            if (target == null) {
                return 0;
            } else {
                return target.getIntValue();
            }
        }
    }

    @Override
    public void setVal( int val) {
        synchronized (monitor()) {
            check_orphaned();
            // Find-or-create: setVal(5) on an empty element adds val and stores 5. A following
            // setVal(7) finds that attribute and overwrites it, so there is still just one val.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setIntValue(val);
        }
    }

    @Override
    public STSpacingRule xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Null here means the attribute is absent, unlike getVal, which returns 0 in that
            // case.
            return (STSpacingRule)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( STSpacingRule val) {
        synchronized (monitor()) {
            check_orphaned();
            STSpacingRule target = (STSpacingRule)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (STSpacingRule)get_store().add_attribute_user(VAL$0);
            }
            // Copies the value of val into the attribute found or created just above.
            target.set(val);
        }
    }
}
