package y0;

/** Stand-in for the Facebook SDK's adapter from a JSON-object callback to a graph request callback. */
public class q_2 implements r_2.c_2 {
    private final r_2.d_2 callback;

    public q_2(r_2.d_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(v_2 response) {
        callback.onCompleted(response.b_4, response);
    }
}
