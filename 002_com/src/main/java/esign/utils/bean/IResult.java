package esign.utils.bean;

/**
 * The envelope every result carries: errCode (0 = success), errShow and msg.
 */
public interface IResult {
    int getErrCode();

    IResult setErrCode(int errCode);

    boolean isErrShow();

    IResult setErrShow(boolean errShow);

    String getMsg();

    IResult setMsg(String msg);
}
