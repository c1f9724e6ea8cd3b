/*
 * Gives read, replace and append access to an office-namespace fill element kept in the XmlBeans
 * store behind this object. All three methods reach the store under the monitor() lock, after
 * check_orphaned() has checked that the object is still attached.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.CTFill;
import com.microsoft.schemas.office.office.FillDocument;

public class FillDocumentImpl extends XmlComplexContentImpl implements FillDocument {
    private static final QName FILL$0 = new QName("urn:schemas-microsoft-com:office:office", "fill");

    public FillDocumentImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public CTFill getFill() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            CTFill target = null;
            // Index 0 picks the first matching element, and null comes back when none exists.
            target = (CTFill)((Object)this.get_store().find_element_user(FILL$0, 0));
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setFill(CTFill fill) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            CTFill target = null;
            target = (CTFill)((Object)this.get_store().find_element_user(FILL$0, 0));
            if (target == null) {
                // Created only on a miss, so setFill writes into the existing first element rather
                // than appending.
                target = (CTFill)((Object)this.get_store().add_element_user(FILL$0));
            }
            target.set(fill);
        }
    }

    @Override
    public CTFill addNewFill() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            CTFill target = null;
            // Each call appends another fill element, even if one already exists.
            target = (CTFill)((Object)this.get_store().add_element_user(FILL$0));
            return target;
        }
    }

}
