/*
 * Splits one SVG file into two by parsing it twice into separate DOM trees. The top-level g
 * element with id 文字层 is dropped from the first tree and the one with id 图形层 from the second. Each
 * tree is serialized and saved in the app's private internal storage under the source name with a
 * _map or _text suffix. The returned bare names can be passed to readInternalFile to get the SVG
 * text back.
 */
package app.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.util.EncodingUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SvgLayerSplitter {
	/**
	 * 将svg文件拆分为底层图形和文字层两个文件，保存到应用的内部存储
	 *
	 * @param fileName 源svg文件的路径
	 * @return 包含两个元素的ArrayList，依次为底层和文字层svg的文件名；失败时为空
     */
	 public static ArrayList<String> splitSvgLayers(Context context, String fileName) {
        // Names are added map first, then text; any caught exception empties the list, though a
        // file written before the failure stays in storage.
        ArrayList<String> result = new ArrayList<String>();

        // Only the file's own extension is dropped, so "dir.v1/map.svg" gives "dir.v1/map_map.svg".
        String baseName = fileName.replaceFirst("\\.[^./]*$", "");
        String mapFileName = baseName + "_map.svg";
        String textFileName = baseName + "_text.svg";

		// 底层图形
	    DocumentBuilderFactory dbf1;
	    DocumentBuilderFactory dbf2;
	    DocumentBuilder db1 = null;
	    DocumentBuilder db2 = null;
	    Document doc1 = null;
	    Document doc2 = null;
	    // Each parse consumes its own stream, giving two independent trees, so removing a layer
	    // from one leaves it in the other.
	    try (FileInputStream fis = new FileInputStream(fileName);
	         FileInputStream fis2 = new FileInputStream(fileName)) {

	        dbf1 = DocumentBuilderFactory.newInstance();
	        db1 = dbf1.newDocumentBuilder();
	        doc1 = db1.parse(fis);

	        dbf2 = DocumentBuilderFactory.newInstance();
	        db2 = dbf2.newDocumentBuilder();
			doc2 = db2.parse(fis2);
	     
	        Element e1 = doc1.getDocumentElement();
	        Element e2 = doc2.getDocumentElement();
	        
	        // Only direct children of the root are checked, so a g with either id nested deeper is
	        // kept; the child count is re-read on each pass and drops after a removal.
	        for(int i=0;i<e1.getChildNodes().getLength();i++){
	             
	            Node node = e1.getChildNodes().item(i);
	            if(node.getNodeType() == Node.ELEMENT_NODE){
	                Element el = (Element)node;
	                if("g".equals(el.getNodeName())){
	                    String id = "";
	                    // Elements without an id attribute never match either layer id.
	                    if(el.hasAttribute("id")){
	                        id = el.getAttribute("id");
						}
	                    if("文字层".equals(id)){
	                        e1.removeChild(node);
						}
				    } 
				}
	        }
	         
	        for(int i=0;i<e2.getChildNodes().getLength();i++){
	             
	            Node node = e2.getChildNodes().item(i);
	            if(node.getNodeType() == Node.ELEMENT_NODE){
	                Element el = (Element)node;
	                if("g".equals(el.getNodeName())){
	                    String id = "";
	                    if(el.hasAttribute("id"))
	                        id = el.getAttribute("id");
	                    if("图形层".equals(id))
	                        e2.removeChild(node);
					} 
				}
	        }
	         
	         
	        // One Transformer serializes both trees in turn.
	        TransformerFactory tf = TransformerFactory.newInstance();
	        Transformer transformer = tf.newTransformer();
	        
		    DOMSource source1 = new DOMSource(doc1.getDocumentElement());

			ByteArrayOutputStream output1 = new ByteArrayOutputStream();
			StreamResult result1 = new StreamResult(output1);

		    transformer.transform(source1, result1);

			// toString decodes the serialized bytes with the platform default charset.
			SvgLayerSplitter.writeFile(context,mapFileName, output1.toString());

			// Only the last path segment is returned, which is also the name writeFile stores
			// under; e.g. "maps/a.svg" yields "a_map.svg".
			result.add(new File(mapFileName).getName());

	        DOMSource source2 = new DOMSource(doc2.getDocumentElement());

			ByteArrayOutputStream output2 = new ByteArrayOutputStream();
			StreamResult result2 = new StreamResult(output2);

	        transformer.transform(source2, result2);
			SvgLayerSplitter.writeFile(context,textFileName, output2.toString());

			result.add(new File(textFileName).getName());
	         
	    } catch (ParserConfigurationException | TransformerException | SAXException | IOException e) {
	        e.printStackTrace();
	        result.clear();
	    }
		
		return result;
	}
	 
	/**
	 * getBytes encodes with the platform default charset, which on Android is UTF-8 and so matches
	 * the decoding in readInternalFile.
	 */
	private static void writeFile(Context context, String path, String data) throws IOException {
		File f = new File(path);
		String fileName = f.getName();

		// Only the last path segment is used; the directory part of path is ignored and an
		// existing file is overwritten. A failed write reaches the caller.
		try (FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE))
		{
			fout.write(data.getBytes());
		}
	}
	
	public static String readInternalFile(Context context, String fileName)
	{
		String res="";

		try (FileInputStream fid = context.openFileInput(fileName)) {
			// The buffer is sized from available() and filled by a single read call.
			int length = fid.available();

			byte[] buffer = new byte[length];
			fid.read(buffer);
			// If opening or reading throws an IOException, res keeps its initial empty value.
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch(IOException e){
			e.printStackTrace();
		}

		return res;
	}
}
