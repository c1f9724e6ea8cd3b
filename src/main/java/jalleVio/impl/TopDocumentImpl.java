/*
 * Manages "top" child elements, whose content is CTStrokeChild, under an XmlBeans node, using the
 * office-namespace name in TOP_QNAME. addNewTop appends a new child on each call, whereas getTop
 * and setTop look only at the first "top" child (index 0). All three lock monitor() and call
 * check_orphaned() before using the store.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.CTStrokeChild;
import com.microsoft.schemas.office.office.TopDocument;

/**
 * An XML top(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class TopDocumentImpl extends XmlComplexContentImpl implements TopDocument
{
    private static final QName TOP_QNAME = new QName("urn:schemas-microsoft-com:office:office", "top");
    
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
            // Appends without checking for existing children, so two calls leave two "top"
            // elements.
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
            // Index 0 picks the first "top" child; any later ones added by addNewTop are not
            // reachable from here.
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
            target = (CTStrokeChild)get_store().find_element_user(TOP_QNAME, 0);
            if (target == null)
            {
                // With no "top" child yet, one is appended so the copy below has a target.
                target = (CTStrokeChild)get_store().add_element_user(TOP_QNAME);
            }
            // Copies the contents of the given object into the stored first child.
            target.set(top);
        }
    }
}
