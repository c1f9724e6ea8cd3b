/*
 * Holds the office-namespace borderbottomcolor attribute as free text and reads or writes it
 * through the node's XMLBeans store. All accessors lock monitor() and call check_orphaned, then
 * find the attribute by the QName constant. getBorderbottomcolor returns the raw string and xget
 * returns the XmlString holder, and both give null when the attribute is absent. The two setters
 * add the attribute when it is missing and then overwrite its value, and unset deletes it.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.BorderbottomcolorAttribute;

public class BorderbottomcolorAttributeImpl extends XmlComplexContentImpl implements BorderbottomcolorAttribute
{
    /**
     * Every accessor in this class looks up the attribute through this key, with local name
     * borderbottomcolor in the office namespace.
     */
    private static final QName BORDERBOTTOMCOLOR$0 = new QName("urn:schemas-microsoft-com:office:office", "borderbottomcolor");

    public BorderbottomcolorAttributeImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public String getBorderbottomcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(BORDERBOTTOMCOLOR$0);
            if (target == null)
            {
                return null;
            }
            // The value is returned as stored text; the type is XmlString, so no color format is
            // checked here.
            return target.getStringValue();
        }
    }

    @Override
    public boolean isSetBorderbottomcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            return this.get_store().find_attribute_user(BORDERBOTTOMCOLOR$0) != null;
        }
    }

    @Override
    public void setBorderbottomcolor(String borderbottomcolor)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(BORDERBOTTOMCOLOR$0);
            if (target == null)
            {
                // The attribute is added only when the lookup came back null, which keeps a single
                // borderbottomcolor attribute on the element.
                target = (SimpleValue) this.get_store().add_attribute_user(BORDERBOTTOMCOLOR$0);
            }
            target.setStringValue(borderbottomcolor);
        }
    }

    @Override
    public void unsetBorderbottomcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            this.get_store().remove_attribute(BORDERBOTTOMCOLOR$0);
        }
    }

    @Override
    public XmlString xgetBorderbottomcolor()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // Returns the live XmlString in the store, or null when the attribute has not been
            // set.
            return (XmlString) this.get_store().find_attribute_user(BORDERBOTTOMCOLOR$0);
        }
    }

    @Override
    public void xsetBorderbottomcolor(XmlString borderbottomcolor)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            XmlString target = (XmlString) this.get_store().find_attribute_user(BORDERBOTTOMCOLOR$0);
            if (target == null)
            {
                target = (XmlString) this.get_store().add_attribute_user(BORDERBOTTOMCOLOR$0);
            }
            // set copies the given XmlString's value into the stored attribute rather than
            // attaching the argument.
            target.set(borderbottomcolor);
        }
    }
}
