/*
 * Holds the root whose userShapes child is a CTDrawing from the chartDrawing schema, stored
 * through XMLBeans. Each method synchronizes on the store monitor and checks that the node is
 * still attached. The get and set methods target the first userShapes child at index 0, and set
 * reuses that child or creates it. addNewUserShapes appends unconditionally and returns the fresh,
 * empty node for the caller to fill.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.UserShapesDocument;
import org.openxmlformats.schemas.drawingml.x2006.chartDrawing.CTDrawing;

/**
 * A document containing one userShapes(@http://schemas.openxmlformats.org/drawingml/2006/chart) element.
 *
 * This is a complex type.
 */
public class UserShapesDocumentImpl extends XmlComplexContentImpl implements UserShapesDocument
{
    public UserShapesDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    private static final QName USERSHAPES$0 = new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", "userShapes");
    
    
    /**
     * Gets the "userShapes" element
     */
    public CTDrawing getUserShapes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTDrawing target = null;
            target = (CTDrawing)get_store().find_element_user(USERSHAPES$0, 0);
            // An absent child returns null instead of being created, so reading leaves the
            // document unchanged.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "userShapes" element
     */
    public void setUserShapes(CTDrawing userShapes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTDrawing target = null;
            target = (CTDrawing)get_store().find_element_user(USERSHAPES$0, 0);
            if (target == null)
            {
                // The child is created on the first set, and later sets overwrite this same node.
                target = (CTDrawing)get_store().add_element_user(USERSHAPES$0);
            }
            target.set(userShapes);
        }
    }
    
    /**
     * Appends and returns a new empty "userShapes" element
     */
    public CTDrawing addNewUserShapes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTDrawing target = null;
            // This appends even if a userShapes child exists, and a second one is never returned
            // by getUserShapes, which reads only index 0.
            target = (CTDrawing)get_store().add_element_user(USERSHAPES$0);
            return target;
        }
    }
}
