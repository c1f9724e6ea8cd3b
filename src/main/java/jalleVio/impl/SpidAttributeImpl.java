/*
 * Reads and writes the office-namespace "spid" attribute of an XmlBeans node, either as a plain
 * String or as an XmlString value. Each method holds the node's monitor, checks that the node is
 * still attached to a document, then finds the attribute in the backing store by SPID_QNAME. The
 * setters reuse an existing attribute and create one only when none is found, so repeated sets
 * leave a single attribute.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.SpidAttribute;

/**
 * An XML spid(@urn:schemas-microsoft-com:office:office).
 *
 * This is a complex type.
 */
public class SpidAttributeImpl extends XmlComplexContentImpl implements SpidAttribute
{
    /**
     * Namespace and local name that every find, add and remove in this class keys on.
     */
    private static final QName SPID_QNAME = new QName("urn:schemas-microsoft-com:office:office", "spid");
    
    public SpidAttributeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    /**
     * Gets the "spid" attribute
     */
    @Override
    public String getSpid()
    {
        synchronized (monitor())
        {
            // Checking orphan state first means a node removed from its document fails here
            // instead of reading a detached store.
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SPID_QNAME);
            // An absent attribute yields null, not an empty string, so callers can tell "missing"
            // from "empty".
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * True if has "spid" attribute
     */
    @Override
    public boolean isSetSpid()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(SPID_QNAME) != null;
        }
    }
    
    /**
     * Sets the "spid" attribute
     */
    @Override
    public void setSpid(String spid)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SPID_QNAME);
            // Only a missing attribute is created; an existing one is overwritten in place, so
            // setSpid("a") then setSpid("b") leaves one spid="b".
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(SPID_QNAME);
            }
            target.setStringValue(spid);
        }
    }
    
    /**
     * Unsets the "spid" attribute
     */
    @Override
    public void unsetSpid()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(SPID_QNAME);
        }
    }
    
    /**
     * Gets (as xml) the "spid" attribute
     */
    @Override
    public XmlString xgetSpid()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(SPID_QNAME);
            // Hands back the store's typed value object with no String conversion, or null when
            // the attribute is absent.
            return target;
        }
    }
    
    /**
     * Sets (as xml) the "spid" attribute
     */
    @Override
    public void xsetSpid(XmlString spid)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(SPID_QNAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(SPID_QNAME);
            }
            // XmlObject.set takes the value of the given XmlString and writes it into this node's
            // own attribute.
            target.set(spid);
        }
    }
}
