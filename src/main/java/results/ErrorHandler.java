/*
 * Reports a failure by showing the error's string form as a toast.
 */
package results;

import toast.ToastUtils;

/** A request failed: 7 LoginActivity's code was not sent, 8 AccountSecurityActivity's account was not closed, 10
 * CreateReportActivity's report was not sent. The server's message. */
public final class ErrorHandler implements ErrorCallback<Object> {
    private final int type;
    private final Object host;

    public ErrorHandler(int type, Object host) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onError(Object error) {
        // A null error passes null text to ToastUtils instead of calling toString on it.
        ToastUtils.showText(error == null ? null : error.toString());
    }
}
