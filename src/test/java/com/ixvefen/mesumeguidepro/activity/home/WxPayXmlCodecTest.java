/*
 * Tests WxPayXmlCodec in both directions. parse reads a prepay reply from an XML stream into
 * PrepayInfo, taking nonce, sign and prepay id whether or not they are wrapped in CDATA, and
 * serialize writes a list of PrepayInfo as book elements. A second test checks that a DOCTYPE
 * declaring an external entity does not pull the referenced file's content into any field.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

public class WxPayXmlCodecTest {

    /**
     * Encodes the text as UTF-8 and parses it with a fresh codec.
     */
    private static PrepayInfo parse(String xml) throws Exception {
        return new WxPayXmlCodec().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parseReadsThePrepayReplyAndSerializeWritesTheList() throws Exception {
        PrepayInfo info = parse("<xml><return_code><![CDATA[SUCCESS]]></return_code>"
                + "<nonce_str><![CDATA[5K8264ILTKCH16CQ]]></nonce_str><sign>C380BEC2BFD727A4</sign>"
                + "<result_code>SUCCESS</result_code><prepay_id><![CDATA[wx2014102720093955]]></prepay_id></xml>");
        assertEquals("5K8264ILTKCH16CQ", info.getNonceStr());
        assertEquals("C380BEC2BFD727A4", info.getSign());
        assertEquals("wx2014102720093955", info.getPrepayId());

        // Only id is set on each item; the serialized XML gives each one a book element, in list
        // order, whose id attribute and name and price children all carry that id.
        PrepayInfo first = new PrepayInfo();
        first.setId("pay-1a");
        PrepayInfo second = new PrepayInfo();
        second.setId("pay-1b");
        String xml = new WxPayXmlCodec().serialize(Arrays.asList(first, second));
        // The output is re-parsed with the JDK DOM parser, so it must be well-formed XML.
        NodeList books = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("book");
        assertEquals(2, books.getLength());
        for (int i = 0; i < 2; i++) {
            Element book = (Element) books.item(i);
            String id = i == 0 ? "pay-1a" : "pay-1b";
            assertEquals(id, book.getAttribute("id"));
            assertEquals(id, book.getElementsByTagName("name").item(0).getTextContent());
            assertEquals(id, book.getElementsByTagName("price").item(0).getTextContent());
        }
    }

    @Test
    public void parseLoadsNoExternalEntity() throws Exception {
        // A temporary file with known content is referenced by file URI from the entity, and it is
        // deleted right after parsing, before any assertion runs.
        File secret = File.createTempFile("secret", ".txt");
        Files.write(secret.toPath(), "SECRET".getBytes(StandardCharsets.UTF_8));
        PrepayInfo info = parse("<!DOCTYPE xml [<!ENTITY s SYSTEM \"" + secret.toURI() + "\">]>"
                + "<xml><sign>&s;</sign><prepay_id>wx1</prepay_id></xml>");
        secret.delete();
        // The entity reference yields an empty sign rather than the file's text, and parsing still
        // completes, so the prepay id is read.
        assertEquals("", info.getSign());
        assertEquals("wx1", info.getPrepayId());
    }
}
