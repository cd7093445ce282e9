package drafts;

import com.otaliastudios.cameraview.FileCallback;

import java.io.File;

import app.dispatch6.DispatchTask;

/**
 * Runnable the shrinker shared between call sites; kind picks the work. Kind 19 hands the file that a
 * DispatchTask (kind 5) wrote to that task's file callback, on the thread it is posted to.
 */
public final class DraftStartRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final boolean flag;
    public final int kind;

    public DraftStartRunnable(Object target, Object value, boolean flag, int kind) {
        this.target = target;
        this.value = value;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
                ((FileCallback) ((DispatchTask) target).owner).onFileReady((File) value);
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
