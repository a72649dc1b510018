/*
 * LINE token flow steps that return states, plus getModel for the final result.
 */
package jp.co.calvadex.GooUCSearch.line;

public interface LineClientWrapperInterface
{
    LineWrapperState verify();
    LineWrapperState refresh();
    LineWrapperState logout();
    LineWrapperState accessToken();
    LineWrapperModel getModel();
}
