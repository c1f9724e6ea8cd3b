/*
 * Reads and writes the office-namespace "userdrawn" attribute, typed by STTrueFalse, on an
 * XmlBeans node. The enum methods convert through SimpleValue's enum accessors, while
 * xgetUserdrawn and xsetUserdrawn work with the STTrueFalse value object. Every method holds the
 * node's monitor and calls check_orphaned() before looking up USERDRAWN_QNAME in the store.
 * Setters add the attribute only when the lookup finds none.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.STTrueFalse;
import com.microsoft.schemas.office.office.UserdrawnAttribute;

/**
 * An XML userdrawn(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class UserdrawnAttributeImpl extends XmlComplexContentImpl implements UserdrawnAttribute
{
    /**
     * Key for every find, add and remove done on the store in this class.
     */
    private static final QName USERDRAWN_QNAME = new QName("urn:schemas-microsoft-com:office:office", "userdrawn");
    
    public UserdrawnAttributeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets the "userdrawn" attribute
     */
    @Override
    public STTrueFalse.Enum getUserdrawn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USERDRAWN_QNAME);
            // Absent attribute gives null, so callers cannot rely on a default enum value being
            // returned.
            if (target == null)
            {
                return null;
            }
            // getEnumValue yields the schema enumeration constant, cast here to the generated
            // STTrueFalse.Enum type.
            return (STTrueFalse.Enum)target.getEnumValue();
        }
    }
    
    /**
     * True if has "userdrawn" attribute
     */
    @Override
    public boolean isSetUserdrawn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(USERDRAWN_QNAME) != null;
        }
    }
    
    /**
     * Sets the "userdrawn" attribute
     */
    @Override
    public void setUserdrawn(STTrueFalse.Enum userdrawn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(USERDRAWN_QNAME);
            if (target == null)
            {
                // The attribute is created only when missing; otherwise the existing one takes the
                // new enum value.
                target = (SimpleValue)get_store().add_attribute_user(USERDRAWN_QNAME);
            }
            target.setEnumValue(userdrawn);
        }
    }
    
    /**
     * Unsets the "userdrawn" attribute
     */
    @Override
    public void unsetUserdrawn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(USERDRAWN_QNAME);
        }
    }
    
    /**
     * Gets (as xml) the "userdrawn" attribute
     */
    @Override
    public STTrueFalse xgetUserdrawn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            // Returns the typed schema value, or null when the attribute is absent, without
            // converting it to an enum constant.
            target = (STTrueFalse)get_store().find_attribute_user(USERDRAWN_QNAME);
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "userdrawn" attribute
     */
    @Override
    public void xsetUserdrawn(STTrueFalse userdrawn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse)get_store().find_attribute_user(USERDRAWN_QNAME);
            if (target == null)
            {
                target = (STTrueFalse)get_store().add_attribute_user(USERDRAWN_QNAME);
            }
            // XmlObject.set takes the value of the given STTrueFalse and writes it into the stored
            // attribute.
            target.set(userdrawn);
        }
    }
}
