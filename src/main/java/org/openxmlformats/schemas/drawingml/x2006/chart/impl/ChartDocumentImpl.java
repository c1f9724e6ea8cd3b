/*
 * Represents the document root, whose single chart child is a CTRelId kept in an XMLBeans store.
 * Every method locks the store monitor and checks attachment before use. getChart and setChart
 * work on the first chart child, and setChart adds one when none exists, while addNewChart always
 * appends another. No remove method is offered here.
 */
package org.openxmlformats.schemas.drawingml.x2006.chart.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTRelId;
import org.openxmlformats.schemas.drawingml.x2006.chart.ChartDocument;

/**
 * A document containing one chart(@http://schemas.openxmlformats.org/drawingml/2006/chart) element.
 *
 * This is a complex type.
 */
public class ChartDocumentImpl extends XmlComplexContentImpl implements ChartDocument
{
    public ChartDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    
    private static final QName CHART$0 = new QName("http://schemas.openxmlformats.org/drawingml/2006/chart", "chart");
    
    
    /**
     * Gets the "chart" element
     */
    public CTRelId getChart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTRelId target = null;
            target = (CTRelId)get_store().find_element_user(CHART$0, 0);
            // A document with no chart child yields null.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "chart" element
     */
    public void setChart(CTRelId chart)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTRelId target = null;
            target = (CTRelId)get_store().find_element_user(CHART$0, 0);
            if (target == null)
            {
                // The child is appended only when missing, so the document keeps a single chart
                // child across repeated set calls.
                target = (CTRelId)get_store().add_element_user(CHART$0);
            }
            target.set(chart);
        }
    }
    
    /**
     * Appends and returns a new empty "chart" element
     */
    public CTRelId addNewChart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CTRelId target = null;
            // There is no check for an existing child, so this is suited to a freshly created,
            // empty document.
            target = (CTRelId)get_store().add_element_user(CHART$0);
            return target;
        }
    }
}
