// Stand-in for ksoap2-android (org.ksoap2.serialization.MarshalDate): once registered with an envelope, Date
// properties are written as xsd:dateTime (ISO 8601, UTC).
package org.ksoap2.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MarshalDate {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.dateMarshal = this;
	}

	String format(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
