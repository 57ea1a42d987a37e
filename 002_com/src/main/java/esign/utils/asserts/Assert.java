/*
 * Static guard checks that return quietly when their condition holds and otherwise throw the
 * SuperException the caller passed in, so that exception is built even when the check passes.
 */
package esign.utils.asserts;

import esign.utils.exception.SuperException;

public abstract class Assert {
	
	public static <T> void assertNotNull(T t, SuperException e) throws SuperException{
		if(null != t){
			return;
		}
		
		throw e;
	}
	
	public static <T> void assertNull(T t, SuperException e) throws SuperException{
		if(null == t){
			return;
		}
		
		throw e;
	}
	
	/**
	 * An empty string counts as null here, so a string of only whitespace still passes.
	 */
	public static void assertStringNotNull(String str, SuperException e) throws SuperException{
		if(null != str && !str.isEmpty()){
			return;
		}
		
		throw e;
	}
	
	public static void assertStringNull(String str, SuperException e) throws SuperException{
		if(null == str || str.isEmpty()){
			return;
		}
		
		throw e;
	}
	
	public static <T> void assertTrue(boolean assertion, SuperException e) throws SuperException{
		if(assertion){
			return;
		}
		
		throw e;
	}
	
	public static <T> void assertNotTrue(boolean assertion, SuperException e) throws SuperException{
		if(!assertion){
			return;
		}
		
		throw e;
	}

}
