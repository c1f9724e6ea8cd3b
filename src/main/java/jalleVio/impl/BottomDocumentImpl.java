/*
 * Manages the bottom child element, of type CTStrokeChild in the office namespace, within this
 * document node's XMLBeans store. All three methods lock monitor() and call check_orphaned before
 * touching the store. getBottom and setBottom act only on the first bottom element (index 0),
 * while addNewBottom appends another one each time it is called.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.BottomDocument;
import com.microsoft.schemas.office.office.CTStrokeChild;

public class BottomDocumentImpl extends XmlComplexContentImpl implements BottomDocument
{
    private static final QName BOTTOM$0 = new QName("urn:schemas-microsoft-com:office:office", "bottom");

    public BottomDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    @Override
    public CTStrokeChild addNewBottom()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // add_element_user appends a new empty bottom element even when one already exists, so
            // the result can differ from what getBottom returns.
            CTStrokeChild target = (CTStrokeChild) this.get_store().add_element_user(BOTTOM$0);
            return target;
        }
    }

    @Override
    public CTStrokeChild getBottom()
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            // Index 0 selects the first bottom element; null means there is none yet.
            CTStrokeChild target = (CTStrokeChild) this.get_store().find_element_user(BOTTOM$0, 0);
            if (target == null)
            {
                return null;
            }
            return (CTStrokeChild) target;
        }
    }

    @Override
    public void setBottom(CTStrokeChild bottom)
    {
        synchronized (monitor())
        {
            this.check_orphaned();
            CTStrokeChild target = (CTStrokeChild) this.get_store().find_element_user(BOTTOM$0, 0);
            if (target == null)
            {
                // The element is created only when none exists, so setBottom replaces the first
                // element's content instead of adding a second one.
                target = (CTStrokeChild) this.get_store().add_element_user(BOTTOM$0);
            }
            target.set(bottom);
        }
    }
}
