// Stand-in for ksoap2-android (org.ksoap2.serialization.SoapSerializationEnvelope): writes the SoapObject of bodyOut as
// the call element (with dotNet, its properties in the call's namespace, as .NET services read them) and reads the
// reply's body element into a SoapObject; getResponse() gives its first property (the result), or throws the fault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Date;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	MarshalDate dateMarshal;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() throws IOException {
		SoapObject body = (SoapObject) bodyIn;
		if ("Fault".equals(body.name)) {
			int i = body.propertyNames.indexOf("faultstring");
			throw new IOException("SOAP fault: " + (i < 0 ? body : body.propertyValues.get(i)));
		}
		return body.propertyValues.isEmpty() ? null : body.propertyValues.get(0);
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		SoapObject call = (SoapObject) bodyOut;
		if (dotNet) {
			writer.setPrefix("", call.namespace);
		}
		writer.startTag(call.namespace, call.name);
		writer.attribute(null, "id", "o0");
		writer.attribute(ENC, "root", "1");
		writeProperties(writer, call);
		writer.endTag(call.namespace, call.name);
	}

	private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
		String namespace = dotNet ? object.namespace : "";
		for (int i = 0; i < object.propertyNames.size(); i++) {
			String name = object.propertyNames.get(i);
			Object value = object.propertyValues.get(i);
			writer.startTag(namespace, name);
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) value);
			} else {
				if (!dotNet) {
					writer.attribute(XSI, "type", xsdType(value));
				}
				writer.text(value instanceof Date && dateMarshal != null ? dateMarshal.format((Date) value)
						: value.toString());
			}
			writer.endTag(namespace, name);
		}
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "d:int";
		}
		if (value instanceof Long) {
			return "d:long";
		}
		if (value instanceof Boolean) {
			return "d:boolean";
		}
		if (value instanceof Date) {
			return "d:dateTime";
		}
		return "d:string";
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = readElement(parser, true);
	}

	/** Reads the element the parser is on: a SoapObject if it has child elements (or asObject), else its text. */
	private static Object readElement(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		boolean hasChildren = false;
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				hasChildren = true;
				String name = parser.getName();
				object.addProperty(name, readElement(parser, false));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (hasChildren || asObject) {
			return object;
		}
		return nil ? null : text.toString();
	}
}
