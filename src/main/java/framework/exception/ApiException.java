package framework.exception;

/**
 * An API call that did not succeed: the reply's code and message, and the reply itself when there is one.
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String msg;
    private final Object data;

    public ApiException(String code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
