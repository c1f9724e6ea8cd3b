/*
 * Manages one enumerated val attribute in the math namespace, through a plain STShp.Enum pair
 * (getVal, setVal) and a schema-typed STShp pair (xgetVal, xsetVal). Both pairs work on the same
 * stored attribute. No isSet or unset method exists here, so presence is found by checking getVal
 * or xgetVal for null, and once the attribute is written it stays in place. Each accessor locks on
 * monitor() and then calls check_orphaned().
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTShp;
import org.openxmlformats.schemas.officeDocument.x2006.math.STShp;

public class CTShpImpl extends XmlComplexContentImpl implements CTShp {

    /**
     * The namespace-qualified attribute name shared by all four accessors.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTShpImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public STShp.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            // A missing attribute yields null, not one of the STShp constants.
            if (target == null) {
                return null;
            } else {
                return (org.openxmlformats.schemas.officeDocument.x2006.math.STShp.Enum)target.getEnumValue();
            }
        }
    }

    @Override
    public void setVal( STShp.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            // The first call on a new element creates the attribute; later calls find it and
            // replace its value, so the element never holds two val attributes.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    @Override
    public org.openxmlformats.schemas.officeDocument.x2006.math.STShp xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Gives the typed attribute itself, or null if it has never been set.
            return (org.openxmlformats.schemas.officeDocument.x2006.math.STShp)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( org.openxmlformats.schemas.officeDocument.x2006.math.STShp val) {
        synchronized (monitor()) {
            check_orphaned();
            org.openxmlformats.schemas.officeDocument.x2006.math.STShp target = (org.openxmlformats.schemas.officeDocument.x2006.math.STShp)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (org.openxmlformats.schemas.officeDocument.x2006.math.STShp)get_store().add_attribute_user(VAL$0);
            }
            // Copies the value of val into the existing or newly added attribute.
            target.set(val);
        }
    }
}
