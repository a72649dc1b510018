/*
 * Exception carrying a LineWrapperState, so a failed model tells callers whether to log in again
 * (LOGIN) or treat it as a general error (ERROR). The static factories build each one with no
 * message or cause.
 */
package jp.co.calvadex.GooUCSearch.line;

public class LineWrapperException extends Exception
{
    public static LineWrapperException createError(){
        return createError(LineWrapperState.ERROR);
    }
    public static LineWrapperException createLoginError(){
        return createError(LineWrapperState.LOGIN);
    }
    public static LineWrapperException createError(LineWrapperState state){
        return new LineWrapperException(state);
    }

    private LineWrapperState mState;

    public LineWrapperException(LineWrapperState state)
    {
        this.mState = state;
    }

    public LineWrapperException(String message, LineWrapperState state)
    {
        super(message);
        this.mState = state;
    }

    public LineWrapperException(String message, Throwable cause, LineWrapperState state)
    {
        super(message, cause);
        this.mState = state;
    }

    public LineWrapperException(Throwable cause, LineWrapperState state)
    {
        super(cause);
        this.mState = state;
    }

    /**
     * The state is set at creation and never changes afterward, since no setter exists.
     */
    public LineWrapperState getState() {
        return mState;
    }
}
