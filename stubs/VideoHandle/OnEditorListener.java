// Stand-in for EpMedia's VideoHandle.OnEditorListener: how an EpEditor job ends (called on the job's thread).
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress from 0 to 1 */
    void onProgress(float progress);
}
