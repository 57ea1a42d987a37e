/*
 * Contract for one network call that yields a typed response or throws.
 */
package esign.utils.network;

import esign.utils.exception.SuperException;

public interface NtmExecutor<T> {
	NtmResponse<T> execute() throws SuperException;
}
