/*
 * Gives enum and typed access to the office-namespace "userhidden" attribute of an XmlBeans node,
 * keyed by USERHIDDEN_QNAME. Each method first locks monitor() and runs check_orphaned(), so a
 * node detached from its document is rejected before the store is read or changed. The getters
 * return null when the attribute is missing. The setters find the attribute or add it, then write
 * the enum constant or the STTrueFalse value into it.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.STTrueFalse;
import com.microsoft.schemas.office.office.UserhiddenAttribute;

/**
 * An XML userhidden(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class UserhiddenAttributeImpl extends XmlComplexContentImpl implements UserhiddenAttribute
{
    /**
     * Qualified name shared by all lookups here; it must match the attribute name the schema
     * declares.
     */
    private static final QName USERHIDDEN_QNAME = new QName("urn:schemas-microsoft-com:office:office", "userhidden");
    
    public UserhiddenAttributeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets the "userhidden" attribute
     */
    @Override
    public STTrueFalse.Enum getUserhidden()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USERHIDDEN_QNAME);
            if (target == null)
            {
                return null;
            }
            // The stored value is read as its enumeration constant and cast to the generated
            // STTrueFalse.Enum.
            return (STTrueFalse.Enum)target.getEnumValue();
        }
    }
    
    /**
     * True if has "userhidden" attribute
     */
    @Override
    public boolean isSetUserhidden()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Reports presence alone, without reading or validating the value.
            return get_store().find_attribute_user(USERHIDDEN_QNAME) != null;
        }
    }
    
    /**
     * Sets the "userhidden" attribute
     */
    @Override
    public void setUserhidden(STTrueFalse.Enum userhidden)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USERHIDDEN_QNAME);
            if (target == null)
            {
                // Adding only when absent means repeated calls update a single attribute rather
                // than adding duplicates.
                target = (SimpleValue)get_store().add_attribute_user(USERHIDDEN_QNAME);
            }
            target.setEnumValue(userhidden);
        }
    }
    
    /**
     * Unsets the "userhidden" attribute
     */
    @Override
    public void unsetUserhidden()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, getUserhidden and xgetUserhidden return null and isSetUserhidden
            // returns false until a setter adds the attribute again.
            get_store().remove_attribute(USERHIDDEN_QNAME);
        }
    }
    
    /**
     * Gets (as xml) the "userhidden" attribute
     */
    @Override
    public STTrueFalse xgetUserhidden()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse)get_store().find_attribute_user(USERHIDDEN_QNAME);
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "userhidden" attribute
     */
    @Override
    public void xsetUserhidden(STTrueFalse userhidden)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse)get_store().find_attribute_user(USERHIDDEN_QNAME);
            if (target == null)
            {
                // With no attribute present, one is added so the value copy below has a target.
                target = (STTrueFalse)get_store().add_attribute_user(USERHIDDEN_QNAME);
            }
            target.set(userhidden);
        }
    }
}
