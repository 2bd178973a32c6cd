/*
 * Converts objects to and from JSON strings through one shared Jackson mapper. The mapper reads
 * and writes fields directly and ignores getters, setters and other accessors.
 */
package via.api.util;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

public class JacksonUtils
{

	private static ObjectMapper jackson = new ObjectMapper();

	static {
		jackson.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.NONE);
		jackson.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
	}

	public static String serialize(Object object) throws Exception
	{
		return jackson.writeValueAsString(object);
	}

	public static Object deserialize(String value, Class type) throws Exception
	{
		// Blank, empty or null input returns null instead of a parse error.
		if (StringUtils.isNotBlank(value))
			return jackson.readValue(value, type);
		else
			return null;
	}

}
