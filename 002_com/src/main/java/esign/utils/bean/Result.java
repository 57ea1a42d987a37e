/*
 * Mutable result holding an error code, a show flag and a message; code 0 means success, and each
 * setter returns this so calls can be chained.
 */
package esign.utils.bean;

public class Result implements IResult{
	
	private int errCode;
	
	private boolean errShow;
	
	private String msg;

	
	public Result() {
		this.errCode = 0;
		this.errShow = false;
		this.msg = "成功";
	}
	
	/**
	 * Copies all three fields from r, so r must not be null.
	 */
	public Result(Result r) {
		setErrCode(r.getErrCode());
		setErrShow(r.isErrShow());
		setMsg(r.getMsg());
	}
	
	public boolean success() {
		return 0 == errCode;
	}

	@Override
	public int getErrCode() {
		return this.errCode;
	}

	@Override
	public IResult setErrCode(int errCode) {
		this.errCode = errCode;
		return this;
	}

	@Override
	public boolean isErrShow() {
		return this.errShow;
	}

	@Override
	public IResult setErrShow(boolean errShow) {
		this.errShow = errShow;
		return this;
	}

	@Override
	public String getMsg() {
		return this.msg;
	}

	@Override
	public IResult setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	
}
