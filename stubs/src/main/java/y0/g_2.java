package y0;

/** Stand-in for the Facebook SDK's result callback. */
public interface g_2<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(j_2 error);
}
