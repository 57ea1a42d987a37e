/*
 * Read-only view of an error's numeric code and its message template.
 */
package esign.utils.exception.collector.meta;

public interface IErrorMeta {
    
    public int code();
    
    public String message();
}
