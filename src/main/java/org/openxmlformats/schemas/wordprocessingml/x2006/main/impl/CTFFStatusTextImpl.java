/*
 * Wraps an XML element with two optional attributes, type and val, and keeps their values in the
 * XMLBeans store instead of in Java fields. Getters and isSet methods look an attribute up by its
 * QName, and unset removes it. Setters find the attribute and create it first when it is missing.
 * Every accessor locks the store monitor and calls check_orphaned before it touches the store, so
 * calls on one document run one at a time.
 */
package org.openxmlformats.schemas.wordprocessingml.x2006.main.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFFStatusText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFFStatusTextVal;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STInfoTextType;

public class CTFFStatusTextImpl extends XmlComplexContentImpl implements CTFFStatusText
{
    /**
     * Both names live in the WordprocessingML main namespace, so a lookup succeeds only for
     * namespace-qualified attributes.
     */
    private static final QName TYPE_QNAME;
    private static final QName VAL_QNAME;
    
    public CTFFStatusTextImpl(final SchemaType sType) {
        super(sType);
    }
    
    public STInfoTextType.Enum getType() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            final SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFFStatusTextImpl.TYPE_QNAME);
            // An absent attribute gives null rather than a default, which lets callers tell "not
            // written" apart from any enum value.
            if (simpleValue == null) {
                return null;
            }
            // getEnumValue gives the shared enum constant, so callers can compare the result with
            // == against STInfoTextType constants.
            return (STInfoTextType.Enum)simpleValue.getEnumValue();
        }
    }
    
    public String getVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            final SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFFStatusTextImpl.VAL_QNAME);
            if (simpleValue == null) {
                return null;
            }
            // Returns the stored text as written, without parsing it against STFFStatusTextVal.
            return simpleValue.getStringValue();
        }
    }
    
    public boolean isSetType() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Tests only whether the attribute exists, so an attribute holding an empty string
            // still counts as set.
            return this.get_store().find_attribute_user(CTFFStatusTextImpl.TYPE_QNAME) != null;
        }
    }
    
    public boolean isSetVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            return this.get_store().find_attribute_user(CTFFStatusTextImpl.VAL_QNAME) != null;
        }
    }
    
    public void setType(final STInfoTextType.Enum enumValue) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFFStatusTextImpl.TYPE_QNAME);
            // On first assignment the attribute is added, so a later set overwrites this same node
            // instead of adding a duplicate.
            if (simpleValue == null) {
                simpleValue = (SimpleValue)this.get_store().add_attribute_user(CTFFStatusTextImpl.TYPE_QNAME);
            }
            simpleValue.setEnumValue(enumValue);
        }
    }
    
    public void setVal(final String stringValue) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue simpleValue = (SimpleValue)this.get_store().find_attribute_user(CTFFStatusTextImpl.VAL_QNAME);
            if (simpleValue == null) {
                simpleValue = (SimpleValue)this.get_store().add_attribute_user(CTFFStatusTextImpl.VAL_QNAME);
            }
            simpleValue.setStringValue(stringValue);
        }
    }
    
    public void unsetType() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Removing an attribute that is absent leaves the element unchanged, after which
            // getType and xgetType return null.
            this.get_store().remove_attribute(CTFFStatusTextImpl.TYPE_QNAME);
        }
    }
    
    public void unsetVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            this.get_store().remove_attribute(CTFFStatusTextImpl.VAL_QNAME);
        }
    }
    
    public STInfoTextType xgetType() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Returns the live typed attribute node rather than a copy, so changes through it
            // write straight into this element; null when absent.
            return (STInfoTextType)this.get_store().find_attribute_user(CTFFStatusTextImpl.TYPE_QNAME);
        }
    }
    
    public STFFStatusTextVal xgetVal() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            return (STFFStatusTextVal)this.get_store().find_attribute_user(CTFFStatusTextImpl.VAL_QNAME);
        }
    }
    
    public void xsetType(final STInfoTextType stInfoTextType) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            XmlObject xmlObject = (STInfoTextType)this.get_store().find_attribute_user(CTFFStatusTextImpl.TYPE_QNAME);
            if (xmlObject == null) {
                xmlObject = (STInfoTextType)this.get_store().add_attribute_user(CTFFStatusTextImpl.TYPE_QNAME);
            }
            // set copies the given object's value into the attribute node owned by this element,
            // so the argument stays separate from it.
            xmlObject.set((XmlObject)stInfoTextType);
        }
    }
    
    public void xsetVal(final STFFStatusTextVal stffStatusTextVal) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Same find-then-add order as setVal, but it stores a whole typed value, which keeps
            // its schema type for validation.
            XmlObject xmlObject = (STFFStatusTextVal)this.get_store().find_attribute_user(CTFFStatusTextImpl.VAL_QNAME);
            if (xmlObject == null) {
                xmlObject = (STFFStatusTextVal)this.get_store().add_attribute_user(CTFFStatusTextImpl.VAL_QNAME);
            }
            xmlObject.set((XmlObject)stffStatusTextVal);
        }
    }
    
    static {
        TYPE_QNAME = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        VAL_QNAME = new QName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    }
}
