/*
 * Holds a string val attribute in the math namespace. It offers plain String access through getVal
 * and setVal, typed STString access through xgetVal and xsetVal, and presence control through
 * isSetVal and unsetVal. All six methods work on the same stored attribute under the monitor()
 * lock, after a check_orphaned() check.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTString;
import org.openxmlformats.schemas.officeDocument.x2006.math.STString;

public class CTStringImpl extends XmlComplexContentImpl implements CTString {

    /**
     * The attribute is looked up by this namespace-qualified name, so an unqualified val does not
     * match it.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTStringImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public String getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            // Returns null when the attribute is absent, so null cannot be confused with an empty
            // string that has been stored.
            if (target == null) {
                return null;
            } else {
                return target.getStringValue();
            }
        }
    }

    @Override
    public boolean isSetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // A lookup that does not read the value: it is true whenever the attribute exists,
            // even if its text is empty.
            return get_store().find_attribute_user( VAL$0) != null;
        }
    }

    @Override
    public void setVal( String val) {
        synchronized (monitor()) {
            check_orphaned();
            // Adds the attribute only if it is missing, so repeated calls overwrite a single val
            // instead of adding more.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setStringValue(val);
        }
    }

    @Override
    public void unsetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the attribute, after which getVal and xgetVal return null and isSetVal
            // returns false.
            get_store().remove_attribute( VAL$0);
        }
    }

    @Override
    public STString xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns the typed attribute object, or null when it is not set.
            return (STString)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( STString val) {
        synchronized (monitor()) {
            check_orphaned();
            STString target = (STString)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (STString)get_store().add_attribute_user(VAL$0);
            }
            // set copies the value of val into the target attribute.
            target.set(val);
        }
    }
}
