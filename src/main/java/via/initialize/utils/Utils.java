/*
 * Wraps KryoUtils so serialization and deserialization never throw: any exception is logged and,
 * like an empty result, turned into null.
 */
package via.initialize.utils;

import org.apache.log4j.Logger;

import via.api.util.KryoUtils;

public class Utils
{
    private static final Logger log = Logger.getLogger(Utils.class);

    public static byte[] serialize(Object object)
    {
        try
        {
            // CommonCacheUtil passes this result straight into MapCacheData, so a failed
            // serialization becomes null data rather than an error.
            return (byte[]) KryoUtils.serialize(object).orElse(null);
        }
        catch (Exception e)
        {
            log.error("error while serializing object", e);
            return null;
        }
    }

    public static <T> T deserialize(byte[] buff, Class<T> type)
    {
        try
        {
            return KryoUtils.deserialize(buff, type).orElse(null);
        }
        catch (Exception e)
        {
            log.error("error while deserializing object", e);
            return null;
        }
    }
}
