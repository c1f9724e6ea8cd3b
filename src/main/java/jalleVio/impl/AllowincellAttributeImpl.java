/*
 * Reads and writes the office-namespace allowincell attribute on the XML node behind this object,
 * using the XMLBeans store. Each accessor locks monitor() and calls check_orphaned before it looks
 * up the attribute by its QName. get and xget return null when the attribute is absent. set and
 * xset create the attribute only when it is missing, and unset removes it, which makes isSet
 * report false again.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.AllowincellAttribute;
import com.microsoft.schemas.office.office.STTrueFalse;

public class AllowincellAttributeImpl extends XmlComplexContentImpl implements AllowincellAttribute
{
    /**
     * This one key is shared by all six accessors, so changing the namespace or the local name
     * changes which attribute every method reads and writes.
     */
    private static final QName ALLOWINCELL$0 = new QName("urn:schemas-microsoft-com:office:office", "allowincell");

    public AllowincellAttributeImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public STTrueFalse.Enum getAllowincell()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(ALLOWINCELL$0);
            if (target == null)
            {
                return null;
            }
            // The cast relies on the attribute's schema type being STTrueFalse, so getEnumValue
            // yields one of its enum constants.
            return (STTrueFalse.Enum) target.getEnumValue();
        }
    }

    @Override
    public boolean isSetAllowincell()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            return this.get_store().find_attribute_user(ALLOWINCELL$0) != null;
        }
    }

    @Override
    public void setAllowincell(STTrueFalse.Enum allowincell)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(ALLOWINCELL$0);
            if (target == null)
            {
                // The attribute is added only when the lookup found nothing, so repeated set calls
                // overwrite one attribute rather than adding duplicates.
                target = (SimpleValue) this.get_store().add_attribute_user(ALLOWINCELL$0);
            }
            target.setEnumValue(allowincell);
        }
    }

    @Override
    public void unsetAllowincell()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            this.get_store().remove_attribute(ALLOWINCELL$0);
        }
    }

    @Override
    public STTrueFalse xgetAllowincell()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // Returns the typed value object instead of its enum, or null if the attribute is not
            // present.
            return (STTrueFalse) this.get_store().find_attribute_user(ALLOWINCELL$0);
        }
    }

    @Override
    public void xsetAllowincell(STTrueFalse allowincell)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            STTrueFalse target = (STTrueFalse) this.get_store().find_attribute_user(ALLOWINCELL$0);
            if (target == null)
            {
                target = (STTrueFalse) this.get_store().add_attribute_user(ALLOWINCELL$0);
            }
            // XmlObject.set copies the argument's value into the stored attribute, which was
            // either found or newly added above.
            target.set(allowincell);
        }
    }
}
