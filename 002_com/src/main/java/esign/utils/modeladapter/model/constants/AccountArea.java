/*
 * Maps account region codes 0 to 4 to named regions; from(2) returns Macao.
 */
package esign.utils.modeladapter.model.constants;

public enum AccountArea {
	Mainland(0),//大陆
	Hongkong(1),//香港
	Macao(2),//澳门
	Taiwan(3),//台湾
	Overseas(4);//海外
	
	private int val;
	
	private AccountArea(int val) {
		this.val = val;
	}
	
	public int val() {
		return this.val;
	}
	
	/**
	 * Any code outside 0 to 4 gives null, not an exception.
	 */
	public static AccountArea from(int val) {
		for(AccountArea area : AccountArea.values()) {
			if(area.val() == val) {
				return area;
			}
		}
		return null;
	}
}
