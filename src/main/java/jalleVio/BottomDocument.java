/*
 * Defines an XMLBeans document type whose single child, bottom, holds a CTStrokeChild, together
 * with a Factory that creates, parses or validates such documents. The static type handle is
 * resolved once, when the interface is initialized, and every Factory method passes that handle to
 * the context type loader and casts the result back to BottomDocument. Factory overloads differ
 * only in input source and in whether XmlOptions are given; overloads without options pass null,
 * which leaves the loader's defaults in effect.
 */
package jalleVio;

import com.microsoft.schemas.office.office.CTStrokeChild;
import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

public interface BottomDocument extends XmlObject
{
    /**
     * The handle comes from a type system named by the string, loaded through this interface's own
     * class loader, while the Factory methods use the thread's context type loader; an
     * unresolvable name fails during interface initialization, so the first use of BottomDocument
     * reports it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(BottomDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveHandle("bottomc5a2doctype");
    
    CTStrokeChild getBottom();
    
    /**
     * setBottom takes a ready-made value, whereas addNewBottom creates the child in place and
     * returns it for the caller to populate.
     */
    void setBottom(CTStrokeChild bottom);
    
    CTStrokeChild addNewBottom();
    
    /**
     * Static entry points only; each one pairs an input source with BottomDocument.type so the
     * loader binds the result to this schema type.
     */
    public static final class Factory
    {
        public static BottomDocument newInstance()
        {

            // The cast holds because the loader is asked to instantiate exactly
            // BottomDocument.type, yielding an empty document with no bottom child yet.
            return (BottomDocument) XmlBeans.getContextTypeLoader().newInstance( BottomDocument.type, null );
        } 
        
        public static BottomDocument newInstance( XmlOptions options )
        {

            return (BottomDocument) XmlBeans.getContextTypeLoader().newInstance( BottomDocument.type, options );
        } 
        
        /**
         * Returns a wrapper stream that validates events against this type as they are read,
         * instead of building a document tree.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis , BottomDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, BottomDocument.type, options );
        }
        
        /**
         * Passing the expected type makes the loader bind the parsed root to BottomDocument.type,
         * which is what the cast relies on; malformed or non-matching XML is reported as
         * XmlException.
         */
        public static BottomDocument parse( java.lang.String xmlAsString ) throws XmlException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, BottomDocument.type, options );
        }
        
        /**
         * File and URL sources add IOException for failures while opening or reading the resource,
         * separate from XmlException for content problems.
         */
        public static BottomDocument parse( java.io.File file ) throws XmlException, IOException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( file, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( file, BottomDocument.type, options );
        }
        
        public static BottomDocument parse( java.net.URL u )
            throws XmlException, IOException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( u, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( java.net.URL u, XmlOptions options )
            throws XmlException, IOException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( u, BottomDocument.type, options );
        }
        
        /**
         * A byte stream lets the parser work out the character encoding from the XML itself,
         * whereas the Reader overloads below receive characters that are already decoded.
         */
        public static BottomDocument parse( java.io.InputStream is )
            throws XmlException, IOException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( is, BottomDocument.type, null );
            }                    
        
        public static BottomDocument parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, IOException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( is, BottomDocument.type, options );
        }                                                    
        
        public static BottomDocument parse( java.io.Reader r )
            throws XmlException, java.io.IOException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( r, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( java.io.Reader r,  XmlOptions options )
            throws XmlException, java.io.IOException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( r, BottomDocument.type, options );
        }
        
        /**
         * Parses from a StAX reader, starting at its current position.
         */
        public static BottomDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws XmlException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( sr, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws XmlException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( sr, BottomDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node rather than from serialized text.
         */
        public static BottomDocument parse( Node node )
            throws XmlException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( node, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( Node node, XmlOptions options )
            throws XmlException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( node, BottomDocument.type, options );
        }
        
        /**
         * The older XMLBeans stream type can also raise its own XMLStreamException while events
         * are pulled.
         */
        public static BottomDocument parse( XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
                return (BottomDocument) XmlBeans.getContextTypeLoader().parse( xis, BottomDocument.type, null );
            }
        
        public static BottomDocument parse( XMLInputStream xis, XmlOptions options ) 
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (BottomDocument) XmlBeans.getContextTypeLoader().parse( xis, BottomDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods that is never
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
