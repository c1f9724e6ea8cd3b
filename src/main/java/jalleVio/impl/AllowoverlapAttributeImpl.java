/*
 * Gives typed access to the allowoverlap attribute of the urn:schemas-microsoft-com:office:office
 * namespace, stored on this node's XMLBeans store. Every method synchronizes on monitor() and runs
 * check_orphaned before touching the store. The plain accessors exchange STTrueFalse.Enum
 * constants, while the x-prefixed pair exchanges the STTrueFalse value object itself. Reads return
 * null for a missing attribute, and writes add the attribute first if it is absent.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.AllowoverlapAttribute;
import com.microsoft.schemas.office.office.STTrueFalse;

public class AllowoverlapAttributeImpl extends XmlComplexContentImpl implements AllowoverlapAttribute
{
    /**
     * The namespace URI and local name here decide which attribute all six accessors operate on.
     */
    private static final QName ALLOWOVERLAP$0 = new QName("urn:schemas-microsoft-com:office:office", "allowoverlap");

    public AllowoverlapAttributeImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public STTrueFalse.Enum getAllowoverlap()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(ALLOWOVERLAP$0);
            if (target == null)
            {
                return null;
            }
            // getEnumValue turns the stored text into an enum constant, and the cast assumes the
            // schema type is STTrueFalse.
            return (STTrueFalse.Enum) target.getEnumValue();
        }
    }

    @Override
    public boolean isSetAllowoverlap()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            return this.get_store().find_attribute_user(ALLOWOVERLAP$0) != null;
        }
    }

    @Override
    public void setAllowoverlap(STTrueFalse.Enum allowoverlap)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(ALLOWOVERLAP$0);
            if (target == null)
            {
                // Creates the attribute only on first write, so a later set replaces the value in
                // place.
                target = (SimpleValue) this.get_store().add_attribute_user(ALLOWOVERLAP$0);
            }
            target.setEnumValue(allowoverlap);
        }
    }

    @Override
    public void unsetAllowoverlap()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // Removing an absent attribute is not guarded here, so callers may check
            // isSetAllowoverlap first if they need to know whether it existed.
            this.get_store().remove_attribute(ALLOWOVERLAP$0);
        }
    }

    @Override
    public STTrueFalse xgetAllowoverlap()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            return (STTrueFalse) this.get_store().find_attribute_user(ALLOWOVERLAP$0);
        }
    }

    @Override
    public void xsetAllowoverlap(STTrueFalse allowoverlap)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            STTrueFalse target = (STTrueFalse) this.get_store().find_attribute_user(ALLOWOVERLAP$0);
            if (target == null)
            {
                target = (STTrueFalse) this.get_store().add_attribute_user(ALLOWOVERLAP$0);
            }
            // set copies the content of the given STTrueFalse into the found or created attribute.
            target.set(allowoverlap);
        }
    }
}
