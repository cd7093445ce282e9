package app.location;

/**
 * Replays a provider change of an ExecutorLocationListener on its executor: kind 0 provider enabled,
 * kind 1 provider disabled. Nothing runs when the listener was cleared in the meantime.
 */
public final class FragmentAction implements Runnable {
    public final ExecutorLocationListener transport;
    public final String provider;
    public final int kind;

    public FragmentAction(ExecutorLocationListener transport, String provider, int kind) {
        this.transport = transport;
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void run() {
        ConfirmAction key = transport.listener;
        if (key == null) {
            return;
        }
        switch (kind) {
            case 0:
                key.listener.onProviderEnabled(provider);
                return;
            default:
                key.listener.onProviderDisabled(provider);
        }
    }
}
