/*
 * Manages an optional href attribute in the office namespace on the wrapped element, stored as a
 * string. getHref and setHref pass plain Java strings through SimpleValue, while xgetHref and
 * xsetHref work with the XmlString object; isSetHref and unsetHref test for and remove the
 * attribute. Each method takes the monitor() lock and calls check_orphaned() first.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.HrefAttribute;

public class HrefAttributeImpl extends XmlComplexContentImpl implements HrefAttribute {
    private static final QName HREF$0 = new QName("urn:schemas-microsoft-com:office:office", "href");

    public HrefAttributeImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public String getHref() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue target;
            // Null signals a missing attribute rather than any stored text.
            if ((target = (SimpleValue)this.get_store().find_attribute_user(HREF$0)) == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    @Override
    public XmlString xgetHref() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            XmlString target = null;
            // No string conversion happens here; the caller gets the XmlString itself, or null
            // when the attribute is absent.
            target = (XmlString)this.get_store().find_attribute_user(HREF$0);
            return target;
        }
    }

    @Override
    public boolean isSetHref() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            return this.get_store().find_attribute_user(HREF$0) != null;
        }
    }

    @Override
    public void setHref(String href) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            SimpleValue target;
            // Creating the attribute on a miss means setHref works whether or not it was present
            // before.
            if ((target = (SimpleValue)this.get_store().find_attribute_user(HREF$0)) == null) {
                target = (SimpleValue)this.get_store().add_attribute_user(HREF$0);
            }
            target.setStringValue(href);
        }
    }

    @Override
    public void xsetHref(XmlString href) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            XmlString target = null;
            target = (XmlString)this.get_store().find_attribute_user(HREF$0);
            if (target == null) {
                target = (XmlString)this.get_store().add_attribute_user(HREF$0);
            }
            target.set(href);
        }
    }

    @Override
    public void unsetHref() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            // Removes the attribute from the store, after which getHref returns null and isSetHref
            // returns false.
            this.get_store().remove_attribute(HREF$0);
        }
    }
}
