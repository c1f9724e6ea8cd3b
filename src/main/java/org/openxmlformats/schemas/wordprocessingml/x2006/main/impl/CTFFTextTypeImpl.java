/*
 * Wraps an XML element whose single val attribute holds an STFFTextType enum value, stored in the
 * XMLBeans store. getVal and xgetVal read the attribute by its QName and return null when it is
 * missing. setVal and xsetVal create the attribute on first use and then overwrite it in place.
 * Each accessor holds the store monitor and calls check_orphaned first.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFFTextType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFFTextType;

public class CTFFTextTypeImpl extends XmlComplexContentImpl implements CTFFTextType
{
    private static final QName VAL_QNAME;
    
    public CTFFTextTypeImpl(final SchemaType sType) {
        super(sType);
    }
    
    public STFFTextType.Enum getVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            final SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFFTextTypeImpl.VAL_QNAME);
            // With no val attribute the result is null, not any enum constant.
            if (simpleValue == null) {
                return null;
            }
            return (STFFTextType.Enum)simpleValue.getEnumValue();
        }
    }
    
    public void setVal(final STFFTextType.Enum enumValue) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFFTextTypeImpl.VAL_QNAME);
            // The attribute is added only when missing, so repeated calls replace one value
            // instead of adding more attributes.
            if (simpleValue == null) {
                simpleValue = (SimpleValue)this.get_store().add_attribute_user(CTFFTextTypeImpl.VAL_QNAME);
            }
            simpleValue.setEnumValue(enumValue);
        }
    }
    
    public STFFTextType xgetVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Gives the live typed node, so writes through it change this element directly.
            return (STFFTextType)this.get_store().find_attribute_user(CTFFTextTypeImpl.VAL_QNAME);
        }
    }
    
    public void xsetVal(final STFFTextType stffTextType) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            XmlObject xmlObject = (STFFTextType)this.get_store().find_attribute_user(CTFFTextTypeImpl.VAL_QNAME);
            if (xmlObject == null) {
                xmlObject = (STFFTextType)this.get_store().add_attribute_user(CTFFTextTypeImpl.VAL_QNAME);
            }
            // Copies the value of the argument into the node this element owns, leaving the
            // argument unchanged.
            xmlObject.set((XmlObject)stffTextType);
        }
    }
    
    static {
        VAL_QNAME = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    }
}
