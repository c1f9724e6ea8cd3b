/*
 * Keeps a single enumerated val attribute in the math namespace and offers it as an STTopBot.Enum
 * through getVal and setVal, or as the typed STTopBot object through xgetVal and xsetVal. Both
 * routes read and write the same stored attribute. There is no unset method, so once written the
 * attribute stays, and only its value can change. Each call locks on monitor() and runs
 * check_orphaned() first.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTTopBot;
import org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot;

public class CTTopBotImpl extends XmlComplexContentImpl implements CTTopBot {

    /**
     * Qualified name of the attribute; every accessor in this class looks it up under this name.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTTopBotImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public STTopBot.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            // Absence gives null, not a default enum constant.
            if (target == null) {
                return null;
            } else {
                // The generic enum from getEnumValue is cast to the STTopBot constant type.
                return (org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot.Enum)target.getEnumValue();
            }
        }
    }

    @Override
    public void setVal( STTopBot.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            // On a new element this adds val; on any later call it reuses the one already there,
            // which keeps exactly one attribute.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    @Override
    public org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns the typed attribute or null, without converting it to an enum.
            return (org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot val) {
        synchronized (monitor()) {
            check_orphaned();
            org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot target = (org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (org.openxmlformats.schemas.officeDocument.x2006.math.STTopBot)get_store().add_attribute_user(VAL$0);
            }
            // Copies the value of val into the attribute that was found or just added.
            target.set(val);
        }
    }
}
