package common;

import java.util.ArrayList;

/**
 * Hands string arrays from the dialogs to whatever listens. Listeners register and unregister
 * themselves; dispatch calls each one on the calling thread.
 */
public class CallbackHub {

    private static final ArrayList<Listener> listeners = new ArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy is walked, so a listener may unregister while it is being called.
     */
    public static void dispatch(String[] args) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onCallback(args);
        }
    }

    public interface Listener {
        void onCallback(String[] args);
    }
}
