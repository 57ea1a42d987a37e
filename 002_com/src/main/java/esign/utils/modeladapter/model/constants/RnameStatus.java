/*
 * Maps numeric real-name review status codes, which are not contiguous, to named states.
 */
package esign.utils.modeladapter.model.constants;

public enum RnameStatus {
	NotCommit(1),  //未提交申请
	Commit(2),     //已提交申请
	Reject(3),     //驳回
	Paying(4),     //待付款
	Paydone(5),    //已付款
	HalfNotCommit(8),
	HalfCommit(12),
	HalfReject(13),
	HalfPaying(14),
	HalfPaydone(15),
	Complete(9);   //完善信息
	
	private int val;
	
	private RnameStatus(int val) {
		this.val = val;
	}
	
	public int val() {
		return this.val;
	}
	
	/**
	 * Linear search by code: from(9) gives Complete, while an unused code such as 7 gives null.
	 */
	public static RnameStatus from(int val) {
		for(RnameStatus status : RnameStatus.values()) {
			if(status.val() == val) {
				return status;
			}
		}
		return null;
	}
}
