/*
 * Runs the owner fragment's readArguments on its own thread once started, after a super.run that
 * has no target to run.
 */
package app.editor.fragment;

public final class BackgroundTask extends Thread {
    public final EditorFragment2 owner;

    @Override
    public void run() {
        super.run();
        owner.readArguments();
    }
    public BackgroundTask(EditorFragment2 owner) {
        this.owner = owner;
    }
}
