/* Stand-in for DSBridge (wendu.dsbridge, not served by Maven Central): the answer handle of an
   async call from the page. */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
