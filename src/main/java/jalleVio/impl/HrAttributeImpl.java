/*
 * Reads and writes an optional hr attribute in the office namespace, typed as STTrueFalse, on the
 * element this object wraps. The plain accessors work on the enum value through SimpleValue, while
 * the x-prefixed ones hand over or accept the STTrueFalse object itself. Setters create the
 * attribute on first use, isSetHr reports whether it is present and unsetHr deletes it; every
 * method runs under monitor() after check_orphaned().
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.HrAttribute;
import com.microsoft.schemas.office.office.STTrueFalse;

public class HrAttributeImpl extends XmlComplexContentImpl implements HrAttribute {
    private static final QName HR$0 = new QName("urn:schemas-microsoft-com:office:office", "hr");

    public HrAttributeImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public STTrueFalse.Enum getHr() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue target;
            // An absent attribute yields null, so callers can tell a missing attribute from a set
            // value without calling isSetHr.
            if ((target = (SimpleValue)this.get_store().find_attribute_user(HR$0)) == null) {
                return null;
            }
            return (STTrueFalse.Enum)target.getEnumValue();
        }
    }

    @Override
    public STTrueFalse xgetHr() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            STTrueFalse target = null;
            // Returns the typed attribute object, or null when it is absent, without the enum
            // conversion that getHr does.
            target = (STTrueFalse)((Object)this.get_store().find_attribute_user(HR$0));
            return target;
        }
    }

    @Override
    public boolean isSetHr() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            return this.get_store().find_attribute_user(HR$0) != null;
        }
    }

    @Override
    public void setHr(STTrueFalse.Enum hr) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue target;
            // Adds the attribute only if it is missing, so a second setHr overwrites the existing
            // value.
            if ((target = (SimpleValue)this.get_store().find_attribute_user(HR$0)) == null) {
                target = (SimpleValue)this.get_store().add_attribute_user(HR$0);
            }
            target.setEnumValue(hr);
        }
    }

    @Override
    public void xsetHr(STTrueFalse hr) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            STTrueFalse target = null;
            target = (STTrueFalse)((Object)this.get_store().find_attribute_user(HR$0));
            if (target == null) {
                target = (STTrueFalse)((Object)this.get_store().add_attribute_user(HR$0));
            }
            target.set(hr);
        }
    }

    @Override
    public void unsetHr() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            this.get_store().remove_attribute(HR$0);
        }
    }
}
