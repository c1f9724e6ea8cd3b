/*
 * Exposes the office-namespace borderrightcolor attribute as a plain string plus an XmlString
 * view, both backed by this node's XMLBeans store. Each method holds the monitor() lock for its
 * whole body and calls check_orphaned before any store access. The getters return null when the
 * attribute is missing. The setters look it up, add it if needed and then assign, so isSet turns
 * true after any set until unset removes the attribute.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.BorderrightcolorAttribute;

public class BorderrightcolorAttributeImpl extends XmlComplexContentImpl implements BorderrightcolorAttribute
{
    /**
     * The attribute's qualified name; all six accessors share it, so it must match the local name
     * borderrightcolor in the office namespace.
     */
    private static final QName BORDERRIGHTCOLOR$0 = new QName("urn:schemas-microsoft-com:office:office", "borderrightcolor");

    public BorderrightcolorAttributeImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public String getBorderrightcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(BORDERRIGHTCOLOR$0);
            if (target == null)
            {
                return null;
            }
            // getStringValue returns the text exactly as stored, with no check that it names a
            // color.
            return target.getStringValue();
        }
    }

    @Override
    public boolean isSetBorderrightcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            return this.get_store().find_attribute_user(BORDERRIGHTCOLOR$0) != null;
        }
    }

    @Override
    public void setBorderrightcolor(String borderrightcolor)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(BORDERRIGHTCOLOR$0);
            if (target == null)
            {
                // A missing attribute is created before the value is assigned, so a first set and
                // a later set both end with one attribute.
                target = (SimpleValue) this.get_store().add_attribute_user(BORDERRIGHTCOLOR$0);
            }
            target.setStringValue(borderrightcolor);
        }
    }

    @Override
    public void unsetBorderrightcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            this.get_store().remove_attribute(BORDERRIGHTCOLOR$0);
        }
    }

    @Override
    public XmlString xgetBorderrightcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // This hands out the stored XmlString itself, not a copy of its text, or null if it is
            // absent.
            return (XmlString) this.get_store().find_attribute_user(BORDERRIGHTCOLOR$0);
        }
    }

    @Override
    public void xsetBorderrightcolor(XmlString borderrightcolor)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            XmlString target = (XmlString) this.get_store().find_attribute_user(BORDERRIGHTCOLOR$0);
            if (target == null)
            {
                target = (XmlString) this.get_store().add_attribute_user(BORDERRIGHTCOLOR$0);
            }
            // The given value is copied into the stored XmlString through XmlObject.set.
            target.set(borderrightcolor);
        }
    }
}
