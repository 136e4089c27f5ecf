/*
 * Contract for turning a payment XML stream into a PrepayInfo and a PrepayInfo list back into XML
 * text.
 */
package com.ixvefen.mesumeguidepro.activity.home;

import java.io.InputStream;
import java.util.List;

public interface XmlCodec {
    PrepayInfo parse(InputStream inputStream) throws Exception;
    String serialize(List<PrepayInfo> bookList) throws Exception;
}
