/*
 * Keeps one lazily created instance that collects text and bitmap overlays and passes them, along
 * with the source videos, to VideoTranscoder. Callers fill animationTexts and animationBitmaps on
 * get_instance() before calling transcodeFromSource. The EffectLayer is given these same list
 * objects rather than copies.
 */
package transcoder.engine;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import transcoder.IListener;
import transcoder.VideoTranscoder;
import transcoder.engine.displayObject.AnimationBitmap;
import transcoder.engine.displayObject.AnimationText;
import transcoder.format.MediaPreSet;

public class MediaTranscoder {

    private static MediaTranscoder _instance = null;

    private static final int PROGRESS_BAR_MAX = 1000;

    private boolean canceld = false;

    public ArrayList<AnimationText> animationTexts;
    public ArrayList<AnimationBitmap> animationBitmaps;

    /**
     * init runs only when the instance is first created, so both lists are non-null from then on.
     */
    public static MediaTranscoder get_instance() {
        if (_instance == null) {
            _instance = new MediaTranscoder();
            _instance.init();
        }
        return _instance;
    }

    private void init() {
        this.animationTexts = new ArrayList<>();
        this.animationBitmaps = new ArrayList<>();
    }

    public void transcodeFromSource(Context context,
                                    ArrayList<Uri> sourceSourceUris,
                                    final String destPath,
                                    MediaPreSet preSet,
                                    boolean retainAudio,
                                    final IListener listener) {

        EffectLayer effectLayer = new EffectLayer();
        effectLayer.animationBitmaps = this.animationBitmaps;
        effectLayer.animationTexts = this.animationTexts;
        // The time range is computed from the lists as they are at this call, before the layer is
        // handed on.
        effectLayer.getTimeRange();

        VideoTranscoder.getInstance().transcodeVideo(context, sourceSourceUris,
                destPath,
                preSet,
                effectLayer,
                retainAudio,
                listener);
    }


    /**
     * Forwards the flag to VideoTranscoder's instance and also keeps a local copy.
     */
    public void setCanceld(boolean canceld) {

        VideoTranscoder.getInstance().setCanceld(canceld);
        this.canceld = canceld;
    }


}
