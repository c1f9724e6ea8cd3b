/*
 * Wraps one math-schema element and manages its optional ctrlPr child: callers can create, read,
 * replace, test for and remove it. Every method takes the lock from monitor() and then calls
 * check_orphaned() before it touches the backing store. This means concurrent calls on one
 * document run one at a time, and any call fails once the object has been cut off from its store.
 * Lookups and removal act only on the first ctrlPr child, at index 0.
 */
package org.openxmlformats.schemas.officeDocument.x2006.math.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTCtrlPr;
import org.openxmlformats.schemas.officeDocument.x2006.math.CTSSupPr;

public class CTSSupPrImpl extends XmlComplexContentImpl implements CTSSupPr
{
    /**
     * Namespace-qualified name of the child element; every store call in this class is keyed on
     * it.
     */
    private static final QName CTRLPR$0 = new QName("http://schemas.openxmlformats.org/officeDocument/2006/math", "ctrlPr");

    public CTSSupPrImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public CTCtrlPr addNewCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each call appends another child, so calling this when a ctrlPr already exists leaves
            // two of them, and the other accessors still see only the first.
            return (CTCtrlPr)get_store().add_element_user(CTRLPR$0);
        }
    }

    @Override
    public CTCtrlPr getCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTCtrlPr target = null;
            // The store returns null when no ctrlPr child exists, and that null is passed on to
            // the caller.
            target = (CTCtrlPr)get_store().find_element_user(CTRLPR$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    @Override
    public boolean isSetCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True for one or more children, so a duplicate made by addNewCtrlPr still counts as
            // set.
            return get_store().count_elements(CTRLPR$0) != 0;
        }
    }

    @Override
    public void setCtrlPr(CTCtrlPr ctrlPr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTCtrlPr target = null;
            // Find-or-create: on an empty element this adds the child; on later calls it reuses
            // the existing first child, so repeated sets never add a second one.
            target = (CTCtrlPr)get_store().find_element_user(CTRLPR$0, 0);
            if (target == null)
            {
                target = (CTCtrlPr)get_store().add_element_user(CTRLPR$0);
            }
            // set copies the contents of ctrlPr into the child found or made above.
            target.set(ctrlPr);
        }
    }

    @Override
    public void unsetCtrlPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(CTRLPR$0, 0);
        }
    }
}
