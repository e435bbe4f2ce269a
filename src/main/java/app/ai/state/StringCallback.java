/*
 * Callback that receives a single string result through onResult.
 */
package app.ai.state;

public interface StringCallback<T> {
    void onResult(String result);
}
