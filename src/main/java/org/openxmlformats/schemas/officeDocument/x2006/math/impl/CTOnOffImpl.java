/*
 * Reads and writes the optional "val" attribute of a math on/off element, stored as an STOnOff
 * value. Every accessor synchronizes on the object's monitor and runs check_orphaned first, so a
 * detached object raises an error instead of reading or editing a stale tree. getVal and setVal
 * exchange enum constants, while xgetVal and xsetVal exchange the typed STOnOff object; isSetVal
 * and unsetVal test for and drop the attribute.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTOnOff;
import org.openxmlformats.schemas.officeDocument.x2006.math.STOnOff;

public class CTOnOffImpl extends XmlComplexContentImpl implements CTOnOff {
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTOnOffImpl(SchemaType schemaType) {
        super(schemaType);
    }

    @Override
    public STOnOff.Enum getVal() {
        STOnOff.Enum result;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(VAL$0);
            // An absent attribute yields null rather than any enum constant, so callers must
            // handle null themselves.
            if (target == null) {
                result = null;
            } else {
                result = (STOnOff.Enum) target.getEnumValue();
            }
        }
        return result;
    }

    @Override
    public STOnOff xgetVal() {
        STOnOff result;
        synchronized (monitor()) {
            check_orphaned();
            // Returns the stored attribute object itself, or null when the attribute is absent.
            result = (STOnOff) get_store().find_attribute_user(VAL$0);
        }
        return result;
    }

    @Override
    public boolean isSetVal() {
        boolean isSet;
        synchronized (monitor()) {
            check_orphaned();
            isSet = get_store().find_attribute_user(VAL$0) != null;
        }
        return isSet;
    }

    @Override
    public void setVal(STOnOff.Enum value) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(VAL$0);
            // The attribute is created on first write, so setVal works whether or not it already
            // existed.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VAL$0);
            }
            target.setEnumValue(value);
        }
    }

    @Override
    public void xsetVal(STOnOff onOff) {
        synchronized (monitor()) {
            check_orphaned();
            STOnOff target = (STOnOff) get_store().find_attribute_user(VAL$0);
            // As in setVal, a missing attribute is created first; set then copies onOff's value
            // into it.
            if (target == null) {
                target = (STOnOff) get_store().add_attribute_user(VAL$0);
            }
            target.set(onOff);
        }
    }

    @Override
    public void unsetVal() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(VAL$0);
        }
    }
}
