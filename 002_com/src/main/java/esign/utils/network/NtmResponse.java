package esign.utils.network;

/**
 * The outcome of one network call: a payload, a result code and a success flag.
 */
public interface NtmResponse<T> {
	/**
	 * 获取结果
	 * @return
	 */
	T getResult();
	
	/**
	 * 获取结果标识
	 * @return
	 */
	int getCode();

	/**
	 * 是否成功
	 * @return
	 */
	boolean success();
}
