/*
 * Binds an element's optional val attribute, in the math namespace, to the STFType enumeration
 * through the XMLBeans backing store. Each accessor holds the store's monitor and checks that the
 * object is still attached before it looks up the attribute. Getters return null until a setter
 * creates the attribute on first write. getVal and setVal work with the enum constant, while
 * xgetVal and xsetVal work with the typed XML value object.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTFType;
import org.openxmlformats.schemas.officeDocument.x2006.math.STFType;

public class CTFTypeImpl extends XmlComplexContentImpl implements CTFType {
    private static final QName VAL_QNAME = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTFTypeImpl(SchemaType sType) {
        super(sType);
    }

    public STFType.Enum getVal() {
        STFType.Enum result;
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(VAL_QNAME);
            // An absent attribute yields null, not a default enum constant.
            if (target == null) {
                result = null;
            } else {
                result = (STFType.Enum) target.getEnumValue();
            }
        }
        return result;
    }

    public void setVal(STFType.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue) get_store().find_attribute_user(VAL_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VAL_QNAME);
            }
            target.setEnumValue(val);
        }
    }

    public STFType xgetVal() {
        STFType target;
        synchronized (monitor()) {
            check_orphaned();
            target = (STFType) get_store().find_attribute_user(VAL_QNAME);
        }
        return target;
    }

    public void xsetVal(STFType val) {
        synchronized (monitor()) {
            check_orphaned();
            STFType target = (STFType) get_store().find_attribute_user(VAL_QNAME);
            if (target == null) {
                target = (STFType) get_store().add_attribute_user(VAL_QNAME);
            }
            // set copies the given value's content into the stored attribute; the passed object is
            // not kept.
            target.set(val);
        }
    }
}
