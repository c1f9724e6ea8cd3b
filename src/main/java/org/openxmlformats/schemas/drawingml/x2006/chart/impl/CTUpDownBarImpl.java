/*
 * Exposes the optional spPr child of an up/down bar element, which holds a CTShapeProperties,
 * through an XMLBeans store. Each accessor holds the store monitor and checks attachment first.
 * getSpPr, setSpPr and unsetSpPr work on the first spPr child at index 0, while addNewSpPr appends
 * without looking for an existing one. Calling addNewSpPr twice therefore leaves two children, and
 * the other methods reach only the first.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTUpDownBar;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;

/**
 * <p>
 * An XML CT_UpDownBar(@http://schemas.openxmlformats.org/drawingml/2006/chart).
 * 
 * This is a complex type.
 * </p>
 */
public class CTUpDownBarImpl extends XmlComplexContentImpl implements CTUpDownBar
{
    public CTUpDownBarImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    private static final QName SPPR$0 = new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", "spPr");
    
    
    /**
     * Gets the "spPr" element
     */
    public CTShapeProperties getSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTShapeProperties target = null;
            target = (CTShapeProperties)get_store().find_element_user(SPPR$0, 0);
            if (target == null)
            {
                // An element without spPr yields null, and reading never creates the child.
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "spPr" element
     */
    public boolean isSetSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This counts every spPr child, so it is true whenever at least one exists.
            return get_store().count_elements(SPPR$0) != 0;
        }
    }
    
    /**
     * Sets the "spPr" element
     */
    public void setSpPr(CTShapeProperties spPr)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTShapeProperties target = null;
            target = (CTShapeProperties)get_store().find_element_user(SPPR$0, 0);
            if (target == null)
            {
                // The child is created only when absent, so repeated calls replace content in
                // place instead of appending.
                target = (CTShapeProperties)get_store().add_element_user(SPPR$0);
            }
            target.set(spPr);
        }
    }
    
    /**
     * Appends and returns a new empty "spPr" element
     */
    public CTShapeProperties addNewSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTShapeProperties target = null;
            // No check for an existing child is made, so callers should use this only when
            // isSetSpPr is false.
            target = (CTShapeProperties)get_store().add_element_user(SPPR$0);
            return target;
        }
    }
    
    /**
     * Unsets the "spPr" element
     */
    public void unsetSpPr()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only index 0 is removed; any later spPr children remain.
            get_store().remove_element(SPPR$0, 0);
        }
    }
}
