/*
 * Converts between XML and objects with XStream. Each parse builds a fresh XStream and restricts
 * deserializable types through allowTypes. It then registers the target class's annotations and
 * reads the XML. toBean is the lenient form: it skips unknown elements and returns null for empty
 * input, for input containing "Error", or on any exception. toXml serializes any object using its
 * class's annotations.
 */
package com.dorvefen.lxyplayer.tools;

import android.text.TextUtils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;

/**
 * xml转换工具
 */

public class XmlStreamUtils {

	private static String XML_TAG = "<?xml version='1.0' encoding='UTF-8'?>";

	protected static String PREFIX_CDATA = "<![CDATA[";
	protected static String SUFFIX_CDATA = "]]>";


	/**
	 * Turns on XStream's default type restrictions, then permits cls with its subtypes and any
	 * type in com.dorvefen.lxyplayer or its subpackages.
	 */
	private static void allowTypes(XStream xstream, Class<?> cls) {
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypeHierarchy(cls);
		xstream.allowTypesByWildcard(new String[]{"com.dorvefen.lxyplayer.**"});
	}

	public static <T> T parseFromXml(Class<T> domain, String xml) {
		XStream xstream = new XStream();
		allowTypes(xstream, domain);
		// Registering the class's annotations lets element names and aliases declared on it map
		// back to the class when reading.
		xstream.processAnnotations(domain);
		return (T) xstream.fromXML(xml);
	}
	
	public static <T> T parseFromXml(Class<T> domain, InputStream is) throws Exception {
		XStream xstream = new XStream();
		allowTypes(xstream, domain);
		xstream.processAnnotations(domain);
		return (T) xstream.fromXML(is);
	}

	public static String toXml(Object bean) {
		XStream xstream = new XStream(new DomDriver());
		xstream.processAnnotations(bean.getClass());
		return xstream.toXML(bean);
	}

	public static <T> T toBean(String xmlStr, Class<T> cls) {
		// Any input containing the text Error is refused before parsing, e.g.
		// "<Error>timeout</Error>" gives null, as does a valid payload with Error anywhere in its
		// text.
		if (!TextUtils.isEmpty(xmlStr)&&!xmlStr.contains("Error")) {
			try {
				XStream xstream = new XStream(new DomDriver());
				// Elements with no matching field are skipped instead of failing the whole parse.
				xstream.ignoreUnknownElements();// 暴力执行，忽略掉未定义的节点
				allowTypes(xstream, cls);
				xstream.processAnnotations(cls);
				return (T) xstream.fromXML(xmlStr);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}else {
			return null;
		}
	}

}
