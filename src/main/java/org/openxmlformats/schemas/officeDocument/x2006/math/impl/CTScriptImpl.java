/*
 * Exposes a single enumerated val attribute in two forms. getVal and setVal use a plain
 * STScript.Enum, while xgetVal and xsetVal use the schema-typed STScript object. Both pairs read
 * and write the same stored attribute, so a value written through one pair is seen by the other.
 * isSetVal and unsetVal test for the attribute and drop it. Each method locks on monitor() and
 * calls check_orphaned() before it reaches the store, the same as in the other classes here.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTScript;
import org.openxmlformats.schemas.officeDocument.x2006.math.STScript;

public class CTScriptImpl extends XmlComplexContentImpl implements CTScript {

    /**
     * Because this QName carries the math namespace, the store matches only a val attribute
     * qualified with that namespace.
     */
    private static final QName VAL$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    public CTScriptImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public STScript.Enum getVal() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(VAL$0);

            // When the attribute is missing the method returns null instead of a default enum, so
            // callers must check for null before they use the result.
            if (target == null) {
                return null;
            } else {
                // getEnumValue gives back the stored text as a StringEnumAbstractBase, and the
                // cast narrows it to the STScript constant type.
                return (org.openxmlformats.schemas.officeDocument.x2006.math.STScript.Enum)target.getEnumValue();
            }
        }
    }

    @Override
    public boolean isSetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Tests presence only; it does not check whether the stored text is a valid STScript
            // value.
            return get_store().find_attribute_user( VAL$0) != null;
        }
    }

    @Override
    public void setVal( STScript.Enum val) {
        synchronized (monitor()) {
            check_orphaned();
            // Find-or-create keeps at most one val attribute. On a fresh element the first call
            // adds it, and later calls overwrite that same attribute.
            SimpleValue target = (SimpleValue)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user( VAL$0);
            }
            target.setEnumValue(val);
        }
    }

    @Override
    public void unsetVal() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute( VAL$0);
        }
    }

    @Override
    public org.openxmlformats.schemas.officeDocument.x2006.math.STScript xgetVal() {
        synchronized (monitor()) {
            check_orphaned();
            // Returns the typed attribute object from the store, or null when it is not set, with
            // no conversion to an enum.
            return (org.openxmlformats.schemas.officeDocument.x2006.math.STScript)get_store().find_attribute_user(VAL$0);
        }
    }

    @Override
    public void xsetVal( org.openxmlformats.schemas.officeDocument.x2006.math.STScript val) {
        synchronized (monitor()) {
            check_orphaned();
            org.openxmlformats.schemas.officeDocument.x2006.math.STScript target = (org.openxmlformats.schemas.officeDocument.x2006.math.STScript)get_store().find_attribute_user( VAL$0);
            if (target == null) {
                target = (org.openxmlformats.schemas.officeDocument.x2006.math.STScript)get_store().add_attribute_user(VAL$0);
            }
            // set copies the value of val into the attribute found or added above.
            target.set(val);
        }
    }
}
