/*
 * Exposes one office-namespace extrusion element held in the backing XmlBeans store, letting
 * callers read, overwrite or append it. Each accessor locks monitor() and runs check_orphaned()
 * before reaching get_store(), so calls on one object are serialized.
 */
package jalleVio.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

import com.microsoft.schemas.office.office.CTExtrusion;
import com.microsoft.schemas.office.office.ExtrusionDocument;

public class ExtrusionDocumentImpl extends XmlComplexContentImpl implements ExtrusionDocument {
    /**
     * Name matched by every find and add here, so all three accessors act on the same element.
     */
    private static final QName EXTRUSION$0 = new QName("urn:schemas-microsoft-com:office:office", "extrusion");

    public ExtrusionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    @Override
    public CTExtrusion getExtrusion() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            CTExtrusion target = null;
            target = (CTExtrusion)((Object)this.get_store().find_element_user(EXTRUSION$0, 0));
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    @Override
    public void setExtrusion(CTExtrusion extrusion) {
        synchronized (this.monitor()) {
            this.check_orphaned();
            CTExtrusion target = null;
            target = (CTExtrusion)((Object)this.get_store().find_element_user(EXTRUSION$0, 0));
            // Adds the element only if the first lookup found none, so repeated sets reuse index 0
            // instead of adding siblings.
            if (target == null) {
                target = (CTExtrusion)((Object)this.get_store().add_element_user(EXTRUSION$0));
            }
            target.set(extrusion);
        }
    }

    @Override
    public CTExtrusion addNewExtrusion() {
        synchronized (this.monitor()) {
            this.check_orphaned();
            CTExtrusion target = null;
            // Appends with no find step, unlike setExtrusion.
            target = (CTExtrusion)((Object)this.get_store().add_element_user(EXTRUSION$0));
            return target;
        }
    }

}
