/*
 * Groups the ErrorSDK and ErrorTgtext interfaces under one type and adds no members.
 */
package esign.utils.exception;

public interface ErrorsCollector extends ErrorSDK, ErrorTgtext {
	
}
