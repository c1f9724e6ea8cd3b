/*
 * Reads and writes the optional "val" attribute of a math justification element, kept in the
 * XmlBeans store behind this object. Each accessor synchronizes on the object's monitor and calls
 * check_orphaned before touching the store, so callers on other threads see one consistent
 * attribute state and a detached object fails instead of acting on a stale tree. getVal and setVal
 * trade in STJc enum constants, while xgetVal and xsetVal work with the typed STJc value object
 * itself.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMathJc;
import org.openxmlformats.schemas.officeDocument.x2006.math.STJc;

public class CTOMathJcImpl extends XmlComplexContentImpl implements CTOMathJc {
    /**
     * Qualified name in the math namespace that every method uses to find, add or remove the
     * attribute.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTOMathJcImpl(SchemaType schemaType) {
        super(schemaType);
    }

    @Override
    public STJc.Enum getVal() {
        STJc.Enum result;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(VAL$0);
            // An absent attribute yields null rather than any enum constant, so callers need a
            // null check or a prior isSetVal.
            if (target == null) {
                result = null;
            } else {
                result = (STJc.Enum) target.getEnumValue();
            }
        }
        return result;
    }

    @Override
    public STJc xgetVal() {
        STJc result;
        synchronized (monitor()) {
            check_orphaned();
            result = (STJc) get_store().find_attribute_user(VAL$0);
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
    public void setVal(STJc.Enum value) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(VAL$0);
            // The attribute is created on first write, so setVal works whether or not it existed;
            // the value set afterwards replaces any earlier one.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VAL$0);
            }
            target.setEnumValue(value);
        }
    }

    @Override
    public void xsetVal(STJc jc) {
        synchronized (monitor()) {
            check_orphaned();
            STJc target = (STJc) get_store().find_attribute_user(VAL$0);
            if (target == null) {
                target = (STJc) get_store().add_attribute_user(VAL$0);
            }
            target.set(jc);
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
