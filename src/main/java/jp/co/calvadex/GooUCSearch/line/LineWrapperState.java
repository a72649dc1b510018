/*
 * Outcome of each LINE step: SUCCESS, NEXT to try the next step, LOGIN to sign in again, or ERROR.
 */
package jp.co.calvadex.GooUCSearch.line;

public enum LineWrapperState
{
    SUCCESS,
    NEXT,
    LOGIN,
    ERROR;

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    public boolean isNext() {
        return this == NEXT;
    }

    public boolean isLogin() {
        return this == LOGIN;
    }

    public boolean isError() {
        return this == ERROR;
    }
}
