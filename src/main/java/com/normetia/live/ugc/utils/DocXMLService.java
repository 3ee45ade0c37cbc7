/*
 * Writes a document and its file list as a single UTF-8 XML file, overwriting any file already at
 * xmlPath. Only the five listed document fields and three fields per file are written, and null
 * strings become empty attributes.
 */
package com.normetia.live.ugc.utils;

import android.content.Context;
import android.util.Xml;

import com.normetia.live.ugc.entities.DocResource;
import com.normetia.live.ugc.entities.Document;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 稿件说明XML（随压缩包上传）：
 * &lt;document id title description thumb createTime&gt;&lt;resource path size len/&gt;…&lt;/document&gt;
 */
public class DocXMLService {
	private Context ctx;

	public DocXMLService(Context ctx) {
		this.ctx = ctx;
	}

	public void saveDocXml(Document doc, String xmlPath, List<DocResource> resources) throws IOException {
		OutputStream out = new FileOutputStream(xmlPath);
		// The stream is closed in finally even when writing fails, which can leave a partly
		// written file behind.
		try {
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "document");
			attribute(xml, "id", "" + doc.getId());
			attribute(xml, "title", doc.getTitle());
			attribute(xml, "description", doc.getDescription());
			attribute(xml, "thumb", doc.getThumb());
			attribute(xml, "createTime", "" + doc.getCreateTime());
			// A null list gives a document element with no resource children.
			if (resources != null) {
				for (DocResource res : resources) {
					xml.startTag(null, "resource");
					attribute(xml, "path", res.getPath());
					attribute(xml, "size", "" + res.getSize());
					attribute(xml, "len", "" + res.getLen());
					xml.endTag(null, "resource");
				}
			}
			xml.endTag(null, "document");
			xml.endDocument();
			xml.flush();
		} finally {
			out.close();
		}
	}

	private static void attribute(XmlSerializer xml, String name, String value) throws IOException {
		// Writing an empty string in place of null keeps every attribute present in the output.
		xml.attribute(null, name, value == null ? "" : value);
	}
}
