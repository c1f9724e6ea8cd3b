/*
 * Wraps an XML element whose single val attribute holds an STFontFamily enum value, stored in the
 * XMLBeans store. Reads look the attribute up by its QName and return null when it is absent.
 * Writes find the attribute or add it, then set its value. Every call locks the store monitor and
 * calls check_orphaned before touching the store.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFontFamily;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFontFamily;

public class CTFontFamilyImpl extends XmlComplexContentImpl implements CTFontFamily
{
    private static final QName VAL_QNAME;
    
    public CTFontFamilyImpl(final SchemaType sType) {
        super(sType);
    }
    
    public STFontFamily.Enum getVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            final SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFontFamilyImpl.VAL_QNAME);
            // A missing val attribute yields null, so callers must handle the unset case before
            // they switch on the enum.
            if (simpleValue == null) {
                return null;
            }
            return (STFontFamily.Enum)simpleValue.getEnumValue();
        }
    }
    
    public void setVal(final STFontFamily.Enum enumValue) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFontFamilyImpl.VAL_QNAME);
            // Creating the attribute only when absent keeps at most one val attribute on the
            // element, however many times setVal runs.
            if (simpleValue == null) {
                simpleValue = (SimpleValue)this.get_store().add_attribute_user(CTFontFamilyImpl.VAL_QNAME);
            }
            simpleValue.setEnumValue(enumValue);
        }
    }
    
    public STFontFamily xgetVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Returns the typed attribute node itself, not a copy, or null when the attribute was
            // never written.
            return (STFontFamily)this.get_store().find_attribute_user(CTFontFamilyImpl.VAL_QNAME);
        }
    }
    
    public void xsetVal(final STFontFamily stFontFamily) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            XmlObject xmlObject = (STFontFamily)this.get_store().find_attribute_user(CTFontFamilyImpl.VAL_QNAME);
            if (xmlObject == null) {
                xmlObject = (STFontFamily)this.get_store().add_attribute_user(CTFontFamilyImpl.VAL_QNAME);
            }
            // set copies the value of the argument into the node this element owns, so the
            // caller's object stays separate.
            xmlObject.set((XmlObject)stFontFamily);
        }
    }
    
    static {
        VAL_QNAME = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    }
}
