/*
 * Gives get, test, set, remove and typed get/set access to the office-namespace "title" attribute
 * of an XmlBeans node. Every method locks monitor() and calls check_orphaned() before touching
 * get_store(), so reads and writes on one document do not interleave. Lookups go through
 * TITLE_QNAME. The String methods convert through SimpleValue, while xgetTitle and xsetTitle work
 * with the XmlString value object itself.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.TitleAttribute;

/**
 * An XML title(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class TitleAttributeImpl extends XmlComplexContentImpl implements TitleAttribute
{
    /**
     * Qualified name used for every attribute lookup in this class; changing it moves all six
     * methods to a different attribute.
     */
    private static final QName TITLE_QNAME = new QName("urn:schemas-microsoft-com:office:office", "title");
    
    public TitleAttributeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets the "title" attribute
     */
    @Override
    public String getTitle()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The store returns null when no title attribute exists, which is passed on to the
            // caller unchanged.
            target = (SimpleValue)get_store().find_attribute_user(TITLE_QNAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * True if has "title" attribute
     */
    @Override
    public boolean isSetTitle()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test only: an attribute that is set to an empty string still counts as set.
            return get_store().find_attribute_user(TITLE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "title" attribute
     */
    @Override
    public void setTitle(String title)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TITLE_QNAME);
            if (target == null)
            {
                // The attribute is added only if the lookup found none, which keeps the element to
                // at most one title attribute.
                target = (SimpleValue)get_store().add_attribute_user(TITLE_QNAME);
            }
            target.setStringValue(title);
        }
    }
    
    /**
     * Unsets the "title" attribute
     */
    @Override
    public void unsetTitle()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing an attribute that is not present is left to the store; nothing here checks
            // for it first.
            get_store().remove_attribute(TITLE_QNAME);
        }
    }
    
    /**
     * Gets (as xml) the "title" attribute
     */
    @Override
    public XmlString xgetTitle()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TITLE_QNAME);
            // The cast to XmlString is where a schema mismatch would surface; a missing attribute
            // simply returns null.
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "title" attribute
     */
    @Override
    public void xsetTitle(XmlString title)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TITLE_QNAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(TITLE_QNAME);
            }
            target.set(title);
        }
    }
}
