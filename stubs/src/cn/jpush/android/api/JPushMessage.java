// Stand-in for JPush's JPushMessage (cn.jpush.android.api), which no registry serves: the result of an alias operation.
package cn.jpush.android.api;

/**
 * Unlike JPush's class, only errorCode has a getter here.
 */
public class JPushMessage {
    private String alias;
    private int sequence;
    private int errorCode;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias=" + alias + ", sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
