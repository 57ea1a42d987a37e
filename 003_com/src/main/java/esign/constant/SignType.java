/*
 * Pairs each of four signing types with an int code from 1 to 4 and a SignPolicy; from looks a
 * type up by code and falls back to Single.
 */
package esign.constant;

public enum SignType{
		
	  
		Single(1, SignPolicy.Single),
	    Multi(2, SignPolicy.Multi),
		Edges(3, SignPolicy.Edges),
	    Key(4, SignPolicy.Key);
	
	
	private int val;
	private SignPolicy policy;
	
	SignType(int val, SignPolicy policy){
		this.val = val;
		this.policy = policy;
	}
	
	public int val(){
		return this.val;
	}
	
	public SignPolicy policy() {
		return this.policy;
	}
	
	public static SignType from(int val) {
		for (SignType type : SignType.values() ) {
			if (type.val() == val) 
				return type;
		}
		return SignType.Single;
	}
}
