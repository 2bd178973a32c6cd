/*
 * Contract for a setup step that also exposes its CacheKey.
 */
package via.initialize.initializer;

public interface IInitilizer {

    void init() throws Exception;

    CacheKey getCacheKey();
}
