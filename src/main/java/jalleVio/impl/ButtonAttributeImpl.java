/*
 * Reads and writes the office-namespace button attribute as an STTrueFalse value on this node's
 * XMLBeans store. Each accessor synchronizes on monitor() and runs check_orphaned, then finds the
 * attribute by the QName constant. getButton and xgetButton return null when the attribute is
 * absent. setButton and xsetButton add it on demand before assigning. unsetButton deletes it, so
 * isSetButton reports whether the attribute is currently present.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.ButtonAttribute;
import com.microsoft.schemas.office.office.STTrueFalse;

public class ButtonAttributeImpl extends XmlComplexContentImpl implements ButtonAttribute
{
    /**
     * The key for the button attribute in the office namespace, used by all six accessors.
     */
    private static final QName BUTTON$0 = new QName("urn:schemas-microsoft-com:office:office", "button");

    public ButtonAttributeImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public STTrueFalse.Enum getButton()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(BUTTON$0);
            if (target == null)
            {
                return null;
            }
            // The cast to STTrueFalse.Enum depends on the attribute's schema type being
            // STTrueFalse.
            return (STTrueFalse.Enum) target.getEnumValue();
        }
    }

    @Override
    public boolean isSetButton()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            return this.get_store().find_attribute_user(BUTTON$0) != null;
        }
    }

    @Override
    public void setButton(STTrueFalse.Enum button)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            SimpleValue target = (SimpleValue) this.get_store().find_attribute_user(BUTTON$0);
            if (target == null)
            {
                // The attribute is added only when missing, so setButton never creates a second
                // button attribute.
                target = (SimpleValue) this.get_store().add_attribute_user(BUTTON$0);
            }
            target.setEnumValue(button);
        }
    }

    @Override
    public void unsetButton()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            this.get_store().remove_attribute(BUTTON$0);
        }
    }

    @Override
    public STTrueFalse xgetButton()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // Returns the stored STTrueFalse object, or null if the attribute is not present.
            return (STTrueFalse) this.get_store().find_attribute_user(BUTTON$0);
        }
    }

    @Override
    public void xsetButton(STTrueFalse button)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            STTrueFalse target = (STTrueFalse) this.get_store().find_attribute_user(BUTTON$0);
            if (target == null)
            {
                target = (STTrueFalse) this.get_store().add_attribute_user(BUTTON$0);
            }
            // The value is copied from the argument into the stored attribute through
            // XmlObject.set.
            target.set(button);
        }
    }
}
