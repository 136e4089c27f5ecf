/*
 * Implements XmlCodec with SAX: parse reads a payment response into a PrepayInfo, and serialize
 * writes a list of PrepayInfo as an indented UTF-8 XML document. Parsing is namespace-aware so
 * that localName is filled, which PayResponseHandler's tag checks depend on. The handler keeps one
 * text buffer that is reset at every start tag and read at every end tag, so only leaf elements
 * yield clean text.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class WxPayXmlCodec implements XmlCodec {
    @Override
    public PrepayInfo parse(InputStream inputStream) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness SAX may pass an empty localName, and no field would match in
        // endElement.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        PayResponseHandler payResponseHandler = new PayResponseHandler();
        parser.parse(inputStream,payResponseHandler);
        // Returns the last PrepayInfo created: a fresh one at startDocument, replaced at each
        // <xml> start tag. Fields absent from the response keep PrepayInfo's defaults.
        return payResponseHandler.getResult();
    }

    @Override
    public String serialize(List<PrepayInfo> bookList) throws Exception {
        // SAXTransformerFactory类继承TransformerFactory,
        // 因此通过继承关系得到其实例
        SAXTransformerFactory factory = (SAXTransformerFactory) TransformerFactory
                .newInstance();
        TransformerHandler handler = factory.newTransformerHandler();
        Transformer trans = handler.getTransformer();
        // 设置生成xml的编码
        trans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        trans.setOutputProperty(OutputKeys.INDENT, "yes");
        // Keeps the <?xml ...?> declaration at the top of the output.
        trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
        StringWriter writer = new StringWriter();
        Result result = new StreamResult(writer);
        // 将handler与Result绑定
        handler.setResult(result);
        handler.startDocument();
        // Output shape: a <books> root with one <book id="..."> per list entry, each holding
        // <name> and <price> children. An empty list yields only an empty <books> element.
        handler.startElement("", "", "books", null);
        // One AttributesImpl is reused; clearing it on each pass keeps earlier books' id
        // attributes off later ones.
        AttributesImpl attrs = new AttributesImpl();
        for (PrepayInfo book : bookList) {
            // 循环增加书来形成内容
            attrs.clear();
            attrs.addAttribute("", "", "id", "string", String.valueOf(book.getId()));
            handler.startElement("", "", "book", attrs);
                handler.startElement("", "", "name", null);
                    // The name text and the price text below both come from book.getId(), the same
                    // value as the id attribute.
                    char[] name = String.valueOf(book.getId()).toCharArray();
                    handler.characters(name, 0, name.length);
                handler.endElement("", "", "name");
                // 增加<price>元素
                handler.startElement("", "", "price", null);
                    char[] price = String.valueOf(book.getId()).toCharArray();
                    handler.characters(price, 0, price.length);
                handler.endElement("", "", "price");
            handler.endElement("", "", "book");
        }
        handler.endElement("", "", "books");
        handler.endDocument();
        return writer.toString();
    }

    private class PayResponseHandler extends DefaultHandler {

        private PrepayInfo prepayInfo;
        private StringBuilder textBuffer;


        public PrepayInfo getResult() {
            return prepayInfo;
        }

        // External entities are never loaded
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            prepayInfo = new PrepayInfo();
            textBuffer = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (localName.equals("xml")) {
                prepayInfo = new PrepayInfo();
            }

            // Clearing here drops any parent text seen before a child. For
            // <xml><sign>AB</sign></xml>, the buffer holds "AB" when sign ends.
            textBuffer.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            // SAX may deliver one element's text in several chunks, so chunks are appended rather
            // than assigned.
            textBuffer.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // Only nonce_str, sign and prepay_id are kept, and any other element's text is
            // dropped. A repeated tag overwrites the earlier value.
            if (localName.equals("nonce_str")) {
                prepayInfo.setNonceStr(textBuffer.toString());
            }else if(localName.equals("sign")){
                prepayInfo.setSign(textBuffer.toString());
            }else if( localName.equals("prepay_id")){
                prepayInfo.setPrepayId(textBuffer.toString());
            }

        }
    }
}
