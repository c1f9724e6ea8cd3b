/*
 * Wraps one chart element in an XMLBeans store and exposes its unqualified "val" attribute, whose
 * values come from the STTrendlineType enumeration. Every accessor locks the store's monitor and
 * checks that the node is still attached before it reads or edits the store, so threads sharing
 * one document take turns. Reads fall back to the schema default when the attribute is absent. The
 * setters create the attribute on first use, and unsetVal removes it.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTTrendlineType;
import org.openxmlformats.schemas.drawingml.x2006.chart.STTrendlineType;

/**
 * <p>
 * An XML CTTrendlineType with a "val" attribute.
 * 
 * This is a complex type.
 * </p>
 */
public class CTTrendlineTypeImpl extends XmlComplexContentImpl implements CTTrendlineType
{
    public CTTrendlineTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * The namespace URI is empty because the attribute is unqualified, and every accessor looks
     * the attribute up by this name.
     */
    private static final QName VAL$0 = new QName("", "val");
    
    
    /**
     * Gets the "val" attribute
     */
    public STTrendlineType.Enum getVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(VAL$0);
            if (target == null)
            {
                // This is the schema default, if there is one, so getVal can return a value even
                // while isSetVal reports false.
                target = (SimpleValue)get_default_attribute_value(VAL$0);
            }
            // When there is neither an attribute nor a default, the result is null rather than an
            // exception.
            if (target == null)
            {
                return null;
            }
            return (STTrendlineType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "val" attribute
     */
    public STTrendlineType xgetVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrendlineType target = null;
            target = (STTrendlineType)get_store().find_attribute_user(VAL$0);
            if (target == null)
            {
                // The same default fallback as getVal, but the typed node is returned, so it can
                // be null when nothing is written or defaulted.
                target = (STTrendlineType)get_default_attribute_value(VAL$0);
            }
            return target;
        }
    }
    
    /**
     * True if has "val" attribute
     */
    public boolean isSetVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Defaults are ignored here, so only an attribute actually written in the document
            // counts.
            return get_store().find_attribute_user(VAL$0) != null;
        }
    }
    
    /**
     * Sets the "val" attribute
     */
    public void setVal(STTrendlineType.Enum val)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(VAL$0);
            if (target == null)
            {
                // The first call creates the attribute, and later calls overwrite the same node
                // instead of adding another.
                target = (SimpleValue)get_store().add_attribute_user(VAL$0);
            }
            target.setEnumValue(val);
        }
    }
    
    /**
     * Sets (as xml) the "val" attribute
     */
    public void xsetVal(STTrendlineType val)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrendlineType target = null;
            target = (STTrendlineType)get_store().find_attribute_user(VAL$0);
            if (target == null)
            {
                // The typed node is reused when present, so no second "val" attribute is ever
                // added.
                target = (STTrendlineType)get_store().add_attribute_user(VAL$0);
            }
            target.set(val);
        }
    }
    
    /**
     * Unsets the "val" attribute
     */
    public void unsetVal()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getVal again reports the schema default, if there is one.
            get_store().remove_attribute(VAL$0);
        }
    }
}
