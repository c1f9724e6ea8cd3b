package jalleVio.impl;

import f.a.a.b_2;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import jalleVio.CTStrokeChild;
import jalleVio.TopDocument;

/**
 * An XML top(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class TopDocumentImpl extends XmlComplexContentImpl implements TopDocument
{
    /**
     * Key for the "top" child element in every store call below.
     */
    private static final b_2 TOP_QNAME = new b_2("urn:schemas-microsoft-com:office:office", "top");
    
    public TopDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Appends and returns a new empty "top" element
     */
    @Override
    public CTStrokeChild addNewTop()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTStrokeChild target = null;
            // Always appends, even when a "top" element already exists, so repeated calls leave
            // several of them.
            target = (CTStrokeChild)get_store().add_element_user(TOP_QNAME);
            return target;
        }
    }
    
    /**
     * Gets the "top" element
     */
    @Override
    public CTStrokeChild getTop()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTStrokeChild target = null;
            // Index 0: only the first "top" element is read, and null is returned when there is
            // none.
            target = (CTStrokeChild)get_store().find_element_user(TOP_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "top" element
     */
    @Override
    public void setTop(CTStrokeChild top)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTStrokeChild target = null;
            // Overwrites the first "top" element, adding one only when none exists yet.
            target = (CTStrokeChild)get_store().find_element_user(TOP_QNAME, 0);
            if (target == null)
            {
                target = (CTStrokeChild)get_store().add_element_user(TOP_QNAME);
            }
            target.set(top);
        }
    }
}
