package activityresult;

import activity.ResultLauncher;
import activity.ResultRegistry;

import compat.ResultContract;

/**
 * A launcher that delegates to {@link ResultRegistry} to launch a contract.
 *
 * registry: the registry to launch the result with.
 * key: the key that was used to register with the registry.
 * contract: the contract defining the input and output of the result.
 */
public final class RegisteredLauncher extends ResultLauncher {
    /**
     * Registration alone does not add the key to launchedKeys; only launch() does.
     */
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public RegisteredLauncher(
            ResultRegistry registry,
            String key,
            ResultContract contract
    ) {
        super(0);

        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    /**
     * Launches the contract with the given input through the registry.
     *
     * @param input The input passed to the contract
     */
    public final void launch(Object input) {
        Number rc = registry.keyToRequestCode.get(this.key);
        // A key with no request code was never registered, so launching it is an error rather than
        // a no-op.
        if (rc == null) {
            throw new IllegalStateException(
                    "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        int requestCode = rc.intValue();
        // Mark the key as launched before calling onLaunch, so the registry already sees it as
        // pending while the launch runs.
        registry.launchedKeys.add(key);
        try {
            registry.onLaunch(requestCode, contract, input);
        } catch (Exception e) {
            // Undo the mark when onLaunch throws, so a failed launch leaves no pending key; the
            // exception is rethrown unchanged.
            registry.launchedKeys.remove(key);
            throw e;
        }
    }
}
